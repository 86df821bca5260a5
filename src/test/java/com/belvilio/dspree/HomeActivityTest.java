/*
 * Opens a site home through StoreRule.openHome and checks what HomeActivity builds from the
 * server's data: theme colors, the order and kind of the views in videoListLayout, the footer's
 * contact links and the values stored in default shared preferences. Further tests check which
 * fragment the first run opens depending on whether a rental is current, the separate layout of
 * the Applaus home, each left-menu entry, and the intents started for links outside the app. Views
 * are found by their child position, so these tests fix that order.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.openMenuItem;
import static com.belvilio.StoreRule.row;
import static com.belvilio.StoreRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.StoreRule;
import com.belvilio.dspree.fragments.AboutFragment;
import com.belvilio.dspree.fragments.HomeFragment;
import com.belvilio.dspree.fragments.MovieListFragment;
import com.belvilio.dspree.fragments.MyActivitiesFragment;
import com.belvilio.dspree.fragments.MyProvideFragment;
import com.belvilio.dspree.fragments.TermsFragment;
import com.belvilio.launcher.LoginActivity;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

/**
 * The home of a site, its left menu and the links out of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    @Test
    public void siteHomeShowsItsSectionsInItsTheme() throws Exception {
        HomeActivity home = openHome("34");

        // The top bar takes the theme's secondary color, rgba(20,24,33,1) in the site data; alpha
        // 1 corresponds to the full alpha of Color.rgb.
        assertEquals(Color.rgb(20, 24, 33), ((ColorDrawable) home.topbar.getBackground()).getColor());
        // getView with null convertView and parent builds the first menu row fresh; its text is
        // expected white.
        assertEquals(Color.WHITE, ((TextView) home.leftMenuCustomAdapter.getView(0, null, null)).getCurrentTextColor());
        LinearLayout sections = home.findViewById(R.id.videoListLayout);
        // Ten children for site 34: the top slider, headers and rows after it, a row at index 8
        // and the footer at index 9.
        assertEquals(10, sections.getChildCount());
        // laid out on the phone's screen, each slider stands 200dp high
        int sliderHeight = Math.round(200 * home.getResources().getDisplayMetrics().density);
        assertEquals(sliderHeight, sections.getChildAt(0).findViewById(R.id.imageSlider).getHeight());
        assertEquals("Trailere", text(sections.getChildAt(1), R.id.title));
        assertEquals(sliderHeight, sections.getChildAt(2).findViewById(R.id.imageSlider).getHeight());
        assertEquals("Nye filmer", text(sections.getChildAt(3), R.id.title));
        assertEquals(View.VISIBLE, sections.getChildAt(3).findViewById(R.id.seall).getVisibility());
        // The home row shows 10 of the section's 11 products; the eleventh is reached only through
        // see-all.
        assertEquals(10, ((RecyclerView) sections.getChildAt(4)).getAdapter().getItemCount());
        // Child 5's see-all link is hidden, and its row at child 6 has 2 items.
        assertEquals(View.GONE, sections.getChildAt(5).findViewById(R.id.seall).getVisibility());
        assertEquals(2, ((RecyclerView) sections.getChildAt(6)).getAdapter().getItemCount());

        View footer = sections.getChildAt(9);
        assertEquals("+47 22 00 00 00", text(footer, R.id.businessPhone));
        assertEquals("post@kino.example", text(footer, R.id.businessEmail));
        assertEquals("© Dspree Kino. Alle rettigheter forbeholdt.", text(footer, R.id.businessCopyRight));
        assertEquals(View.VISIBLE, footer.findViewById(R.id.facebook).getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.twitter).getVisibility());
        // Opening the home stores the site's subdomain and its terms text in default shared
        // preferences.
        assertEquals("kino", PreferenceManager.getDefaultSharedPreferences(home).getString("subdomain", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getString("terms", "").contains("48 timer"));
    }

    @Test
    public void footerShowsOnlyTheLinksASiteHas() throws Exception {
        LinearLayout sections = openHome("83").findViewById(R.id.videoListLayout);
        // The footer is taken as the last child, so the check does not depend on how many sections
        // site 83 has.
        View footer = sections.getChildAt(sections.getChildCount() - 1);

        assertEquals("© Bygdekino. Alle rettigheter forbeholdt.", text(footer, R.id.businessCopyRight));
        // Site 83 has no social links, so both icons are GONE rather than INVISIBLE.
        assertEquals(View.GONE, footer.findViewById(R.id.facebook).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.twitter).getVisibility());
    }

    @Test
    public void firstRunWithARentalOpensMyMoviesOnce() throws Exception {
        // A rental three hours ahead is current, so the first opening of the home shows
        // MovieListFragment titled "My Movies" instead of HomeFragment.
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(3));
        HomeActivity first = openHome("34");
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MovieListFragment);
        assertEquals("My Movies", first.title_text.getText().toString());

        // A second opening shows HomeFragment, so the switch to My Movies happens on the first run
        // only.
        HomeActivity again = openHome("34");
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void expiredRentalLeavesTheFirstRunAtHome() throws Exception {
        // A rental that ended an hour ago leaves the first run at HomeFragment.
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().minusHours(1));
        HomeActivity home = openHome("34");

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        // "videoidlist" still holds the rented id as the string "[1004]" while "movielist" is
        // "[]": the ended rental's id is recorded but no movie is listed.
        assertEquals("[1004]", PreferenceManager.getDefaultSharedPreferences(home).getString("videoidlist", null));
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(home).getString("movielist", null));
    }

    @Test
    public void applausHomeComesFromItsOwnEndpoint() throws Exception {
        HomeActivity home = openHome("119");
        LinearLayout sections = home.findViewById(R.id.videoListLayout);

        // Site 119 has four children: slider, "Forestillinger" header, one row and the footer.
        assertEquals(4, sections.getChildCount());
        assertTrue(sections.getChildAt(0).findViewById(R.id.imageSlider) instanceof SliderView);
        assertEquals("Forestillinger", text(sections.getChildAt(1), R.id.title));
        RecyclerView row = (RecyclerView) sections.getChildAt(2);
        // The row shows the bundle first and the single title second, each by its own title text.
        assertEquals("Teaterpakken", text(row(row, 0), R.id.title));
        assertEquals("Fjellet", text(row(row, 1), R.id.title));
        assertEquals("© Applaus. Alle rettigheter forbeholdt.", text(sections.getChildAt(3), R.id.businessCopyRight));
        assertEquals("applaus", PreferenceManager.getDefaultSharedPreferences(home).getString("subdomain", null));
        // search finds the titles inside the bundles
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getString("prodlist", "").contains("Stormen"));
    }

    @Test
    public void leftMenuOpensEachScreen() throws Exception {
        HomeActivity home = openHome("34");

        // openMenuItem returns the fragment a position shows; positions 1 and 7 start activities
        // instead, read back through nextStartedActivity.
        assertTrue(openMenuItem(home, 2) instanceof MyProvideFragment);
        assertTrue(openMenuItem(home, 3) instanceof MovieListFragment);
        assertTrue(openMenuItem(home, 4) instanceof MyActivitiesFragment);
        assertTrue(openMenuItem(home, 5) instanceof AboutFragment);
        assertEquals("About Us", home.title_text.getText().toString());
        assertTrue(openMenuItem(home, 6) instanceof TermsFragment);
        // Position 0 brings HomeFragment back after the others replaced it.
        assertTrue(openMenuItem(home, 0) instanceof HomeFragment);
        openMenuItem(home, 1);
        assertEquals(SearchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The top bar's search button starts the same SearchActivity as menu position 1.
        home.search.performClick();
        assertEquals(SearchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Position 7 starts LoginActivity, finishes the home and removes "siteid_key" from default
        // shared preferences.
        openMenuItem(home, 7);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).contains("siteid_key"));
    }

    @Test
    public void outsideLinksOpenOutsideTheApp() throws Exception {
        HomeActivity home = openHome("34");
        LinearLayout sections = home.findViewById(R.id.videoListLayout);
        View footer = sections.getChildAt(9);

        // Each social link starts ACTION_VIEW with the site's own address; the Twitter address
        // keeps the http scheme it has in the data.
        footer.findViewById(R.id.facebook).performClick();
        assertView("https://facebook.com/dspreekino", nextStartedActivity());
        footer.findViewById(R.id.twitter).performClick();
        assertView("http://twitter.com/dspreekino", nextStartedActivity());
        footer.findViewById(R.id.emaillayout).performClick();
        // The email link starts a chooser; the intent wrapped in EXTRA_INTENT is an ACTION_SEND
        // fixed to the Gmail package and addressed to the site's email.
        Intent chooser = nextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("com.google.android.gm", email.getPackage());
        assertEquals("post@kino.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Item 2 of the row at child 8 opens a web page of the site rather than a title's details.
        row((RecyclerView) sections.getChildAt(8), 2).findViewById(R.id.image).performClick();
        assertView("https://kino.example/gavekort", nextStartedActivity());

        // Tapping the first page of the trailer slider at child 2 opens the trailer's video page
        // with ACTION_VIEW.
        SliderView trailers = sections.getChildAt(2).findViewById(R.id.imageSlider);
        trailers.getChildAt(0).findViewById(R.id.img_pager_item).performClick();
        assertView("https://www.youtube.com/watch?v=kino01", nextStartedActivity());
    }

    /**
     * Only the action and data string are compared; the intent's type, flags and package are not.
     */
    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
