/*
 * Shows a searchable list of products saved in preferences and, on a click, opens a details screen
 * or fetches video data to play the title. movieList reads siteID and the saved product JSON,
 * removes duplicates by vid and binds one of two adapters; the search box's watcher then filters
 * that adapter on each change. A play click sets movieModel and DspreeApplication.isFound and
 * requests video data; the reply arrives on the Otto bus in onDataAvailable, which either starts
 * PlayerActivity or asks for a pre-auth token and, when it arrives, loads the video onto the
 * connected Cast receiver. Fields such as presenter, videoUrl, subtitlesItemList, contentRef and
 * token carry state between these bus events.
 */
package com.belvilio.dspree;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.MovieModel;
import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.movies_applaus.Product;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.videoplay.SubtitlesItem;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.dspree.adapters.SearchableApplausListAdapter;
import com.belvilio.dspree.adapters.SearchableListAdapter;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.ExpandedControlsActivity;
import com.belvilio.utils.IProductItemClick;
import com.belvilio.utils.TextColorUtils;
import com.belvilio.utils.VerticalSpaceItemDecoration;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends FragmentActivity implements View.OnClickListener, IProductItemClick {


    /**
     * Only one of adapter and applausAdapter is created by movieList, chosen by siteID; the text
     * watcher must use the same siteID test to reach the adapter that exists.
     */
    private SearchableListAdapter adapter;
    private RecyclerView mListView;
    private EditText searchbar;
    private Dialog dspreeProgressBar;
    private TextView emptytext;
    private RelativeLayout HeaderLayout, menuLayout;
    private SearchableApplausListAdapter applausAdapter;

    /**
     * Filled from the video-data reply and read by buildMediaInfo to build the Cast subtitle
     * tracks.
     */
    List<SubtitlesItem> subtitlesItemList = new ArrayList<>();

    /**
     * Empty until movieList overwrites it from preferences; every siteID test runs after that
     * call.
     */
    String siteID = "";
    String subdomain = "";
    /**
     * Set in onDataAvailable and used both as the local player's data URI and as the Cast content
     * id.
     */
    String videoUrl;
    String authentication;
    VideoDataPresenter presenter = null;

    private String token;
    /**
     * contentRef and token are kept between the two bus events so buildMediaInfo can put them into
     * the Cast custom data.
     */
    private String contentRef;
    private CastContext mCastContext;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private CastSession mCastSession;
    DrmDeviceInformation drmDeviceInformation;
    /**
     * Set by onProductItemClick before any request, then read when the replies arrive for the
     * pre-auth call, the player title and the Cast metadata.
     */
    MovieModel movieModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_screen);
        initViews();
        // Runs after initViews because mCastContext is only assigned there.
        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
        // Picks up a session that was already active before this screen opened; the listener
        // registered in onResume keeps it current afterwards.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

    }

    private void initViews() {
        // The listener only reads mCastSession when a session callback fires, so creating it
        // before mCastContext is assigned is harmless.
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);
        drmDeviceInformation = new DrmDeviceInformation(this);
        // Registers this activity as a bus subscriber so onDataAvailable receives replies;
        // onDestroy unregisters it.
        NetworkBusProvider.getInstance().register(this);

        subdomain = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this).getString("subdomain", "");

        AppUtils appUtils = new AppUtils();
        dspreeProgressBar = appUtils.createDialog(this);

        searchbar = findViewById(R.id.searchEdit);
        menuLayout = findViewById(R.id.menuLayout);
        HeaderLayout = findViewById(R.id.HeaderLayout);
        menuLayout.setOnClickListener(this);
        mListView = findViewById(R.id.searchList);
        mListView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        // Adds a vertical gap of 16 between list rows.
        mListView.addItemDecoration(new VerticalSpaceItemDecoration(16));
        emptytext = findViewById(R.id.empty);

        searchbar.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        emptytext.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));

        AppUtils.setEdittextBackgrouddynamically(searchbar);


        searchbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Visibility is first reset to show the list, then the empty-text branch below
                // corrects it.
                mListView.setVisibility(View.VISIBLE);
                emptytext.setVisibility(View.GONE);
                // An empty query hides the list and shows the fixed message in its place, but the
                // filter below still runs with an empty string.
                if (TextUtils.isEmpty(s)) {
                    mListView.setVisibility(View.GONE);
                    emptytext.setText("Ingen innhold tilgjengelig");
                    emptytext.setVisibility(View.VISIBLE);

                } else {
                    emptytext.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                 // Must match the test in movieList; the other adapter field is null for the
                 // current siteID.
                 if (siteID.equals("119")) {
                     applausAdapter.getFilter().filter(s.toString());
                    } else  {
                    adapter.getFilter().filter(s.toString());
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setTopBarColor();
        movieList();
        changeTextTypeface();
    }

    @Override
    public void onClick(View v) {

        // Only the menu layout has this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.menuLayout:

                finish();
                break;

        }
    }

    public void changeTextTypeface() {
    AppUtils.setTypeFace(searchbar, SearchActivity.this, "Lato-Regular");
    }

    public void movieList() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
        // Falls back to "34" when no site id is saved, so the non-"119" branch and the movies
        // Product type are used by default.
        siteID = prefs.getString("siteid_key", "34");
        // With no saved list the default "[]" parses to an empty list, giving an empty adapter.
        String jsonProducts = prefs.getString("prodlist", "[]");

        Gson gson = new Gson();

        if (siteID.equals("119")) {
            Type type = new TypeToken<List<Product>>() {
            }.getType();
            List<Product> prod = gson.fromJson(jsonProducts, type);
            // The cast holds because removeApplausRepeat always builds and returns an ArrayList.
            applausAdapter = new SearchableApplausListAdapter((ArrayList<Product>) removeApplausRepeat(prod), getApplicationContext(), SearchActivity.this);
            mListView.setAdapter(applausAdapter);

        } else {
            Type type = new TypeToken<List<com.belvilio.data.movies.Product>>() {
            }.getType();
            List<com.belvilio.data.movies.Product> prod = gson.fromJson(jsonProducts, type);
            adapter = new SearchableListAdapter((ArrayList<com.belvilio.data.movies.Product>) removeRepeat(prod), getApplicationContext(), SearchActivity.this, false);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Keeps the first product for each vid in input order with a nested scan, so cost grows with
     * the square of the list size. A product whose vid is null is never treated as a match, so
     * every null-vid entry is kept; for vids A, B, A, null, null the result is A, B, null, null.
     */
    private List<com.belvilio.data.movies.Product> removeRepeat(List<com.belvilio.data.movies.Product> arrList) {
        List<com.belvilio.data.movies.Product> finalList = new ArrayList<>();
        for (com.belvilio.data.movies.Product product : arrList) {
            boolean contains = false;
            for (com.belvilio.data.movies.Product p : finalList) {
                if (p.getVid() != null && p.getVid().equals(product.getVid())) {
                    contains = true;
                    break;
                }
            }
            if (!contains)
                finalList.add(product);
        }
        return finalList;
    }
    /**
     * Same first-occurrence de-duplication as removeRepeat, for the other Product type.
     */
    private List<Product> removeApplausRepeat(List<Product> arrList) {
        List<Product> finalList = new ArrayList<>();
        for (Product product : arrList) {
            boolean contains = false;
            for (Product p : finalList) {
                if (p.getVid() != null && p.getVid().equals(product.getVid())) {
                    contains = true;
                    break;
                }
            }
            if (!contains)
                finalList.add(product);
        }
        return finalList;
    }

    public void setTopBarColor() {

        // Root, header, list and empty text all take the same configured background colour, and
        // the back arrow is tinted with the text colour.
        findViewById(R.id.searchscreenlayout).setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        HeaderLayout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        mListView.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        emptytext.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        AppUtils.changeImageColor((ImageView) findViewById(R.id.Back), TextColorUtils.getFormattedtextColor());
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session listener is attached only while resumed and removed again in onPause, so
        // callbacks never reach a paused screen.
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu even though nothing is added to it here.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent belvilioEvent) {

        Log.i("SearchActivity", "onDataAvailable() Belvilio Response : " + belvilioEvent);

        // Re-read on each event so the cast check below sees the session as it is now.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

        // A video-data reply: the manifest URL and subtitles are stored even when isFound is
        // false, though playback only starts when it is true.
        if (!belvilioEvent.isBelvilioAPIException() && belvilioEvent.getVideoDataPresenter() != null) {
            presenter = belvilioEvent.getVideoDataPresenter();
            // The manifest name is appended to the base URL, so a base of X becomes
            // X/manifest.mpd.
            videoUrl = presenter.getUrl()+ "/manifest.mpd";
            subtitlesItemList = presenter.getSubtitles();

            if (DspreeApplication.isFound) {
                // Cleared on taking the response, so no later video-data event replays it.
                DspreeApplication.isFound = false;
                // Casting is chosen only when a session is connected or connecting and the
                // presenter has a non-empty content reference; otherwise the video plays locally.
                // This branch sets isPreAuthFound, and the pre-auth reply comes back to this same
                // subscriber as a separate event, handled below.
                if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) && presenter.getContentRef() != null && !presenter.getContentRef().isEmpty()) {
                    contentRef = presenter.getContentRef();
                    String userId = PreferenceManager.getDefaultSharedPreferences(this).getString("userid", "");
                    DspreeApplication.isPreAuthFound = true;
                    // Uses the video id of the last clicked movieModel; the resulting token is
                    // handled in the pre-auth branch below.
                    BelvilioConnection.INSTANCE.getPreAuthToken(subdomain, movieModel.getVideoId().toString(), userId, drmDeviceInformation);

                } else {
                    playNormalVideo(presenter);
                }
            }

            // Hidden here because for casting the spinner would otherwise stay until the pre-auth
            // reply.
            dspreeProgressBar.hide();
        }

        // A pre-auth reply is acted on only when isPreAuthFound was set by the casting branch
        // above.
        if (!belvilioEvent.isBelvilioAPIException() && belvilioEvent.getPreAuthoPresenter() != null) {
            PreAuthoPresenter preAuthoPresenter = belvilioEvent.getPreAuthoPresenter();

            if (DspreeApplication.isPreAuthFound) {
                token = preAuthoPresenter.getToken();
                // With no token the server message is shown and the title plays locally using the
                // stored presenter instead.
                if (token != null) {
                    loadRemoteMedia(0, true);
                } else {
                    Toast.makeText(this, preAuthoPresenter.getMessage(), Toast.LENGTH_LONG).show();
                    playNormalVideo(presenter);
                }

                // Reset after either outcome so a later pre-auth reply is ignored.
                DspreeApplication.isPreAuthFound = false;
            }

            dspreeProgressBar.hide();

        } else {
            if (belvilioEvent.isBelvilioAPIException() && belvilioEvent.getExceptionMessage() != null) {

                // Passes the error text to checkAndLogout, which decides whether the user is
                // logged out.
                AppUtils.checkAndLogout(belvilioEvent.getExceptionMessage(), this);
            }
            dspreeProgressBar.hide();
        }
    }

    /**
     * Subtitle URLs, codes and names go into three lists built in the same loop, so the same index
     * refers to the same track in each; no subtitles gives three empty lists.
     */
    private void playNormalVideo(VideoDataPresenter videoDataPresenter) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> lang = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        if (videoDataPresenter.getSubtitles() != null && videoDataPresenter.getSubtitles().size() > 0) {
            for (SubtitlesItem subtitlesItem : videoDataPresenter.getSubtitles()) {

                urls.add(subtitlesItem.getUrl());
                lang.add(subtitlesItem.getCode());
                names.add(subtitlesItem.getName());
            }
        }

        authentication = videoDataPresenter.getAuthenticationData();

        // The player gets the manifest URL as data, the authentication string, the fixed "mpd"
        // extension and the clicked title.
        startActivity(new Intent(this, PlayerActivity.class)
                .setData(Uri.parse(videoUrl))
                .putExtra("authtoken", authentication)
                .putExtra("extension", "mpd")
                .putExtra("title", movieModel.getTitle())
                .putStringArrayListExtra("subtitleurls", urls)
                .putStringArrayListExtra("names", names)
                .putStringArrayListExtra("languages", lang));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupCastListener() {
        // Started, resumed and failed or ended sessions update mCastSession or the menu; the other
        // callbacks do nothing.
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
                // Storing the session lets a later cast check and loadRemoteMedia use it.
                mCastSession = castSession;

                invalidateOptionsMenu();
            }

            private void onApplicationDisconnected() {

                invalidateOptionsMenu();
            }
        };
    }

    private void loadRemoteMedia(int position, boolean autoPlay) {
        // Returns quietly with no session or no media client, so nothing is cast and the local
        // player is not started either.
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Opens the expanded controls on the first status update and then removes itself, so each
        // load opens that screen only once.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {

            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(SearchActivity.this, ExpandedControlsActivity.class);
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
        // Starts at the given position in milliseconds; the only caller passes 0 and autoplay.
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }

    private com.google.android.gms.cast.MediaInfo buildMediaInfo() {

        // A failure while building the custom data is logged and the load continues with whatever
        // keys were already added.
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentRef", contentRef);
            customData.put("licServer", "https://license.example:443/widevine/license");
            customData.put("tokenOrUrl", token);
            customData.put("tenantId", "YOUR_TENANT_ID");
        } catch (JSONException e) {
            Log.e("ERROR", "Error creating custom info for casting", e);
        }

        MediaMetadata movieMetadata = new MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
        // The Cast title is the movie title followed by its year in parentheses, and the subtitle
        // line shows its genres.
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, movieModel.getTitle() + " (" + movieModel.getYear() + ")");
        movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, movieModel.getGeneres());
        List<MediaTrack> mediaTracks = new ArrayList<>();
        // Track ids start at 1 and go up by one per subtitle, so three subtitles become tracks 1,
        // 2 and 3.
        long i = 1;
        for (SubtitlesItem subtitlesItem : subtitlesItemList) {
            // The subtitle code is mapped to an ISO language code through the shared language map
            // before being set on the track.
            String languageIsoCode = AppUtils.Companion.getLanguageMap().get(subtitlesItem.getCode());
            mediaTracks.add(new MediaTrack.Builder(i, MediaTrack.TYPE_TEXT)
                    .setLanguage(languageIsoCode)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(subtitlesItem.getUrl())
                    .setName(subtitlesItem.getName())
                    .setContentType("application/ttml+xml")
                    .build());
            i++;
        }

        // The same manifest URL used for local playback is sent as a buffered DASH stream with the
        // tracks, metadata and custom data.
        return new com.google.android.gms.cast.MediaInfo.Builder(videoUrl)
                .setStreamType(com.google.android.gms.cast.MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setCustomData(customData)
                .setMediaTracks(mediaTracks)
                .setMetadata(movieMetadata)
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Reports every item as handled without acting on it.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the activity goes away so the dialog does not outlive its window.
        if (dspreeProgressBar.isShowing()) {
            dspreeProgressBar.dismiss();
        }

        // Stops bus delivery so no later replies reach this finished activity.
        NetworkBusProvider.getInstance().unregister(this);
    }

    @Override
    public void onProductItemClick(MovieModel movieModel, Boolean playVideo) {
        hideKeyboard();
        this.movieModel = movieModel;
        if (playVideo) {
            if (AppUtils.isNetworkAvailable(SearchActivity.this)) {
                dspreeProgressBar.show();

                // Set before the request so onDataAvailable knows to act on the reply; it clears
                // the flag when it does.
                DspreeApplication.isFound = true;
                // The reply arrives later through the bus in onDataAvailable, which also hides the
                // progress dialog.
                BelvilioConnection.INSTANCE.getVideoDataBySubdomain(this, subdomain, movieModel.getVideoId().toString(), drmDeviceInformation.getDeviceId(), drmDeviceInformation.getDeviceFriendlyName(), drmDeviceInformation);

            } else {
                // Without a network nothing is requested, and only the network dialog is shown.
                AppUtils.Show_NetworkDialog(SearchActivity.this);
            }

        } else {
            Intent intent = new Intent(this, MovieDetailsActivity.class);
            Bundle args = new Bundle();
            args.putSerializable("moviedetails", movieModel);
            intent.putExtras(args);
            startActivity(intent);
        }
    }
}
