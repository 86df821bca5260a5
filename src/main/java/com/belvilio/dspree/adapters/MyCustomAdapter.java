/*
 * Fills a list with one row per Language, each showing the language name and a blue check icon
 * that appears only when that language is marked checked. Row views are recycled: a ViewHolder
 * with the two child views is stored as the view's tag, so inflation and view lookup happen only
 * when no recycled view is supplied. Every bind then rewrites the text, the icon visibility, the
 * font and the icon tint from the current Language.
 */
package com.belvilio.dspree.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.Model.Language;
import com.belvilio.dspree.R;
import com.belvilio.utils.AppUtils;

import java.util.ArrayList;

public class MyCustomAdapter extends ArrayAdapter<Language> {

    private ArrayList<Language> languageList;
    private Context context;
    int selectedIndex=-1;
    public MyCustomAdapter(Context context, int textViewResourceId,
                           ArrayList<Language> languageList) {
        super(context, textViewResourceId, languageList);
        this.context = context;
        // getView reads rows from the caller's list, the same list that the row count follows.
        this.languageList = languageList;
    }

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
    }

    private class ViewHolder {
        TextView code;
        ImageView checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));

        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its children are looked up once.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.language_item, null);

            holder = new ViewHolder();
            holder.code = convertView.findViewById(R.id.code);
            holder.checked = convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Language language = languageList.get(position);
        holder.code.setText(language.getName());
        // Both branches set visibility because a recycled row may still show the icon from the
        // language it displayed before.
        if(language.isChecked()){
            holder.checked.setVisibility(View.VISIBLE);
        }else{
            holder.checked.setVisibility(View.GONE);
        }
        // Font and tint are reapplied on every bind, not only when the row is created.
        AppUtils.setTypeFace(holder.code,context,"Lato-Regular");
        AppUtils.changeImageColor(holder.checked,"#0080ff");

        return convertView;
    }
}
