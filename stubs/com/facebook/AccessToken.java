// Stand-in for the Facebook SDK's AccessToken (login service not rebuilt): the current login, naming the account the login step answered with.
package com.facebook;

import androidx.annotation.Nullable;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    final String userId;
    final String name;
    /**
     * Null unless the "email" permission was granted.
     */
    final String email;

    public AccessToken(String userId, @Nullable String name, @Nullable String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(@Nullable AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
