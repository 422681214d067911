/*
 * Builds the policy screen in code: the policy string goes into a padded TextView inside a
 * ScrollView, so long text can scroll.
 */
package com.dorrorex.gaymusic.Activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrorex.gaymusic.R;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policyText = new TextView(this);
        policyText.setText(R.string.privacy_policy);
        // setPadding takes pixels, so this is 32 px on every side whatever the screen density.
        policyText.setPadding(32, 32, 32, 32);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policyText);
        setContentView(scrollView);
    }
}
