// Stand-in for the Facebook Android SDK: a Graph request answered from the account signed in on
// this device (StandInAccount). Only "/me" is known; it gives the requested fields the account has.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback is run on the main looper. The request itself is answered at once on the calling
 * thread, with no network call, where the SDK runs it in the background.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || !accessToken.getUserId().equals(StandInAccount.getId()) || !"/me".equals(graphPath)) {
            return new GraphResponse(null);
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                if (field.equals("id")) {
                    me.put("id", StandInAccount.getId());
                } else if (field.equals("email") && StandInAccount.getEmail() != null) {
                    me.put("email", StandInAccount.getEmail());
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null);
        }
        return new GraphResponse(me);
    }
}
