/*
 * Each menu row is the bare TextView of left_menu_item, reused when the list offers one. The two
 * setters store the colour or the chosen position and redraw every visible row, and getView
 * applies both each time a row is bound.
 */
package com.belvilio.dspree.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;

/**
 * The entries of HomeActivity's left menu, in the site's text colour; the chosen one is bold.
 */
public class LeftMenuCustomAdapter extends ArrayAdapter<String> {

    private String itemTextColor;
    /**
     * Starts at 0, so the first entry is bold until a choice is set.
     */
    private int selectedItem;

    public LeftMenuCustomAdapter(Context context, String[] items) {
        super(context, R.layout.left_menu_item, items);
    }

    public void setItemTextColor(String itemTextColor) {
        this.itemTextColor = itemTextColor;
        notifyDataSetChanged();
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, since the recycled or inflated view is cast to
        // one.
        TextView item = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.left_menu_item, parent, false));
        item.setText(getItem(position));
        AppUtils.setTypeFace(item, getContext(), position == selectedItem ? "Lato-Bold" : "Lato-Regular");
        if (itemTextColor != null) {
            item.setTextColor(Color.parseColor(itemTextColor));
        }
        return item;
    }
}
