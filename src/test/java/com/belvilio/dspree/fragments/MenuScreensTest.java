/*
 * Opens each left-menu item from a home through openMenuItem and inspects the fragment's view. My
 * Movies lists only rentals whose end is still ahead, and My Activities lists orders with their
 * line items. My providers switches the stored site, and About and Terms load the site's HTML into
 * a WebView. Rentals and orders are put on SERVER before openHome, so the screens have them when
 * they open. Menu positions 2 to 6 are used for providers, movies, activities, about and terms.
 */
package com.belvilio.dspree.fragments;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.openMenuItem;
import static com.belvilio.StoreRule.row;
import static com.belvilio.StoreRule.text;
import static com.belvilio.StoreRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.StoreRule;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

/**
 * The screens of the left menu: My Movies, My Activities, My providers, About and Terms.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Rule
    public final StoreRule store = new StoreRule();

    @Test
    public void myMoviesListsTheRentalsStillRunning() throws Exception {
        // One rental ends in 26 h 30 min and the other ended a minute ago, so only the first may
        // be listed.
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(26).plusMinutes(30));
        SERVER.rent(ANNA, "34", 1005, LocalDateTime.now().minusMinutes(1));
        View movies = openMenuItem(openHome("34"), 3).getView();

        RecyclerView list = movies.findViewById(R.id.downloadList);
        assertEquals(1, list.getAdapter().getItemCount());
        View rental = row(list, 0);
        assertEquals("Byen", text(rental, R.id.title_name));
        // The pattern accepts 29 or 30 minutes because time passes between renting and rendering:
        // 26 h 30 min minus a few seconds can round down to 29.
        assertTrue(text(rental, R.id.tvAlbumDetails).matches("Hours left : 26 hr (29|30) mins"));
        assertEquals(View.GONE, movies.findViewById(R.id.noDownloadFound).getVisibility());
    }

    @Test
    public void myMoviesWithoutRentalsSaysSo() throws Exception {
        View movies = openMenuItem(openHome("34"), 3).getView();

        assertEquals(View.VISIBLE, movies.findViewById(R.id.noDownloadFound).getVisibility());
        assertEquals(View.GONE, movies.findViewById(R.id.downloadList).getVisibility());
    }

    @Test
    public void myActivitiesListsOrdersWithTheirParts() throws Exception {
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        SERVER.recordOrder(ANNA, "34", "30", 1006, 1007);
        SERVER.recordOrder(ANNA, "34", "20");
        // Position 4 is My Activities.
        View activities = openMenuItem(openHome("34"), 4).getView();

        RecyclerView list = activities.findViewById(R.id.activityList);
        // These three calls yield two rows: row 0 is order #1001 with one successful part, and row
        // 1 is an order with two failed parts.
        assertEquals(2, list.getAdapter().getItemCount());
        View paid = row(list, 0);
        assertTrue(text(paid, R.id.orderdeails).startsWith("ORDER #1001 - "));
        // Each order row holds its own nested list of parts, read through row like a top-level
        // list.
        View paidPart = row(paid.findViewById(R.id.orderlayout), 0);
        assertEquals("Byen", text(paidPart, R.id.title));
        assertEquals("KR 49", text(paidPart, R.id.price));
        assertEquals("SUCCESS", text(paidPart, R.id.status));
        RecyclerView failedParts = row(list, 1).findViewById(R.id.orderlayout);
        assertEquals(2, failedParts.getAdapter().getItemCount());
        assertEquals("KR 98", text(row(failedParts, 1), R.id.price));
        assertEquals("FAILED", text(row(failedParts, 1), R.id.status));
    }

    @Test
    public void myProvidersSwitchesSite() throws Exception {
        HomeActivity home = openHome("34");
        View providers = openMenuItem(home, 2).getView();
        RecyclerView list = providers.findViewById(R.id.provideListView);
        // The adapter is not set when the fragment opens, so the test waits for it before
        // counting.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getItemCount());
        View applaus = row(list, 2);
        assertEquals("Applaus", text(applaus, R.id.sites_name));
        applaus.performClick();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Tapping Applaus starts a new HomeActivity and stores "119" as the current site.
        assertEquals("119", PreferenceManager.getDefaultSharedPreferences(home).getString("siteid_key", null));
    }

    @Test
    public void aboutAndTermsShowTheSitesTexts() throws Exception {
        HomeActivity home = openHome("34");

        // The shadow records the data last passed to loadDataWithBaseURL, so the raw HTML can be
        // compared exactly.
        WebView about = openMenuItem(home, 5).getView().findViewById(R.id.webView);
        // whole, with the # and % that a plain data URL would cut or misread
        assertEquals("<h1 style=\"color:#e50914\">Om Dspree Kino</h1><p>Filmer til leie.</p>",
                shadowOf(about).getLastLoadDataWithBaseURL().data);
        WebView terms = openMenuItem(home, 6).getView().findViewById(R.id.webView);
        assertEquals("<h1>Vilkår</h1><p>Leien varer i 48 timer, og 100% av den går til kinoen.</p>",
                shadowOf(terms).getLastLoadDataWithBaseURL().data);
        // Opening Terms last also sets the home's title bar, read through the public title_text
        // field.
        assertEquals("Terms & Policies", home.title_text.getText().toString());
    }
}
