/*
 * Lists sites, showing each site's name, an "Updated on:" line and a thumbnail loaded with Glide,
 * and reports the tapped row's SiteModel to a SiteAdapterClickListener. The provider flag turns on
 * a themed look: a dynamic background on each inflated row and text colours from TextColorUtils.
 * Without it, the layout's own colours stay.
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
import com.belvilio.Model.SiteModel;
import com.belvilio.SiteAdapterClickListener;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.TextColorUtils;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.MyViewHolder> {

    private List<SiteModel> siteList;
    private Context mContext;
    SiteAdapterClickListener listener;
    int layoutId;
    /**
     * Read in both onCreateViewHolder and the holder constructor, so it has to be set before the
     * first holder is built. The constructor sets it.
     */
    boolean provider = false;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title, updated;
        public ImageView thumbnail;

        /**
         * Typefaces and colours depend only on provider and not on the bound site, so they are
         * applied once per holder. The updated line uses the alpha variant of the colour.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.sites_name);
            updated = view.findViewById(R.id.sites_updated);
            thumbnail = view.findViewById(R.id.site_img);
            AppUtils.setTypeFace(title,mContext,"Lato-Regular");
            AppUtils.setTypeFace(updated,mContext,"Lato-Regular");
            if(provider) {
                title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
                updated.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColorWithAlpha()));
            }
            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time. The listener is called directly, so the
            // constructor must be given a non-null one.
            listener.onItemClick(siteList.get(getAdapterPosition()));
        }
    }

    public SiteAdapter(Context mContext, int layoutId, boolean provider, List<SiteModel> siteList, SiteAdapterClickListener listener) {
        this.mContext = mContext;
        this.siteList = siteList;
        this.listener = listener;
        this.layoutId = layoutId;
        this.provider = provider;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if(provider){
            AppUtils.setBackgrouddynamically(itemView);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SiteModel site = siteList.get(position);

        holder.title.setText(site.getSiteName());
        // Keeps only the text before the first dot. For example, "12:30:05.250" shows as
        // "12:30:05", and a value with no dot is shown whole.
        String updatedDate[] =site.getSiteUpdated().split("\\.");
        holder.updated.setText("Updated on: "+updatedDate[0]);

        // The thumbnail path is appended to the image host as it is, with no query and no
        // placeholder.
        Glide.with(mContext)
                .load("https://media-cdn.example/"+site.getThumbNailUrl())
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return siteList.size();
    }
}
