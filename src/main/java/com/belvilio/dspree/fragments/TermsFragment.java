/*
 * Shows the Terms & Policies screen. It restyles HomeActivity's title bar and hides the image,
 * size text, toolbar and search bar. It then renders the HTML stored under the "terms" key of the
 * default SharedPreferences in a WebView. It inflates the same layout as the About screen and
 * differs only in its title and preference key.
 */
package com.belvilio.dspree.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;
import com.belvilio.utils.TextColorUtils;

public class TermsFragment extends Fragment {
    public static final String TAG = TermsFragment.class.getSimpleName();
    private WebView webView;
    private HomeActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses R.layout.about, so this screen depends on the same R.id.webView view that the
        // About screen looks up.
        return inflater.inflate(R.layout.about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes HomeActivity hosts this fragment, whose public title bar fields are
        // changed below.
        activity = (HomeActivity) getActivity();
        activity.title_img.setVisibility(View.GONE);
        activity.titleLayout.setVisibility(View.VISIBLE);
        activity.title_text.setText("Terms & Policies");
        activity.title_text.setTextColor(Color.parseColor(TextColorUtils.getFormattedtextColor()));
        activity.sizeText.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.GONE);
        activity.searchLayout.setVisibility(View.GONE);
        activity.setTopBarColor(Color.parseColor(TextColorUtils.getFormattedBgColor()));
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (prefs != null) {
            // If the "terms" key is absent, this falls back to an empty string and the WebView
            // shows a blank page.
            String html = prefs.getString("terms", "");
            webView = view.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            // The HTML is loaded as inline data with an explicit UTF-8 encoding, so non-ASCII text
            // keeps its characters.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        // A default font size of 14 applies to any text whose HTML does not set its own size.
        webView.getSettings().setDefaultFontSize(14);
    }
}
