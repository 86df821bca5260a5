/*
 * Lists the movies saved as JSON under the "movielist" preference key. onViewCreated restyles the
 * HomeActivity title bar as My Movies and colors the list and the empty-state text from
 * TextColorUtils. movieList then parses the JSON with Gson and either binds a
 * SearchableListAdapter or shows the empty-state text. The fragment is also the adapter's click
 * listener, so tapping a row opens MovieDetailsActivity with that row's MovieModel.
 */
package com.belvilio.dspree.fragments;

import android.content.Intent;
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

import com.belvilio.Model.MovieModel;
import com.belvilio.data.movies.Product;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.MovieDetailsActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.adapters.SearchableListAdapter;
import com.belvilio.utils.IProductItemClick;
import com.belvilio.utils.TextColorUtils;
import com.belvilio.utils.VerticalSpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MovieListFragment extends Fragment implements IProductItemClick {
    public static final String TAG=MovieListFragment.class.getSimpleName();
    private RecyclerView downloadList;
    private TextView noDownloadFound;
    private HomeActivity activity;
    SharedPreferences sharedPreferences;
    private SearchableListAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_list_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (HomeActivity) getActivity();
        activity.title_img.setVisibility(View.GONE);
        activity.titleLayout.setVisibility(View.VISIBLE);
        // sizeText is made visible here and is hidden again further down in this same method.
        activity.sizeText.setVisibility(View.VISIBLE);
        activity.title_text.setText("My Movies");
        activity.title_text.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        activity.sizeText.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        activity.toolbar.setVisibility(View.GONE);
        activity.setTopBarColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        activity.searchLayout.setVisibility(View.GONE);
        downloadList = view.findViewById(R.id.downloadList);
        downloadList.setLayoutManager(new LinearLayoutManager(activity));
        downloadList.addItemDecoration(new
                VerticalSpaceItemDecoration(Integer.valueOf(16)));
        noDownloadFound = view.findViewById(R.id.noDownloadFound);
        noDownloadFound.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        View relativeLayout = view.findViewById(R.id.movielayout);
        relativeLayout.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        // This replaces the VISIBLE set above, so sizeText is hidden once this method returns.
        activity.sizeText.setVisibility(View.GONE);
        // The empty-state text starts hidden. movieList sets the final visibility of both it and
        // the list.
        noDownloadFound.setVisibility(View.GONE);
        movieList();
        // Despite its name, setTopBarColor paints the list and empty-state backgrounds. The
        // activity's top bar was already colored above.
        setTopBarColor();
    }

    public void setTopBarColor() {
        downloadList.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        noDownloadFound.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
    }

    public void movieList()
    {
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key yields an empty string. Gson returns null for empty input, which sends the
        // code into the empty-state branch below.
        String movieListJson=sharedPreferences.getString("movielist","");
        Gson gson=new Gson();
        // The anonymous TypeToken subclass keeps the element type Product, so Gson builds Product
        // objects rather than generic maps.
        List<Product> products=gson.fromJson(movieListJson,new TypeToken<List<Product>>(){}.getType());
        if(products!=null && products.size()>0)
        {
            downloadList.setVisibility(View.VISIBLE);
            noDownloadFound.setVisibility(View.GONE);
            // The raw ArrayList cast depends on Gson building a List target as an ArrayList, which
            // its default collection construction does. The same list is then handed to
            // submitList.
            adapter= new SearchableListAdapter((ArrayList) products,getContext(),this,true);
            adapter.submitList(products);
            downloadList.setAdapter(adapter);
        }
        else {
            // Reached when the JSON is missing, empty, or an empty array. For example, "[]" parses
            // to a list of size 0 and lands here.
            noDownloadFound.setVisibility(View.VISIBLE);
            downloadList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductItemClick(MovieModel movieModel, Boolean playVideo) {
        Intent intent = new Intent(activity, MovieDetailsActivity.class);
        Bundle bundle=new Bundle();
        // The movie travels as a Serializable extra, so the receiving activity finds it under the
        // same "moviedetails" key.
        bundle.putSerializable("moviedetails",movieModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
