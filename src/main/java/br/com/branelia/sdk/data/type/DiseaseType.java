/*
 * Lists disease categories with Portuguese display labels and maps a label back to its constant.
 * There is no numeric code, so the label is the only key; changing one means strings earlier taken
 * from getName or getStringList no longer resolve through fromName. Both list builders keep
 * declaration order and leave out INVALID.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum DiseaseType {

    /**
     * INVALID is the fallback from fromName and is skipped by both list builders.
     */
    INVALID("INVALID"),
    HYPERTHYROIDISM("Hipertireoidismos"),
    DPOC("DPOC"),
    AVC_OR_AVE("AVC ou AVE"),
    LEUKEMIA("Leucemia"),
    LUPUS("Lupus"),
    AIDS("Aids"),
    IAM("Ataque cardíaco (IAM)"),
    PULMONARY_FIBROSIS("Fibrose pulmonar"),
    HEPATITIS("Hepatite"),
    MENINGITIS("Meningite"),
    DIABETES("Diabetes"),
    POLYNEUROPATHY("Polineuropatia"),
    CARDIAC_INSUFFICIENCY("Insuficiência cardíaca"),
    SPINAL_CORD_TRAUMA("Traumatismo raquimedular"),
    CANCER("Cancêr"),
    HEAD_TRAUMA("Traumatismo craniano"),
    VASCULAR("Doença vascular"),
    CYSTIC_FIBROSIS("Fibrose cística"),
    ELA("ELA"),
    SICKLE_CELL_ANEMIA("Anemia falciforme"),
    MYASTHENIA_GRAVIS("Miastenia Gravis"),
    KIDNEY("Doença renal"),
    EPILEPSY("Epilepsia"),
    GUILLAIN("Guillain Barré"),
    ASMA("Asma"),
    MULTIPLE_SCLEROSIS("Esclerose Múltipla"),
    RHEUMATOID_ARTHRITIS("Artritis Reumatoide");

    //region PROPERTIES

    private final String name;

    //endregion

    //region CONSTRUCTOR

    DiseaseType(@NonNull String name) {

        this.name = name;
    }

    //endregion

    //region GETTERS

    public String getName() {

        return name;
    }

    //endregion

    //region STATIC METHODS

    @NonNull
    public static DiseaseType fromName(@NonNull String name) {

        for (DiseaseType diseaseType: DiseaseType.values()) {
            // Compares the whole label exactly: "Ataque cardíaco (IAM)" yields IAM, but "IAM"
            // alone or a different accent yields INVALID; a null name throws NullPointerException.
            if (name.equals(diseaseType.getName())) {
                return diseaseType;
            }
        }

        return DiseaseType.INVALID;
    }

    @NonNull
    public static List<DiseaseType> getList() {

        // The copy into ArrayList is needed because the fixed-size list from Arrays.asList throws
        // UnsupportedOperationException on remove.
        final List<DiseaseType> diseases = new ArrayList<>(Arrays.asList(DiseaseType.values()));
        final Iterator<DiseaseType> it = diseases.iterator();

        while (it.hasNext()) {
            if (it.next() == DiseaseType.INVALID) {
                it.remove();
            }
        }

        return diseases;
    }

    @NonNull
    public static List<String> getStringList() {

        final List<DiseaseType> diseases = new ArrayList<>(Arrays.asList(DiseaseType.values()));
        final List<String> disease = new ArrayList<>();

        for (DiseaseType diseaseType : diseases) {
            // Keeps every label except INVALID, in declaration order.
            if (diseaseType != DiseaseType.INVALID) {
                disease.add(diseaseType.getName());
            }
        }

        return disease;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        // Returns the label, not the identifier that name() gives.
        return name;
    }

    //endregion
}
