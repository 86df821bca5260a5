/*
 * Shows a list of movie orders, each row holding a header with the order id and creation time and
 * a nested RecyclerView listing that order's parts through OrderSubAdapter. Holders take the
 * shared text color from TextColorUtils once, when created. Each bind sets the header and attaches
 * a new layout manager and a new sub-adapter built from the bound order.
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

import com.belvilio.data.moviedata.MovieOrder;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;
import com.belvilio.utils.TextColorUtils;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    int layoutId;
    private Context mContext;
    private List<MovieOrder> orderList;


    /**
     * Inner, not static, so the constructor can read the adapter's mContext when setting fonts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView orderdetails;
        RecyclerView orderlayout;
        View orderview;
        public MyViewHolder(View view) {
            super(view);
            orderdetails = view.findViewById(R.id.orderdeails);
            // onBindViewHolder sets Rajdhani-Bold on this same view, so the font set here is
            // replaced at the first bind.
            AppUtils.setTypeFace(orderdetails,mContext,"Lato-Regular");
            orderlayout = view.findViewById(R.id.orderlayout);
            orderview = view.findViewById(R.id.orderview);
            orderview.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
            orderdetails.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        }
    }


    public OrderAdapter(Context mContext, List<MovieOrder> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MovieOrder order = orderList.get(position);
        // For example, an order with id 12 shows "ORDER #12 - " followed by its created_at text.
        holder.orderdetails.setText("ORDER #"+order.getId()+" - "+order.getCreated_at());
        AppUtils.setTypeFace(holder.orderdetails,mContext,"Rajdhani-Bold");
        // A new layout manager and adapter are made on each bind because a recycled holder may
        // have shown another order, and a layout manager can be attached to only one RecyclerView.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        holder.orderlayout.setLayoutManager(mLayoutManager);
        OrderSubAdapter mAdapter = new OrderSubAdapter(mContext, R.layout.order_subitem,order.getParts(),order);
        holder.orderlayout.setAdapter(mAdapter);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
