/*
 * Holds one contact in the form Gson reads from and writes to the server's JSON. The three
 * separate phone fields are reduced by getPrimaryNumber to a single number to show or use, and
 * being Serializable the contact can be passed in intents and bundles.
 */
package br.com.branelia.sdk.data.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An emergency contact of the user. The server assigns id; relationshipType holds the numeric
 * code of RelationshipType in text form, e.g. "2".
 */
public class SmartContact implements Serializable {

    /**
     * Has no setter, so id is filled only when Gson reads the server's JSON.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("relationship_type")
    private String relationshipType;

    @SerializedName("phone")
    private String phone;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("work_phone")
    private String workPhone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * The first non-empty number, in the order mobile, telephone, work phone; null when all are
     * empty.
     */
    @Nullable
    public String getPrimaryNumber() {
        // An empty string counts as missing, the same as null. For example, with phone set to ""
        // and both telephone and workPhone filled in, the checks fall through to telephone and
        // return it.
        if (phone != null && !phone.isEmpty()) {
            return phone;
        }
        if (telephone != null && !telephone.isEmpty()) {
            return telephone;
        }
        if (workPhone != null && !workPhone.isEmpty()) {
            return workPhone;
        }
        // Reached only when all three numbers are null or empty, so callers must handle null.
        return null;
    }
}
