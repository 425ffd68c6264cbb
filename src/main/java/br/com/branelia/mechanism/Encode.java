package br.com.branelia.mechanism;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Encode {

    /**
     * Returns the file's bytes as a single Base64 line with no line breaks, or null if opening or
     * reading throws an IOException (a file that ends early included).
     */
    public static String encodeFileToBase64(File file) {

        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] byteArray = new byte[(int) file.length()];
            in.readFully(byteArray);
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
