/*
 * Holds a medical record exchanged as JSON through Gson: yes/no flags for diseases, medicines,
 * allergy, special conditions and health plan, with their texts and nested allergy and
 * special-condition details. Getters shield callers from missing values: strings fall back to
 * empty, nested objects to fresh blank instances, and blood type to BloodType.INVALID. Diseases
 * and medicines are stored as comma-separated strings and split on demand.
 */
package br.com.branelia.sdk.data.model;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.type.BloodType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartMedicalRecord implements Serializable {

    @SerializedName("medical_record_uuid")
    private String medicalRecordUUID;

    @SerializedName("hasDiseases")
    private boolean hasDiseases;

    @SerializedName("useMedicines")
    private boolean useMedicines;

    @SerializedName("hasAllergy")
    private boolean hasAllergy;

    @SerializedName("hasSpecialConditions")
    private boolean hasSpecialConditions;

    @SerializedName("hasHealthPlan")
    private boolean hasHealthPlan;

    @SerializedName("healthPlanName")
    private String healthPlanName;

    /**
     * Defaults to empty, but a setter can still store null, which the getters map back to empty.
     */
    @SerializedName("diseases")
    private String diseases = "";

    @SerializedName("medicines")
    private String medicines = "";

    @SerializedName("bloodType")
    private String bloodType = "";

    @SerializedName("allergy")
    private SmartMedicalRecordAllergy allergy;

    @SerializedName("specialConditions")
    private SmartMedicalRecordSpecialConditions specialConditions;

    public String getMedicalRecordUUID() {
        return medicalRecordUUID;
    }

    public int getBloodType() {
        // Null or empty gives BloodType.INVALID's value; otherwise the text is parsed, so "3"
        // gives 3, and non-numeric text throws NumberFormatException.
        return bloodType != null && !bloodType.isEmpty() ? Integer.valueOf(bloodType) : BloodType.INVALID.getValue();
    }

    /**
     * Stores the decimal text, so 3 becomes "3", which getBloodType parses back.
     */
    public void setBloodType(int bloodType) {
        this.bloodType = String.valueOf(bloodType);
    }

    public String getHealthPlanName() {
        return healthPlanName != null ? healthPlanName : "";
    }

    public void setHealthPlanName(String healthPlanName) {
        this.healthPlanName = healthPlanName;
    }

    public String getDiseases() {
        return diseases != null ? diseases : "";
    }

    public void setDiseases(String diseases) {
        this.diseases = diseases;
    }

    public String getMedicines() {
        return medicines != null ? medicines : "";
    }

    public void setMedicines(String medicines) {
        this.medicines = medicines;
    }

    public boolean hasHealthPlan() {
        return hasHealthPlan;
    }

    public void hasHealthPlan(boolean hasHealthPlan) {
        this.hasHealthPlan = hasHealthPlan;
    }

    @NonNull
    public SmartMedicalRecordAllergy getAllergy() {
        // A fresh blank allergy is returned when none is set, but it is not stored, so changes
        // made to it are lost unless passed to setAllergy.
        return allergy != null ? allergy : new SmartMedicalRecordAllergy();
    }

    public void setAllergy(SmartMedicalRecordAllergy allergy) {
        this.allergy = allergy;
    }

    public SmartMedicalRecordSpecialConditions getSpecialConditions() {
        // Same fallback as getAllergy, without the NonNull annotation; the new instance is not
        // kept.
        return specialConditions != null ? specialConditions : new SmartMedicalRecordSpecialConditions();
    }

    public void setSpecialConditions(SmartMedicalRecordSpecialConditions specialConditions) {
        this.specialConditions = specialConditions;
    }

    public List<String> getDiseaseList() {
        if (diseases != null && !diseases.isEmpty()) {
            // Splits on commas only and keeps spaces, so "a, b" gives "a" and " b"; the returned
            // list is fixed-size, backed by the array.
            return Arrays.asList(diseases.split(","));
        }
        // Null or empty text yields a new, growable empty list, unlike the fixed-size list above.
        return new ArrayList<>();
    }

    public List<String> getMedicinesList() {
        if (medicines != null && !medicines.isEmpty()) {
            return Arrays.asList(medicines.split(","));
        }
        return new ArrayList<>();
    }

    public boolean hasDiseases() {
        return hasDiseases;
    }

    public boolean useMedicines() {
        return useMedicines;
    }

    public boolean hasAllergy() {
        return hasAllergy;
    }

    public boolean hasSpecialConditions() {
        return hasSpecialConditions;
    }

    public void hasDiseases(boolean hasDiseases) {
        this.hasDiseases = hasDiseases;
    }

    public void useMedicines(boolean useMedicines) {
        this.useMedicines = useMedicines;
    }

    public void hasAllergy(boolean hasAllergy) {
        this.hasAllergy = hasAllergy;
    }

    public void hasSpecialConditions(boolean hasSpecialConditions) {
        this.hasSpecialConditions = hasSpecialConditions;
    }
}
