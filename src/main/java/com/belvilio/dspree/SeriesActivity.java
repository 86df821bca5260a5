/*
 * Shows the seasons of a series, read as JSON from default shared preferences, and plays the
 * episode the user picks, either on the device or on a connected Cast receiver. A click stores the
 * episode's details in fields, sets DspreeApplication.isFound and requests video data. The
 * response arrives on the Otto bus in onDataAvailable. That method either starts PlayerActivity
 * or, when a Cast session is live and a contentRef exists, requests a pre-auth token and later
 * loads the stream remotely with DRM custom data. The isFound and isPreAuthFound flags must be set
 * before their requests, since only responses that find them set are acted on.
 */
package com.belvilio.dspree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.seassions.Season;
import com.belvilio.data.seassions.SeriesVideo;
import com.belvilio.data.videoplay.SubtitlesItem;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.dspree.adapters.SeasionsAdapter;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.ExpandedControlsActivity;
import com.belvilio.utils.IMovieItemClick;
import com.belvilio.utils.TextColorUtils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesActivity extends AppCompatActivity implements IMovieItemClick{
    private String TAG = "SeriesActivity";
    TextView series_title;
    RecyclerView recyclerView;
    SeasionsAdapter adapter;


    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Parsed from the "seasonlist" preference. It may be null, which prepareList checks before
     * building the adapter.
     */
    List<Season> seasionList;
    private SharedPreferences sharedpreferences;
    /**
     * Back Button
     */
    private ImageView back;
    private RelativeLayout backLayout_movies_details;
    private Dialog dspreeProgressBar;

    /**
     * The presenter's URL with "/manifest.mpd" appended. Both the local player intent and the Cast
     * MediaInfo use it.
     */
    String  videoUrl ;
    /**
     * Title, year, genres and video_id are set in onMovieItemClick and read later, when the
     * asynchronous response is handled.
     */
    String title;
     String year;
     String genres;
    String video_id;
    /**
     * Read once in onCreate and passed to both the video-data and the pre-auth requests.
     */
    String subdomain = "";
    /**
     * Keeps the last video-data response so a failed pre-auth can still fall back to local
     * playback with it.
     */
    VideoDataPresenter presenter = null;

    /**
     * Replaced by the presenter's subtitles on each response; buildMediaInfo turns it into Cast
     * text tracks.
     */
    List<SubtitlesItem> subtitlesItemList = new ArrayList<>();
    private String  token;
    private String contentRef;

    DrmDeviceInformation drmDeviceInformation;

    /**
     * Sent to PlayerActivity as the "authtoken" extra.
     */
    String authentication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seriesseason_activity);
        // The listener must exist before onResume hands it to the session manager.
        setupCastListener();

        series_title = findViewById(R.id.series_title);
        mCastContext = CastContext.getSharedInstance(this);

        drmDeviceInformation = new DrmDeviceInformation(this);
        // prepareList later replaces this with the default preferences, so this instance is not
        // the one read afterwards.
        sharedpreferences = getSharedPreferences("DOWNLOAD", Context.MODE_PRIVATE);

        dspreeProgressBar = new AppUtils().createDialog(this);
        backLayout_movies_details = findViewById(R.id.backLayout_movies_details);
        backLayout_movies_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back =  findViewById(R.id.Back);
        findViewById(R.id.seasionlayout).setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        // Registration lets onDataAvailable receive API responses; onDestroy unregisters it.
        NetworkBusProvider.getInstance().register(this);
        subdomain = PreferenceManager.getDefaultSharedPreferences(this).getString("subdomain","");

        recyclerView = findViewById(R.id.seasonList);
        recyclerView.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This must run after recyclerView and series_title are bound, because it fills both.
        prepareList();
        AppUtils.changeImageColor(back,TextColorUtils.getFormattedtextColor());
        series_title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));

        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
        // Picks up a session that is already running, so casting works without waiting for a new
        // session callback.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

    }

    /**
     * Reads the "seasontitle" and "seasonlist" preferences written elsewhere. The adapter is
     * attached only for a non-empty list, so an empty or missing list leaves the RecyclerView
     * blank.
     */
    private void prepareList() {
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String title = sharedpreferences.getString("seasontitle","");
        series_title.setText(title);

        String  seasonsJson = sharedpreferences.getString("seasonlist", "");
        Gson gson = new Gson();
        seasionList = gson.fromJson(seasonsJson, new TypeToken<List<Season>>() {
        }.getType());
        if (seasionList != null && seasionList.size() > 0){
            adapter = new SeasionsAdapter(this,seasionList, this);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the activity is in the foreground, and onPause
        // removes it again.
        mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);


    }

    @Override
    protected void onPause() {
        super.onPause();
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);

    }

    /**
     * Handles both video-data and pre-auth responses from the same bus event type, telling them
     * apart by which presenter is non-null.
     */
    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent event) {
        Log.i(TAG, "onDataAvailable() Belvilio Response : " + event);
        // The session is re-read on each response, so a session that has since disconnected fails
        // the isConnected check below.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        if (!event.isBelvilioAPIException()) {
            if (event.getVideoDataPresenter() != null) {
                /**
                 * Here we got video response to play video in player screen
                 */
                presenter = event.getVideoDataPresenter();

                videoUrl =  presenter.getUrl()+ "/manifest.mpd";
                subtitlesItemList = presenter.getSubtitles();
                // onMovieItemClick sets isFound, and taking the response clears it.
                if (DspreeApplication.isFound) {
                    DspreeApplication.isFound = false;
                    // Casting needs a connected or connecting session and a non-empty contentRef.
                    // Otherwise the video plays locally.
                    if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) && presenter.getContentRef() != null && !presenter.getContentRef().isEmpty()) {
                        contentRef = presenter.getContentRef();
                        String userid = PreferenceManager.getDefaultSharedPreferences(this)
                                .getString("userid", "");
                        // The flag is set before the request so the pre-auth response below is
                        // accepted.
                        DspreeApplication.isPreAuthFound = true;
                        BelvilioConnection.INSTANCE.getPreAuthToken(subdomain, video_id, userid, drmDeviceInformation);
                    }else{
                        playNormalVideo(presenter);
                    }


                }

                dspreeProgressBar.hide();

            }
        }
        // The pre-auth branch. Any event without a pre-auth presenter, including a video-data
        // event, falls to the else branch, which hides the progress dialog again.
        if (!event.isBelvilioAPIException() && event.getPreAuthoPresenter() != null) {
                PreAuthoPresenter preAuthoPresenter = event.getPreAuthoPresenter();

                    if (DspreeApplication.isPreAuthFound) {
                        token = preAuthoPresenter.getToken();
                        if (token != null){
                            // Starts at position 0 with autoplay, using the token and contentRef
                            // stored in fields for buildMediaInfo.
                            loadRemoteMedia(0, true);
                        }else{
                            Toast.makeText(this, preAuthoPresenter.getMessage(),
                                    Toast.LENGTH_LONG).show();

                            // Without a token, the server message is shown and the episode plays
                            // locally instead.
                            playNormalVideo(presenter);
                        }
                        DspreeApplication.isPreAuthFound = false;
                    }
                    dspreeProgressBar.hide();


        } else {
            // On an API exception with a message, AppUtils decides whether the user must be logged
            // out.
            if (event.isBelvilioAPIException() && event.getExceptionMessage() != null) {
                AppUtils.checkAndLogout(event.getExceptionMessage(), this);
            }
            dspreeProgressBar.hide();
        }

    }

    /**
     * Builds three parallel subtitle lists whose index i describes the same subtitle: its URL,
     * language code and name. It then starts PlayerActivity with the DASH URL, the authentication
     * data and the episode title.
     */
    private void playNormalVideo(VideoDataPresenter presenter){

        ArrayList<String> subtitleUrlsList = new ArrayList<>() ;
        ArrayList<String> languagesList = new ArrayList<>();
        ArrayList<String> namesList = new ArrayList<>();

        if (presenter.getSubtitles() != null &&
                presenter.getSubtitles().size() > 0) {
            for (SubtitlesItem subtitlesItem: presenter.getSubtitles()) {
                subtitleUrlsList.add(subtitlesItem.getUrl());
                languagesList.add(subtitlesItem.getCode());
                namesList.add(subtitlesItem.getName());
            }
        }
        authentication = presenter.getAuthenticationData();
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setData(Uri.parse(videoUrl));
        intent.putExtra("authtoken",authentication);
        intent.putExtra("extension","mpd");
        intent.putExtra("title",title);
        intent.putStringArrayListExtra("subtitleurls",subtitleUrlsList);
        intent.putStringArrayListExtra("names",namesList);
        intent.putStringArrayListExtra("languages",languagesList);
        this.startActivity(intent);
    }
    /**
     * Returns true for every item, so each selection is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);



    }

    /**
     * No items are inflated. The Cast listener's invalidateOptionsMenu calls only make the system
     * rebuild this empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);



        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkBusProvider.getInstance().unregister(this);
        // Dismissing a dialog that is still showing keeps its window from leaking when the
        // activity goes away.
        if (dspreeProgressBar.isShowing()) {
            dspreeProgressBar.dismiss();
        }
    }
    /**
     * Every session end or failure, and every start or resume, rebuilds the options menu. Only
     * start and resume store the session. A disconnect leaves mCastSession set, so later code
     * checks isConnected instead of null.
     */
    private void setupCastListener() {
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            private void onApplicationConnected(CastSession castSession) {
                mCastSession = castSession;

                invalidateOptionsMenu();

            }

            private void onApplicationDisconnected() {

                invalidateOptionsMenu();

            }


        };
    }
    /**
     * Returns without doing anything when there is no session or no remote client. Position is the
     * start offset in milliseconds, as the Cast load API takes it.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // On the first status update the expanded controls screen opens, then the listener removes
        // itself so later updates do not open it again.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {

            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(SeriesActivity.this, ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

        });
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }

    /**
     * The custom data carries contentRef, the license server, the pre-auth token and a tenant id
     * for the receiver's DRM setup. If a put throws, the error is logged and the object is sent
     * with whatever it already holds.
     */
    private MediaInfo buildMediaInfo() {
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentRef", contentRef);
            customData.put("licServer", "https://license.drm.example:443/widevine/license");
            customData.put("tokenOrUrl", token);
            customData.put("tenantId", "YOUR_TENANT_ID");
        } catch (JSONException e) {
            Log.e("ERROR","Error creating custom info for casting",e);
        }
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, title +" (" + year + ")");
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, genres);

        // Track ids start at 1 and rise by one per subtitle, so two subtitles get ids 1 and 2.
        long trackId = 1;
        List<MediaTrack> mediaTracks = new ArrayList<>();

        for (SubtitlesItem subtitlesItem: subtitlesItemList) {
            // The subtitle code is mapped through AppUtils' language map to the language set on
            // the track.
            String subtitle = AppUtils.Companion.getLanguageMap().get(subtitlesItem.getCode());
            MediaTrack englishSubtitle =
                    new MediaTrack.Builder(trackId, MediaTrack.TYPE_TEXT)
                            .setLanguage(subtitle)
                            .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                            .setContentId(subtitlesItem.getUrl())
                            .setName(subtitlesItem.getName())
                            .setContentType("application/ttml+xml")
                            .build();
            mediaTracks.add(englishSubtitle);
            trackId = trackId + 1;
        }
        MediaInfo mediaInfo = new MediaInfo.Builder(videoUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setCustomData(customData)
                .setMediaTracks(mediaTracks)
                .setMetadata(movieMetadata)
                .build();
        return mediaInfo;
    }

    /**
     * Stores the chosen episode's details, then requests its video data if the network is
     * available. A null video is ignored.
     */
    @Override
    public void onMovieItemClick(SeriesVideo video) {

        if (video != null){
            title = video.getTitle();
            video_id = video.getVid().toString();
            year = video.getYear();
            genres = "";
            if (video.getGeneres() != null) {
                for (String genere: video.getGeneres()) {
                    // Each genre is followed by " / ". For ["Drama","Comedy"] this gives "Drama /
                    // Comedy / ", and the substring below removes the last two characters, leaving
                    // "Drama / Comedy ".
                    genres = genres+genere + " / ";

                }
            }
            if (!genres.equals("")){
                genres = genres.substring(0, genres.length() - 2);
            }

            if (AppUtils.isNetworkAvailable(this)) {
                dspreeProgressBar.show();

                // Must be set before the request, because onDataAvailable acts on video data only
                // while this flag is true.
                DspreeApplication.isFound = true;

                BelvilioConnection.INSTANCE.getVideoDataBySubdomain( this,subdomain,video_id,
                        drmDeviceInformation.getDeviceId(),  drmDeviceInformation.getDeviceFriendlyName(),drmDeviceInformation);

            } else {

                // Offline, only the network dialog appears. No request is made and isFound is left
                // unchanged.
                AppUtils.Show_NetworkDialog(this);
            }
        }


    }
}
