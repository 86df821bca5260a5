/*
 * Shows the provider sites fetched from the server. onViewCreated restyles the HomeActivity title
 * bar as My providers, shows a progress dialog, registers on the Otto bus and asks
 * BelvilioConnection for all sites. The reply arrives as a BelvilioBusinessEvent in
 * onDataAvailable. There it either becomes SiteModel rows for a SiteAdapter, or, for an API
 * exception with a message, goes to AppUtils.checkAndLogout. The progress dialog is shared state:
 * it is shown before the request, hidden after a result, and dismissed in onDestroyView. Tapping a
 * site stores its id in preferences and starts HomeActivity.
 */
package com.belvilio.dspree.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.Model.SiteModel;
import com.belvilio.SiteAdapterClickListener;
import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.sites.Datum;
import com.belvilio.data.sites.SitesPresenter;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.adapters.SiteAdapter;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.TextColorUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyProvideFragment extends Fragment implements SiteAdapterClickListener {
    RecyclerView recyclerView;
    SiteAdapter adapter;
    List<SiteModel> siteList;
    public static final String TAG = MyProvideFragment.class.getSimpleName();
    private HomeActivity activity;
    private TextView noDownloadFound;
    private Dialog dspreeProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_provide_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (HomeActivity) getActivity();
        activity.title_img.setVisibility(View.GONE);
        activity.titleLayout.setVisibility(View.VISIBLE);
        activity.title_text.setText("My providers");
        // The title color is applied only when TextColorUtils.textColor is set. Otherwise the
        // title keeps whatever color it already had.
        if (TextColorUtils.textColor != null)
            activity.title_text.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        activity.sizeText.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.GONE);
        activity.searchLayout.setVisibility(View.GONE);
        // The dialog is created before the request, because onDataAvailable and hideProgressbar
        // both use it.
        dspreeProgressBar = new AppUtils().createDialog(activity);
        activity.setTopBarColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        dspreeProgressBar.show();
        // Registering before the request starts means a response posted right away still reaches
        // onDataAvailable. onDestroyView unregisters.
        NetworkBusProvider.getInstance().register(this);
        BelvilioConnection.INSTANCE.getAllDisneySites(new DrmDeviceInformation(activity));
        recyclerView = view.findViewById(R.id.provideListView);
        recyclerView.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        View constraintLayout = view.findViewById(R.id.providerlayout);
        constraintLayout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        noDownloadFound = view.findViewById(R.id.noDownloadFound);
        noDownloadFound.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));

    }

    /**
     * Otto calls this for each BelvilioBusinessEvent posted while this fragment is registered. A
     * response without an API exception and with site data builds the list. An API exception with
     * a message goes to checkAndLogout.
     */
    @Subscribe
    public void onDataAvailable(BelvilioBusinessEvent belvilioBusinessEvent) {
        // Logs the whole event on every delivery, whether it succeeded or failed.
        Log.i(TAG, "onDataAvailable() Belvilio Response : " + belvilioBusinessEvent);

        // The success path needs two things: no API exception, and a non-null presenter response.
        // Empty data inside that response is handled by prepareList.
        if (!belvilioBusinessEvent.isBelvilioAPIException() && belvilioBusinessEvent.getSitesPresenterResponse() != null)
            prepareList(belvilioBusinessEvent.getSitesPresenterResponse());
        else {
            // This path is taken on an API exception or a missing response. Only an exception with
            // a message triggers checkAndLogout. In both cases the dialog is hidden at once, and
            // the list and empty-state views are left as they were.
            if (belvilioBusinessEvent.isBelvilioAPIException() && belvilioBusinessEvent.getExceptionMessage() != null)
                AppUtils.checkAndLogout(belvilioBusinessEvent.getExceptionMessage(), activity);
            dspreeProgressBar.hide();
        }

    }

    private void prepareList(SitesPresenter sitesPresenterResponse) {
        // A fresh list is made on each call, so a later event replaces the rows rather than adding
        // to them.
        siteList = new ArrayList<>();
        if (sitesPresenterResponse != null && sitesPresenterResponse.getData() != null && sitesPresenterResponse.getData().size() > 0) {
            for (Datum d : sitesPresenterResponse.getData()) {
                // Each Datum becomes one SiteModel carrying its id, name, the date from
                // getUpdatedAt(), and logo, in the order the server returned them.
                SiteModel siteModel = new SiteModel(d.getId(), d.getName(), d.getUpdatedAt().getDate(), d.getLogo());
                siteList.add(siteModel);
            }
            adapter = new SiteAdapter(getActivity(), R.layout.provider_items, true, siteList, this);
            // The layout manager is attached here, so the RecyclerView has none until the first
            // non-empty response.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            noDownloadFound.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDownloadFound.setVisibility(View.VISIBLE);
        }
        // Both branches end by hiding the dialog, after the delay in hideProgressbar.
        hideProgressbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops Otto from delivering events into this fragment after its views are
        // destroyed.
        NetworkBusProvider.getInstance().unregister(this);
        // dismiss releases the dialog window. The hide calls elsewhere only make it invisible.
        dspreeProgressBar.dismiss();
    }

    @Override
    public void onItemClick(SiteModel siteModel) {
        // The chosen site is passed to the new HomeActivity through preferences, not intent
        // extras.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so "login_values" and "siteid_key" are saved before
        // startActivity runs on the next lines.
        editor.putInt("login_values", 1);
        // Appending an empty string stores the site id as text. For example, id 12 is saved as
        // "12".
        editor.putString("siteid_key", siteModel.getSiteId() + "");
        editor.commit();
        startActivity(intent);
    }

    private void hideProgressbar() {
        /* Hide the progress bar after a short delay */
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs the hide on the UI thread. The 500 ms delay keeps the
        // dialog on screen briefly after the list is bound.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dspreeProgressBar.hide();
            }
        }, 500);
    }

}
