package br.com.branelia.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

/**
 * The context a product kit works with. It wraps the context given to SmartCore and delegates
 * everything to it, so every kit sees the same preferences, services and system services whatever
 * its identifier and path (".Smart/" plus the identifier).
 */
public class SmartContext extends ContextWrapper {

    public SmartContext(@NonNull Context base, @NonNull String identifier, @NonNull String path) {
        super(base);
    }
}
