/*
 * Sleep timer screen. Three wheels choose hours 0 to 23 and minutes and seconds 0 to 59, and one
 * button starts or stops an AppFlags timer held in the static sleepTimer. Wheel positions are
 * copied into hours, minutes and seconds only when a scroll finishes, and the button's own text
 * decides whether a press sets or cancels. While the screen exists, it listens for the local
 * "sleeper_time_broadcast" to show the remaining time, or to end the process when
 * AppFlags.finishApp is set.
 */
package com.dorrorex.gaymusic.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Wheel.ArrayWheelAdapter;
import com.dorrorex.gaymusic.Wheel.OnWheelScrollListener;
import com.dorrorex.gaymusic.Wheel.WheelView;
import com.radio.core.util.AppFlags;

public class SleeperActivity extends AppCompatActivity implements View.OnClickListener
{
	
	private TextView timerText;
	private Button setCancelButton;
    private TextView timerTopText;

    private int hours;
    private int minutes;
    private int seconds;

	/**
	 * Each label is the decimal text of its index, so a wheel's current item parses back to that
	 * same number.
	 */
	private String[] hourLabels = new String[24];
	private final String[] minuteLabels=new String[60];
	private final String[] secondLabels=new String[60];
	private TimerReceiver timeoutReceiver;
    /**
     * Static, so the timer outlives this screen, and a later SleeperActivity can cancel it through
     * the same field.
     */
    public static  AppFlags sleepTimer=null;
    
    private WheelView findWheel(int id) {
        return findViewById(id);
    }
 
    private void setupHourWheel(int wheel_id)
    {
    	WheelView wheel = findViewById(wheel_id);
    	ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(this, hourLabels);

    	wheel.setViewAdapter(hourAdapter);
    	wheel.setCurrentItem(0);
    	wheel.addScrollingListener(wheelListener);
    }

    
    private void setupMinuteWheel(int wheel_id)
    {
    	WheelView wheel = findViewById(wheel_id);

    	ArrayWheelAdapter<String> minuteAdapter =
			new ArrayWheelAdapter<String>(this, minuteLabels);
    	wheel.setViewAdapter(minuteAdapter);
        wheel.setCurrentItem(0);
    	
        wheel.addScrollingListener(wheelListener);

    }

    private void setupSecondWheel(int wheel_id)
    {
    	WheelView wheel = findViewById(wheel_id);

    	ArrayWheelAdapter<String> secondAdapter =
			new ArrayWheelAdapter<String>(this, secondLabels);
    	wheel.setViewAdapter(secondAdapter);
        wheel.setCurrentItem(0);

        wheel.addScrollingListener(wheelListener);
    }

 	/**
 	 * When any of the three wheels finishes scrolling, all three are read again.
 	 */
 	OnWheelScrollListener wheelListener = new OnWheelScrollListener()
 	{
	 	@Override
	 	public void onScrollingFinished(WheelView wheel)
	 	{
	 		readWheelValues();
	 	}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
   };


	/**
	 * Looks up each wheel's label at its current index and parses it; for example, indices 1, 30
	 * and 15 give 1 h 30 min 15 s.
	 */
	private void readWheelValues() 
    {
    	WheelView hourWheel = findWheel(R.id.p1);
    	WheelView minuteWheel = findWheel(R.id.p2);
    	WheelView secondWheel = findWheel(R.id.p3);
    	
    	String hourString = hourLabels[hourWheel.getCurrentItem()];
    	String minuteString = minuteLabels[minuteWheel.getCurrentItem()];
    	String secondString = secondLabels[secondWheel.getCurrentItem()];

    	hours = Integer.parseInt(hourString);
    	minutes = Integer.parseInt(minuteString);
    	seconds = Integer.parseInt(secondString);
    	
    }
 
    public void initAds()
    {
    	MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.banner_ad_unit_id));
    	AdView adView = findViewById(R.id.adView);
    	com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
    	adView.loadAd(adRequest);
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleeper);
		Toolbar  toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		getSupportActionBar().setTitle("Sleep Timer");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		timerTopText = findViewById(R.id.txt_timer_top);
		// The top text fades in from 0 to full opacity, starting 5 ms late, then reverses; 5
		// repeats give six passes in all.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1000); //You can manage the blinking time with this parameter

		anim.setStartOffset(5);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(5);
		timerTopText.startAnimation(anim);		initAds();
        setCancelButton = findViewById(R.id.btnSetCancel);
        timerText = findViewById(R.id.tvSleeperTime);
    	
        for (int i = 0; i <=23; ++i)
        {
        	hourLabels[i] = ""+i;
        }

        for (int i = 0; i <60; ++i)
        {
        	minuteLabels[i] = ""+i;
        }
        
        for (int i = 0; i <60; ++i)
        {
        	secondLabels[i] = ""+i;
        }
        
        setupHourWheel(R.id.p1);
        setupMinuteWheel(R.id.p2);
        setupSecondWheel(R.id.p3);
        
        findWheel(R.id.p1).setCurrentItem(0);
    	findWheel(R.id.p2).setCurrentItem(0);
        findWheel(R.id.p3).setCurrentItem(0);
        
        setCancelButton.setOnClickListener(this);
        
        // A timer still active from an earlier visit puts the button into cancel mode.
        if (AppFlags.timerActive)
        {
        	setCancelButton.setText("Cancel");
        }
        
        
        timeoutReceiver = new TimerReceiver();

        // Registered here and unregistered in onDestroy, so updates arrive only while this screen
        // exists.
        LocalBroadcastManager.getInstance(getApplicationContext())
    	.registerReceiver(timeoutReceiver, new IntentFilter("sleeper_time_broadcast"));
    }

    @Override
    public void onClick(View view)
    {
        if (view.equals(setCancelButton))
        {
        	// The button text chooses the action: "Set", in any case, arms the timer, and any
        	// other text cancels it.
        	if(setCancelButton.getText().toString().equalsIgnoreCase("set"))
        	{
        		// The three fields change only in readWheelValues, so if no wheel has been
        		// scrolled they are all 0 and the toast asks for a duration.
        		if(hours == 0 && minutes == 0 && seconds == 0  )
        		{
        			Toast.makeText(getApplicationContext(), "Please select duration", Toast.LENGTH_SHORT).show();
        		}
        		else
        		{
        			setCancelButton.setText("Cancel");
                    // Duration in milliseconds: 1 h 30 min 15 s gives 3600000 + 1800000 + 15000 =
                    // 5415000.
                    sleepTimer=new AppFlags(hours * DateUtils.HOUR_IN_MILLIS + minutes * DateUtils.MINUTE_IN_MILLIS + seconds * DateUtils.SECOND_IN_MILLIS, 500);
                    Toast.makeText(getApplicationContext(), "Timer has been Set", Toast.LENGTH_SHORT).show();
                    // Closes the screen right after the timer is armed.
                    super.onBackPressed();
        		}
        		
                
        	}
        	else
        	{
        		// Cancelling stops the timer, clears the active flag and the shared field, and
        		// resets the display and button.
        		sleepTimer.cancel();
        		AppFlags.timerActive=false;
        		sleepTimer = null;
        		timerText.setText("00:00:00");
        		setCancelButton.setText("Set");

        	}
        	
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class TimerReceiver extends BroadcastReceiver
    {

        /**
         * With finishApp set, it resets the button, drops the timer and ends the process;
         * otherwise it shows AppFlags.remainingText.
         */
        public void onReceive(Context context, Intent intent) {
        	
            if (AppFlags.finishApp)
            {
            	Log.d("finish", "finish");
            	setCancelButton.setText("Set");
            	
            	sleepTimer=null;
            	android.os.Process.killProcess(android.os.Process.myPid());
            	
            	System.exit(0);
            }
            else
            {
            	timerText.setText(AppFlags.remainingText);
            	Log.d("finish!", "finish!");
            }

        }

    }
	@Override
    protected void onDestroy()
    {	super.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(timeoutReceiver);

	}
}
