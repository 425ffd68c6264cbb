/*
 * Carries the user profile between the server's JSON, read and written by Gson, and the screens,
 * which pass it along as a Serializable intent extra. The constructors fill different subsets for
 * different entry points. Gender is stored as its numeric code and turned back into a GenderType
 * by getGender. missingRequiredInformation decides whether the profile is complete. The device
 * fields have setters but no getters, so they are only written out.
 */
package br.com.branelia.sdk.data.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.common.SmartCode;
import br.com.branelia.sdk.data.type.GenderType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The player's user. The server assigns id; gender travels as the numeric code of GenderType in
 * text form, e.g. "1".
 */
public class SmartUser extends SmartCode implements Serializable {

    /**
     * No setter, so id comes only from the server's JSON.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("gender")
    private String gender;

    @SerializedName("image_url")
    private String imageURL;

    @SerializedName("document")
    private String document;

    @SerializedName("document_sus")
    private String documentSUS;

    @SerializedName("city")
    private String city;

    @SerializedName("address")
    private String address;

    @SerializedName("device_uuid")
    private String deviceUUID;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("push_token")
    private String pushToken;

    /**
     * The empty constructor lets Gson create an instance and then fill its fields from JSON.
     */
    public SmartUser() {
    }

    public SmartUser(String email) {
        this.email = email;
    }

    public SmartUser(String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    /**
     * A null gender leaves the field unset.
     */
    public SmartUser(String name, String email, String imageURL, String birthday, @Nullable GenderType gender) {
        this.name = name;
        this.email = email;
        this.imageURL = imageURL;
        this.birthday = birthday;
        // For example, a gender whose getValue() is 2 is stored as "2", the same text form that
        // setGender takes.
        this.gender = gender != null ? String.valueOf(gender.getValue()) : null;
    }

    /**
     * Name, birthday and phone are the required fields; a null or empty one is missing.
     */
    public boolean missingRequiredInformation() {
        // Email is not among the checked fields. For example, a filled name and phone with
        // birthday "" still returns true, because an empty string counts the same as null.
        return isEmpty(name) || isEmpty(birthday) || isEmpty(phone);
    }

    private static boolean isEmpty(@Nullable String text) {
        return text == null || text.isEmpty();
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * A missing or non-numeric code reads as INVALID.
     */
    @NonNull
    public GenderType getGender() {
        try {
            // Integer.parseInt throws NumberFormatException both for null and for non-numeric
            // text, so one catch covers both cases. A numeric code such as "1" goes to
            // GenderType.fromInt unchecked, so codes fromInt does not know are handled there.
            return GenderType.fromInt(Integer.parseInt(gender));
        } catch (NumberFormatException e) {
            return GenderType.INVALID;
        }
    }

    /**
     * @param gender the numeric code of a GenderType in text form
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDocumentSUS() {
        return documentSUS;
    }

    public void setDocumentSUS(String documentSUS) {
        this.documentSUS = documentSUS;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * deviceUUID, deviceModel and pushToken are set before the user is sent, then written out by
     * Gson, and are never read back in this class.
     */
    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
