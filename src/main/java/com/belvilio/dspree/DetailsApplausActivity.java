/*
 * Shows a grid of products that HomeFragment stored under the title passed in the intent, and
 * plays the selected one either on this device or on a connected cast receiver. A tap with
 * playTrailer set sends a video-data request. The reply comes back later as a bus event to
 * onDataAvailable. That method either launches PlayerActivity or, when a cast session is live,
 * requests a pre-auth token, and the token reply on the same bus loads the stream on the receiver.
 * The static flags isFound and isPreAuthFound in DspreeApplication mark which request is pending,
 * and clearing them after handling keeps a reply from acting twice. Fields such as movieModel,
 * videoUrl, subtitlesItemList, contentRef and token carry state between these steps, and all of
 * them must be set before buildMediaInfo reads them.
 */
package com.belvilio.dspree;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.MovieModel;
import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.movies_applaus.Product;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.videoplay.SubtitlesItem;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.dspree.adapters.VideoListAdapterApplaus;
import com.belvilio.dspree.fragments.HomeFragment;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.AutoFitGridLayoutManager;
import com.belvilio.utils.ExpandedControlsActivity;
import com.belvilio.utils.IProductItemClick;
import com.belvilio.utils.TextColorUtils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to VideoListAdapterApplaus, and taps reach onProductItemClick through the
 * IProductItemClick interface.
 */
public class DetailsApplausActivity extends AppCompatActivity implements IProductItemClick {

    private CastContext mCastContext;
    private CastSession mCastSession;
    /**
     * Built by setupCastListener and registered with the session manager only between onResume and
     * onPause.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private String TAG = "DetailsActivity";
    private String token;
    private ImageView back;
    private TextView title;
    private RecyclerView gridView;
    private RelativeLayout backLayout_movies_details;
    String type;
    String titletext;
    String color;
    /**
     * Replaced in onCreate by the list HomeFragment holds for this title, so the empty list is
     * only a default.
     */
    List<Product> detailsList = new ArrayList<>();
    /**
     * Subtitles from the last video-data reply; buildMediaInfo turns each into a cast text track.
     */
    List<SubtitlesItem> subtitlesItemList = new ArrayList<>();
    String siteID = "";
    String subdomain = "";
    VideoDataPresenter presenter = null;
    /**
     * DASH manifest URL from the last video-data reply, used for local playback and as the cast
     * content id.
     */
    String videoUrl;
    /**
     * The product tapped last; set before any request so the replies can read its id, title, year
     * and genres.
     */
    MovieModel movieModel;
    private String contentRef;
    String authentication;
    DrmDeviceInformation drmDeviceInformation;
    private Dialog dspreeProgressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        //needed for otto bus
        NetworkBusProvider.getInstance().register(this);

        // The listener must exist before onResume hands it to the session manager.
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);

        // Its device id and friendly name go into the video-data request, and the object itself
        // goes into both requests.
        drmDeviceInformation = new DrmDeviceInformation(this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string when nothing was stored; it is passed unchanged into both network
        // requests.
        subdomain = sharedPreferences.getString("subdomain", "");


        // Shown while a video-data request is pending and hidden when any bus reply arrives.
        dspreeProgressBar = new AppUtils().createDialog(DetailsApplausActivity.this);

        backLayout_movies_details = findViewById(R.id.backLayout_movies_details);
        backLayout_movies_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        back = findViewById(R.id.Back);
        title = findViewById(R.id.title_img);
        gridView = findViewById(R.id.gridview);

        View root = findViewById(R.id.moviedetailslayout);
        root.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));

        if (getIntent() != null) {

            //movie title
            titletext = getIntent().getStringExtra("title");
            //movie color
            color = getIntent().getStringExtra("color");
            //movie type
            type = getIntent().getStringExtra("type");

        }

        title.setText(titletext);
        title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        // A map lookup keyed by the screen title, so the adapter gets whatever list HomeFragment
        // stored under that key.
        detailsList = HomeFragment.applausdetailsList.get(titletext);

        setTypeface();
        final VideoListAdapterApplaus adapter = new VideoListAdapterApplaus(this, detailsList, type, TextColorUtils.getFormattedtextColor(), this, HomeFragment.detailapplausdatum, this, true);

        /**
         * *************** Grid layout == Start **********
         */

        Resources resources = getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Starts as the display width in pixels, for example 1080 on a screen 1080 pixels wide;
        // the switch may replace it with a dimension resource truncated to an int.
        int width = metrics.widthPixels;

        // jumbotron and youtube keep the full screen width
        switch (type) {
            case "jumbotron":
                break;
            case "product":
                width = (int) resources.getDimension(R.dimen.video_thumbnail_banner_media_width);
                break;
            case "banner_media":
                width = (int) resources.getDimension(R.dimen.video_thumbnail_banner_media_width);
                break;
            case "product_banner":
                width = (int) resources.getDimension(R.dimen.video_thumbnail_banner_media_width);
                break;
            case "nettkino":
                width = (int) resources.getDimension(R.dimen.video_thumbnail_nettkino_width);
                break;
            case "youtube":
                break;
            default:
                // Any type not listed above, including an unknown one, falls back to the generic
                // thumbnail width.
                width = (int) resources.getDimension(R.dimen.video_thumbnail_others_width);
                break;
        }


        // The chosen width is the only sizing value the layout manager receives.
        AutoFitGridLayoutManager gridLayoutManager = new AutoFitGridLayoutManager(this, width);
        gridView.setLayoutManager(gridLayoutManager);
        // Attach the adapter to the RecyclerView
        gridView.setAdapter(adapter);

        // chromecast
        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
        // Picks up a session that was already running when the screen opened, so a tap can cast
        // without waiting for a listener callback.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

        /**
         * *************** Grid layout == End **********
         */
    }


    /**
     * Tints the back arrow with the same text colour used for the title.
     */
    private void setTypeface() {
        AppUtils.changeImageColor(back, TextColorUtils.getFormattedtextColor());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onPause limits session callbacks to the time
        // the screen is in the foreground.
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCastContext.getSessionManager().removeSessionManagerListener(
                mSessionManagerListener, CastSession.class);
    }


    /**
     * Receives every BelvilioBusinessEvent on the bus: video-data replies, pre-auth replies and
     * API errors. The pending flags decide whether a reply starts playback.
     */
    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent event) {
        Log.i("AppDebug", "onDataAvailable() Belvilio Response : " + event);

        //get the casting session
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

        // The presenter is stored even when isFound is false, so later steps always see the newest
        // video-data reply.
        if (!event.isBelvilioAPIException() && event.getVideoDataPresenter() != null) {
            presenter = event.getVideoDataPresenter();
            // A base URL U becomes U/manifest.mpd, the DASH manifest used by both playback paths.
            videoUrl = presenter.getUrl() + "/manifest.mpd";
            subtitlesItemList = presenter.getSubtitles();

            if (DspreeApplication.isFound) {
                // Cleared on taking the response, so no later video-data event replays it.
                DspreeApplication.isFound = false;

                // Casting needs a connecting or connected session and a contentRef.
                if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) && presenter.getContentRef() != null && !presenter.getContentRef().isEmpty()) {
                    // Kept in a field because buildMediaInfo puts it into the cast custom data
                    // after the token reply arrives.
                    contentRef = presenter.getContentRef();

                    //get the userid from the shared prefrence
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DetailsApplausActivity.this);
                    String userId = sharedPreferences.getString("userid", "");

                    //token pre auth call
                    // add the preauth token flag
                    DspreeApplication.isPreAuthFound = true;

                    // Uses the id of the product set in onProductItemClick; the reply arrives
                    // later as a separate event handled by the pre-auth branch below.
                    BelvilioConnection.INSTANCE.getPreAuthToken(subdomain, movieModel.getVideoId().toString(),
                            userId, drmDeviceInformation);

                } else {
                    //not casting
                    playNormalVideo(presenter);
                }

            }

            //hides the progress bar
            dspreeProgressBar.hide();

        }

        // An event that carries only a video-data presenter also falls into the else below, where
        // the progress bar is hidden a second time.
        if (!event.isBelvilioAPIException() && event.getPreAuthoPresenter() != null) {
            //token pre auth response
            final PreAuthoPresenter preAuthoPresenter = event.getPreAuthoPresenter();


            // A token reply that arrives when no pre-auth request is marked pending does nothing
            // except hide the progress bar.
            if (DspreeApplication.isPreAuthFound) {

                token = preAuthoPresenter.getToken();
                if (token != null) {
                    // Starts at position 0 with autoplay; buildMediaInfo reads token, contentRef
                    // and videoUrl from fields already set.
                    loadRemoteMedia(0, true);
                } else {
                    Toast.makeText(this, preAuthoPresenter.getMessage(), Toast.LENGTH_LONG).show();
                    // Without a token, the toast shows the server message and playback falls back
                    // to this device, using the presenter kept from the video-data reply.
                    playNormalVideo(presenter);


                }

                //disable the token auth flag
                DspreeApplication.isPreAuthFound = false;

            }

            //hides the progress bar
            dspreeProgressBar.hide();

        } else {

            // Runs for any event without a pre-auth presenter; only an API exception that has a
            // message is passed on to checkAndLogout.
            if (event.isBelvilioAPIException() && event.getExceptionMessage() != null) {
                AppUtils.checkAndLogout(event.getExceptionMessage(), this);
            }

            //hides the progress bar
            dspreeProgressBar.hide();
        }

    }

    /**
     * Plays on this device by launching PlayerActivity with the manifest URL, the presenter's
     * authentication data and three parallel subtitle lists.
     */
    private void playNormalVideo(VideoDataPresenter presenter) {
        ArrayList<String> subtitleUrlList = new ArrayList<>();
        ArrayList<String> languageList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();

        // Index i in each list describes the same subtitle; with no subtitles, all three lists are
        // sent empty.
        if(presenter.getSubtitles()!=null && presenter.getSubtitles().size()>0) {
            for (SubtitlesItem item : presenter.getSubtitles()) {
                subtitleUrlList.add(item.getUrl());
                languageList.add(item.getCode());
                nameList.add(item.getName());
            }
        }
        authentication = presenter.getAuthenticationData();
        // Reads the videoUrl field, not the presenter's URL, so it must run after onDataAvailable
        // has set that field.
        startActivity(new Intent(this, PlayerActivity.class)
                .setData(Uri.parse(videoUrl))
                .putExtra("authtoken", authentication)
                .putExtra("extension", "mpd")
                .putExtra("title", movieModel.getTitle())
                .putStringArrayListExtra("subtitleurls", subtitleUrlList)
                .putStringArrayListExtra("names", nameList)
                .putStringArrayListExtra("languages", languageList));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // No menu items are inflated; invalidateOptionsMenu calls from the cast listener make this
        // method run again.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true for every item, so each selection counts as handled and nothing further
        // runs.
        return true;
    }

    /**
     * Started and resumed sessions become mCastSession, while ended or failed ones only refresh
     * the options menu; onDataAvailable reads the current session again before choosing a playback
     * path.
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
     * Loads the stream on the receiver; it returns without doing anything when there is no session
     * or no remote media client.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // A one-shot listener: the first status update after the load opens
        // ExpandedControlsActivity and then removes itself, so later updates do not open it again.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {

                Intent intent = new Intent(DetailsApplausActivity.this, ExpandedControlsActivity.class);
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
        // The position is in milliseconds, so 0 starts playback from the beginning.
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }


    /**
     * Builds the cast MediaInfo from fields set earlier: videoUrl, contentRef, token, movieModel
     * and subtitlesItemList.
     */
    private MediaInfo buildMediaInfo() {
        // chrome cast
        String url = videoUrl;

        // chrome cast custom data
        JSONObject details = new JSONObject();
        try {
            // The custom data goes to the receiver with the load request; a JSONException is only
            // logged, and the partly filled object is still sent.
            details.put("contentRef", contentRef);
            details.put("licServer", "https://drm.streaming.example:443/widevine/license");
            details.put("tokenOrUrl", token);
            details.put("tenantId", "YOUR_TENANT_ID");

        } catch (JSONException e) {
            Log.e("ERROR", "Error creating custom info for casting", e);
        }

        // chrome cast meta data
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // Puts the year in parentheses after the title, so title "Film" with year value Y becomes
        // "Film (Y)".
        movieMetadata.putString(MediaMetadata.KEY_TITLE, movieModel.getTitle() + " (" + movieModel.getYear() + ")");
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, movieModel.getGeneres());

        // Track ids start at 1 and rise by one per subtitle, so three subtitles get ids 1, 2 and
        // 3.
        long subIndex = 1;
        List<MediaTrack> tracks = new ArrayList<>();

        for (SubtitlesItem item : subtitlesItemList) {

            // The language tag of the item's subtitle code. Yields null when the code is not in the
            // language map, and the track is then built with a null language.
            String language = AppUtils.Companion.getLanguageMap().get(item.getCode());
            // Each subtitle becomes a TTML text track whose content id is its URL.
            MediaTrack track = new MediaTrack.Builder(subIndex, MediaTrack.TYPE_TEXT)
                    .setLanguage(language)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(item.getUrl())
                    .setName(item.getName())
                    .setContentType("application/ttml+xml")
                    .build();

            tracks.add(track);

            subIndex++;

        }


        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setMediaTracks(tracks)
                .setCustomData(details)
                .setMetadata(movieMetadata)
                .build();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from staying attached to the window of a destroyed
        // activity.
        if (dspreeProgressBar.isShowing())
            dspreeProgressBar.dismiss();
        // Stops further bus events from reaching this destroyed instance.
        NetworkBusProvider.getInstance().unregister(this);
    }


    @Override
    public void onProductItemClick(MovieModel movieModel, Boolean playTrailer) {
        // Stored first so that the later bus replies, the player title and the cast metadata all
        // use this product.
        this.movieModel = movieModel;

        // When playTrailer is true, playback starts; when false, MovieDetailsActivity opens with
        // the model as a Serializable extra.
        if (playTrailer) {
            /**
             * call video data
             */
            if (AppUtils.isNetworkAvailable(this)) {
                //shows the progress bar
                dspreeProgressBar.show();

                //set flag for video data
                DspreeApplication.isFound = true;
                //video url call
                BelvilioConnection.INSTANCE.getVideoDataBySubdomain(this, subdomain, movieModel.getVideoId().toString(),
                        drmDeviceInformation.getDeviceId(), drmDeviceInformation.getDeviceFriendlyName(), drmDeviceInformation);

            } else {
                // With no network, nothing is requested and isFound keeps its previous value.
                AppUtils.Show_NetworkDialog(this);
            }

        } else {
            Intent intent = new Intent(this, MovieDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("moviedetails", movieModel);
            intent.putExtras(bundle);

            startActivity(intent);

        }
    }
}
