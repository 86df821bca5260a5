/*
 * Applies the app theme before the base onCreate runs, so subclasses calling super.onCreate build
 * their views with that style.
 */
package com.belvilio.dspree.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvilio.dspree.R;

public class DspreeBaseActivty extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
