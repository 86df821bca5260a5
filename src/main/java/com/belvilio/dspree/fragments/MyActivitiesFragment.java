/*
 * Shows the user's orders, stored as JSON under the "orderlist" preference key. onViewCreated
 * restyles the HomeActivity title bar as My Activities, registers the fragment on the
 * NetworkBusProvider bus, and colors the list and empty-state text. prepareList then parses the
 * orders with Gson, drops every order whose parts list is null or empty, and binds the rest to an
 * OrderAdapter. Orders are only read here, never written back.
 */
package com.belvilio.dspree.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.api.NetworkBusProvider;
import com.belvilio.data.moviedata.MovieOrder;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.adapters.OrderAdapter;
import com.belvilio.utils.TextColorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

public class MyActivitiesFragment extends Fragment{
    RecyclerView recyclerView;
    public static final String TAG=MyActivitiesFragment.class.getSimpleName();
    OrderAdapter adapter;
    List<MovieOrder> orderList;
    SharedPreferences sharedPreferences;
    private HomeActivity activity;
    private TextView noDownloadFound;
    private Dialog dspreeProgressBar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_activites_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (HomeActivity) getActivity();
        activity.title_img.setVisibility(View.GONE);
        activity.titleLayout.setVisibility(View.VISIBLE);
        activity.title_text.setText("My Activities");
        activity.title_text.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        activity.sizeText.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.GONE);
        activity.searchLayout.setVisibility(View.GONE);
        activity.setTopBarColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        NetworkBusProvider.getInstance().register(this);
        recyclerView=view.findViewById(R.id.activityList);
        recyclerView.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View constraintLayout = view.findViewById(R.id.activitylayout);
        constraintLayout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        noDownloadFound = view.findViewById(R.id.noDownloadFound);
        noDownloadFound.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        // The list is built synchronously from stored preferences, so no progress dialog is shown
        // for it.
        prepareList();

    }
    private void prepareList()
    {
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key gives an empty string. Gson parses that to null, which sends the code into
        // the else branch below.
        String orderListJson=sharedPreferences.getString("orderlist","");
        Gson gson=new Gson();
        // The TypeToken keeps the MovieOrder element type, so Gson builds typed orders instead of
        // maps.
        orderList=gson.fromJson(orderListJson,new TypeToken<List<MovieOrder>>(){}.getType());
        if(orderList!=null && orderList.size()>0)
        {
            // Orders are removed through the Iterator so the list can shrink while it is being
            // walked. Calling orderList.remove inside a for-each loop would throw
            // ConcurrentModificationException.
            Iterator<MovieOrder> it = orderList.iterator();
            while (it.hasNext()) {
                MovieOrder model =  it.next();
                // An order is dropped when getParts() is null or has size 0. For example, three
                // orders with 2 parts, 0 parts and null parts leave only the first.
                if (model.getParts() == null ||(model.getParts() != null && model.getParts().size() == 0)) {
                    it.remove();
                }
            }
            // Filtering runs after the size check. If every order is dropped, the adapter gets an
            // empty list and the empty-state text shows.
            adapter = new OrderAdapter(activity,orderList);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            noDownloadFound.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        else {
            // Covers a missing key, empty JSON, or an empty array, none of which reach the
            // filtering above.
            recyclerView.setVisibility(View.GONE);
            noDownloadFound.setVisibility(View.VISIBLE);
        }

    }

}
