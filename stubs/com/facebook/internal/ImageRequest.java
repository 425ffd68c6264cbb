// Stand-in for the Facebook SDK's ImageRequest (Graph API not rebuilt): the address of a user's profile picture at a given size.
package com.facebook.internal;

import android.net.Uri;

public class ImageRequest {

    private ImageRequest() {
    }

    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(userId)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
