/*
 * Issues asynchronous Retrofit requests and turns each answer into an event posted on the network
 * bus. Each public method creates one event object, gets a service from a factory built from the
 * device information, enqueues the call, and in the callback fills either the payload or the
 * exception flag and message. It then posts the event once through NetworkBusProvider, which
 * delivers it on the main thread. A 401 answer is reported with the fixed text "multiplelogin".
 * Callers never get a return value, so they only see results if a subscriber is registered on the
 * bus.
 */
package com.belvilio.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.belvilio.data.moviedata.MovieDataPresenter;
import com.belvilio.data.movies.BusinessPresenter;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.sites.SitesPresenter;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single-element enum gives one shared instance; it has no fields, so the state of each request
 * lives only in its own event object and callback.
 */
public enum BelvilioConnection {
    INSTANCE;


    //get all disney movie list
    public void getAllDisneyMovies(DrmDeviceInformation drmDeviceInformation, String authToken){

        // Created before the call and captured by the callback, so each request posts exactly one
        // event, from either onResponse or onFailure.
        final BelvilioBusinessEvent belvilioBusinessEvent;
        belvilioBusinessEvent = new BelvilioBusinessEvent();

        // The service is looked up on every call from the factory for the given device
        // information.
        BelvilioApi mService = BelvilioApiFactory.getInstance(drmDeviceInformation).getBelvilioApi();

        Call<MovieDataPresenter> resultCall = mService.getAllDisneyMovieData(authToken);
        resultCall.enqueue(new Callback<MovieDataPresenter>() {
            @Override
            public void onResponse(Call<MovieDataPresenter> call, Response<MovieDataPresenter> response) {
                // Only code 200 reaches the payload branch; every other code except 401, including
                // other 2xx codes, falls to the final else branch and is reported as an error.
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        MovieDataPresenter searchResponse = response.body();

                        Log.d("jsonResponse", searchResponse.toString());

                        belvilioBusinessEvent.setMovieDataPresenter(searchResponse);

                    } else {
                        belvilioBusinessEvent.setBelvilioAPIException(true);
                        belvilioBusinessEvent.setExceptionMessage(response.errorBody().toString());
                    }

                } else if (response.code() == 401) {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    // Unlike other errors, 401 ignores the body, so subscribers can match this
                    // fixed string to tell an unauthorized answer apart from the rest.
                    belvilioBusinessEvent.setExceptionMessage("multiplelogin");
                }else {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    // errorText reads and consumes the error body, so the text is available only
                    // once.
                    belvilioBusinessEvent.setExceptionMessage(errorText(response));
                }

                // The post is queued on the main looper, so subscribers run on the main thread
                // whichever thread runs this callback.
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);

            }
            @Override
            public void onFailure(Call<MovieDataPresenter> call, Throwable t) {
                // Network or conversion failures end up here; the throwable's message becomes the
                // exception message and may be null.
                Log.d("Error", t.getMessage());
                belvilioBusinessEvent.setBelvilioAPIException(true);
                belvilioBusinessEvent.setExceptionMessage(t.getMessage());
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);
            }
        });

    }

    //get disney site data
    public void getAllDisneySites(DrmDeviceInformation drmDeviceInformation){
        final BelvilioBusinessEvent belvilioBusinessEvent;
        belvilioBusinessEvent = new BelvilioBusinessEvent();

        BelvilioApi mService = BelvilioApiFactory.getInstance(drmDeviceInformation).getBelvilioApi();

        // Unlike the movie list request, this one sends no auth token.
        Call<SitesPresenter> resultCall = mService.getAllDisneySites();
        resultCall.enqueue(new Callback<SitesPresenter>() {
            @Override
            public void onResponse(Call<SitesPresenter> call, Response<SitesPresenter> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        SitesPresenter searchResponse = response.body();

                        Log.d("jsonResponse", searchResponse.toString());

                        belvilioBusinessEvent.setSitesPresenterResponse(searchResponse);

                    } else {
                        belvilioBusinessEvent.setBelvilioAPIException(true);
                        belvilioBusinessEvent.setExceptionMessage(response.errorBody().toString());
                    }

                } else if (response.code() == 401) {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    belvilioBusinessEvent.setExceptionMessage("multiplelogin");
                } else {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    belvilioBusinessEvent.setExceptionMessage(errorText(response));
                }

                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);

            }
            @Override
            public void onFailure(Call<SitesPresenter> call, Throwable t) {
                Log.d("Error", t.getMessage());
                belvilioBusinessEvent.setBelvilioAPIException(true);
                belvilioBusinessEvent.setExceptionMessage(t.getMessage());
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);
            }
        });

    }

    //get data by site id
    public void getDataBySiteId(String siteName, DrmDeviceInformation drmDeviceInformation){
        final BelvilioBusinessEvent belvilioBusinessEvent;
        belvilioBusinessEvent = new BelvilioBusinessEvent();

        BelvilioApi mService = BelvilioApiFactory.getInstance(drmDeviceInformation).getBelvilioApi();

        // The siteName argument is passed as the site id of the request.
        Call<BusinessPresenter> resultCall = mService.getDataBySiteId(siteName);

        resultCall.enqueue(new Callback<BusinessPresenter>() {
            @Override
            public void onResponse(Call<BusinessPresenter> call, Response<BusinessPresenter> response) {
                if (response.code() == 200){
                    if (response.isSuccessful()){

                        BusinessPresenter searchResponse = response.body();

                        Log.d("jsonResponse", searchResponse.toString());

                        belvilioBusinessEvent.setSearchResponse(searchResponse);

                    }else {
                        belvilioBusinessEvent.setBelvilioAPIException(true);
                        belvilioBusinessEvent.setExceptionMessage(response.errorBody().toString());
                    }
                }else if(response.code() == 401){
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    belvilioBusinessEvent.setExceptionMessage("multiplelogin");
                }else {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    belvilioBusinessEvent.setExceptionMessage(errorText(response));
                }

                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);

            }

            @Override
            public void onFailure(Call<BusinessPresenter> call, Throwable t) {
                Log.d("Error", t.getMessage());
                belvilioBusinessEvent.setBelvilioAPIException(true);
                belvilioBusinessEvent.setExceptionMessage(t.getMessage());
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);
            }
        });
    }

    //get Applaus home data
    public void getApplausHomeData(DrmDeviceInformation drmDeviceInformation){
        // This event is a different type, so only subscribers to BelvilioBusinessEventApplaus
        // receive the home data.
        final BelvilioBusinessEventApplaus belvilioBusinessEventApplaus =
                new BelvilioBusinessEventApplaus();

        // This uses a separate factory and a separate event type, so subscribers to
        // BelvilioBusinessEvent never receive Applaus home results.
        Call<com.belvilio.data.movies_applaus.BusinessPresenter> resultCall = BelvilioApiFactoryApplaus.Companion.
                getInstance(drmDeviceInformation).getBelvilioApi().getHomeData();

        resultCall.enqueue(new Callback<com.belvilio.data.movies_applaus.BusinessPresenter>() {
            @Override
            public void onResponse(Call<com.belvilio.data.movies_applaus.BusinessPresenter> call, Response<com.belvilio.data.movies_applaus.BusinessPresenter> response) {
                // The same status ladder as the other methods, but its results go into the Applaus
                // event.
                if (response.code() == 200){
                    if (response.isSuccessful()){
                        com.belvilio.data.movies_applaus.BusinessPresenter searchResponse = response.body();
                        Log.d("jsonResponse", searchResponse.toString());

                        belvilioBusinessEventApplaus.setApplausBusinessPresenter(searchResponse);

                    }else {
                        belvilioBusinessEventApplaus.setBelvilioAPIException(true);
                        belvilioBusinessEventApplaus.setExceptionMessage(response.errorBody().toString());
                    }
                }else if(response.code() == 401){
                    belvilioBusinessEventApplaus.setBelvilioAPIException(true);
                    belvilioBusinessEventApplaus.setExceptionMessage("multiplelogin");
                }else {
                    belvilioBusinessEventApplaus.setBelvilioAPIException(true);
                    belvilioBusinessEventApplaus.setExceptionMessage(errorText(response));
                }

                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEventApplaus);

            }

            @Override
            public void onFailure(Call<com.belvilio.data.movies_applaus.BusinessPresenter> call, Throwable t) {
                Log.d("Error", t.getMessage());
                belvilioBusinessEventApplaus.setBelvilioAPIException(true);
                belvilioBusinessEventApplaus.setExceptionMessage(t.getMessage());
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEventApplaus);

            }
        });
    }

    //get video data by subdomain
    public void getVideoDataBySubdomain(final Activity activity, String subdomain, String videoId,
                                        String userId, String sessionId,
                                        DrmDeviceInformation drmDeviceInformation){
        // On error answers this method also shows the server's message in a Toast on the given
        // activity, in addition to posting the event.
        final BelvilioBusinessEvent belvilioBusinessEvent;
        belvilioBusinessEvent = new BelvilioBusinessEvent();

        BelvilioApi mService = BelvilioApiFactory.getInstance(drmDeviceInformation).getBelvilioApi();

        Call<VideoDataPresenter> resultCall = mService.getVideoDataBySubdomain(subdomain, videoId, userId, sessionId);

        resultCall.enqueue(new Callback<VideoDataPresenter>() {
            @Override
            public void onResponse(Call<VideoDataPresenter> call, Response<VideoDataPresenter> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        VideoDataPresenter searchResponse = response.body();

                        Log.d("jsonResponse", searchResponse.toString());

                        belvilioBusinessEvent.setVideoDataPresenter(searchResponse);

                    } else {
                        belvilioBusinessEvent.setBelvilioAPIException(true);
                        // Reading the stream consumes the error body, so it cannot be read
                        // again. The fallback below uses the text read here.
                        StringBuilder builder = new StringBuilder();
                        // The try covers JSON parsing only; a read failure is caught inside it,
                        // and the builder keeps the lines read so far.
                        try {
                            BufferedReader in = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                            String line = null;
                            try {
                                // Lines are joined without their line breaks, which doesn't change
                                // how JSON is parsed.
                                while ((line = in.readLine()) != null) {
                                    builder.append(line);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace(); }
                            String responseString = builder.toString();

                            // Expects an error body such as {"message":"Video not found"}, which
                            // sets the exception message and shows a toast with "Video not found".
                            // A body like Not found isn't JSON, so the catch stores the raw text
                            // and shows no toast.
                            JSONObject jObj = new JSONObject(responseString);
                            belvilioBusinessEvent.setExceptionMessage(jObj.getString("message"));
                            final String msg = jObj.getString("message");
                            // Toasts must be shown on the UI thread; the activity and message are
                            // captured as finals for the Runnable.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }catch (JSONException e){
                            e.printStackTrace();
                            belvilioBusinessEvent.setExceptionMessage(builder.toString());
                        }

                    }

                } else if (response.code() == 401) {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    belvilioBusinessEvent.setExceptionMessage("multiplelogin");
                } else {
                    // Repeats the same error body reading and toast for every code other than 200
                    // and 401.
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    StringBuilder builder = new StringBuilder();
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                        String line = null;
                        try {
                            while ((line = in.readLine()) != null) {
                                builder.append(line);
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace(); }
                        String responseString = builder.toString();

                        JSONObject jObj = new JSONObject(responseString);
                        belvilioBusinessEvent.setExceptionMessage(jObj.getString("message"));
                        final String msg = jObj.getString("message");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }catch (JSONException e){
                        e.printStackTrace();
                        belvilioBusinessEvent.setExceptionMessage(builder.toString());
                    }
                }

                // A single post covers every onResponse branch, after the message has been set.
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);

            }
            @Override
            public void onFailure(Call<VideoDataPresenter> call, Throwable t) {
                Log.d("Error", t.getMessage());
                belvilioBusinessEvent.setBelvilioAPIException(true);
                belvilioBusinessEvent.setExceptionMessage(t.getMessage());
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);
            }
        });

    }

    /**
     * Error answers here are parsed into a PreAuthoPresenter and posted as a payload. Only 401 and
     * transport failures set the exception flag.
     */
    public void getPreAuthToken(String userId, String password, String deviceId,
                                DrmDeviceInformation drmDeviceInformation){
        final BelvilioBusinessEvent belvilioBusinessEvent;
        belvilioBusinessEvent = new BelvilioBusinessEvent();

        BelvilioApi mService = BelvilioApiFactory.getInstance(drmDeviceInformation).getBelvilioApi();

        // The arguments go in the order userId, deviceId, password, which differs from the order
        // of this method's parameters.
        Call<PreAuthoPresenter> resultCall = mService.getPreAutho(userId, deviceId, password);

        resultCall.enqueue(new Callback<PreAuthoPresenter>() {
            @Override
            public void onResponse( Call<PreAuthoPresenter> call, Response<PreAuthoPresenter> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        PreAuthoPresenter searchResponse = response.body();
                        Log.d("jsonResponse", searchResponse.toString());

                        belvilioBusinessEvent.setPreAuthoPresenter(searchResponse);
                    } else {
                        Gson gson = new GsonBuilder().create();
                        // The default instance is kept if the body can't be read or parsed, or is
                        // empty, so a presenter is still posted.
                        PreAuthoPresenter preAuthoPresenter = new PreAuthoPresenter();
                        try {
                            // string() reads and closes the body; fromJson returns null for an
                            // empty body, which is why the null check keeps the default.
                            PreAuthoPresenter answer = gson.fromJson(response.errorBody().string(), PreAuthoPresenter.class);
                            if (answer != null) preAuthoPresenter = answer;
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }

                        belvilioBusinessEvent.setPreAuthoPresenter(preAuthoPresenter);
                    }

                } else if (response.code() == 401) {
                    belvilioBusinessEvent.setBelvilioAPIException(true);
                    belvilioBusinessEvent.setExceptionMessage("multiplelogin");
                }
                else {
                    // For codes other than 200 and 401 the exception flag stays unset, so
                    // subscribers can tell this error only from the presenter's own fields.
                    Gson gson = new GsonBuilder().create();
                    PreAuthoPresenter preAuthoPresenter = new PreAuthoPresenter();
                    try {
                        PreAuthoPresenter answer = gson.fromJson(response.errorBody().string(), PreAuthoPresenter.class);
                        if (answer != null) preAuthoPresenter = answer;
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }

                    belvilioBusinessEvent.setPreAuthoPresenter(preAuthoPresenter);
                }
                // Posted after every branch, so the 401 case delivers an event with no presenter
                // set.
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);
            }

            @Override
            public void onFailure(Call<PreAuthoPresenter> call, Throwable t) {
                Log.d("Error", t.getMessage());
                belvilioBusinessEvent.setBelvilioAPIException(true);
                belvilioBusinessEvent.setExceptionMessage(t.getMessage());
                NetworkBusProvider.getPostEventInstance().post(belvilioBusinessEvent);
            }
        });
    }

    /**
     * The text of an error answer, or the message of the failure to read it.
     */
    private static String errorText(Response<?> response) {
        // Example: a 500 answer with body Internal yields "Internal"; if reading fails, the
        // IOException's message is returned instead, and it may be null.
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return e.getMessage();
        }
    }
}
