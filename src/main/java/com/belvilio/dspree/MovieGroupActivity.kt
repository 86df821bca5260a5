/*
 * Shows one group of titles passed in the launching intent's extras and starts playback of
 * whichever title the user taps. A tap requests video data over the network, and the reply comes
 * back through the Otto event bus to onDataAvailable rather than as a return value. That handler
 * either opens the local player or, when a cast session is active and the title has a content
 * reference, asks for a pre-auth token. A second bus event carrying that token then loads the
 * media on the cast receiver. Two global flags on DspreeApplication tie each bus response to the
 * request this screen made, and the bus and cast listeners are registered and released in step
 * with the activity lifecycle.
 */
package com.belvilio.dspree

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.belvilio.Model.MovieModel
import com.belvilio.api.BelvilioBusinessEvent
import com.belvilio.api.BelvilioConnection
import com.belvilio.api.NetworkBusProvider
import com.belvilio.data.movies.Product
import com.belvilio.data.videoplay.SubtitlesItem
import com.belvilio.data.videoplay.VideoDataPresenter
import com.belvilio.dspree.adapters.MovieGroupListAdapter
import com.belvilio.player.player.PlayerActivity
import com.belvilio.player.player.device.DrmDeviceInformation
import com.belvilio.utils.AppUtils
import com.belvilio.utils.CustomRecyclerView
import com.belvilio.utils.ExpandedControlsActivity
import com.belvilio.utils.IProductItemClick
import com.belvilio.utils.TextColorUtils
import com.belvilio.utils.VerticalSpaceItemDecoration
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.squareup.otto.Subscribe

import org.json.JSONException
import org.json.JSONObject

open class MovieGroupActivity : AppCompatActivity(), IProductItemClick {
    private var sharedpreferences: SharedPreferences? = null
    var subdomain: String = ""

    private var dspreeProgressBar: Dialog? = null
    /**
     * Replaced on each video-data response and read later by buildMediaInfo, so cast tracks
     * reflect the most recently fetched title.
     */
    var subtitlesItemList: List<SubtitlesItem> = ArrayList()
    var product: Product? =
        null
    var movieDetails: MovieModel? = null
    /**
     * Last video-data result; playNormalVideo reuses it after a pre-auth response, so it must be
     * set before a token arrives.
     */
    var presenter: VideoDataPresenter? =
        null
    var drmDeviceInformation: DrmDeviceInformation? = null

    private var authentication: String? = null

    /**
     * Refreshed from the session manager on every bus event as well as by the session listener, so
     * a stale value is overwritten before it is checked.
     */
    private var mCastSession: CastSession? = null
    private var mCastContext: CastContext? = null
    private var mSessionManagerListener: SessionManagerListener<CastSession>? = null
    /**
     * Built from the presenter URL in onDataAvailable; both playNormalVideo and buildMediaInfo
     * read this field, not the presenter, so they must run after it is set.
     */
    private var videoUrl: String? = null
    /**
     * Pre-auth token for casting; null means the token request failed and playback falls back to
     * local.
     */
    private var token: String? = null
    private var contentRef: String? = null

    /**
     * Only starts the request; the result arrives later on the bus, and movieDetails stored here
     * is what later steps use for the title, ID and metadata.
     */
    override fun onProductItemClick(videoModel: MovieModel?, isMovies: Boolean) {
        movieDetails = videoModel
        val context = this@MovieGroupActivity
        if (AppUtils.isNetworkAvailable(context)) {
            dspreeProgressBar!!.show()
            // Marks that a video-data response is expected, so onDataAvailable acts only on
            // replies to this tap.
            DspreeApplication.isFound = true

            BelvilioConnection.INSTANCE.getVideoDataBySubdomain(
                context,
                subdomain, movieDetails!!.videoId.toInt().toString(),
                drmDeviceInformation!!.deviceId, drmDeviceInformation!!.deviceFriendlyName,
                drmDeviceInformation
            )
        } else {
            AppUtils.Show_NetworkDialog(context)
        }
    }

    /**
     * dspreeProgressBar and drmDeviceInformation must exist before any tap, and the cast context
     * and listener before onResume, because those methods dereference them with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moviegroup)
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this@MovieGroupActivity)
        drmDeviceInformation = DrmDeviceInformation(this@MovieGroupActivity)
        dspreeProgressBar = AppUtils().createDialog(this@MovieGroupActivity)
        subdomain = sharedpreferences!!.getString("subdomain", "")!!
        showGroup()

        setupCastListener()
        mCastContext = CastContext.getSharedInstance(this)
        // Registered last so no bus event reaches onDataAvailable before the cast context it
        // dereferences is set.
        NetworkBusProvider.getInstance().register(this)
    }

    /**
     * The bundle's title, banner and titles, each title once.
     */
    open fun showGroup() {
        val context = this@MovieGroupActivity
        // Throws if the activity was started without extras, and product!! below fails if the
        // "product" extra is missing.
        product = intent.extras!!.getSerializable("product") as Product?
        val groupHeader = findViewById<TextView>(R.id.group_title)
        groupHeader.text = product?.title
        findViewById<TextView>(R.id.group_title).setTextColor(
            Color.parseColor(
                TextColorUtils.getFormattedtextColor()
            )
        )

        findViewById<ImageView>(R.id.group_back).setOnClickListener { finish() }
        val url = "https://images.example/${product?.banner}?fit=crop&auto=format&q=60"
        Glide.with(this)
            .load(url)
            .placeholder(R.drawable.defaulticon_landscape)
            .crossFade()
            .into(findViewById<ImageView>(R.id.group_icon))

        val productList = product!!.products
        // The cast succeeds because removeRepeat builds its result as an ArrayList.
        val newProductList =
            removeRepeat(productList!!) as java.util.ArrayList
        val movieCarousalList = findViewById<CustomRecyclerView>(R.id.groupList)
        movieCarousalList.layoutManager = LinearLayoutManager(context)

        findViewById<CustomRecyclerView>(R.id.groupList).setEmptyView(
            findViewById<TextView>(
                R.id.emptytext
            )
        )
        val mGroupAdapter = MovieGroupListAdapter(
            this@MovieGroupActivity.applicationContext,
            this@MovieGroupActivity
        )
        val recyclerView = findViewById<CustomRecyclerView>(R.id.groupList)
        recyclerView.adapter = mGroupAdapter
        findViewById<CustomRecyclerView>(R.id.groupList).addItemDecoration(
            VerticalSpaceItemDecoration(
                16
            )
        )
        // Titles are deduplicated before submission, so the list shows each video at most once.
        mGroupAdapter.submitList(newProductList)
        findViewById<TextView>(R.id.emptytext).setTextColor(
            Color.parseColor(
                TextColorUtils.getFormattedtextColor()
            )
        )
    }


    @Subscribe
    open fun onDataAvailable(belvilioBusinessEvent: BelvilioBusinessEvent) {
        Log.i("TAG", "onDataAvailable() Belvilio Response : $belvilioBusinessEvent")
        // Reads the live session here because the listener may not have seen a session that was
        // already running when this screen opened.
        mCastSession = mCastContext!!.sessionManager.currentCastSession
        if (!belvilioBusinessEvent.isBelvilioAPIException && belvilioBusinessEvent.videoDataPresenter != null) {
            presenter = belvilioBusinessEvent.videoDataPresenter
            // The player and cast receiver both receive this DASH manifest path; for example, the
            // URL ".../v1" becomes ".../v1/manifest.mpd".
            videoUrl = presenter!!.url + "/manifest.mpd"


            subtitlesItemList = presenter!!.subtitles!!
            // The bus is shared, so this flag makes only responses that follow a click in
            // onProductItemClick start playback. Taking the response clears it, so a later
            // video-data event does not replay the video on either path.
            if (DspreeApplication.isFound) {
                DspreeApplication.isFound = false
                // With an active cast session and a content reference, fetch a pre-auth token to cast; otherwise play locally
                if (mCastSession != null && (mCastSession!!.isConnected || mCastSession!!.isConnecting)) {
                    if(!presenter!!.contentRef.isNullOrEmpty()){
                        this.contentRef = presenter!!.contentRef
                        val userid =
                            PreferenceManager.getDefaultSharedPreferences(this@MovieGroupActivity)
                                .getString("userid", "")
                        // Set before the request so that only the token reply to this request
                        // triggers the cast load below.
                        DspreeApplication.isPreAuthFound = true
                        BelvilioConnection.INSTANCE.getPreAuthToken(
                            subdomain,
                            movieDetails!!.videoId.toInt().toString(), userid, drmDeviceInformation
                        )
                    }else{
                        playNormalVideo(presenter!!)
                    }
                }else{
                    playNormalVideo(presenter!!)
                }
            }
            // Hidden even while a pre-auth request is still pending; the token reply hides it
            // again.
            dspreeProgressBar!!.hide()
        }
        // Runs on the same event after the block above; video-data and pre-auth results are told
        // apart only by which presenter field is non-null.
        if (!belvilioBusinessEvent.isBelvilioAPIException && belvilioBusinessEvent.preAuthoPresenter != null) {
            val preAuthoPresenter = belvilioBusinessEvent.preAuthoPresenter
            if (DspreeApplication.isPreAuthFound) {
                token = preAuthoPresenter!!.token
                if (token != null) {
                    // Starts at position 0 with autoplay enabled; loadRemoteMedia returns without
                    // effect if the session or its media client has disappeared meanwhile.
                    loadRemoteMedia(0, true)
                } else {
                    Toast.makeText(this@MovieGroupActivity, preAuthoPresenter.message, Toast.LENGTH_LONG).show()
                    // Falls back to local playback using the video data saved from the earlier
                    // response.
                    playNormalVideo(presenter!!)
                }
                // Cleared after handling, so a repeated token event is ignored until the next cast
                // request.
                DspreeApplication.isPreAuthFound=false
            }
            dspreeProgressBar!!.hide()
        }else{
            if (belvilioBusinessEvent.isBelvilioAPIException && belvilioBusinessEvent.exceptionMessage != null) {
                AppUtils.checkAndLogout(belvilioBusinessEvent.exceptionMessage, this@MovieGroupActivity)
            }
            dspreeProgressBar!!.hide()
        }
    }

    /**
     * Keeps the first occurrence of each item and preserves order; an item is a repeat if it has
     * the same vid as, or equals, one already kept. For example, vids [5, 7, 5, 9] become [5, 7,
     * 9]. The check is quadratic in the list size.
     */
    private fun removeRepeat(prodList: List<Product>): List<Product> {
        val newList = ArrayList<Product>()
        var exists = false
        prodList.forEach lit@{ product ->
            exists = false
            newList.forEach {
                if (it.vid == product.vid || it == product) {
                    exists = true
                    // The labelled return leaves the outer lambda for this product, so the add
                    // below is skipped and the loop moves on to the next product.
                    return@lit
                }
            }
            if (!exists)
                newList.add(product)
        }
        return newList
    }

    /**
     * The three lists are parallel: index i in each holds the URL, language code and name of the
     * same subtitle. Any subtitle with a null URL, code or name throws here.
     */
    private fun playNormalVideo(presenter: VideoDataPresenter) {
        val subTitleUrlList = ArrayList<String>()
        val languageList = ArrayList<String>()
        val nameList = ArrayList<String>()
        if (presenter.subtitles != null && !presenter.subtitles!!.isEmpty()) {
            presenter.subtitles!!.forEach {
                subTitleUrlList.add(it.url!!)
                languageList.add(it.code!!)
                nameList.add(it.name!!)
            }
        }

        // Stored on the activity as well as passed to the player as the "authtoken" extra.
        authentication = presenter.authenticationData

        startActivity(
            Intent(this@MovieGroupActivity, PlayerActivity::class.java).setData(
                Uri.parse(videoUrl)
            ).putExtra(
                "authtoken",
                authentication
            ).putExtra("extension", "mpd")
                .putExtra("title", movieDetails?.title)
                .putStringArrayListExtra(
                    "subtitleurls",
                    subTitleUrlList
                )
                .putStringArrayListExtra(
                    "names",
                    nameList
                )
                .putStringArrayListExtra(
                    "languages",
                    languageList
                )
        )
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so session callbacks reach this screen only while it is in the
        // foreground.
        mCastContext!!.sessionManager.addSessionManagerListener(
            mSessionManagerListener!!,
            CastSession::class.java
        )
    }

    override fun onPause() {
        super.onPause()
        mCastContext!!.sessionManager.removeSessionManagerListener(
            mSessionManagerListener!!,
            CastSession::class.java
        )
    }

    /**
     * Builds the cast payload; the receiver gets the DRM parameters through customData rather than
     * through the media URL.
     */
    private fun buildMediaInfo(): MediaInfo {
        val customData = JSONObject()
        try {
            customData.put(
                "contentRef",
                contentRef
            )
            customData.put(
                "licServer","https://drm.example:443/widevine/license")
            customData.put("tokenOrUrl", token)
            customData.put("tenantId", "YOUR_TENANT_ID")
        } catch (e: JSONException) {
            Log.e("ERROR", "Error creating custom info for casting", e)
        }

        // The title is shown as "Title (Year)", so a title "Dune" from year Y appears as "Dune
        // (Y)".
        val movieMetadata = MediaMetadata((MediaMetadata.MEDIA_TYPE_MOVIE))
        movieMetadata.putString(
            MediaMetadata.KEY_TITLE,
            movieDetails?.title + " (" + movieDetails?.year + ")"
        )
        val mediatracks: MutableList<MediaTrack> = ArrayList()

        // Track IDs start at 1 and rise by one per subtitle, so three subtitles get IDs 1, 2 and
        // 3.
        var mediaTrackId = 1L

        for (sub in subtitlesItemList) {
            val subtitleTrack = MediaTrack.Builder(
                mediaTrackId,
                MediaTrack.TYPE_TEXT
            )
                .setLanguage(AppUtils.getLanguageMap().get(sub.code))
                .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                .setContentId(sub.url)
                .setName(sub.name)
                .setContentType("application/ttml+xml")
                .build()
            mediatracks.add(subtitleTrack)
            mediaTrackId++
        }
        // The subtitle line shows the genres when present and is null otherwise.
        movieMetadata.putString(
            MediaMetadata.KEY_SUBTITLE,
            if (movieDetails?.generes != null) movieDetails?.generes else null
        )

        return MediaInfo.Builder(videoUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/dash+xml")
            .setCustomData(customData)
            .setMediaTracks(mediatracks)
            .setMetadata(movieMetadata).build()
    }

    /**
     * Only the start, resume and their failure or end callbacks do anything; they store the
     * session or refresh the options menu so the cast UI can update.
     */
    private fun setupCastListener() {
        mSessionManagerListener = object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                onApplicationConnected(session)
            }

            override fun onSessionResumeFailed(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                onApplicationConnected(session)
            }

            override fun onSessionStartFailed(session: CastSession, error: Int) {
                onApplicationDisconnected()
            }

            override fun onSessionEnding(session: CastSession) {

            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {

            }

            override fun onSessionStarting(session: CastSession) {

            }

            override fun onSessionSuspended(session: CastSession, reason: Int) {

            }


            private fun onApplicationConnected(castSession: CastSession) {
                mCastSession = castSession
                ActivityCompat.invalidateOptionsMenu(this@MovieGroupActivity)
            }

            // The stored session is kept here; onDataAvailable replaces it from the session
            // manager before using it.
            private fun onApplicationDisconnected() {
                ActivityCompat.invalidateOptionsMenu(this@MovieGroupActivity)
            }
        }
    }

    /**
     * The position is passed through as the start offset in milliseconds.
     */
    fun loadRemoteMedia(position: Int, autoPlay: Boolean) {
        if (mCastSession == null) {
            return
        }
        val remoteMediaClient: RemoteMediaClient? = mCastSession?.remoteMediaClient
        if (remoteMediaClient == null) {
            return
        }
        // The first status update after the load opens the expanded cast controls; the listener
        // then removes itself, so later updates do not open the screen again.
        remoteMediaClient.addListener(object : RemoteMediaClient.Listener {
            override fun onStatusUpdated() {
                val intent =
                    Intent(this@MovieGroupActivity, ExpandedControlsActivity::class.java)
                startActivity(intent)
                remoteMediaClient.removeListener(this)
            }

            override fun onMetadataUpdated() {

            }

            override fun onQueueStatusUpdated() {

            }

            override fun onPreloadStatusUpdated() {

            }

            override fun onSendingRemoteMediaRequest() {

            }
        })
        // buildMediaInfo reads videoUrl, token, contentRef, subtitlesItemList and movieDetails, so
        // all must already be set from the bus responses.
        remoteMediaClient.load(buildMediaInfo(), autoPlay, position.toLong())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching this destroyed activity, and dismissing the
        // dialog avoids leaking its window.
        NetworkBusProvider.getInstance().unregister(this)
        if (dspreeProgressBar!!.isShowing) {
            dspreeProgressBar!!.dismiss()
        }
    }
}
