package br.com.branelia.mechanism.auth;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.type.GenderType;

import com.google.gson.annotations.SerializedName;

/**
 * Profile fields of the Graph "me" answer read by FacebookAuth. The photo is not part of the
 * answer; FacebookAuth sets it from the id.
 */
public class FacebookUser {

    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    @SerializedName("birthday")
    private String birthday;

    private String photo;

    public String getId() {
        return id;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    @NonNull
    public String getName() {
        StringBuilder name = new StringBuilder();
        if (firstName != null) {
            name.append(firstName);
        }
        if (lastName != null) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    public String getEmail() {
        return email;
    }

    /**
     * "male" or "female" map to their type; anything else, or no gender, gives INVALID.
     */
    @NonNull
    public GenderType getGender() {
        return GenderType.fromResponse(gender);
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
