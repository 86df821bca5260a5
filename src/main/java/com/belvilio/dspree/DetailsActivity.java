/*
 * Shows a grid of products for one home-screen section and starts playback of a chosen item,
 * either in the device player or on a Cast receiver. The section title from the intent picks the
 * product list from HomeFragment's shared map, and the layout type picks the column width. A play
 * click stores the movie, raises DspreeApplication.isFound and requests video data, whose answer
 * arrives as a bus event in onDataAvailable. With a connected or connecting Cast session and a
 * content reference, a pre-auth token is requested under the isPreAuthFound flag and the token
 * event loads the stream on the receiver; otherwise PlayerActivity starts with the manifest URL,
 * auth data and subtitle lists. The fields filled by these steps are shared between them, so a
 * click must come before the events that answer it.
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
import com.belvilio.data.movies.Product;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.videoplay.SubtitlesItem;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.dspree.adapters.VideoListAdapter;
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

public class DetailsActivity extends AppCompatActivity implements IProductItemClick {
    private String TAG = "DetailsActivity";
    private ImageView back;
    private TextView title;
    private RecyclerView gridView;

    String titletext;
    String color;
    String type;
    private CastSession mCastSession;
    private CastContext mCastContext;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Filled from the pre-auth answer and sent to the receiver inside the cast custom data.
     */
    private String token;
    List<Product> detailsList = new ArrayList<>();
    /**
     * Set on each item click and read later by the event handler, the device player start and the
     * cast metadata.
     */
    MovieModel movieModel;
    /**
     * Taken from the video-data answer only on the cast path and sent to the receiver in custom
     * data.
     */
    private String contentRef;

    String siteID="";
    /**
     * Read from preferences in onCreate; empty when nothing is stored, and passed to both API
     * requests.
     */
    String subdomain ="";

    String authentication;
    /**
     * Kept after the video-data event so a failed token answer can still fall back to device
     * playback.
     */
    VideoDataPresenter presenter = null;
    List<SubtitlesItem> subtitlesItemList = new ArrayList<>();

    /**
     * Shown when a play request starts and hidden by each bus event.
     */
    private Dialog dspreeProgressBar;
    DrmDeviceInformation drmDeviceInformation;
    private RelativeLayout backLayout_movies_details;
    /**
     * Built from the presenter URL in onDataAvailable and used by both the device player and the
     * cast media info.
     */
    String videoUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        // Registration lets the bus deliver events to onDataAvailable; onDestroy unregisters it.
        NetworkBusProvider.getInstance().register(this);
        // The listener must exist before onResume adds it to the session manager.
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);
        drmDeviceInformation = new DrmDeviceInformation(this);
        SharedPreferences sharedPref= PreferenceManager.getDefaultSharedPreferences(this);
        subdomain = sharedPref.getString("subdomain","");

        AppUtils utils=new AppUtils();
        dspreeProgressBar=utils.createDialog(this);

        backLayout_movies_details =  findViewById(R.id.backLayout_movies_details);
        backLayout_movies_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back = findViewById(R.id.Back);
        title=findViewById(R.id.title_img);
        gridView = findViewById(R.id.gridview);
        View details= findViewById(R.id.moviedetailslayout);
        details.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        if(getIntent()!=null){
            titletext=getIntent().getStringExtra("title");
            color=getIntent().getStringExtra("color");
            type=getIntent().getStringExtra("type");

        }
        title.setText(titletext);
        title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));

        // The section title from the intent is the key into HomeFragment's shared map of product
        // lists.
        detailsList = HomeFragment.detailsList.get(titletext);

        setTypeface();
        // The activity is passed in several argument positions; since it implements
        // IProductItemClick, grid clicks can reach onProductItemClick.
        VideoListAdapter videoListAdapter = new VideoListAdapter(this,detailsList,type,TextColorUtils.getFormattedtextColor(),this, HomeFragment.detaildatum,this,true);
        Resources resources = this.getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidthInPixel = metrics.widthPixels;
        int col;

        // col is the width in pixels handed to AutoFitGridLayoutManager; getDimension returns a
        // float and the cast truncates it, so 160.75 becomes 160, while jumbotron and youtube use
        // the whole screen width, for example 1080 on a 1080-pixel-wide display.
        switch (type) {
            case "nettkino":
                //this is a static measurement. If you modify -large or -xlarge xml then change it here
                col = (int) resources.getDimension(R.dimen.video_thumbnail_nettkino_width);
                break;
            case "jumbotron":
            case "youtube":
                // full screen width
                col = screenWidthInPixel;
                break;
            case "product_banner":
            case "product":
            case "banner_media":
                //this is a static measurement. If you modify -large or -xlarge xml then change it here
                col = (int) resources.getDimension(R.dimen.video_thumbnail_banner_media_width);
                break;
            default:
                //this is a static measurement. If you modify -large or -xlarge xml then change it here
                col = (int) resources.getDimension(R.dimen.video_thumbnail_others_width);
                break;
        }

        AutoFitGridLayoutManager vertical = new AutoFitGridLayoutManager(this, col);
        gridView.setLayoutManager(vertical);
        gridView.setAdapter(videoListAdapter);

        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);

        // Picks up a session already running when the screen opens, before any listener callback.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
    }

    private void setTypeface(){
        AppUtils.changeImageColor(back,TextColorUtils.getFormattedtextColor());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is only attached while the screen is in the foreground and is removed again
        // in onPause.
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
     * Receives every BelvilioBusinessEvent on the bus; one event may carry video data, a pre-auth
     * answer or an exception, and each branch checks its own part.
     */
    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent event){
        Log.i("Kari", "onDataAvailable() Belvilio Response : "+event);

        // Re-read because a session may have started or ended while the listener was detached.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

        if(!event.isBelvilioAPIException() && event.getVideoDataPresenter()!=null) {

            presenter =event.getVideoDataPresenter();
             // A presenter URL X becomes X/manifest.mpd, the DASH manifest both players load.
             videoUrl=presenter.getUrl()+"/manifest.mpd";

             // getSubtitles never returns null, so the loop in buildMediaInfo can run over this
             // list directly.
             subtitlesItemList = presenter.getSubtitles();


            // Only onProductItemClick raises this flag, so video data arriving without a click on
            // this screen starts no playback.
            if(DspreeApplication.isFound) {
                // Cleared on taking the response, so no later video-data event replays it.
                DspreeApplication.isFound =false;
                // when casting, fetch a pre-auth token first and play on the receiver
                if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) && presenter.getContentRef() != null && !presenter.getContentRef().isEmpty()) {
                    contentRef = presenter.getContentRef();

                    SharedPreferences sharedPref= PreferenceManager.getDefaultSharedPreferences(this);
                    String userId = sharedPref.getString("userid","");
                    // Raised before the request so the matching pre-auth event is acted on below.
                    DspreeApplication.isPreAuthFound= true;

                    // Uses the movie stored by the last click; userId is empty when preferences
                    // hold none.
                    BelvilioConnection.INSTANCE.getPreAuthToken(subdomain, movieModel.getVideoId().toString(), userId, drmDeviceInformation);

                } else {
                    playNormalVideo(presenter);
                }
            }


            dspreeProgressBar.hide();
        }
        if(!event.isBelvilioAPIException() && event.getPreAuthoPresenter()!=null) {

            PreAuthoPresenter preAuthoPresenter = event.getPreAuthoPresenter();
            // Pre-auth answers are only used when this screen asked for one.
            if(DspreeApplication.isPreAuthFound){
                token = preAuthoPresenter.getToken();
                // Without a token, the server message is shown and the stored presenter is played
                // on the device instead.
                if(token!=null){
                    loadRemoteMedia(0,true);
                }else {
                    Toast.makeText(this,preAuthoPresenter.getMessage(),Toast.LENGTH_LONG).show();
                    playNormalVideo(presenter);
                }
                // Cleared after one answer so a later pre-auth event is not handled twice.
                DspreeApplication.isPreAuthFound = false;
            }
            dspreeProgressBar.hide();
        }
        else {
            if(event.isBelvilioAPIException() && event.getExceptionMessage()!=null) {
                AppUtils.checkAndLogout(event.getExceptionMessage(),this);
            }
            dspreeProgressBar.hide();
        }
    }

    /**
     * Builds three parallel lists in subtitle order, so index i in each describes the same track;
     * two subtitles give two entries in each list.
     */
    private void playNormalVideo(VideoDataPresenter videoDataPresenter) {
        ArrayList<String> subtitleUrlList = new ArrayList<String>();
        ArrayList<String> subtitleCodes = new ArrayList<String>();
        ArrayList<String> subtitleLanguages = new ArrayList<String>();
        if(videoDataPresenter.getSubtitles()!=null && videoDataPresenter.getSubtitles().size()>0){
            for (SubtitlesItem subtitlesItem : videoDataPresenter.getSubtitles()) {
                subtitleUrlList.add(subtitlesItem.getUrl());
                subtitleCodes.add(subtitlesItem.getCode());
                subtitleLanguages.add(subtitlesItem.getName());
            }
        }

        authentication = videoDataPresenter.getAuthenticationData();
        // The stream address comes from the videoUrl field, not from the parameter, so
        // onDataAvailable must have set it first; the extra named languages carries the codes and
        // names carries the display names.
        startActivity(new Intent(this,
                com.belvilio.player.player.PlayerActivity.class).setData(Uri.parse(videoUrl))
                .putExtra("authtoken", authentication).putExtra("extension", "mpd").putExtra("title",movieModel.getTitle())   .putStringArrayListExtra("subtitleurls", subtitleUrlList)
                .putStringArrayListExtra("names",subtitleLanguages).putStringArrayListExtra("languages",subtitleCodes) );
    }





    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * Session start and resume store the session and refresh the menu; end and failures only
     * refresh the menu, and mCastSession is not cleared here, which is why onDataAvailable
     * re-reads the current session before using it.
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
     * Returns without loading when there is no session or no media client; position is the start
     * offset in milliseconds, so 0 plays from the beginning.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // The listener opens the expanded controls on the first status update and then removes
        // itself, so later updates do not open the screen again.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(DetailsActivity.this, ExpandedControlsActivity.class);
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
     * A JSONException is only logged, so the media still loads with whatever custom data was put
     * before the failure.
     */
    private MediaInfo buildMediaInfo() {
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentRef", contentRef);
            customData.put("licServer", "https://license.example:443/widevine/license");
            customData.put("tokenOrUrl", token);
            customData.put("tenantId", "YOUR_TENANT_ID");

        } catch (JSONException e) {
            Log.e("ERROR","Error creating custom info for casting",e);
        }
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // The title shown on the receiver is the movie title followed by its year in parentheses.
        metadata.putString(MediaMetadata.KEY_TITLE, movieModel.getTitle()+ " ("+ movieModel.getYear()+")");

        List<MediaTrack> mediaTracks=new ArrayList<>();
        // Track ids start at 1 and rise by one per subtitle, so three subtitles get ids 1, 2 and
        // 3; the list comes from the last video-data answer.
        long trackId=1;
        for (SubtitlesItem sub : subtitlesItemList){

            // The subtitle code from the answer is translated through the AppUtils language map
            // before it is set as the track language.
            String languageCode= AppUtils.Companion.getLanguageMap().get(sub.getCode());
            MediaTrack subtitleTrack = new MediaTrack.Builder(trackId,MediaTrack.TYPE_TEXT).setLanguage(languageCode)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(sub.getUrl())
                    .setName(sub.getName())
                    .setContentType("application/ttml+xml")
                    .build();
            mediaTracks.add(subtitleTrack);


            trackId+=1;

        }

        metadata.putString(MediaMetadata.KEY_SUBTITLE, movieModel.getGeneres());

        // The manifest URL is loaded as a buffered DASH stream, with the subtitle tracks and
        // metadata built above.
        return new MediaInfo.Builder(videoUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setCustomData(customData)
                .setMediaTracks(mediaTracks)
                .setMetadata(metadata)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if(dspreeProgressBar.isShowing()){
            dspreeProgressBar.dismiss();
        }
        NetworkBusProvider.getInstance().unregister(this);
    }

    @Override
    public void onProductItemClick(MovieModel movieModel, Boolean playVideo) {

        // Stored before branching so later events and the details screen use the clicked movie.
        this.movieModel  = movieModel;
        if(playVideo){
            if(AppUtils.isNetworkAvailable(this)){
                dspreeProgressBar.show();
                // Raised just before the request so onDataAvailable knows this answer should start
                // playback.
                DspreeApplication.isFound =true;
                BelvilioConnection.INSTANCE.getVideoDataBySubdomain(this,subdomain, movieModel.getVideoId().toString(),drmDeviceInformation.getDeviceId(),drmDeviceInformation.getDeviceFriendlyName(),drmDeviceInformation);
            }else {
                // No request is sent without a network, so neither flag is raised and the dialog
                // stays hidden.
                AppUtils.Show_NetworkDialog(this);
            }


        }else {
            // A click without playVideo opens the movie's detail screen, passing the model as a
            // Serializable extra.
            Intent intent = new Intent(this, MovieDetailsActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("moviedetails",movieModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
