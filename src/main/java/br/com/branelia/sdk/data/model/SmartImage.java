package br.com.branelia.sdk.data.model;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * An image of an occurrence. image is what Glide loads: an http URL or a data URI.
 */
public class SmartImage implements Serializable {

    @SerializedName("image")
    private String image;

    @SerializedName("description")
    private String description;

    /**
     * A readable local file is sent as a JPEG data URI with its content in base64; any other text
     * is kept as given.
     */
    public SmartImage(@NonNull String image, @NonNull String description) {
        this.image = encode(image);
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    @NonNull
    private static String encode(@NonNull String path) {
        final File file = new File(path);
        if (!file.isFile()) {
            return path;
        }
        final byte[] bytes = new byte[(int) file.length()];
        try (InputStream input = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                final int count = input.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
        } catch (IOException e) {
            return path;
        }
        return "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
