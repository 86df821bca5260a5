/*
 * Drives SearchActivity under Robolectric against the titles a home screen has stored. The tests
 * check three things: typed text filters the result list, a result opens MovieDetailsActivity with
 * its MovieModel, and SearchableAdapter matches titles without regard to case. Most tests first
 * open a home through StoreRule and click its search button, then start SearchActivity from the
 * intent that click recorded. The helper search types the text and drains the main looper before
 * the list is read, so results always reflect the latest text.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.row;
import static com.belvilio.StoreRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.MovieModel;
import com.belvilio.StoreRule;
import com.belvilio.data.movies.Product;
import com.belvilio.dspree.adapters.SearchableAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.preference.PreferenceManager;

import java.util.List;

/**
 * Searching the titles stored from the home.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    /**
     * Sets the search box text, then idles the main looper so any filtering posted by the text
     * change has run; without the idle, the adapter count could still reflect the previous text.
     */
    private static RecyclerView search(SearchActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.searchEdit)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.searchList);
    }

    @Test
    public void searchOpenedBeforeAnyHomeListsNothing() {
        // Started with no intent and no home opened first, so there are no stored titles and even
        // "ST" yields zero rows.
        SearchActivity screen = StoreRule.start(SearchActivity.class, null);
        assertEquals(0, search(screen, "ST").getAdapter().getItemCount());
    }

    @Test
    public void typingFiltersTheTitlesAndATitleOpensItsDetails() throws Exception {
        // Opening the home stores its titles, and clicking search records the intent that
        // nextStartedActivity hands to start.
        openHome("34").search.performClick();
        SearchActivity screen = StoreRule.start(SearchActivity.class, nextStartedActivity());

        RecyclerView results = search(screen, "ST");
        // Both "Stormen" and "Kysten" contain "st" regardless of case, so matching is by
        // substring, not prefix, and rows keep the adapter's order rather than an alphabetical
        // one.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Stormen", text(row(results, 0), R.id.title_name));
        assertEquals("Kysten", text(row(results, 1), R.id.title_name));
        row(results, 0).performClick();
        Intent details = nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the chosen title as a serializable MovieModel under the key
        // "moviedetails".
        assertEquals("Stormen", ((MovieModel) details.getSerializableExtra("moviedetails")).getTitle());

        // Clearing the text does not list every title; the list is hidden and the empty message is
        // shown instead.
        search(screen, "");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("Ingen innhold tilgjengelig", text(screen, R.id.empty));
    }

    @Test
    public void applausSearchFindsTheTitlesInsideBundles() throws Exception {
        openHome("119").search.performClick();
        SearchActivity screen = StoreRule.start(SearchActivity.class, nextStartedActivity());

        // With the home opened on "119", "fyr" must find Fyret, a title held inside a bundle, so
        // the search looks into bundle contents.
        RecyclerView results = search(screen, "fyr");
        assertEquals(1, results.getAdapter().getItemCount());
        row(results, 0).performClick();
        assertEquals("Fyret", ((MovieModel) nextStartedActivity().getSerializableExtra("moviedetails")).getTitle());
    }

    @Test
    public void listAdapterFiltersByLocaleTitleIgnoringCase() throws Exception {
        HomeActivity home = openHome("34");
        // Broen's version in the site's language has no title of its own
        String stored = PreferenceManager.getDefaultSharedPreferences(home).getString("prodlist", "");
        // Guards the replace below: if the stored JSON changes shape, the test fails here instead
        // of the replace silently matching nothing.
        assertTrue(stored.contains("\"videoId\":1009,\"title\":\"Broen\","));
        // After the replace, Broen's product is parsed with no top-level title, yet getTitle still
        // returns "Broen" below.
        List<Product> titles = new Gson().fromJson(stored.replace("\"videoId\":1009,\"title\":\"Broen\",",
                "\"videoId\":1009,"), new TypeToken<List<Product>>() {}.getType());
        SearchableAdapter adapter = new SearchableAdapter(home, titles, false, home, null);

        // The filter's results are published through the main looper, which is why it is idled
        // before getCount is read.
        adapter.getFilter().filter("BRO");
        shadowOf(Looper.getMainLooper()).idle();
        // Uppercase "BRO" matching "Broen" shows that the comparison ignores case.
        assertEquals(1, adapter.getCount());
        assertEquals("Broen", ((Product) adapter.getItem(0)).getTitle());
    }
}
