/*
 * Builds the site shell in onCreate: it finds the bar and drawer views, fills the drawer's email
 * line from the default shared preferences and wires the menu, back and search buttons. A
 * left-menu tap goes to openMenuItem, which closes the drawer, then swaps the screen in
 * fragment_container, starts search or logs out. Other classes reach the bar through the public
 * fields and setters.
 */
package com.belvilio.dspree;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.belvilio.dspree.activities.DspreeBaseActivty;
import com.belvilio.dspree.adapters.LeftMenuCustomAdapter;
import com.belvilio.dspree.fragments.AboutFragment;
import com.belvilio.dspree.fragments.HomeFragment;
import com.belvilio.dspree.fragments.MovieListFragment;
import com.belvilio.dspree.fragments.MyActivitiesFragment;
import com.belvilio.dspree.fragments.MyProvideFragment;
import com.belvilio.dspree.fragments.TermsFragment;
import com.belvilio.utils.AppUtils;
import com.bumptech.glide.Glide;

/**
 * The shell of a site: the top bar (menu, logo or title, search), the left menu and the screen
 * that the menu chose, the site's home first. The fragments set up the bar for themselves.
 */
public class HomeActivity extends DspreeBaseActivty {

    public ImageView title_img, imageView_slide, search, back, menuhemberg;
    public View titleLayout, toolbar, searchLayout, leftmenu_layout, header, topbar;
    public TextView title_text, sizeText, slideemailtext;
    /**
     * Kept so openMenuItem can mark the chosen row once a swap is made.
     */
    public LeftMenuCustomAdapter leftMenuCustomAdapter;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);
        topbar = findViewById(R.id.topbar);
        title_img = findViewById(R.id.title_img);
        titleLayout = findViewById(R.id.titleLayout);
        title_text = findViewById(R.id.title_text);
        sizeText = findViewById(R.id.sizeText);
        toolbar = findViewById(R.id.toolbar);
        searchLayout = findViewById(R.id.searchLayout);
        search = findViewById(R.id.search);
        back = findViewById(R.id.back);
        menuhemberg = findViewById(R.id.menuhemberg);
        leftmenu_layout = findViewById(R.id.leftmenu_layout);
        header = findViewById(R.id.header);
        imageView_slide = findViewById(R.id.imageView_slide);
        slideemailtext = findViewById(R.id.slideemailtext);
        // With no emailid stored, the default "" leaves the line blank rather than null.
        slideemailtext.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("emailid", ""));

        menuhemberg.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        // Swaps are never added to the back stack, so back leaves the activity rather than
        // returning to the previous menu screen.
        back.setOnClickListener(v -> onBackPressed());
        search.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));

        leftMenuCustomAdapter = new LeftMenuCustomAdapter(this, getResources().getStringArray(R.array.left_menu_items));
        ListView menu = findViewById(R.id.leftmenu_list);
        menu.setAdapter(leftMenuCustomAdapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuItem(position);
            }
        });
        // On recreation the FragmentManager restores the previous fragment itself; adding
        // HomeFragment again would cover whatever menu screen the user had open.
        if (savedInstanceState == null) {
            replaceFragment(new HomeFragment(), HomeFragment.TAG);
        }
    }

    /**
     * The entries of R.array.left_menu_items, in order.
     */
    private void openMenuItem(int position) {
        // Closed first, so the drawer also shuts when the tap starts search or logs out.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (position) {
            case 0:
                replaceFragment(new HomeFragment(), HomeFragment.TAG);
                break;
            case 1:
                // Search is a separate activity, so return skips setSelectedItem and the row of
                // the screen still underneath stays marked.
                startActivity(new Intent(this, SearchActivity.class));
                return;
            case 2:
                replaceFragment(new MyProvideFragment(), MyProvideFragment.TAG);
                break;
            case 3:
                replaceFragment(new MovieListFragment(), MovieListFragment.TAG);
                break;
            case 4:
                replaceFragment(new MyActivitiesFragment(), MyActivitiesFragment.TAG);
                break;
            case 5:
                replaceFragment(new AboutFragment(), AboutFragment.TAG);
                break;
            case 6:
                replaceFragment(new TermsFragment(), TermsFragment.TAG);
                break;
            default:
                // Any position from 7 up lands here and returns without marking a row.
                AppUtils.logoutAndVoucherRedeme(0, this);
                return;
        }
        // Reached only after a fragment swap, cases 0 and 2 to 6.
        leftMenuCustomAdapter.setSelectedItem(position);
    }

    public void replaceFragment(Fragment fragment, String tag) {
        // replace drops whatever fragment is in fragment_container; commit only queues the change,
        // and calling it after the activity has saved its state throws IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
    }

    public void setTopBarColor(int color) {
        // color is a packed ARGB int, such as one from Color.parseColor, not a resource id.
        topbar.setBackgroundColor(color);
    }

    public void setTopBarLogo(String url) {
        // Glide loads asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(url).into(title_img);
    }

    public void setDrawerLayoutLogo(String url) {
        Glide.with(this).load(url).into(imageView_slide);
    }
}
