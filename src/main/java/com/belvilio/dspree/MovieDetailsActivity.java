/*
 * Shows the details of one movie passed in the launching intent, lets the user switch the
 * displayed title, synopsis and artwork between the movie's locales, and starts playback either on
 * the device or on a Cast receiver. Tapping the poster sends a video-data request; the reply comes
 * back as a BelvilioBusinessEvent on the network bus and is handled in onDataAvailable. When a
 * Cast session is connected or connecting and the reply carries a content reference, a second
 * request fetches a pre-auth token and the stream is loaded on the receiver; otherwise
 * PlayerActivity is started locally. The static DspreeApplication.isFound and isPreAuthFound flags
 * are set before each request and cleared when its reply is handled, so only replies to requests
 * made here are acted on. Bus registration lasts from onCreate to onDestroy, while the Cast
 * session listener is attached only between onResume and onPause.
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
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.belvilio.Model.Language;
import com.belvilio.Model.MovieModel;
import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.movies.LocaleData;
import com.belvilio.data.movies_applaus.ApplausLocales;
import com.belvilio.data.preauth.PreAuthoPresenter;
import com.belvilio.data.videoplay.SubtitlesItem;
import com.belvilio.data.videoplay.VideoDataPresenter;
import com.belvilio.dspree.adapters.MyCustomAdapter;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.ExpandedControlsActivity;
import com.belvilio.utils.RoundedCornersTransformation;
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

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = MovieDetailsActivity.class.getSimpleName();
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Re-read from the shared CastContext on every click and bus event and also set by the session
     * listener on connect; loadRemoteMedia does nothing while it is null.
     */
    private CastSession mCastSession;
    private CastContext mCastContext;
    private RelativeLayout backLayout_movies_details;
    MovieModel movieModel;
    private TextView video_title, movies_name, film_rating, film_cast, film_crew, film_section, video_year, vcountry_of_origin, vuniversal_country;
    ExpandableTextView video_synopsis;
    private ImageView videodposter, videodbanner, back;
    ImageView lanicon, more;
    /**
     * castText and crewText hold the names joined with "<br>" so that Html.fromHtml renders one
     * name per line.
     */
    String castText, crewText, mVideoSelectedId, mActivityName;
    /**
     * Filled once by prepareLanguageList; the same list instance backs the language dialog's
     * adapter, so checked flags changed in the item listener appear after notifyDataSetChanged.
     */
    ArrayList<Language> langList;
    boolean isFound = false;
    /**
     * Built from the latest video-data reply as the presenter URL plus "/manifest.mpd"; used both
     * as the local player's data Uri and as the Cast content id.
     */
    String videoUrl;
    private SharedPreferences sharedpreferences;
    String subdomain = "", authentication;
    /**
     * Starts empty, so buildMediaInfo produces no subtitle tracks until a video-data reply
     * replaces it.
     */
    List<SubtitlesItem> subtitlesItemList = new ArrayList<>();
    /**
     * Keeps the last video-data reply so that a failed pre-auth can still fall back to local
     * playback with it.
     */
    VideoDataPresenter presenter = null;
    /**
     * contentRef is set only on the Cast path and is sent to the receiver in the custom data.
     */
    private String contentRef, siteID = "";
    /**
     * Filled from the pre-auth reply and sent to the receiver as "tokenOrUrl".
     */
    private String token;
    DrmDeviceInformation drmDeviceInformation;
    /**
     * Shown when a request starts and hidden when any bus event arrives; dismissed in onDestroy if
     * still showing so the dialog's window does not outlive the activity.
     */
    private Dialog dspreeProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moviesdetails);
        langList = new ArrayList<>();
        // The listener must exist before onResume, which passes mSessionManagerListener to
        // addSessionManagerListener.
        setupCastListener();
        mCastContext = CastContext.getSharedInstance(this);
        drmDeviceInformation = new DrmDeviceInformation(this);
        sharedpreferences = getSharedPreferences("DOWNLOAD", MODE_PRIVATE);

        // One progress dialog is created here and reused for every request.
        dspreeProgressBar = new AppUtils().createDialog(this);
        video_title = findViewById(R.id.filmName);
        movies_name = findViewById(R.id.title_img);
        film_rating = findViewById(R.id.film_rating);
        film_cast = findViewById(R.id.film_cast);
        film_crew = findViewById(R.id.film_crew);
        film_section = findViewById(R.id.film_section);
        video_synopsis = findViewById(R.id.film_synopsis);
        more = findViewById(R.id.button_toggle);
        video_year = findViewById(R.id.film_year);
        vcountry_of_origin = findViewById(R.id.film_language);
        vuniversal_country = findViewById(R.id.film_country);
        videodposter = findViewById(R.id.VideoPoster);
        videodbanner = findViewById(R.id.videobanner);
        lanicon = findViewById(R.id.lanicon);
        backLayout_movies_details = findViewById(R.id.backLayout_movies_details);
        // Taps on the back area go through onClick, which finishes the activity.
        backLayout_movies_details.setOnClickListener(this);
        back = findViewById(R.id.Back);
        // A new dialog is built on every tap; it is not cancelable, so only choosing an item or
        // pressing the dismiss button closes it.
        lanicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MovieDetailsActivity.this);
                dialog.setContentView(R.layout.language_dialog);
                ListView languageList = dialog.findViewById(R.id.languagelist);
                Button dialogButton = dialog.findViewById(R.id.dismiss);
                languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                dialog.setCancelable(false);

                final MyCustomAdapter adapter = new MyCustomAdapter(MovieDetailsActivity.this, R.layout.language_item, langList);
                languageList.setAdapter(adapter);
                languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Keeps exactly one entry checked: tapping index 2 of a 4-item list checks
                        // 2 and clears 0, 1 and 3, and setValue runs only for the tapped entry.
                        for (int position = 0; position < langList.size(); position++) {
                            Language language = langList.get(position);
                            if (i == position) {
                                language.setChecked(true);
                                setValue(language);
                            } else {
                                language.setChecked(false);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The extras must carry a MovieModel under "moviedetails"; the fields below are all read
        // from it.
        Bundle info = getIntent().getExtras();
        movieModel = (MovieModel) info.getSerializable("moviedetails");
        AppUtils.changeImageColor(lanicon, movieModel.getColor());
        castText = "";
        // Cast names ["A", "B"] give "A<br>B<br>", with a trailing break after the last name.
        for (String name : movieModel.getCastList()) {
            castText = castText + name + "<br>";
        }
        crewText = "";
        for (String name : movieModel.getCrewList()) {
            crewText = crewText + name + "<br>";
        }
        video_title.setText(movieModel.getTitle());
        movies_name.setText(movieModel.getTitle());
        film_section.setText(movieModel.getGeneres());
        film_rating.setText(movieModel.getUniversalRating());
        String textColor = TextColorUtils.getFormattedtextColor();
        // Both the bold "Synopsis:" label and the text are wrapped in font tags whose color
        // attribute is the theme text color string.
        video_synopsis.setText(Html.fromHtml("<b><font color='" + textColor + "'>Synopsis:</font></b> <font color='" + textColor + "'>" + movieModel.getSynopsys() + "</font>"));
        // The expand and collapse toggle animates for 750 ms with an overshoot at the end.
        video_synopsis.setAnimationDuration(750L);
        video_synopsis.setInterpolator(new OvershootInterpolator());
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_synopsis.toggle();
            }
        });
        film_cast.setText(Html.fromHtml("<font color='" + textColor + "'>" + castText + "</font>"));
        film_crew.setText(Html.fromHtml("<font color='" + textColor + "'>" + crewText + "</font>"));
        video_year.setText(movieModel.getYear());
        vcountry_of_origin.setText(movieModel.getOrginalSpokenLocale());
        vuniversal_country.setText(movieModel.getCountryOfOrigin());
        // The poster is drawn with rounded corners and falls back to the portrait default both
        // while loading and on error.
        Glide.with(getApplicationContext())
                .load(movieModel.getPoster())
                .fitCenter()
                .placeholder(R.drawable.defaulticon_potrait)//shown until the image is retrieved.
                .error(R.drawable.defaulticon_potrait)//shown only when an error occurs.
                .bitmapTransform(new RoundedCornersTransformation(getApplicationContext(), 1, 1))
                .crossFade()
                .into(videodposter);
        Glide.with(getApplicationContext())
                .load(movieModel.getBanner())
                .fitCenter()
                .placeholder(R.drawable.defaulticon_landscape)//shown until the image is retrieved.
                .error(R.drawable.defaulticon_landscape)//shown only when an error occurs.
                .into(videodbanner);

        //Check for the extras and get the current contexts
        if (info != null) {
            // ACTIVITY and movie_id are stored here but not read anywhere else in this activity.
            mActivityName = info.getString("ACTIVITY");
            mVideoSelectedId = info.getString("movie_id");
        }
        setTypeface();
        // Before the first layout pass getLayout returns null, and the toggle button's visibility
        // is then left as the layout file sets it.
        checkEllipsezedEnd();
        // Whatever entries parse successfully become the dialog's choices; a parse failure leaves
        // the list short or empty.
        prepareLanguageList(langList);
        findViewById(R.id.moviedetailslayout).setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        // Registers onDataAvailable to receive bus events; the matching unregister is in
        // onDestroy.
        NetworkBusProvider.getInstance().register(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        subdomain = prefs.getString("subdomain", "");
        siteID = prefs.getString("siteid_key", "34");
        // The play overlay and the poster's click handler are enabled only when AppUtils judges
        // the video playable; otherwise poster taps do nothing.
        if (AppUtils.isVideoPlaybale(movieModel.getVideoId(), movieModel.getVideotype(), MovieDetailsActivity.this)) {
            findViewById(R.id.playerLayout).setVisibility(View.VISIBLE);
            videodposter.setOnClickListener(this);
        }
        // Cast code
        mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
        // Picks up a session that was started before this activity opened, since the listener only
        // reports later changes.
        mCastSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
    }

    /**
     * Applies fonts to the text views and tints the back arrow and labels with the theme text
     * color, parsing the color string again for each view.
     */
    private void setTypeface() {
        AppUtils.setTypeFace(video_synopsis, this, "Lato-Light");
        AppUtils.setTypeFace(film_cast, this, "Lato-Light");
        AppUtils.setTypeFace(film_crew, this, "Lato-Light");
        AppUtils.setTypeFace(video_title, this, "Rajdhani-Bold");
        AppUtils.setTypeFace(film_section, this, "Rajdhani-Medium");
        AppUtils.setTypeFace(video_year, this, "Rajdhani-Regular");
        AppUtils.setTypeFace(vcountry_of_origin, this, "Rajdhani-Medium");
        AppUtils.setTypeFace(vuniversal_country, this, "Rajdhani-Medium");
        AppUtils.setTypeFace(film_rating, this, "Lato-Bold");
        AppUtils.changeImageColor(back, com.belvilio.utils.TextColorUtils.getFormattedtextColor());
        ((TextView) findViewById(R.id.film_casttext)).setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        ((TextView) findViewById(R.id.film_crewtext)).setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        movies_name.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        video_title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        film_section.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        video_year.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        vcountry_of_origin.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        vuniversal_country.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        film_rating.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
    }

    /**
     * Adding the Cast listener here and removing it in onPause means session changes are reported
     * only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cast Code
        mCastContext.getSessionManager()
                .addSessionManagerListener(
                        mSessionManagerListener, CastSession.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cast Code
        mCastContext.getSessionManager()
                .removeSessionManagerListener(
                        mSessionManagerListener, CastSession.class);
    }

    /**
     * Play and poster taps share one path: set isFound, show progress, then request video data by
     * subdomain and video id together with the DRM device id and friendly name.
     */
    public void onClick(View v) {
        mCastSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        switch (v.getId()) {
            case R.id.play:
            case R.id.VideoPoster:
                // Without a network connection only the network dialog is shown; no request is
                // sent and isFound is left unchanged.
                if (AppUtils.isNetworkAvailable(MovieDetailsActivity.this)) {
                    dspreeProgressBar.show();
                    DspreeApplication.isFound = true;
                    BelvilioConnection.INSTANCE.getVideoDataBySubdomain(MovieDetailsActivity.this, subdomain, movieModel.getVideoId().toString(), drmDeviceInformation.getDeviceId(), drmDeviceInformation.getDeviceFriendlyName(), drmDeviceInformation);
                } else {
                    AppUtils.Show_NetworkDialog(MovieDetailsActivity.this);
                }
                break;
            case R.id.backLayout_movies_details:
                finish();
                break;
        }
    }

    /**
     * One event type carries either a video-data reply, a pre-auth reply or an exception. For
     * example, a video-data reply while casting sends the pre-auth request; the later pre-auth
     * reply with a token loads the stream at position 0 with autoplay, and one without a token
     * shows its message and plays locally.
     */
    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent event) {
        Log.i(TAG, "onDataAvailable() Belvilio Response : " + event);
        mCastSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (!event.isBelvilioAPIException() && event.getVideoDataPresenter() != null) {
            presenter = event.getVideoDataPresenter();
            // A presenter URL "X" becomes "X/manifest.mpd".
            videoUrl = presenter.getUrl() + "/manifest.mpd";
            subtitlesItemList = presenter.getSubtitles();
            if (DspreeApplication.isFound) {
                // Cleared on taking the response, so no later video-data event replays it.
                DspreeApplication.isFound = false;
                // The Cast path needs a session that is connected or connecting and a non-empty
                // content reference; otherwise the video plays on the device.
                if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting()) && presenter.getContentRef() != null && !presenter.getContentRef().isEmpty()) {
                    contentRef = presenter.getContentRef();
                    String userId = PreferenceManager.getDefaultSharedPreferences(this).getString("userid", "");
                    // The flag is set before the request so that its reply passes the check in the
                    // pre-auth branch.
                    DspreeApplication.isPreAuthFound = true;
                    BelvilioConnection.INSTANCE.getPreAuthToken(subdomain, movieModel.getVideoId().toString(), userId, drmDeviceInformation);
                }else
                    playNormalVideo(presenter);
            }
            dspreeProgressBar.hide();
        }

        if (!event.isBelvilioAPIException() && event.getPreAuthoPresenter() != null) {
            PreAuthoPresenter authPresenter = event.getPreAuthoPresenter();
            // The pre-auth reply is used only when this activity asked for it, and the flag is
            // cleared after either outcome.
            if (DspreeApplication.isPreAuthFound) {
                if ((token = authPresenter.getToken()) != null) {
                    loadRemoteMedia(0, true);
                } else {
                    Toast.makeText(this, authPresenter.getMessage(), Toast.LENGTH_LONG).show();
                    // Falls back to the presenter kept from the earlier video-data reply.
                    playNormalVideo(presenter);
                }
                DspreeApplication.isPreAuthFound = false;
            }
            dspreeProgressBar.hide();
        } else {
            // An API exception's message goes to AppUtils.checkAndLogout; the progress dialog is
            // hidden in this branch whatever the event held.
            if (event.isBelvilioAPIException() && event.getExceptionMessage() != null) {
                AppUtils.checkAndLogout(event.getExceptionMessage(), this);
            }
            dspreeProgressBar.hide();
        }
    }

    /**
     * Builds three parallel lists in the same order, so index i of each describes the same
     * subtitle; all three stay empty when there are none. The stream Uri comes from the videoUrl
     * field set by the latest reply, not from the parameter.
     */
    private void playNormalVideo(VideoDataPresenter presenter) {
        ArrayList<String> subUrls = new ArrayList<>();
        ArrayList<String> langCodes = new ArrayList<>();
        ArrayList<String> subNames = new ArrayList<>();
        if (presenter.getSubtitles() != null && presenter.getSubtitles().size() > 0) {
            for (SubtitlesItem subtitlesItem : presenter.getSubtitles()) {
                subUrls.add(subtitlesItem.getUrl());
                langCodes.add(subtitlesItem.getCode());
                subNames.add(subtitlesItem.getName());
            }
        }
        // The presenter's authentication data reaches the player as the "authtoken" extra.
        authentication = presenter.getAuthenticationData();
        startActivity(new Intent(this, PlayerActivity.class).setData(Uri.parse(videoUrl)).
                putExtra("authtoken", authentication).
                putExtra("extension", "mpd").
                putExtra("title", movieModel.getTitle()).
                putStringArrayListExtra("subtitleurls", subUrls).
                putStringArrayListExtra("names", subNames).
                putStringArrayListExtra("languages", langCodes));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true without inflating any menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Reports every selected item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Parses the stored "locales" JSON into Language entries. If the first "[" is not at index 0,
     * the same number of characters is cut from both ends: for "\"[{}]\"", start is 1 and length
     * 6, so substring(1, 5) gives "[{}]". When "[" is at index 0 or absent, the string is used as
     * it is.
     */
    private void prepareLanguageList(ArrayList<Language> langList) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String locales_data = prefs.getString("locales", "");
        String siteId = prefs.getString("siteid_key", "34");
        int start = locales_data.indexOf("[");
        String locales;
        if (start > 0)
            locales = locales_data.substring(start, locales_data.length() - start);
        else
            locales = locales_data;
        Log.d("Deba", " locales data " + locales);
        // Site id "119" takes the ApplausLocales parser on text with backslashes removed; every
        // other site id is parsed with Gson as a LocaleData list.
        if (siteId.equals("119")) {
            // Removing every backslash turns escaped quotes such as \"a\" into "a" before parsing.
            String unescaped_locales_data = locales_data.replace("\\", "");
            start = unescaped_locales_data.indexOf("[");
            List<ApplausLocales> localeslist;
            if (start > 0)
                localeslist = AppUtils.parseApplausLocalesData(unescaped_locales_data.substring(start, unescaped_locales_data.length() - start));
            else
                localeslist = AppUtils.parseApplausLocalesData(unescaped_locales_data);
            Log.i("locales size", "" + localeslist.size());
            try {
                // The "language" object in language.json maps language numbers, used as string
                // keys, to display names; a missing key throws JSONException, which ends the loop
                // and keeps the entries added before it.
                JSONObject jsonObject_final = new JSONObject(loadJSONFromAsset());
                JSONObject jsonObject_data = jsonObject_final.getJSONObject("language");
                for (ApplausLocales data : localeslist) {
                    boolean isLangSame;
                    // The entry whose language matches the movie's own starts checked; comparing
                    // intValue() compares numbers rather than Integer object identity.
                    isLangSame = data.getLanguage().intValue() == movieModel.getLanguage().intValue();
                    String language_name = jsonObject_data.getString("" + data.getLanguage());
                    // Picks the first non-null of original, large, medium and small; for example,
                    // original null and large "L" gives "L". Without a banner object the result is
                    // "".
                    String banner = (data.getBanner() != null) ? (data.getBanner().getOriginal() != null) ?
                            data.getBanner().getOriginal() : (data.getBanner().getLarge() != null) ?
                            data.getBanner().getLarge() : (data.getBanner().getMedium() != null) ?
                            data.getBanner().getMedium() :
                            data.getBanner().getSmall() : "";
                    String poster = (data.getPoster() != null) ? (data.getPoster().getOriginal() != null) ?
                            data.getPoster().getOriginal() : (data.getPoster().getLarge() != null) ?
                            data.getPoster().getLarge() : (data.getPoster().getMedium() != null) ?
                            data.getPoster().getMedium() :
                            data.getPoster().getSmall() : "";
                    langList.add(new Language(language_name, isLangSame, data.getSynopsis(), banner, poster, data.getLocaleTitle()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any exception here, including a failed parse or a null list from Gson, is only
            // printed, leaving langList with whatever was added before it.
            try {
                Type listType_loc = new TypeToken<List<LocaleData>>() {
                }.getType();
                List<LocaleData> localeslist = new Gson().fromJson(locales, listType_loc);
                Log.i("locales size", "" + localeslist.size());
                JSONObject jsonObject_final = new JSONObject(loadJSONFromAsset());
                JSONObject jsonObject_data = jsonObject_final.getJSONObject("language");
                for (LocaleData data : localeslist) {
                    boolean isLangSame;
                    isLangSame = data.getLanguage().intValue() == movieModel.getLanguage().intValue();
                    String language_name = jsonObject_data.getString("" + data.getLanguage());
                    langList.add(new Language(language_name, isLangSame, data.getSynopsis(), data.getBanner(), data.getPoster(), data.getTitle()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; returns
     * null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("language.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Shows the chosen locale's title, synopsis and artwork. A non-null banner or poster is a path
     * joined to the image service base with crop and quality query parameters (the poster also
     * requests 200 by 300 pixels); a null one falls back to the movie's own image. The ellipsis
     * check runs again because the synopsis length has changed.
     */
    public void setValue(Language language) {
        video_title.setText(language.getTitle());
        movies_name.setText(language.getTitle());
        String textColor = TextColorUtils.getFormattedtextColor();
        video_synopsis.setText(Html.fromHtml("<b><font color='" + textColor + "'>Synopsis:</font></b> <font color='" + textColor + "'>" + language.getSynopsys() + "</font>"));
        String banner = language.getBanner() != null ? "https://images.example/" + language.getBanner() + "?fit=crop&auto=format&q=60" : movieModel.getBanner();
        String poster = language.getPoster() != null ? "https://images.example/" + language.getPoster() + "?w=200&h=300&fit=crop&auto=format&q=60" : movieModel.getPoster();
        Glide.with(getApplicationContext())
                .load(poster)
                .bitmapTransform(new RoundedCornersTransformation(getApplicationContext(), 1, 1))
                .crossFade()
                .into(videodposter);
        Glide.with(getApplicationContext())
                .load(banner)
                .bitmapTransform(new RoundedCornersTransformation(getApplicationContext(), 1, 1))
                .crossFade()
                .into(videodbanner);
        checkEllipsezedEnd();
    }

    /**
     * Shows the expand button only when the last laid-out line is ellipsized: with 3 lines,
     * getEllipsisCount(2) greater than 0 makes it visible. A null layout or zero lines leaves its
     * visibility unchanged.
     */
    public void checkEllipsezedEnd() {
        Layout layout = video_synopsis.getLayout();

        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Started and resumed sessions are stored in mCastSession; ended or failed ones only refresh
     * the options menu, so mCastSession keeps the old session, and callers check isConnected on a
     * freshly read session instead. The starting, ending, resuming and suspended callbacks do
     * nothing.
     */
    private void setupCastListener() {
        mSessionManagerListener =
                new SessionManagerListener<CastSession>() {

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
                        MovieDetailsActivity.this.invalidateOptionsMenu();
                    }

                    private void onApplicationDisconnected() {
                        MovieDetailsActivity.this.invalidateOptionsMenu();
                    }
                };
    }

    /**
     * Returns without loading when there is no session or no remote media client. position is the
     * start offset in milliseconds passed to load, and autoPlay starts playback once the media
     * loads.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // On the first status update the expanded controls screen opens and the listener removes
        // itself, so each load opens the screen once.
        remoteMediaClient.addListener((new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(MovieDetailsActivity.this, ExpandedControlsActivity.class);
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
        }));
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
    }

    /**
     * Builds the Cast media description: a buffered DASH stream at videoUrl, custom data with the
     * content reference, license server, pre-auth token and tenant id for the receiver, title
     * metadata such as "Heat (1995)" with the genres as subtitle, and one TTML text track per
     * subtitle. A JSONException while filling the custom data is only logged, and the media is
     * built with whatever was put before it.
     */
    private MediaInfo buildMediaInfo() {
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentRef", contentRef);
            customData.put("licServer", "https://license.example:443/widevine/license");
            customData.put("tokenOrUrl", token);
            customData.put("tenantId", "YOUR_TENANT_ID");
        } catch (JSONException e) {
            Log.e("ERROR", "Error creating custom info for casting", e);
        }
        MediaMetadata movieMetadata =
                new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, movieModel.getTitle() + " ("+movieModel.getYear()+")");
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, movieModel.getGeneres());
        List<MediaTrack> tracks = new ArrayList<>();
        long trackId = 1L;
        // Track ids count up from 1, so two subtitles get ids 1 and 2; each code is mapped through
        // AppUtils' language map, and a code missing from the map gives a null language.
        for (SubtitlesItem subtitlesItem : subtitlesItemList) {
            String languageCode = AppUtils.Companion.getLanguageMap().get(subtitlesItem.getCode());
            tracks.add(new MediaTrack.Builder(  // Builder pattern
                    trackId, MediaTrack.TYPE_TEXT)
                    .setLanguage(languageCode)
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(subtitlesItem.getUrl())
                    .setName(subtitlesItem.getName())
                    .setContentType("application/ttml+xml")
                    .build());
            trackId++;
        }
        return new MediaInfo.Builder(videoUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setCustomData(customData)
                .setMediaTracks(tracks) // subtitles
                .setMetadata(movieMetadata)
                .build();
    }

    /**
     * Unregistering from the bus stops events from reaching this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dspreeProgressBar.isShowing())
            dspreeProgressBar.dismiss();
        NetworkBusProvider.getInstance().unregister(this);
    }
}
