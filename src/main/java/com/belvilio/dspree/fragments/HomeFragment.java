/*
 * Builds the home screen for the site id stored in shared preferences, or sends the user to
 * SitesActivity when no id is stored. onCreateView requests the site's home data through
 * BelvilioConnection, and the replies arrive on the Otto bus in the two onDataAvailable overloads.
 * Those handlers apply the theme, save settings, and then either request movie data (which leads
 * to movieList and goToMovieList) or draw the sections directly. Section rows are inflated into
 * videoListLayout, and their adapters report taps to onProductItemClick, which opens a details
 * screen or starts a play request. The reply to a play request is routed by the isHome flag and
 * the static DspreeApplication flags either to PlayerActivity or, through a pre-auth token, to a
 * Cast receiver.
 */
package com.belvilio.dspree.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.MovieModel;
import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioBusinessEventApplaus;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.moviedata.MovieDataPresenter;
import com.belvilio.data.moviedata.MovieOrder;
import com.belvilio.data.moviedata.TvodData;
import com.belvilio.data.movies.Product;
import com.belvilio.data.movies_applaus.BusinessPresenter;
import com.belvilio.data.movies_applaus.Datum;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.videoplay.SubtitlesItem;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.dspree.DetailsActivity;
import com.belvilio.dspree.DetailsApplausActivity;
import com.belvilio.dspree.DspreeApplication;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.MovieDetailsActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.SitesActivity;
import com.belvilio.dspree.adapters.SlideShowAdapter;
import com.belvilio.dspree.adapters.SlideShowApplausAdapter;
import com.belvilio.dspree.adapters.VideoListAdapter;
import com.belvilio.dspree.adapters.VideoListAdapterApplaus;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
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
import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IProductItemClick so the list and slider adapters, which receive this fragment as an
 * argument, can report item taps back to onProductItemClick.
 */
public  class HomeFragment extends Fragment implements IProductItemClick{

    public static final String TAG = "HomeFragment";

    private static final int AUTO_PAGER_SCROLL_DELAY_TIME = 4000;
    private static final int LIST_ITEM_MARGIN = 20;
    private static final int REQUEST_PHONE_CALL = 1;
    private Handler slideshowHandler = new Handler();
    /**
     * Created and shown by inializeAllViews and shown again by each play tap. It is hidden either
     * directly in onDataAvailable or, after a delay, by hideProgressbar.
     */
    private Dialog dspreeProgressBar;
    /**
     * Assigned in onAttach, before onCreateView runs. It holds the same host as the activity
     * field, which is only assigned in onCreateView, and it is the reference used for inflaters,
     * typefaces and adapters.
     */
    private HomeActivity mActivity;
    /**
     * Set from the business data in updateUI or updateUIApplaus and then committed to preferences.
     * The video-data and pre-auth requests read it, so a play tap depends on the home reply having
     * arrived first.
     */
    private String subdomain;
    private LinearLayout videoListLayout;
    private HomeActivity activity;
    /**
     * Gathers the video id of every tvod entry, including entries that movieList filters out of
     * movieList. It is not cleared between calls and is saved as JSON under "videoidlist".
     */
    private List<Integer> videoIdList = new ArrayList<>();
    /**
     * The token from the last pre-auth reply. buildMediaInfo places it in the Cast custom data
     * under "tokenOrUrl".
     */
    private String token;
    /**
     * Ends up holding the user id of the last order seen in movieList. It is then saved under
     * "userid" and read back later when the pre-auth token is requested.
     */
    private String userid;

    /**
     * Maps each section header to that section's products. addDataIntoVideoLayout fills it, and a
     * repeated header replaces the earlier entry. The "View All" intent passes the same header as
     * its "title" extra.
     */
    public static Map<String, List<Product>> detailsList = new HashMap<>();

    public static Map<String, List<com.belvilio.data.movies_applaus.Product>>  applausdetailsList = new HashMap<>();
    
    /**
     * Holds the last section passed to addDataIntoVideoLayout, so after loadHomeData it refers to
     * the final section in the list.
     */
    public static com.belvilio.data.movies.Datum detaildatum;
    public static Datum detailapplausdatum;
    /**
     * Products from list-type sections only. onDataAvailable replaces it with an empty list on
     * every event, and loadHomeData saves it as "prodlist".
     */
    List<Product> prodList = new ArrayList<>();
    /**
     * Flattened bundled products gathered by loadApplausHomeData. Nothing resets it, so each run
     * appends more entries.
     */
    List<com.belvilio.data.movies_applaus.Product> applausprodList = new ArrayList<>();

    /**
     * Rentals that have locale data and a future expiry. movieList rebuilds it, and goToMovieList
     * reads it to choose between the movie-list screen and the home sections.
     */
    List<Product> movieList = new ArrayList<>();
    RelativeLayout rootLayout;
    public static String DEFAULT_LANGUAGE_CODE;
    boolean isFirstTime = true;
    String authentication;
    /**
     * Makes homeScreenData run once per fragment instance, so the dialog is not shown twice and
     * the home request is not sent twice.
     */
    boolean iscalled = false;
    /**
     * Cleared after the first home reply, so later events that also carry a search response do not
     * rebuild the theme or request movie data again.
     */
    boolean isFirstiehome = true;
    /**
     * Cleared after the first movie-data reply, so movieList and goToMovieList run once per
     * fragment instance.
     */
    boolean isFirstimeMovieCalled = true;
    /**
     * Copied from the video reply when casting is chosen and sent to the receiver as "contentRef"
     * in the custom data.
     */
    private String contentRef;
    private CastContext mCastContext;
    private CastSession mCastSession;
    /**
     * Built by setupCastListener in onCreateView. It is added to the session manager in onResume
     * and removed in onPause, so it only hears session changes while the fragment is resumed.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private List<Runnable> runnableList = new ArrayList<>();
    /**
     * The last video-data reply. It is kept so that if the later pre-auth reply carries no token,
     * playback can fall back to the device player with this reply.
     */
    VideoDataPresenter videopresenter = null;
    /**
     * movietitle, movieyear, moviegeneres and movivideoid are copied from the tapped MovieModel in
     * onProductItemClick. The player intent, the Cast metadata and the pre-auth request use them
     * afterwards.
     */
    String movietitle = "";
    String movieyear = "";
    String moviegeneres = "";
    String movivideoid = "";
    /**
     * Subtitle entries from the last video reply. buildMediaInfo turns them into Cast text tracks.
     */
    List<SubtitlesItem> subtitlesItemList = new ArrayList<>();
    Handler mHandler;
    /**
     * Built as the reply's base URL plus "/manifest.mpd". It serves as both the player intent's
     * data URI and the Cast content id.
     */
    String videoUrl;
    ViewGroup root;
    MovieModel movieModel;
    com.belvilio.data.movies.BusinessPresenter presenter;
    BusinessPresenter applausPresenter;
    /**
     * Number of sections in the home reply. The load methods loop over exactly this many entries
     * of the section list.
     */
    int listSize;
    /**
     * Hex form of the theme's header-primary color. It is passed to every list adapter and "View
     * All" intent and used to tint the contact icons.
     */
    String hex;
    public Boolean isHome = false;
    SharedPreferences sharedPreferences;
    /**
     * Stays null when "siteid_key" is absent, which sends the user to SitesActivity. The string
     * values "83" and "119" select special branches later in the fragment.
     */
    String siteId;
    DrmDeviceInformation drmDeviceInformation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("DevTrace", "oncreate");
        // Inflated without a parent, so the root view's layout params do not come from the
        // container.
        root = (ViewGroup) inflater.inflate(R.layout.home_screen_fragment, null);
        activity = (HomeActivity) getActivity();
        // Registered on the bus here and unregistered in onDestroy. Replies to requests made from
        // this fragment reach the @Subscribe methods for its whole life.
        NetworkBusProvider.getInstance().register(this);
        mHandler = new Handler(Looper.getMainLooper());
        // The listener object must exist before onResume adds it to the session manager.
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(activity);
        drmDeviceInformation = new DrmDeviceInformation(activity);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // The "34" default only applies if the stored value is itself null. When the key is
        // missing entirely, siteId stays null and the branch below runs.
        if (sharedPreferences.contains("siteid_key")) {
            siteId = sharedPreferences.getString("siteid_key", "34");
        }
        // With no site chosen, the host is finished and SitesActivity opens. The method returns
        // before any request, dialog or Cast setup, so dspreeProgressBar and rootLayout stay null.
        if(siteId==null){
            Intent intent  = new Intent(activity, SitesActivity.class);
            startActivity(intent);
            activity.finish();
            return root;
        }
        homeScreenData();
        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(activity,
                savedInstanceState);
        // Picks up a Cast session that was already running before this fragment existed, so
        // casting works without a fresh session event.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (HomeActivity) context;
    }


    /**
     * Must run before any reply arrives. updateUI colors rootLayout, the handlers call hide() on
     * dspreeProgressBar without a null check, and the load methods add views to videoListLayout.
     */
    private void inializeAllViews(ViewGroup root) {
        rootLayout = root.findViewById(R.id.root_layout);
        AppUtils appUtils = new AppUtils();
        dspreeProgressBar = appUtils.createDialog(activity);
        dspreeProgressBar.show();
        videoListLayout = root.findViewById(R.id.videoListLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here and removed in onPause, so session callbacks update mCastSession and the
        // options menu only while the fragment is visible.
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCastContext.getSessionManager().removeSessionManagerListener(
                mSessionManagerListener, CastSession.class);
    }

    /**
     * This method will call when Belvilio data available
     * @param BelvilioBusinessEvent it's called when Belvilio response available
     */



    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent BelvilioBusinessEvent){
        Log.i(TAG, "onDataAvailable() Belvilio Response : " + BelvilioBusinessEvent);
        // Reset on every event, including events that take none of the branches below.
        // loadHomeData therefore only sees products gathered after the most recent event.
        prodList = new ArrayList<>();
        // Re-read on every event, so the cast-or-device choice below reflects the session's
        // current state, not a session cached from an earlier callback.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        // The home reply and the movie-data reply are each handled once. Because of the else-if, a
        // single event triggers at most one of them.
        if(!BelvilioBusinessEvent.isBelvilioAPIException() && BelvilioBusinessEvent.getSearchResponse() != null && isFirstiehome){
            isFirstiehome = false;
            updateUI(BelvilioBusinessEvent.getSearchResponse());
        }
        else if(!BelvilioBusinessEvent.isBelvilioAPIException() && BelvilioBusinessEvent.getMovieDataPresenter() != null && isFirstimeMovieCalled){
            MovieDataPresenter movieDataPresenter = BelvilioBusinessEvent.getMovieDataPresenter();
            isFirstimeMovieCalled = false;
            movieList(movieDataPresenter);
        }
        // isHome is set by a play tap in onProductItemClick, and again when that tap's video data
        // asks for a pre-auth token; the first event that follows clears it. Video and pre-auth
        // handling therefore run only in response to a play request; every other event just
        // hides the progress dialog.
        if(isHome){
            isHome = false;
            if(!BelvilioBusinessEvent.isBelvilioAPIException() && BelvilioBusinessEvent.getVideoDataPresenter() != null){
                videopresenter = BelvilioBusinessEvent.getVideoDataPresenter();
                // For example, a base URL ending in "/v/1" becomes ".../v/1/manifest.mpd". The
                // player and the Cast receiver both get this DASH manifest address.
                videoUrl = videopresenter.getUrl()+"/manifest.mpd";
                subtitlesItemList =  videopresenter.getSubtitles();
                if(DspreeApplication.isFound){
                    // Cleared on taking the response, so no later video-data event replays it.
                    DspreeApplication.isFound = false;
                    // Casting needs a connected or connecting session and a non-empty content
                    // reference. If either is missing, the title plays on the device instead.
                    if(mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) && videopresenter.getContentRef() != null && !videopresenter.getContentRef().isEmpty()){
                        contentRef = videopresenter.getContentRef();
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        String userid = sharedPreferences.getString("userid", "");
                        // Both flags are set again so that the pre-auth reply, which arrives as a
                        // later event, passes the isHome check and enters the token branch. The
                        // user id was saved earlier by movieList.
                        DspreeApplication.isPreAuthFound = true;
                        isHome = true;
                        BelvilioConnection.INSTANCE.getPreAuthToken(subdomain, movivideoid, userid, drmDeviceInformation);
                    }else {
                        playNormalVideo(videopresenter);
                    }
                }
                // Runs whether or not the reply was claimed through isFound, so the dialog shown
                // by the play tap is always hidden once video data arrives.
                dspreeProgressBar.hide();
            }
            // Only handled when isPreAuthFound was set by the cast branch above. Without a token,
            // the message from the reply is shown and the stored video reply plays locally.
            if(!BelvilioBusinessEvent.isBelvilioAPIException() && BelvilioBusinessEvent.getPreAuthoPresenter() != null){
                PreAuthoPresenter preAuthoPresenter = BelvilioBusinessEvent.getPreAuthoPresenter();
                if(DspreeApplication.isPreAuthFound){
                    token = preAuthoPresenter.getToken();
                    if(token != null){
                        loadRemoteMedia(0, true);
                    }else {
                        Toast.makeText(activity, preAuthoPresenter.getMessage(), Toast.LENGTH_LONG).show();
                        playNormalVideo(videopresenter);
                    }
                    DspreeApplication.isPreAuthFound = false;
                }
                dspreeProgressBar.hide();
            }else {
                // Reached for any event under isHome that has no pre-auth presenter, including a
                // plain video reply. Only a failed event with an exception message is passed to
                // checkAndLogout.
                if(BelvilioBusinessEvent.isBelvilioAPIException() && BelvilioBusinessEvent.getExceptionMessage() != null) {
                    AppUtils.checkAndLogout(BelvilioBusinessEvent.getExceptionMessage(), activity);
                }
                dspreeProgressBar.hide();
            }
        }else{
            // Events not tied to a play request end with the delayed dismissal. This includes the
            // home and movie-data replies handled above.
            hideProgressbar();
        }
    }

    @Subscribe
    public void onDataAvailable(BelvilioBusinessEventApplaus BelvilioBusinessEventApplaus){
        Log.i(TAG, "onDataAvailable() Belvilio Response : " + BelvilioBusinessEventApplaus);
        if(!BelvilioBusinessEventApplaus.isBelvilioAPIException() && BelvilioBusinessEventApplaus.getApplausBusinessPresenter() != null){
            updateUIApplaus(BelvilioBusinessEventApplaus.getApplausBusinessPresenter());
        }
        else {
            hideProgressbar();
        }
    }

    /**
     * Builds three parallel lists with one entry per subtitle: URL, code and display name at the
     * same index. They are empty when the reply has no subtitles. The URL comes from the videoUrl
     * field set from the same reply at 225, not from this parameter.
     */
    private void playNormalVideo(VideoDataPresenter videoDataPresenter) {
        ArrayList<String> listAddress = new ArrayList<>();
        ArrayList<String> language = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();

        if (videoDataPresenter.getSubtitles() != null && videoDataPresenter.getSubtitles().size() > 0) {
            for (SubtitlesItem sl:videoDataPresenter.getSubtitles() ) {
                listAddress.add(sl.getUrl());
                language.add(sl.getCode());
                name.add(sl.getName());
            }
        }
        authentication = videoDataPresenter.getAuthenticationData();
        startActivity(new Intent(activity, PlayerActivity.class)
                .setData(Uri.parse(videoUrl))
                .putExtra("authtoken",authentication)
                .putExtra("extension", "mpd")
                .putExtra("title", movietitle)
                .putStringArrayListExtra("subtitleurls", listAddress)
                .putStringArrayListExtra("names", name)
                .putStringArrayListExtra("languages", language));
    }

    private void setupCastListener() {
        // Start and resume store the session and refresh the Cast menu item. End and failure only
        // refresh the menu and leave mCastSession as it was. onDataAvailable still re-reads the
        // session and checks isConnected or isConnecting before casting.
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
                activity.invalidateOptionsMenu();
            }

            private void onApplicationDisconnected() {
                activity.invalidateOptionsMenu();
            }
        };
    }

    /**
     * Returns without loading anything if there is no session or no remote client. By then
     * onDataAvailable has already hidden the dialog.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // The listener opens ExpandedControlsActivity on the first status update after the load
        // and then removes itself, so each load opens the controls screen once.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                    Intent intent = new Intent(activity, ExpandedControlsActivity.class);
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
        // Position 0 starts playback from the beginning, and autoPlay is true for the only caller.
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }


    private MediaInfo buildMediaInfo( ) {
        // The custom data carries the content reference, license server, pre-auth token and tenant
        // id for the receiver. If put() throws, the error is only logged and the media info is
        // built with whatever fields were set.
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentRef", contentRef);
            customData.put("licServer", "https://drm.example:443/widevine/license");
            customData.put("tokenOrUrl", token);
            customData.put("tenantId","YOUR_TENANT_ID");
        } catch (JSONException e) {
            Log.e("ERROR", "Error creating custom info for casting", e);
        }

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // For example, title "Film" and year "2020" give "Film (2020)". The genres string goes
        // into the subtitle key below.
        movieMetadata.putString(MediaMetadata.KEY_TITLE, movietitle+" ("+movieyear+")");
        List<MediaTrack> tracks = new ArrayList<>();
        // Track ids start at 1 and increase per subtitle, so three subtitles get ids 1, 2 and 3.
        // The language comes from the language map keyed by subtitle code, so a code missing from
        // the map yields a null language.
        long id = 1;
        for (SubtitlesItem subtitles : subtitlesItemList) {
            String language = AppUtils.Companion.getLanguageMap().get(subtitles.getCode());
            tracks.add(new MediaTrack.Builder( id, MediaTrack.TYPE_TEXT)
                    .setLanguage(language)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(subtitles.getUrl())
                    .setName(subtitles.getName())
                    .setContentType("application/ttml+xml")
                    .build());
            id++;
        }

        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, moviegeneres);
        return new MediaInfo.Builder(videoUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setMediaTracks(tracks)
                .setCustomData(customData)
                .setMetadata(movieMetadata)
                .build();
    }

    public void movieList(MovieDataPresenter movieDataPresenter){
        // movieList is rebuilt here, while videoIdList keeps growing. The editor's changes are
        // only written by the single commit after both loops.
        movieList = new ArrayList<>();
        List<MovieOrder> movieOrders = new ArrayList<>();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        for(int i =0;i<movieDataPresenter.getData().size(); i++){
            if(movieDataPresenter.getData().get(i).getTvod() != null){
                for (int k=0; k< movieDataPresenter.getData().get(i).getTvod().size(); k++){
                    TvodData tvodData = movieDataPresenter.getData().get(i).getTvod().get(k);
                    Product product = new Product();
                    product.setLocales(tvodData.getLocales());
                    product.setBanner(tvodData.getBanner());
                    product.setCast(tvodData.getCast());
                    product.setCountryOfOrigin(tvodData.getCountryOfOrigin());
                    product.setCrew(tvodData.getCrew());
                    product.setGenres(tvodData.getGenres());
                    product.setJumbotron(tvodData.getJumbotron());
                    product.setOriginalSpokenLocale(tvodData.getOriginalSpokenLocale());
                    product.setPoster(tvodData.getPoster());
                    product.setTitle(tvodData.getTitle());
                    product.setUniversalRating(tvodData.getUniversalRating());
                    product.setVid(tvodData.getVideo_id());
                    product.setYear(tvodData.getYear());
                    product.setVideoType(0);
                    String date = dateDifference(tvodData.getExpires_at());
                    // An entry is shown only when default-locale data exists and dateDifference
                    // returns text, which it does only for a parseable expiry still in the future.
                    // Expired or malformed rentals are dropped but still add their id below.
                    if(AppUtils.getDefaultLocaleData(product.getLocales().getParameters()) != null && !TextUtils.isEmpty(date)) {
                        product.setExpireat(date);
                        movieList.add(product);
                    }
                    videoIdList.add(tvodData.getVideo_id());
                }
            }
            if(movieDataPresenter.getData().get(i).getOrders() != null) {
                for (MovieOrder movieOrder : movieDataPresenter.getData().get(i).getOrders()) {
                    movieOrders.add(movieOrder);
                    userid = movieOrder.getUser_id();
                }
            }
        }
        editor.putString("movielist", gson.toJson(movieList));
        editor.putString("videoidlist", gson.toJson(videoIdList));
        editor.putString("orderlist", gson.toJson(movieOrders));
        // userid stays null if no data entry had orders. Passing null to putString removes the
        // "userid" key.
        editor.putString("userid", userid);
        // commit() writes synchronously, so everything is saved before goToMovieList switches
        // screens.
        editor.commit();
        goToMovieList();
    }

    /**
     * The expiry is parsed in the device's default time zone. An unparseable value is caught and
     * gives the empty string, as does an expiry that is now or already past.
     */
    private String dateDifference(String expireat){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String getExpireat = "";
        try {

            Date futureDate = dateFormat.parse(expireat);
            Date currentDate = new Date();

            // Convert Date to Milliseconds
            long timeDiff = futureDate.getTime() - currentDate.getTime();

            if (timeDiff > 0){
                long second = (timeDiff / 1000) % 60;
                long minutes = (timeDiff / (1000 * 60)) % 60;
                long hours = (timeDiff / (1000 * 60 * 60)) % 24;
                // Example: a gap of 98,710,000 ms gives minutes = 1645 % 60 = 25, hours = 27 % 24
                // = 3 and days = 1. Hours then become 24 + 3 = 27, and the text reads "Hours left
                // : 27 hr 25 mins".
                long days = (timeDiff / (1000 * 60 * 60 * 24));
                if(days > 0){
                    hours = days * 24 + hours;
                }
                getExpireat = getExpireat + "Hours left : "+ hours + " hr ";
                getExpireat = getExpireat + minutes + " mins";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getExpireat;
    }

    /**
     * This method will update the UI with Available business details
     * @param businessPresenter company details
     */
    protected void updateUI(com.belvilio.data.movies.BusinessPresenter businessPresenter) {
        // presenter, listSize and hex are all set here, because loadHomeData reads them later from
        // goToMovieList once the movie-data reply arrives.
        listSize = businessPresenter.getData().getSections().getData().size();
        presenter = businessPresenter;
        DEFAULT_LANGUAGE_CODE = businessPresenter.getData().getLanguage();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The theme colors are saved to preferences and also copied into the static TextColorUtils
        // fields. The Formatted getters used below read those fields.
        editor.putString("textcolor",  businessPresenter.getData().getTheme().getPrimary());
        editor.putString("bgColor",  businessPresenter.getData().getTheme().getSecondary());
        editor.putString("headerSeconderyColor",  businessPresenter.getData().getTheme().getHeaderSecondary());
        editor.apply();
        TextColorUtils.textColor = businessPresenter.getData().getTheme().getPrimary();
        TextColorUtils.bgColor = businessPresenter.getData().getTheme().getSecondary();
        // Site "83" gets the fixed application background color for the top bar and a black slide
        // image. Every other site uses the theme's secondary color.
        if(siteId.equals("83")){
            activity.setTopBarColor(getResources().getColor(R.color.application_bg_color));
           AppUtils.changeImageColor(activity.imageView_slide, "#000000");
        }else {
            activity.setTopBarColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        }
        // The logo path from the reply is appended to a fixed image-host prefix for both the top
        // bar and the drawer.
        activity.setTopBarLogo("https://images.example/"+
                businessPresenter.getData().getLogo());
        activity.setDrawerLayoutLogo("https://images.example/"+
                businessPresenter.getData().getLogo());
        String primarycolor = businessPresenter.getData().getTheme().getHeaderPrimary();
        TextColorUtils.headerSeconderyColor = businessPresenter.getData().getTheme().getHeaderPrimary();
        hex = AppUtils.convertRGBAtoHex(primarycolor);
        AppUtils.changeImageColor(activity.search, TextColorUtils.getFormattedHeaderseconderyColor());
        AppUtils.changeImageColor(activity.back, TextColorUtils.getFormattedHeaderseconderyColor());
        AppUtils.changeImageColor(activity.menuhemberg, TextColorUtils.getFormattedHeaderseconderyColor());
        activity.leftMenuCustomAdapter.setItemTextColor(TextColorUtils.getFormattedtextColor());
        activity.leftmenu_layout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        activity.header.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        activity.slideemailtext.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        setAboutInSharedPref(businessPresenter.getData().getAbout());
        setTermsInSharedPref(businessPresenter.getData().getTerms());
        subdomain = businessPresenter.getData().getSubdomain();
        sharedPreferences.edit().putString("subdomain", subdomain).commit();

        rootLayout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        // Sections are not drawn here. This request's reply runs movieList, and that goes on to
        // loadHomeData, so the home rows appear only after movie data arrives.
        BelvilioConnection.INSTANCE.getAllDisneyMovies(new DrmDeviceInformation(activity), siteId);
    }

    /**
     * Follows the same theme steps as updateUI, with three differences: there is no site-specific
     * top bar color, the menu icon is tinted with hex, and the sections are loaded at once with no
     * movie-data request.
     */
    protected void updateUIApplaus(BusinessPresenter businessPresenter) {
        listSize = businessPresenter.getData().getSections().getData().size();
        applausPresenter = businessPresenter;
        DEFAULT_LANGUAGE_CODE = businessPresenter.getData().getLanguage();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("textcolor",  businessPresenter.getData().getTheme().getPrimary());
        editor.putString("bgColor",  businessPresenter.getData().getTheme().getSecondary());
        editor.putString("headerSeconderyColor",  businessPresenter.getData().getTheme().getHeaderSecondary());
        editor.apply();
        TextColorUtils.textColor = businessPresenter.getData().getTheme().getPrimary();
        TextColorUtils.bgColor = businessPresenter.getData().getTheme().getSecondary();
        activity.setTopBarColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        activity.setTopBarLogo("https://images.example/"+
                businessPresenter.getData().getLogo());
        activity.setDrawerLayoutLogo("https://images.example/"+
                businessPresenter.getData().getLogo());
        String primarycolor = businessPresenter.getData().getTheme().getHeaderPrimary();
        TextColorUtils.headerSeconderyColor = businessPresenter.getData().getTheme().getHeaderPrimary();
        hex = AppUtils.convertRGBAtoHex(primarycolor);
        AppUtils.changeImageColor(activity.search, TextColorUtils.getFormattedHeaderseconderyColor());
        AppUtils.changeImageColor(activity.back, TextColorUtils.getFormattedHeaderseconderyColor());
        AppUtils.changeImageColor(activity.menuhemberg, hex);
        activity.leftMenuCustomAdapter.setItemTextColor(TextColorUtils.getFormattedtextColor());
        activity.leftmenu_layout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        activity.header.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        activity.slideemailtext.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        setAboutInSharedPref(businessPresenter.getData().getAbout());
        setTermsInSharedPref(businessPresenter.getData().getTerms());
        subdomain = businessPresenter.getData().getSubdomain();
        sharedPreferences.edit().putString("subdomain", subdomain).commit();

        rootLayout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        loadApplausHomeData(applausPresenter, listSize, hex);

    }

    private  void goToMovieList(){
        // On the first run with at least one valid rental, the stored "firsttime" marker is empty.
        // The app then marks it, selects menu item 3 and shows MovieListFragment in place of the
        // home rows. Later runs, or runs with no rentals, build the home sections.
        if(movieList != null && movieList.size() > 0){
            if(sharedPreferences.getString("firsttime","").equals("")){
                activity.topbar.setVisibility(View.VISIBLE);
                sharedPreferences.edit().putString("firsttime","true").commit();
                activity.leftMenuCustomAdapter.setSelectedItem(3);
                isFirstTime = false;
                activity.replaceFragment(new MovieListFragment(), MovieListFragment.TAG);
                hideProgressbar();
            }else{
                loadHomeData(presenter, listSize, hex);
            }
        }else{
            loadHomeData(presenter, listSize, hex);
        }
        hideProgressbar();
    }

    private void loadHomeData(com.belvilio.data.movies.BusinessPresenter businessPresenter, int listSize,  String hex){

        List<com.belvilio.data.movies.Datum> businessViews = businessPresenter.getData().getSections().getData();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View businessView = inflater.inflate(R.layout.company_contact_layout, null);
        businessView.findViewById(R.id.addslayout).setVisibility(View.GONE);

        for (int i = 0; i< listSize; i++){
            // This loop variable shadows the static detailsList map. The map itself is filled
            // inside addDataIntoVideoLayout.
            com.belvilio.data.movies.Datum detailsList = businessViews.get(i);
            addDataIntoVideoLayout(detailsList);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // prodList holds only products from list-type sections, gathered by
        // addDataIntoVideoLayout. It is reset at each BelvilioBusinessEvent in onDataAvailable.
        editor.putString("prodlist", gson.toJson(prodList));
        editor.commit();
        TextView businessPhone = businessView.findViewById(R.id.businessPhone);
        businessPhone.setText(Html.fromHtml(
                "<font color='#2196F2'><a href=''>" + businessPresenter.getData().getPhone() +"</a></font>"));
        TextView businessEmail = businessView.findViewById(R.id.businessEmail);
        businessEmail.setText(Html.fromHtml(
                "<font color='#2196F2'><a href=''>" + businessPresenter.getData().getEmail() +"</a></font>"));

        TextView businessCopyright = businessView.findViewById(R.id.businessCopyRight);
        String copyrights = getString(R.string.copyright);
        businessCopyright.setText(Html.fromHtml(String.format(copyrights, businessPresenter.getData().getTitle())));
        AppUtils.changeImageColor(businessView.findViewById(R.id.phoneicon), hex);
        AppUtils.changeImageColor(businessView.findViewById(R.id.emailicon), hex);
        AppUtils.setTypeFace(businessPhone, mActivity, "Lato-Regular");
        AppUtils.setTypeFace(businessEmail, mActivity, "Lato-Regular");
        AppUtils.setTypeFace(businessCopyright, mActivity, "Lato-Regular");

        businessPhone.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        businessEmail.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        businessCopyright.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        // A social button is shown and linked only when the value's string form is non-empty.
        // Otherwise it is hidden.
        if(!TextUtils.isEmpty(businessPresenter.getData().getFacebook().toString())){
            businessView.findViewById(R.id.facebook).setVisibility(View.VISIBLE);
            businessView.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(businessPresenter.getData().getFacebook().toString());
                }
            });
        }else
            businessView.findViewById(R.id.facebook).setVisibility(View.GONE);

        if(!TextUtils.isEmpty(businessPresenter.getData().getTwitter().toString())){
            businessView.findViewById(R.id.twitter).setVisibility(View.VISIBLE);
            businessView.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(businessPresenter.getData().getTwitter().toString());
                }
            });
        }else
            businessView.findViewById(R.id.twitter).setVisibility(View.GONE);
        ((TextView)businessView.findViewById(R.id.logo_img)).setText(businessPresenter.getData().getTitle());
        businessView.findViewById(R.id.emaillayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient is read from the email view's displayed text when tapped. The
                // third argument is the chooser title.
                sendEmail(activity, new String[]{businessEmail.getText().toString()}, "Sende e-post");
            }

        });
        videoListLayout.addView(businessView);
        activity.topbar.setVisibility(View.VISIBLE);
        SharedPreferences.Editor sharededitor =  sharedPreferences.edit();
        // Saves "sites" as "0" once the home screen has been built.
        sharededitor.putString("sites", "0").commit();
    }

    private void loadApplausHomeData(BusinessPresenter businessPresenter, int listSize,  String hex){

        List<Datum> businessViews = businessPresenter.getData().getSections().getData();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View businessView = inflater.inflate(R.layout.company_contact_layout, null);
        businessView.findViewById(R.id.addslayout).setVisibility(View.GONE);

        for (int i = 0; i< listSize; i++){
            Datum detailsList = businessViews.get(i);
            addApplausDataIntoVideoLayout(detailsList);
            // Flattens one level of bundled products: each section product's own product list is
            // appended to applausprodList. Products without a nested list add nothing.
            for (com.belvilio.data.movies_applaus.Product product:detailsList.getProducts()) {
                if(product != null && product.getProducts() != null){
                    for (com.belvilio.data.movies_applaus.Product bundledProduct:product.getProducts()) {
                        applausprodList.add(bundledProduct);
                    }
                }
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("prodlist", gson.toJson(applausprodList));
        editor.commit();
        TextView businessPhone = businessView.findViewById(R.id.businessPhone);
        businessPhone.setText(Html.fromHtml(
                "<font color='#2196F2'><a href=''>" + businessPresenter.getData().getPhone() +"</a></font>"));
        TextView businessEmail = businessView.findViewById(R.id.businessEmail);
        businessEmail.setText(Html.fromHtml(
                "<font color='#2196F2'><a href=''>" + businessPresenter.getData().getEmail() +"</a></font>"));

        TextView businessCopyright = businessView.findViewById(R.id.businessCopyRight);
        String copyrights = getString(R.string.copyright);
        businessCopyright.setText(Html.fromHtml(String.format(copyrights, businessPresenter.getData().getTitle())));
        AppUtils.changeImageColor(businessView.findViewById(R.id.phoneicon), hex);
        AppUtils.changeImageColor(businessView.findViewById(R.id.emailicon), hex);
        AppUtils.setTypeFace(businessPhone, mActivity, "Lato-Regular");
        AppUtils.setTypeFace(businessEmail, mActivity, "Lato-Regular");
        AppUtils.setTypeFace(businessCopyright, mActivity, "Lato-Regular");

        businessPhone.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        businessEmail.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        businessCopyright.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        if(!TextUtils.isEmpty(businessPresenter.getData().getFacebook().toString())){
            businessView.findViewById(R.id.facebook).setVisibility(View.VISIBLE);
            businessView.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(businessPresenter.getData().getFacebook().toString());
                }
            });
        }else
            businessView.findViewById(R.id.facebook).setVisibility(View.GONE);

        if(!TextUtils.isEmpty(businessPresenter.getData().getTwitter().toString())){
            businessView.findViewById(R.id.twitter).setVisibility(View.VISIBLE);
            businessView.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(businessPresenter.getData().getTwitter().toString());
                }
            });
        }else
            businessView.findViewById(R.id.twitter).setVisibility(View.GONE);
        ((TextView)businessView.findViewById(R.id.logo_img)).setText(businessPresenter.getData().getTitle());
        businessView.findViewById(R.id.emaillayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(activity, new String[]{businessEmail.getText().toString()}, "Sende e-post");
            }

        });
        videoListLayout.addView(businessView);
        SharedPreferences.Editor sharededitor =  sharedPreferences.edit();
        sharededitor.putString("sites", "0").commit();
        activity.topbar.setVisibility(View.VISIBLE);
        hideProgressbar();
    }

    /**
     * Every section inflates a header row. Only list-type sections show it with a horizontal list,
     * "youtube" sections show it above a slider, and "jumbotron" sections get the slider alone.
     */
    private void addDataIntoVideoLayout(com.belvilio.data.movies.Datum data) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View vedioListView = inflater.inflate(R.layout.titlelayout, null);
        TextView title = vedioListView.findViewById(R.id.title);
        TextView seall = vedioListView.findViewById(R.id.seall);
        AppUtils.setTypeFace(title, mActivity, "Rajdhani-Bold");
        AppUtils.setTypeFace(seall, mActivity, "Rajdhani-Medium");
        title.setTextSize(getResources().getDimension(R.dimen._5sdp));
        seall.setTextSize(getResources().getDimension(R.dimen._4sdp));
        title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        title.setText(data.getHeader());
        seall.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        seall.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        seall.setText("View All");
        String titletext = data.getHeader();
        // The header is the key. The "View All" intent sends the same header as "title", together
        // with hex and the section type.
        detailsList.put(titletext, data.getProducts());
        detaildatum = data;
        String type = data.getType();
        seall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("title", titletext);
                intent.putExtra("color", hex);
                intent.putExtra("type", type);
                activity.startActivity(intent);
            }
        });
        // The "View All" link appears only for more than 10 products. A section with 11 shows it,
        // while one with 10 hides it.
        if(data.getProducts().size() > 10){
            seall.setVisibility(View.VISIBLE);
        }else {
            seall.setVisibility(View.GONE);
        }

        if(!data.getType().equals("jumbotron") && !data.getType().equals("youtube")) {
            RecyclerView rv_video_list = new RecyclerView(mActivity);
            rv_video_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            // Only list-type sections add their products to prodList. Slider products are not
            // included in the saved "prodlist".
            for (Product product :data.getProducts()){
                prodList.add(product);
            }
            VideoListAdapter vList = new VideoListAdapter(mActivity, data.getProducts(), data.getType(), hex, activity, data, this, false);
            rv_video_list.setAdapter(vList);
            videoListLayout.addView(vedioListView);
            videoListLayout.addView(rv_video_list);
        }else{
                View vedioListViews = LayoutInflater.from(getContext()).inflate(R.layout.slider_layout, null);
                SliderView image = vedioListViews.findViewById(R.id.imageSlider);
                slideShow(image, data);
                if(data.getType().equals("youtube")) {
                    videoListLayout.addView(vedioListView);
                }
                videoListLayout.addView(vedioListViews);
        }
    }

    /**
     * Only "jumbotron" sections become a slider here. Every other type, "youtube" included, gets a
     * header row and a horizontal list backed by VideoListAdapterApplaus.
     */
    private void addApplausDataIntoVideoLayout(Datum data) {

        List<com.belvilio.data.movies_applaus.Product> list = new ArrayList<>();
        if(data.getType().equals("jumbotron")) {
                View vedioListViews = LayoutInflater.from(getContext()).inflate(R.layout.slider_layout, null);
                SliderView image = vedioListViews.findViewById(R.id.imageSlider);
                slideShowApplaus(image, data);
                videoListLayout.addView(vedioListViews);

        }else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View vedioListView = inflater.inflate(R.layout.titlelayout, null);
            TextView title = vedioListView.findViewById(R.id.title);
            TextView seall = vedioListView.findViewById(R.id.seall);
            AppUtils.setTypeFace(title, mActivity, "Rajdhani-Bold");
            AppUtils.setTypeFace(seall, mActivity, "Rajdhani-Medium");
            title.setTextSize(getResources().getDimension(R.dimen._5sdp));
            seall.setTextSize(getResources().getDimension(R.dimen._4sdp));
            title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            title.setText(data.getHeader());
            seall.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
            seall.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            seall.setText("View All");
            String titletext = data.getHeader();
            applausdetailsList.put(titletext, data.getProducts());
            detailapplausdatum = data;
            String type = data.getType();
            seall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, DetailsApplausActivity.class);
                    intent.putExtra("title", titletext);
                    intent.putExtra("color", hex);
                    intent.putExtra("type", type);
                    activity.startActivity(intent);
                }
            });
            RecyclerView rv_video_list = new RecyclerView(mActivity);
            rv_video_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            for (com.belvilio.data.movies_applaus.Product product : data.getProducts()) {
                list.add(product);
            }

            VideoListAdapterApplaus vList = new VideoListAdapterApplaus(mActivity, data.getProducts(), data.getType(), hex, activity, data, this, false);
            rv_video_list.setAdapter(vList);
            videoListLayout.addView(vedioListView);
            videoListLayout.addView(rv_video_list);
        }

    }

    private void openBrowser(String url){
        String website = url;
        if (!website.startsWith("http://") && !website.startsWith("https://")) {
            website = "http://" + website;
        }
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        startActivity(myIntent);
    }

    public void sendEmail(Context context, String[] emailCSV, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, emailCSV);
        // The send intent is limited to a single package, and the chooser shows the given title.
        intent.setPackage("com.google.android.gm");
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Slider slide show starts here *****/

    void slideShow(SliderView sliderView, com.belvilio.data.movies.Datum pagerData) {

        // Copies the products into an ArrayList for the adapter. An empty section hides the
        // slider.
        ArrayList<Product> list = new ArrayList<>();
        List<Product> products = pagerData.getProducts();
        for (Product product: products) {
            list.add(product);
        }

        if (list.size() > 0) {
            sliderView.setVisibility(View.VISIBLE);
            SlideShowAdapter adapter = new SlideShowAdapter(getContext(), list, this, activity, pagerData);
            sliderView.setSliderAdapter(adapter);
        }else
            sliderView.setVisibility(View.GONE);
    }

    void slideShowApplaus(SliderView sliderView, Datum pagerData) {
        ArrayList<com.belvilio.data.movies_applaus.Product> list = new ArrayList<>();
        List<com.belvilio.data.movies_applaus.Product> products = pagerData.getProducts();
        for (com.belvilio.data.movies_applaus.Product product: products) {
            list.add(product);
        }

        if (list.size() > 0) {
            sliderView.setVisibility(View.VISIBLE);
            SlideShowApplausAdapter adapter = new SlideShowApplausAdapter(getContext(), list, this, activity, pagerData);
            sliderView.setSliderAdapter(adapter);
        }else
            sliderView.setVisibility(View.GONE);
    }
    /** Slider slide show ends  here *****/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so after destruction this fragment receives
        // no more replies.
        NetworkBusProvider.getInstance().unregister(this);
    }

    /**
     * Each of these two methods commits one string synchronously. Passing null removes the key.
     */
    private void setAboutInSharedPref(String about){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("about", about);
        edit.commit();
    }

    private void setTermsInSharedPref(String about){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("terms", about);
        edit.commit();
    }
    private void hideProgressbar() {
        // The dialog is hidden and dismissed after a 500 ms delay on the main looper. The null
        // check covers the path where the view was never initialized, and the Dialog object is
        // kept so a later play tap can show it again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dspreeProgressBar != null) {
                    dspreeProgressBar.hide();
                    dspreeProgressBar.dismiss();
                }
            }
        }, 500);

    }

    private void homeScreenData(){
        // inializeAllViews shows the progress dialog before the request. The toolbar is then set
        // to its home state: title image, menu and search are visible, while the back button and
        // title layout are hidden.
        if(!iscalled){
            iscalled = true;
            inializeAllViews(root);
            // Site "119" uses the Applaus endpoint and model classes. Its response is handled by
            // the BelvilioBusinessEventApplaus overload and builds home without the movie-list step.
            if(siteId.equals("119")){
                BelvilioConnection.INSTANCE.getApplausHomeData(new DrmDeviceInformation(activity));
            }else {
                BelvilioConnection.INSTANCE.getDataBySiteId(siteId, new DrmDeviceInformation(activity));
            }
            activity.title_img.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.GONE);
            activity.menuhemberg.setVisibility(View.VISIBLE);
            activity.back.setVisibility(View.GONE);
            activity.toolbar.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProductItemClick(MovieModel movieModel, Boolean isPlay) {
        // These fields are stored before branching because the reply to the play request arrives
        // later. buildMediaInfo, playNormalVideo and the pre-auth request read them from the
        // fields, not from this call.
        this.movieModel = movieModel;
        movieyear = movieModel.getYear();
        moviegeneres = movieModel.getGeneres();
        movietitle = movieModel.getTitle();
        movivideoid = movieModel.getVideoId().toString();
        Log.d("DevTrace", "movie title "+movieModel.getTitle());
        if(isPlay){
            if(AppUtils.isNetworkAvailable(activity)) {
                // isHome lets the next bus event take the play path, and isFound lets
                // onDataAvailable claim the video reply. The dialog stays visible until that reply
                // is handled.
                isHome = true;
                dspreeProgressBar.show();
                DspreeApplication.isFound = true;
                BelvilioConnection.INSTANCE.getVideoDataBySubdomain(activity, subdomain,
                        movieModel.getVideoId().toString(), drmDeviceInformation.getDeviceId(),
                        drmDeviceInformation.getDeviceFriendlyName(), drmDeviceInformation);
            }else
                AppUtils.Show_NetworkDialog(activity);
        }else {
            // Any tap other than play opens MovieDetailsActivity with the whole model passed as a
            // Serializable extra.
            Intent intent = new Intent(activity, MovieDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("moviedetails",movieModel );
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
