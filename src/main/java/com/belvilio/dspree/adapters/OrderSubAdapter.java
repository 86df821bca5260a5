/*
 * Lists the parts of one movie order. Each row takes its title and poster from a MoviePart, but
 * its price and status from the single MovieOrder given to the constructor, so every row of one
 * order shows the same price and status. Colors and fonts are set once per holder, when it is
 * created. The row layout is the one passed in, and posters load through Glide with a placeholder
 * while they are fetched.
 */
package com.belvilio.dspree.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvilio.data.moviedata.MovieOrder;
import com.belvilio.data.moviedata.MoviePart;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.TextColorUtils;

import java.util.List;

public class OrderSubAdapter extends RecyclerView.Adapter<OrderSubAdapter.MyViewHolder> {
    int layoutId;
    private Context mContext;
    private List<MoviePart> orderList;
    private MovieOrder order;


    /**
     * Inner, not static, so the constructor can read the adapter's mContext for the fonts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView price, statustext;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.icon);
            price = view.findViewById(R.id.price);
            statustext = view.findViewById(R.id.status);
            title.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            price.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            statustext.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            AppUtils.setTypeFace(title,mContext,"Rajdhani-Bold");
            AppUtils.setTypeFace(price,mContext,"Rajdhani-Regular");
            AppUtils.setTypeFace(statustext,mContext,"Rajdhani-Regular");
        }
    }


    /**
     * layoutId is the row layout that onCreateViewHolder inflates; OrderAdapter passes
     * order_subitem.
     */
    public OrderSubAdapter(Context mContext, int layoutId, List<MoviePart> orderList, MovieOrder order) {
        this.mContext = mContext;
        this.orderList = orderList;
        this.order = order;
        this.layoutId = layoutId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MoviePart part = orderList.get(position);
        holder.title.setText(part.getTitle());

        // The price is the whole order's, so an order priced 99 shows "KR 99" on every one of its
        // part rows.
        holder.price.setText("KR "+order.getPrice());
        // parseInt throws NumberFormatException when the status text is not a whole number.
        int orderstatus = Integer.parseInt(order.getStatus());
        String statusval = null;
        // status 20 means the order was paid
        if(orderstatus == 20){
            statusval = "<font color ='#449C45' >SUCCESS</font>";
        }else{ statusval = "<font color ='#FF0000' >FAILED</font>"; }
        // Html.fromHtml renders the font tag, so the word shows in green or red; any status other
        // than 20 reads FAILED.
        holder.statustext.setText(Html.fromHtml(statusval));
        String poster = part.getPicture() ;
        // The part's picture name is put into the image host's URL with a fixed query asking for a
        // 200 by 300 crop at quality 60; the placeholder shows until it loads.
        Glide.with(mContext).load("https://dspree.imgix.net/"+poster+"?w=200&h=300&fit=crop&auto=format&q=60").placeholder(R.drawable.defaulticon_potrait).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
