/*
 * Starts play from the "Nye filmer" row of site 34 and follows where it leads: PlayerActivity on
 * the phone, a toast when the rental has run out, or the connected cast session. Each test rents a
 * title through SERVER, calls StoreRule.pastFirstRun so the home opens at its sections, and taps a
 * play control. The phone tests then read the started intent and the player's MediaItem, and the
 * cast tests read the session's MediaInfo. A title that cannot be cast plays on the phone instead,
 * with a toast.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.row;
import static com.belvilio.StoreRule.text;
import static com.belvilio.StoreRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.StoreRule;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.utils.ExpandedControlsActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.StandInCastDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Playing on the phone, and casting.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndCastTest {

    @Rule
    public final StoreRule store = new StoreRule();

    /** Taps the play icon of a title in the home's "Nye filmer" row. */
    private static void playFromHome(int position) throws Exception {
        LinearLayout sections = openHome("34").findViewById(R.id.videoListLayout);
        // Child 4 of the section layout is the row; the play icon must be visible before it is
        // tapped, so a hidden icon fails here rather than as a missing intent.
        View title = row((RecyclerView) sections.getChildAt(4), position);
        assertEquals(View.VISIBLE, title.findViewById(R.id.play).getVisibility());
        title.findViewById(R.id.play).performClick();
    }

    @Test
    public void rentedTitlePlaysOnThePhone() throws Exception {
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        StoreRule.pastFirstRun();
        playFromHome(3);

        Intent play = nextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The intent's data is the play url that getVideoDataBySubdomain gives for 1004, with
        // "/manifest.mpd" appended.
        assertEquals("https://cdn.example/dash/1004/manifest.mpd", play.getDataString());
        assertEquals("Byen", play.getStringExtra("title"));
        // names and languages are parallel lists, display name and subtitle code at the same
        // index.
        assertEquals(List.of("Norsk", "English"), play.getStringArrayListExtra("names"));
        assertEquals(List.of("nob", "eng"), play.getStringArrayListExtra("languages"));

        PlayerActivity player = StoreRule.start(PlayerActivity.class, play);
        assertEquals("Byen", text(player, R.id.player_title));
        MediaItem media = ((StyledPlayerView) player.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem();
        // The player builds its MediaItem from the intent: its data as DASH, and the authtoken
        // extra as the Authorization header of license requests.
        assertEquals(play.getData(), media.localConfiguration.uri);
        assertEquals("application/dash+xml", media.localConfiguration.mimeType);
        assertEquals(play.getStringExtra("authtoken"), media.localConfiguration.drmConfiguration.licenseRequestHeaders.get("Authorization"));
        // Subtitle configurations follow the intent's language order, so index 1 is "eng".
        assertEquals("https://cdn.example/subtitles/1004/en.ttml", media.localConfiguration.subtitleConfigurations.get(1).uri.toString());
        assertEquals("eng", media.localConfiguration.subtitleConfigurations.get(1).language);
    }

    @Test
    public void runOutRentalShowsTheServersMessage() throws Exception {
        // Title 1005's rental ended an hour ago, so play is refused with the server's message and
        // no activity is started.
        SERVER.rent(ANNA, "34", 1005, LocalDateTime.now().minusHours(1));
        StoreRule.pastFirstRun();
        playFromHome(4);

        // The toast comes after the server answers, so the test waits for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Du har ikke leid denne filmen, eller leietiden er ute.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rentedTitleIsCastToAConnectedDevice() throws Exception {
        // With a CastSession connected before play, the tap goes to the cast session and opens
        // ExpandedControlsActivity instead of PlayerActivity.
        CastSession session = StandInCastDevice.connect(RuntimeEnvironment.getApplication());
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        StoreRule.pastFirstRun();
        playFromHome(3);

        assertEquals(ExpandedControlsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        MediaInfo media = session.getRemoteMediaClient().getMediaInfo();
        assertEquals("https://cdn.example/dash/1004/manifest.mpd", media.getContentId());
        // The cast title adds the year in parentheses.
        assertEquals("Byen (2021)", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(2, media.getMediaTracks().size());
        // Cast tracks use the code "nb", where the phone player's intent uses "nob".
        assertEquals("nb", media.getMediaTracks().get(0).getLanguage());
        assertEquals("Norsk", media.getMediaTracks().get(0).getName());
        assertEquals("https://cdn.example/subtitles/1004/nb.ttml", media.getMediaTracks().get(0).getContentId());
        // customData carries a content reference built from the video id and a non-empty
        // tokenOrUrl.
        assertEquals("content-1004", media.getCustomData().getString("contentRef"));
        assertFalse(media.getCustomData().getString("tokenOrUrl").isEmpty());
    }

    @Test
    public void titleThatCannotBeCastPlaysOnThePhone() throws Exception {
        CastSession session = StandInCastDevice.connect(RuntimeEnvironment.getApplication());
        // 1005 is rented and current here, but it cannot be cast, so play falls back to
        // PlayerActivity with a toast and no media reaches the session.
        SERVER.rent(ANNA, "34", 1005, LocalDateTime.now().plusHours(5));
        StoreRule.pastFirstRun();
        // Position 4 of the row is title 1005; play is started from the details poster, not from
        // the row's icon.
        MovieDetailsActivity details = MovieDetailsActivityTest.openDetails("34", 4, 4);
        details.findViewById(R.id.VideoPoster).performClick();

        assertEquals(PlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("Denne filmen kan ikke vises på Chromecast.", ShadowToast.getTextOfLatestToast());
        assertNull(session.getRemoteMediaClient().getMediaInfo());
    }
}
