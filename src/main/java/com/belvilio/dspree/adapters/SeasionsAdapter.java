/*
 * Shows a vertical list of seasons. Each row has a title, an accent bar and a nested RecyclerView
 * of that season's episodes. onBindViewHolder builds a new SeriesVideoAdapter for each season and
 * passes it the same IMovieItemClick, so a tap on an episode reaches whoever created this adapter.
 * The title and the bar share one colour string from TextColorUtils, which must be in a form
 * Color.parseColor accepts.
 */
package com.belvilio.dspree.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.data.seassions.Season;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.IMovieItemClick;
import com.belvilio.utils.TextColorUtils;
import com.belvilio.utils.VerticalSpaceItemDecoration;

import java.util.List;

public class SeasionsAdapter extends RecyclerView.Adapter<SeasionsAdapter.MyViewHolder> {

    private List<Season> seasonsList;
    private Context mContext;
    int layoutId;
    IMovieItemClick listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView seasonName;
        RecyclerView seriesList;
        View orderview;

        /**
         * The holder reads mContext from the enclosing adapter, so it has to be an inner class.
         * The 16-unit spacing decoration is added here, once per holder, rather than on each bind,
         * because adding it on every rebind would stack another gap each time.
         */
        public MyViewHolder(View view) {
            super(view);
            seasonName = view.findViewById(R.id.seasonname);
            AppUtils.setTypeFace(seasonName,mContext,"Lato-Regular");
            seriesList = view.findViewById(R.id.seriesList);
            seriesList.addItemDecoration(new VerticalSpaceItemDecoration(16));
            orderview = view.findViewById(R.id.orderview);
            orderview.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            seasonName.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        }
    }

    public SeasionsAdapter(Context mContext, List<Season> seasonsList, IMovieItemClick listener) {
        this.mContext = mContext;
        this.seasonsList = seasonsList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Season _season = seasonsList.get(position);
        holder.seasonName.setText(_season.getTitle());
        // This replaces the Lato-Regular typeface set in the holder constructor, so bound titles
        // show Rajdhani-Bold.
        AppUtils.setTypeFace(holder.seasonName,mContext,"Rajdhani-Bold");
        // A new layout manager and adapter are attached on every bind. A recycled row therefore
        // drops the previous season's episodes and never shows them under a new title.
        holder.seriesList.setLayoutManager(new LinearLayoutManager(mContext));
        SeriesVideoAdapter  seriesVideoAdapter = new SeriesVideoAdapter(mContext, R.layout.session_video_item,_season.getSeriesVideoList(),_season,listener);
        holder.seriesList.setAdapter(seriesVideoAdapter);
    }

    @Override
    public int getItemCount() {
        return seasonsList.size();
    }
}
