/*
 * Settings screen with a push switch, entries that open the equalizer and sleep timer screens, and
 * a banner ad. The switch starts from the NetworkStatus push state and writes it back as 1 or 0;
 * PlayerActivity reads that value to decide whether to register its exit receiver.
 */
package com.dorrorex.gaymusic.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dorrorex.gaymusic.R;
import com.radio.core.util.NetworkStatus;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener
{
	ImageView backButton;
	FragmentActivity fragmentHost;
	Switch pushSwitch;
	TextView sleepTimerText;
	TextView equalizerText;



	public void initAds()
	{
		MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.banner_ad_unit_id));
		AdView adView = findViewById(R.id.adView);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}
	public void bindListeners()
	{
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each toggle is stored at once: checked as 1, unchecked as 0.
				NetworkStatus.getInstance(SettingsActivity.this.fragmentHost).setPushState(isChecked ? 1 : 0);
			}
		});


		equalizerText.setOnClickListener(this);
		sleepTimerText.setOnClickListener(this);
	}

	public void initViews()
	{
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

		pushSwitch = findViewById(R.id.switch_push);
		// Only a stored 1 checks the switch; 0 or any other value leaves it off.
		if(NetworkStatus.getInstance(SettingsActivity.this.fragmentHost).getPushState() ==1)
			pushSwitch.setChecked(true);
		else
			pushSwitch.setChecked(false);

		equalizerText = findViewById(R.id.tv_equalizer);
		sleepTimerText = findViewById(R.id.tv_sleep_timer);
	}

	@Override
	public void onClick(View v)
	{
		// Views are matched by reference against the fields set in initViews.
		if (v == equalizerText)
		{
			Intent equalizerIntent = new Intent(SettingsActivity.this, EqualizerActivity.class);
			startActivity(equalizerIntent);
		}

		if (v == sleepTimerText)
		{
			Intent sleepTimerIntent = new Intent(SettingsActivity.this, SleeperActivity.class);
			this.startActivity(sleepTimerIntent);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings);
		// Must be set before initViews and bindListeners, because both pass it to
		// NetworkStatus.getInstance.
		fragmentHost = this;
		initViews();
		initAds();
		bindListeners();

	}


}
