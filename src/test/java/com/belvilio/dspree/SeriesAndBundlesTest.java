/*
 * Checks the series and bundle screens reached from a home. SeriesActivity lists seasons and
 * episodes and plays an episode either locally or to a cast session. MovieGroupActivity lists a
 * bundle's titles once and plays one. MovieGroupApplausActivity opens both from a row and from the
 * top slider. Tests rent a title on SERVER before opening the home, then follow the intent each
 * click records and start the target screen with it. Every step therefore asserts which class the
 * previous click launched.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.row;
import static com.belvilio.StoreRule.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.StoreRule;
import com.belvilio.data.movies_applaus.Product;
import com.belvilio.player.player.PlayerActivity;
import com.belvilio.utils.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.StandInCastDevice;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

/**
 * A series with its seasons and episodes, and bundles on both kinds of site.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesAndBundlesTest {

    @Rule
    public final StoreRule store = new StoreRule();

    /** Taps a title of the home's "Serier og samlinger" row and opens the screen it starts. */
    private static <T extends android.app.Activity> T openFromHome(int position, Class<T> screen) throws Exception {
        // The home's sections are children of one LinearLayout, and child 8 is taken as the
        // series-and-bundles row, so adding or reordering home sections changes which row this
        // picks.
        LinearLayout sections = openHome("34").findViewById(R.id.videoListLayout);
        // The click goes to the image inside the row item, not to the item view itself.
        row((RecyclerView) sections.getChildAt(8), position).findViewById(R.id.image).performClick();
        Intent intent = nextStartedActivity();
        // Fails before starting anything if the tapped item launched a different screen than the
        // caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return StoreRule.start(screen, intent);
    }

    @Test
    public void seriesShowsItsSeasonsAndPlaysAnEpisode() throws Exception {
        // Rents the episode that is played below, with five hours still to run.
        SERVER.rent(ANNA, "34", 2003, LocalDateTime.now().plusHours(5));
        StoreRule.pastFirstRun();
        SeriesActivity series = openFromHome(0, SeriesActivity.class);

        assertEquals("Kysten", text(series, R.id.series_title));
        RecyclerView seasons = series.findViewById(R.id.seasonList);
        // Two seasons; the second one (index 1) holds "Kysten 2:1", reached through the nested
        // seriesList inside that season's row.
        assertEquals(2, seasons.getAdapter().getItemCount());
        View secondSeason = row(seasons, 1);
        assertEquals("Sesong 2", text(secondSeason, R.id.seasonname));
        View episode = row(secondSeason.findViewById(R.id.seriesList), 0);
        assertEquals("Kysten 2:1", text(episode, R.id.movie_title));
        episode.findViewById(R.id.play_icon).performClick();

        Intent play = nextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the DASH manifest URL as the intent's data and the episode name as the
        // "title" extra.
        assertEquals("https://cdn.example/dash/2003/manifest.mpd", play.getDataString());
        assertEquals("Kysten 2:1", play.getStringExtra("title"));

        // cast, though the episode's play data has no subtitle list
        CastSession session = StandInCastDevice.connect(RuntimeEnvironment.getApplication());
        // The same play icon now starts ExpandedControlsActivity instead of PlayerActivity, and
        // the media loaded on the session ends up with an empty track list rather than failing.
        episode.findViewById(R.id.play_icon).performClick();
        assertEquals(ExpandedControlsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(0, session.getRemoteMediaClient().getMediaInfo().getMediaTracks().size());

        // a season bound again keeps one spacing between its episodes
        seasons.getAdapter().notifyDataSetChanged();
        // Rebinding runs the season's bind again; a count of 1 rather than 2 shows that the
        // spacing decoration is not added a second time.
        assertEquals(1, ((RecyclerView) row(seasons, 1).findViewById(R.id.seriesList)).getItemDecorationCount());
    }

    @Test
    public void bundleListsEachTitleOnceAndPlaysOne() throws Exception {
        SERVER.rent(ANNA, "34", 1005, LocalDateTime.now().plusHours(5));
        StoreRule.pastFirstRun();
        // Position 1 of the same row is a bundle, so the helper expects MovieGroupActivity.
        MovieGroupActivity bundle = openFromHome(1, MovieGroupActivity.class);

        assertEquals("Nordisk samling", text(bundle, R.id.group_title));
        RecyclerView titles = bundle.findViewById(R.id.groupList);
        // Exactly two rows is the check that each title of the bundle is listed once.
        assertEquals(2, titles.getAdapter().getItemCount());
        assertEquals("Byen", text(row(titles, 0), R.id.movie_title));
        // Unlike the series episode, the whole row is clicked here, not a play icon.
        row(titles, 1).performClick();

        Intent play = nextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Vinteren", play.getStringExtra("title"));
        StoreRule.assertNothingPlays(bundle, "kino", 1005);
    }

    @Test
    public void applausBundlesOpenFromTheirRowAndTheirSliderAndPlay() throws Exception {
        // Rents 1011, whose manifest the bundle's second title plays below; unlike the "34" tests,
        // no pastFirstRun is called first.
        SERVER.rent(ANNA, "119", 1011, LocalDateTime.now().plusHours(5));
        LinearLayout sections = openHome("119").findViewById(R.id.videoListLayout);
        // On this home the bundles row is child 2 of the section list, while the slider sits in
        // child 0.
        row((RecyclerView) sections.getChildAt(2), 0).findViewById(R.id.image).performClick();
        Intent fromRow = nextStartedActivity();
        assertEquals(MovieGroupApplausActivity.class.getName(), fromRow.getComponent().getClassName());
        MovieGroupApplausActivity bundle = StoreRule.start(MovieGroupApplausActivity.class, fromRow);
        assertEquals("Teaterpakken", text(bundle, R.id.group_title));
        RecyclerView titles = bundle.findViewById(R.id.groupList);
        assertEquals(2, titles.getAdapter().getItemCount());
        assertEquals("Stormen", text(row(titles, 1), R.id.movie_title));
        row(titles, 1).performClick();
        Intent play = nextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://cdn.example/dash/1011/manifest.mpd", play.getDataString());
        // with a cast device on, a title without a content reference still plays here
        StandInCastDevice.connect(RuntimeEnvironment.getApplication());
        // Unlike the series episode, a connected cast device does not divert this click to
        // expanded controls; PlayerActivity is started again.
        row(titles, 1).performClick();
        assertEquals(PlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        SliderView slider = sections.getChildAt(0).findViewById(R.id.imageSlider);
        // Clicks the slider's first page; its intent carries the bundle as a Parcelable Product,
        // whose banner path is checked.
        slider.getChildAt(0).findViewById(R.id.img_pager_item).performClick();
        Intent fromSlider = nextStartedActivity();
        assertEquals(MovieGroupApplausActivity.class.getName(), fromSlider.getComponent().getClassName());
        assertEquals("banners/5001.jpg", fromSlider.<Product>getParcelableExtra("product").getBanner());
        // Starting the same screen from the slider's intent shows a different bundle than the one
        // opened from the row.
        bundle = StoreRule.start(MovieGroupApplausActivity.class, fromSlider);
        assertEquals("Applaus-pakken", text(bundle, R.id.group_title));
    }
}
