/*
 * Shows an equalizer fragment with a green accent in the eqFrame container, tied to the audio
 * session id that AppState holds at creation, then requests a banner ad. The fragment keeps that
 * id as read here.
 */
package com.dorrorex.gaymusic.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.bullhead.equalizer.EqualizerFragment;
import com.dorrorex.gaymusic.R;

import com.radio.core.config.AppState;

public class EqualizerActivity extends AppCompatActivity {

    public void loadBannerAd() {
        // The adView is looked up in the layout set in onCreate, so this must run after
        // setContentView.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

        EqualizerFragment.Builder builder = EqualizerFragment.newBuilder();
        builder.setAccentColor(Color.parseColor("#4caf50"));
        int audioSessionId = AppState.audioSessionId;
        builder.setAudioSessionId(audioSessionId);
        EqualizerFragment equalizer = builder.build();
        Log.d("ssseee",""+AppState.audioSessionId);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.eqFrame, equalizer);
        transaction.commit();
        loadBannerAd();
    }
}
