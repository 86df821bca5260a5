/*
 * Follows the "View All" link of a home section into its full grid and then into one title's
 * details, for the home of site "34" and the Applaus home of site "119". Each test opens the home,
 * takes the intent the link started, starts the grid activity with it, taps a grid item and checks
 * the MovieDetailsActivity intent. It then rents a title, leaves the grid and checks that nothing
 * plays from the home.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.openHome;
import static com.belvilio.StoreRule.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.MovieModel;
import com.belvilio.StoreRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

/**
 * "View All" shows every title of a home section in a grid; a title opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    @Test
    public void viewAllListsTheWholeSection() throws Exception {
        HomeActivity home = openHome("34");
        LinearLayout sections = home.findViewById(R.id.videoListLayout);
        // Child 3 of the section layout is the "Nye filmer" header with its see-all link; its row
        // is child 4.
        sections.getChildAt(3).findViewById(R.id.seall).performClick();
        Intent viewAll = nextStartedActivity();
        assertEquals("Nye filmer", viewAll.getStringExtra("title"));
        DetailsActivity details = StoreRule.start(DetailsActivity.class, viewAll);

        RecyclerView grid = details.findViewById(R.id.gridview);
        // The grid lists all 11 products while the home's row shows 10 (HomeActivityTest), so
        // index 10 is reachable only here.
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals("Stormen", ((TextView) row(grid, 10).findViewById(R.id.title)).getText().toString());
        row(grid, 10).findViewById(R.id.image).performClick();
        Intent title = nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("Stormen", ((MovieModel) title.getSerializableExtra("moviedetails")).getTitle());

        // once left, the screen hears no play data meant for another screen
        SERVER.rent(ANNA, "34", 1004, LocalDateTime.now().plusHours(5));
        StoreRule.leave(details);
        // The static DspreeApplication.isFound flag is set true after leaving and before the play
        // check, as in the Applaus test below.
        DspreeApplication.isFound = true;
        StoreRule.assertNothingPlays(home, "kino", 1004);
    }

    @Test
    public void applausViewAllListsTheWholeSection() throws Exception {
        HomeActivity home = openHome("119");
        LinearLayout sections = home.findViewById(R.id.videoListLayout);
        // In the Applaus home the see-all header is child 1, with its row at child 2.
        sections.getChildAt(1).findViewById(R.id.seall).performClick();
        Intent viewAll = nextStartedActivity();
        DetailsApplausActivity details = StoreRule.start(DetailsApplausActivity.class, viewAll);

        RecyclerView grid = details.findViewById(R.id.gridview);
        // The section holds a bundle and a title, so the grid has 2 items and index 1 is the
        // title.
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).findViewById(R.id.image).performClick();
        Intent title = nextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("Fjellet", ((MovieModel) title.getSerializableExtra("moviedetails")).getTitle());

        SERVER.rent(ANNA, "119", 1001, LocalDateTime.now().plusHours(5));
        StoreRule.leave(details);
        DspreeApplication.isFound = true;
        StoreRule.assertNothingPlays(home, "applaus", 1001);
    }
}
