// Stand-in for the Facebook SDK's GraphRequest (Graph API not rebuilt): answers "me" from the account the access token names, with the requested fields it holds.
package com.facebook;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "me" answer locally from the AccessToken instead of calling the Graph API over HTTP
 * as the Facebook SDK does; first_name and last_name come from splitting the trimmed name at its
 * last space, so "Ana Maria Lee" gives "Ana Maria" and "Lee".
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(@Nullable AccessToken accessToken, @Nullable GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(@Nullable AccessToken accessToken, @Nullable GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        JSONObject me = accessToken != null ? me(accessToken, parameters.getString("fields", "id,name")) : null;
        GraphResponse response = new GraphResponse(me);
        if (callback != null) {
            callback.onCompleted(me, response);
        }
        return response;
    }

    /**
     * Fields the account has no value for (or that need a permission not granted) are left out.
     */
    private static JSONObject me(AccessToken token, String fields) {
        String name = token.name != null ? token.name.trim() : null;
        String firstName = name;
        String lastName = null;
        int lastSpace = name != null ? name.lastIndexOf(' ') : -1;
        if (lastSpace > 0) {
            firstName = name.substring(0, lastSpace).trim();
            lastName = name.substring(lastSpace + 1);
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", token.userId);
                        break;
                    case "name":
                        me.put("name", name);
                        break;
                    case "first_name":
                        me.put("first_name", firstName);
                        break;
                    case "last_name":
                        me.put("last_name", lastName);
                        break;
                    case "email":
                        me.put("email", token.email);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(@Nullable JSONObject object, GraphResponse response);
    }
}
