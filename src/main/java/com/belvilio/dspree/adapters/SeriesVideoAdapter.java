/*
 * Renders one season's episodes into rows inflated from a layout chosen by the caller. Each row
 * shows a title, a description and a poster loaded with Glide. Tapping either the poster or the
 * play icon looks up the episode at the holder's current position. It then passes that episode to
 * the IMovieItemClick given to the constructor, which is copied into each holder when the holder
 * is created.
 */
package com.belvilio.dspree.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvilio.data.seassions.Season;
import com.belvilio.data.seassions.SeriesVideo;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.IMovieItemClick;
import com.belvilio.utils.TextColorUtils;

import java.util.List;

public class SeriesVideoAdapter extends RecyclerView.Adapter<SeriesVideoAdapter.MyViewHolder> {

    private List<SeriesVideo> seriesVideoList;
    private Season season;
    private Context mContext;
    int layoutId;
    IMovieItemClick listener;

    public SeriesVideoAdapter(Context mContext, int layoutId, List<SeriesVideo> seriesVideoList, Season season, IMovieItemClick listener) {
        this.mContext = mContext;
        this.seriesVideoList = seriesVideoList;
        this.season = season;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    /**
     * An inner class, so bind can use the adapter's mContext and onClick can read its
     * seriesVideoList.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView movie_title, movie_year_and_rating, description;
        ImageView image_name, play_icon;
        IMovieItemClick listener;

        /**
         * Colours and typefaces do not depend on the episode being shown, so they are set once per
         * holder. The same colour string from TextColorUtils is parsed for all three text fields.
         */
        public MyViewHolder(View v, IMovieItemClick listener) {
            super(v);
            this.listener = listener;
            movie_title = v.findViewById(R.id.movie_title);
            image_name = v.findViewById(R.id.image_name);
            play_icon = v.findViewById(R.id.play_icon);
            movie_year_and_rating = v.findViewById(R.id.movie_year_and_rating);
            description = v.findViewById(R.id.description);
            movie_title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            movie_year_and_rating.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            description.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            AppUtils.setTypeFace(movie_title, mContext, "Rajdhani-Bold");
            AppUtils.setTypeFace(movie_year_and_rating, mContext, "Rajdhani-Regular");
            AppUtils.setTypeFace(description, mContext, "Rajdhani-Regular");
            // Only the poster and the play icon are wired to onClick, and both go to the same
            // handler, so a tap elsewhere on the row does nothing.
            image_name.setOnClickListener(this);
            play_icon.setOnClickListener(this);
        }

        public void bind(SeriesVideo seriesVideo) {
            movie_title.setText(seriesVideo.getTitle());
            // The year and rating field is cleared on every bind, so a recycled row never shows
            // text left over from an earlier use.
            movie_year_and_rating.setText("");
            description.setText(seriesVideo.getDescription());
            // A null poster is replaced with an empty path, so Glide still gets a request made of
            // the image host plus the fixed size, crop and quality query. The landscape
            // placeholder is shown while the image loads.
            Glide.with(mContext)
                    .load("https://media-cdn.example/" + (seriesVideo.getPoster() != null ? seriesVideo.getPoster() : "") + "?w=200&h=300&fit=crop&auto=format&q=60")
                    .placeholder(R.drawable.defaulticon_landscape)
                    .into(image_name);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, not when the row was bound, so the
            // episode picked follows any later inserts or removals in the list.
            SeriesVideo seriesvideo = seriesVideoList.get(getAdapterPosition());
            // With no listener, taps are ignored.
            if (listener != null)
                listener.onMovieItemClick(seriesvideo);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the layout comes from the constructor, this adapter can back different row
        // layouts. SeasionsAdapter passes session_video_item.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MyViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(seriesVideoList.get(position));
    }

    @Override
    public int getItemCount() {
        return seriesVideoList.size();
    }
}
