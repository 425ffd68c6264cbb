// Stand-in for the Facebook SDK's GraphResponse (Graph API not rebuilt): the JSON body of an answer, null when the request failed.
package com.facebook;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(@Nullable JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Nullable
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
