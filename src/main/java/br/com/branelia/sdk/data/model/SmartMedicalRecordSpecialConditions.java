/*
 * Holds special-condition details of a medical record: six yes/no flags and one free-text field,
 * mapped to JSON by Gson. Flag setters share their getter's name and take a boolean. isMissingFill
 * reports whether nothing has been marked.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartMedicalRecordSpecialConditions implements Serializable {

    @SerializedName("hasHearing")
    private boolean hasHearing;

    @SerializedName("hasMotor")
    private boolean hasMotor;

    @SerializedName("hasSpeaks")
    private boolean hasSpeaks;

    @SerializedName("hasVisual")
    private boolean hasVisual;

    @SerializedName("hasPregnant")
    private boolean hasPregnant;

    @SerializedName("hasOthers")
    private boolean hasOthers;

    @SerializedName("othersText")
    private String othersText;

    public boolean hasHearing() {
        return hasHearing;
    }

    public void hasHearing(boolean hasHearing) {
        this.hasHearing = hasHearing;
    }

    public boolean hasMotor() {
        return hasMotor;
    }

    public void hasMotor(boolean hasMotor) {
        this.hasMotor = hasMotor;
    }

    public boolean hasSpeaks() {
        return hasSpeaks;
    }

    public void hasSpeaks(boolean hasSpeaks) {
        this.hasSpeaks = hasSpeaks;
    }

    public boolean hasVisual() {
        return hasVisual;
    }

    public void hasVisual(boolean hasVisual) {
        this.hasVisual = hasVisual;
    }

    public boolean hasPregnant() {
        return hasPregnant;
    }

    public void hasPregnant(boolean hasPregnant) {
        this.hasPregnant = hasPregnant;
    }

    public boolean hasOthers() {
        return hasOthers;
    }

    public void hasOthers(boolean hasOthers) {
        this.hasOthers = hasOthers;
    }

    public String getOthersText() {
        return othersText;
    }

    public void setOthersText(String othersText) {
        this.othersText = othersText;
    }

    /**
     * True only when all six flags are false and othersText is null or empty; any one flag, or any
     * othersText even with hasOthers false, makes it false.
     */
    public boolean isMissingFill() {
        return !hasHearing && !hasMotor && !hasSpeaks && !hasVisual && !hasPregnant && !hasOthers
                && (othersText == null || othersText.isEmpty());
    }
}
