/*
 * Holds allergy details of a medical record: five categories, each a yes/no flag with a free-text
 * field, mapped to JSON by Gson. Each flag setter shares its getter's name and takes a boolean,
 * while text setters use the set prefix. Text getters return stored values as they are, so any may
 * be null. isMissingFill reports whether nothing has been marked.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartMedicalRecordAllergy implements Serializable {

    @SerializedName("hasMedicines")
    private boolean hasMedicines;

    @SerializedName("medicinesText")
    private String medicinesText;

    @SerializedName("hasFoods")
    private boolean hasFoods;

    @SerializedName("foodsText")
    private String foodsText;

    @SerializedName("hasCosmetics")
    private boolean hasCosmetics;

    @SerializedName("cosmeticsText")
    private String cosmeticsText;

    @SerializedName("hasAnimals")
    private boolean hasAnimals;

    @SerializedName("animalsText")
    private String animalsText;

    @SerializedName("hasOthers")
    private boolean hasOthers;

    @SerializedName("othersText")
    private String othersText;

    public boolean hasMedicines() {
        return hasMedicines;
    }

    public void hasMedicines(boolean hasMedicines) {
        this.hasMedicines = hasMedicines;
    }

    public String getMedicinesText() {
        return medicinesText;
    }

    public void setMedicinesText(String medicinesText) {
        this.medicinesText = medicinesText;
    }

    public boolean hasFoods() {
        return hasFoods;
    }

    public void hasFoods(boolean hasFoods) {
        this.hasFoods = hasFoods;
    }

    public String getFoodsText() {
        return foodsText;
    }

    public void setFoodsText(String foodsText) {
        this.foodsText = foodsText;
    }

    public boolean hasCosmetics() {
        return hasCosmetics;
    }

    public void hasCosmetics(boolean hasCosmetics) {
        this.hasCosmetics = hasCosmetics;
    }

    public String getCosmeticsText() {
        return cosmeticsText;
    }

    public void setCosmeticsText(String cosmeticsText) {
        this.cosmeticsText = cosmeticsText;
    }

    public boolean hasAnimals() {
        return hasAnimals;
    }

    public void hasAnimals(boolean hasAnimals) {
        this.hasAnimals = hasAnimals;
    }

    public String getAnimalsText() {
        return animalsText;
    }

    public void setAnimalsText(String animalsText) {
        this.animalsText = animalsText;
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
     * True only when all five flags are false and othersText is null or empty; the other text
     * fields are ignored. Example: all flags false with othersText "dust" gives false, while all
     * flags false with only foodsText filled gives true.
     */
    public boolean isMissingFill() {
        return !hasMedicines && !hasFoods && !hasCosmetics && !hasAnimals && !hasOthers
                && (othersText == null || othersText.isEmpty());
    }
}
