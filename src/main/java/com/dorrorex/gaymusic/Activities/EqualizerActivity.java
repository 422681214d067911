package com.dorrorex.gaymusic.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.n;
import com.dorrorex.gaymusic.R;

import radio.app.core.state.AppState;

public class EqualizerActivity extends AppCompatActivity {

    /**
     * Must run after setContentView, since adView is looked up in the inflated layout.
     */
    public void loadBannerAd() {
        n.a(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

        com.bullhead.equalizer.a.h_2 builder = com.bullhead.equalizer.a.l1();
        builder.b(Color.parseColor("#4caf50"));
        // The session id is read once here. A later change in AppState does not reach this
        // fragment.
        int audioSessionId = AppState.audioSessionId;
        builder.c(audioSessionId);
        com.bullhead.equalizer.a equalizer = builder.a();
        Log.d("ssseee",""+AppState.audioSessionId);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The layout must contain eqFrame to host the equalizer fragment.
        transaction.h(R.id.eqFrame, equalizer);
        transaction.d();
        loadBannerAd();
    }
}
