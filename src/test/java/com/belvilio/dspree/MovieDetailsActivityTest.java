/*
 * Opens a title's details from a home row by tapping its image, then checks the fields
 * MovieDetailsActivity fills, whether it offers play, and its language dialog. openDetails is
 * shared with PlayAndCastTest: it opens the home, taps the row item, checks that the started
 * intent targets MovieDetailsActivity and starts the activity with it. Play is offered only for a
 * rented title, and picking a language in the dialog rewrites name and synopsis.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.row;
import static com.belvilio.StoreRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.StoreRule;

import com.belvilio.player.player.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

/**
 * A title's details, opened from the home, with its language dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    /** Opens the details of a title in the home's row of the section at sectionView. */
    static MovieDetailsActivity openDetails(String siteId, int sectionView, int position) throws Exception {
        LinearLayout sections = openHome(siteId).findViewById(R.id.videoListLayout);
        // sectionView is a child index in videoListLayout, not a section index: 4 is the "Nye
        // filmer" row of site 34 and 2 the row of site 119.
        row((RecyclerView) sections.getChildAt(sectionView), position).findViewById(R.id.image).performClick();
        Intent details = nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        return StoreRule.start(MovieDetailsActivity.class, details);
    }

    @Test
    public void titleShowsItsDetailsAndOffersNoPlayUnrented() throws Exception {
        // Position 3 of the row is title 1004, "Byen", which is not rented in this test.
        MovieDetailsActivity details = openDetails("34", 4, 3);

        assertEquals("Byen", text(details, R.id.filmName));
        assertEquals("Krim / Nordisk", text(details, R.id.film_section));
        assertEquals("2021", text(details, R.id.film_year));
        assertEquals("12", text(details, R.id.film_rating));
        assertEquals("SE", text(details, R.id.film_country));
        assertTrue(text(details, R.id.film_synopsis).contains("Byen er en norsk film."));
        // Each cast name is followed by a newline, the last one included.
        assertEquals("Kari Nordmann\nOla Nordmann\n", text(details, R.id.film_cast));
        // Roles follow each crew name in parentheses, joined by commas without spaces.
        assertEquals("Per Hansen (Director,Writer)\n", text(details, R.id.film_crew));
        // With no rental the whole play layout is GONE.
        assertEquals(View.GONE, details.findViewById(R.id.playerLayout).getVisibility());
    }

    @Test
    public void rentedTitleOffersPlayAndPlaysOnce() throws Exception {
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        // Without pastFirstRun, a current rental on the first home opening shows My Movies
        // (HomeActivityTest), and the row used by openDetails would not be on screen.
        StoreRule.pastFirstRun();
        MovieDetailsActivity details = openDetails("34", 4, 3);

        assertEquals(View.VISIBLE, details.findViewById(R.id.playerLayout).getVisibility());
        details.findViewById(R.id.VideoPoster).performClick();
        assertEquals(PlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // After the one start above, assertNothingPlays checks that the details screen does not
        // start play again for title 1004 on "kino".
        StoreRule.assertNothingPlays(details, "kino", 1004);
    }

    private static ListView openLanguages(MovieDetailsActivity details) {
        details.findViewById(R.id.lanicon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView languages = dialog.findViewById(R.id.languagelist);
        // The dialog's list is measured and laid out by hand so that getChildAt returns row views;
        // a ListView that has had no layout pass has no children.
        languages.measure(0, 0);
        languages.layout(0, 0, 600, 600);
        return languages;
    }

    @Test
    public void languageDialogSwitchesTheTitlesLanguage() throws Exception {
        MovieDetailsActivity details = openDetails("34", 4, 0);
        ListView languages = openLanguages(details);

        assertEquals("Norsk", text(languages.getChildAt(0), R.id.code));
        // Only the current language's check box is visible.
        assertEquals(View.VISIBLE, languages.getChildAt(0).findViewById(R.id.checkBox1).getVisibility());
        assertEquals("English", text(languages.getChildAt(1), R.id.code));
        assertEquals(View.GONE, languages.getChildAt(1).findViewById(R.id.checkBox1).getVisibility());
        // Row 1 is English; the main looper is idled so work queued on it runs before the checks.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The Mountain", text(details, R.id.filmName));
        assertTrue(text(details, R.id.film_synopsis).contains("The Mountain is a Norwegian film."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applausTitleHasItsLanguagesToo() throws Exception {
        MovieDetailsActivity details = openDetails("119", 2, 1);
        assertEquals("Fjellet", text(details, R.id.filmName));
        // A crew member without roles shows empty parentheses.
        assertEquals("Per Hansen (Director,Writer)\nLise Berg ()\n", text(details, R.id.film_crew));
        ListView languages = openLanguages(details);

        // Here the name is checked without idling the looper, unlike the site 34 test.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        assertEquals("The Mountain", text(details, R.id.filmName));
    }
}
