/*
 * Fetches the user's sites on launch. If there is exactly one site, it goes straight to
 * HomeActivity with it; otherwise it shows a list to pick from. onCreate shows a progress dialog,
 * registers on the Otto bus and calls the sites API, and the response arrives in onDataAvailable.
 * Choosing a site, automatically or by tap, stores it in default preferences and finishes this
 * activity.
 */
package com.belvilio.dspree;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.SiteModel;
import com.belvilio.SiteAdapterClickListener;
import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.sites.Datum;
import com.belvilio.data.sites.SitesPresenter;
import com.belvilio.dspree.adapters.SiteAdapter;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SitesActivity extends AppCompatActivity implements SiteAdapterClickListener {

    private static final String TAG = "SitesActivity";

    SiteAdapter adapter;
    List<SiteModel> siteList;
    RecyclerView recyclerView;
    TextView emptyText;
    ImageView logoImage;

    Dialog myProgressbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit writes the "sites" flag synchronously before anything else runs.
        PreferenceManager.getDefaultSharedPreferences(this).
                edit().putString("sites", "1").commit();
        myProgressbar = new AppUtils().createDialog(this);
        myProgressbar.show();
        // Registering before the request means the response event cannot arrive while nothing is
        // listening.
        NetworkBusProvider.getInstance().register(this);

        DrmDeviceInformation drmDeviceInformation = new DrmDeviceInformation(this);
        BelvilioConnection.INSTANCE.getAllDisneySites(drmDeviceInformation);



    }

    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent event) {
        Log.i(TAG, "onDataAvailable() Belvilio Response : " + event);
        if (!event.isBelvilioAPIException()) {
            if (event.getSitesPresenterResponse() != null) {
                /**
                 * A single site is opened directly, otherwise the list is shown
                 */
                SitesPresenter sitesPresenter = event.getSitesPresenterResponse();
               // With one site, no layout is ever set. The activity only shows the progress dialog
               // until it navigates away.
               if (sitesPresenter.getData().size() == 1){
                   String siteId = sitesPresenter.getData().get(0).getId().toString();
                   homeNavigate(siteId);
                   myProgressbar.hide();
               }else{
                   // The layout is inflated only here, so the list views exist only in the
                   // multi-site path.
                   setContentView(R.layout.select_site_activity);

                   recyclerView = findViewById(R.id.sitesListView);
                   emptyText = findViewById(R.id.empty_view);
                   logoImage = findViewById(R.id.logout_image);
                   logoImage.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // The logout image calls logoutAndVoucherRedeme with 0.
                           AppUtils.logoutAndVoucherRedeme(0, SitesActivity.this);
                       }
                   });
                   AppUtils.setTypeFace(emptyText,this,"Lato-Light");

                   prepareList(sitesPresenter);
                   myProgressbar.hide();
               }


            }
        } else {
            // On an API exception with a message, AppUtils decides whether to log the user out.
            // The dialog is hidden either way.
            if (event.isBelvilioAPIException() ) {
                if (event.getExceptionMessage() != null) {
                    AppUtils.checkAndLogout(event.getExceptionMessage(), this);
                }
                myProgressbar.hide();
            }

        }
    }


    /**
     * Maps each site to a SiteModel holding its id, name, update date and logo. An empty or
     * missing list hides the RecyclerView and shows the empty-state text.
     */
    private void prepareList(SitesPresenter sitesPresenter) {
        siteList = new ArrayList<>();

        if (sitesPresenter != null && sitesPresenter.getData() != null && sitesPresenter.getData().size() > 0) {

            for (Datum site : sitesPresenter.getData()) {
                SiteModel siteModel = new SiteModel(site.getId(), site.getName(), site.getUpdatedAt().getDate(), site.getLogo());
                siteList.add(siteModel);
            }
        }

        if (siteList != null && siteList.size() > 0) {
            adapter = new SiteAdapter(this, R.layout.site_items, false, siteList, this);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (myProgressbar.isShowing()) {
            myProgressbar.dismiss();
        }

        // Unregisters from the bus that onCreate registered on, so no further events are delivered
        // to this instance.
        NetworkBusProvider.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(SiteModel siteModel) {

        // The numeric site id is turned into a string by concatenating it with "".
        homeNavigate("" + siteModel.getSiteId());

    }

    private void homeNavigate(String siteid) {
        /**
         * Saves the selected site and navigates to HomeActivity
         */
        Intent movieGridIntent = new Intent(SitesActivity.this,
                HomeActivity.class);
        // commit writes synchronously, so the site id and login flag are stored before
        // HomeActivity starts. finish then removes this screen from the back stack.
        final SharedPreferences.Editor edit = PreferenceManager.
                getDefaultSharedPreferences(getApplicationContext()).edit();
        edit.putInt("login_values", 1);
        edit.putString("siteid_key",siteid);
        edit.commit();
        startActivity(movieGridIntent);
        finish();
    }
}
