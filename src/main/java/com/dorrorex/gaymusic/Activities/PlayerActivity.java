/*
 * Drives the radio player screen: it shows the current station, artwork and track text, toggles
 * play and pause through RadiophonyService, and refreshes Notification_Service by sending it
 * playAction after each change. Playback state is shared through static AppState fields, chiefly
 * isPlaying, streamUrl, stationName, stationImage and stationIndex, which the service and this
 * screen both read and write. playStream starts a stream metadata reader whose callback splits the
 * title into artist and track, shows them, and asks a web API for album art that replaces the
 * artwork. A call-state listener, a receiver for playPauseAction and an exit receiver react to
 * outside events, and onCreate must bind views and load stations before syncPlayerState runs.
 */
package com.dorrorex.gaymusic.Activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.Notification_Service;
import com.dorrorex.gaymusic.Services.RadiophonyService;

import com.radio.core.config.AppState;
import com.radio.core.model.Station;
import com.radio.core.util.AppFlags;
import com.radio.core.util.BlurTransformation;
import com.radio.core.util.NetworkStatus;
import com.radio.core.util.StationRepository;
import h.e.a.MetadataCallback;
import h.e.a.MetadataFetcher;
import h.e.a.StreamType;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity implements	View.OnClickListener
{

	ImageView stationImage;
	ImageView playPauseButton, alarmButton, favButton,backgroundImage;
	TextView stationName, artistText, albumText;

	/**
	 * Read once when the activity is built; playStream compares it with 19 to choose between live
	 * stream titles and the static station name.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * Station reported by RadiophonyService when the screen syncs; album art from fetchTrackInfo
	 * is applied only while it is non-null.
	 */
	Station currentStation;

	/**
	 * Either all stations or the favourites, as chosen by loadStations; syncPlayerState and
	 * playStream index it with AppState.stationIndex.
	 */
	List<Station> stations;

	ExitReceiver exitReceiver;
	PlaybackReceiver playbackReceiver;
	
	/**
	 * playPauseAction is the action string PlaybackReceiver filters on, so any broadcast carrying
	 * it toggles playback.
	 */
	public static String playPauseAction="hello1",playerTag="player";
    /**
     * Set when a ringing or active call pauses playback that was on; idle resumes only then.
     */
    private boolean pausedForCall;
    /**
     * Pauses on ringing or an active call and, on idle, resumes what the call paused, but only
     * once RadiophonyService has a player.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
        	if (state == TelephonyManager.CALL_STATE_RINGING) {
        		Log.i("Log","State : RING RING");
        		if (RadiophonyService.player != null) 
        		{
        			// The OR keeps the flag across ringing then offhook: ringing sets it from
        			// isPlaying and then clears isPlaying at the end of the block, so offhook ORs
        			// in false and the flag stays true.
        			pausedForCall |= AppState.isPlaying;
        			RadiophonyService.getInstance().pausePlayback();
        			playPauseButton.setImageResource(R.drawable.play_btn);
        			// Notification_Service is handed playAction on pause too. startService
        			// delivers the intent later on the main thread, so the flag set below is
        			// already in place when the service handles it.
        			Intent intent = new Intent(PlayerActivity.this, Notification_Service.class);
        			intent.setAction(AppState.playAction);
        			startService(intent);
        			AppState.isPlaying = false;
        		}
        	}
        	// Offhook repeats the ringing steps, so a call that never rings here, such as an
        	// outgoing one, also pauses playback.
        	if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
        		Log.i("Log","State : OFFHOOK");
        		if (RadiophonyService.player != null) 
        		{
        			pausedForCall |= AppState.isPlaying;
        			RadiophonyService.getInstance().pausePlayback();
        			playPauseButton.setImageResource(R.drawable.play_btn);
        			Intent intent = new Intent(PlayerActivity.this, Notification_Service.class);
        			intent.setAction(AppState.playAction);
        			startService(intent);
        			AppState.isPlaying = false;
        		}
        	}
        	 if (state == TelephonyManager.CALL_STATE_IDLE) {
        		Log.i("Log","State : IDLE");
        		// An idle report when no call paused playback leaves the player as it is.
        		if (RadiophonyService.player != null && pausedForCall) 
        		{
        			pausedForCall = false;
        			playPauseButton.setImageResource(R.drawable.pause_btn);
        			// Idle restarts the stream through the service with playAction, and the
        			// notification is refreshed after it.
        			Intent intent = new Intent(PlayerActivity.this, RadiophonyService.class);
        			intent.setAction(AppState.playAction);
        			startService(intent);

        			Intent notification = new Intent(PlayerActivity.this, Notification_Service.class);
        			notification.setAction(AppState.playAction);
        			startService(notification);

        			AppState.isPlaying = true;
        		}
        	}
        	
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.music_player);
		// Views are bound first because every later step writes to them.
		bindViews();
		initAds();
		registerPlaybackReceiver();
		// Must run before syncPlayerState, which reads stations at AppState.stationIndex.
		loadStations();
		setClickListeners();
		syncPlayerState();
		// The call-state listener added here is removed in onDestroy with LISTEN_NONE.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
	
	/**
	 * Trims and URL-encodes both parts, then requests track.getinfo as JSON; for example "Foo Bar
	 * " becomes "Foo+Bar". On success it takes an album image URL and shows it as the station
	 * image, as a blurred background and in the notification. HTTP failures change nothing.
	 */
	private void fetchTrackInfo(String artist, String track)
            throws UnsupportedEncodingException {
		artist = artist.trim();
		track = track.trim();
		artist = URLEncoder.encode(artist, "UTF-8");
		track = URLEncoder.encode(track, "UTF-8");
		String apiUrl= "http://ws.audioscrobbler.com/2.0/?method=track.getinfo&api_key="+AppState.apiKey+"&artist="+artist+"&track="+track+"&format=json";
		System.out.println("---apiUrl----"+apiUrl);
		Log.d("apiUrl", apiUrl);
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(apiUrl, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				System.out.println("----response album art 111----"+response);
				boolean isImage=false;
				try {
					JSONObject jsonObject=new JSONObject(response);
					String trackJson=jsonObject.getString("track");
					JSONObject trackObject=new JSONObject(trackJson);
					String album="";
					// The raw track JSON text is searched for "album", so a response without that
					// word skips the image lookup and leaves the artwork as it was.
					if(trackJson.contains("album")){
						 album=trackObject.getString("album");
						isImage=true;
					}
					if(isImage){
						JSONObject albumObject=new JSONObject(album);
						JSONArray jsonArray=albumObject.getJSONArray("image");
						// Index 2 is the third entry of the album's image list; an empty "#text"
						// leaves the old artwork in place.
						String albumArt=jsonArray.getJSONObject(2).getString("#text");
						if(currentStation!=null&&!albumArt.isEmpty()){
							AppState.stationImage=albumArt;
							Picasso.get().load(AppState.stationImage).into(stationImage);
							// A second load of the same URL goes through BlurTransformation for
							// the background view.
							RequestCreator imageRequest= Picasso.get().load(AppState.stationImage);
							imageRequest.transform(new BlurTransformation(PlayerActivity.this, 25));
							imageRequest.into(backgroundImage);
							AppState.stationImage=albumArt;
							// The notification is refreshed after stationImage is updated, so it
							// shows the new artwork.
							Intent notification = new Intent(PlayerActivity.this, Notification_Service.class);
							notification.setAction(AppState.playAction);
							startService(notification);
						}
						System.out.println("----response album art----"+albumArt);
					}
				} catch (JSONException e) {

					// Any parse failure redraws the last stored stationImage and refreshes the
					// notification, so the screen keeps the previous artwork.
					Picasso.get().load(AppState.stationImage).into(stationImage);
					RequestCreator imageRequest= Picasso.get().load(AppState.stationImage);
					imageRequest.transform(new BlurTransformation(PlayerActivity.this, 25));
					imageRequest.into(backgroundImage);
					Intent notification = new Intent(PlayerActivity.this, Notification_Service.class);
					notification.setAction(AppState.playAction);
					startService(notification);
					e.printStackTrace();
				}
			}

			// HTTP failures are ignored, and the current artwork stays.
			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
			}
		});
	}
	
	/**
	 * Builds a Station from the AppState name, image and stream URL and flips its favourite
	 * membership in NetworkStatus. The icon shows the new state: star for not a favourite,
	 * star_fill for a favourite.
	 */
	public void toggleFavorite()
    {
        Station station = new Station();

        station.name = AppState.stationName;
        station.image = AppState.stationImage;
        station.link = AppState.streamUrl;

        if (NetworkStatus.getInstance(PlayerActivity.this).isFavorite(station))
        {
            favButton.setImageResource(R.drawable.star);
            NetworkStatus.getInstance(PlayerActivity.this).removeFavorite(PlayerActivity.this, station);
        }
        else
        {
            favButton.setImageResource(R.drawable.star_fill);
            NetworkStatus.getInstance(PlayerActivity.this).addFavorite(PlayerActivity.this, station);
        }
    }
	
	/**
	 * Picks the list by the "from" extra, compared case-insensitively. "play" loads all stations,
	 * restores the last artist, track and station name from AppState and sets fromPlay. "fav"
	 * loads the favourites, and any other value loads all stations.
	 */
	public void loadStations()
	{
		String from=getIntent().getStringExtra("from");
		if(from.equalsIgnoreCase("play")){
			stations = StationRepository.getInstance(PlayerActivity.this).getStations(PlayerActivity.this);
			artistText.setText(AppState.artist);
			albumText.setText(AppState.trackName);
			stationName.setText(AppState.stationName);
			AppState.fromPlay=true;
			Log.d("hello","null");
		}else if(from.equalsIgnoreCase("fav")){
			stations = NetworkStatus.getInstance(PlayerActivity.this).getFavorites(PlayerActivity.this);
		}else{
			stations = StationRepository.getInstance(PlayerActivity.this).getStations(PlayerActivity.this);
		}
	}
	
	
	/**
	 * Flips playback based on AppState.isPlaying. Both branches end by sending playAction to
	 * Notification_Service.
	 */
	public void togglePlayback()
    {
    	Intent intent,notification;
        if (AppState.isPlaying)
        {
        	// Pausing goes straight to the running service instance, not through an intent.
        	RadiophonyService.getInstance().pausePlayback();
            playPauseButton.setImageResource(R.drawable.play_btn);
            AppState.isPlaying = false;
            notification = new Intent(PlayerActivity.this, Notification_Service.class);
        }
        else
        {
        	playPauseButton.setImageResource(R.drawable.pause_btn);
            // playStream only starts the metadata reader, and the service intent below starts the
            // audio. The metadata callback updates the screen only while isPlaying is true, which
            // this branch sets.
            playStream(AppState.streamUrl);
            AppState.isPlaying = true;
            intent = new Intent(PlayerActivity.this, RadiophonyService.class);
            intent.setAction(AppState.playAction);
            startService(intent);
            notification = new Intent(PlayerActivity.this, Notification_Service.class);
        }
        notification.setAction(AppState.playAction);
        startService(notification);
    }
    
    public void initAds()
    {
    	// Initializes the ads SDK with the banner unit id string and loads one banner into adView.
    	MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.banner_ad_unit_id));
    	AdView adView = findViewById(R.id.adView);
    	com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
    	adView.loadAd(adRequest);
    	
    }
    
    public void registerPlaybackReceiver()
    {
    	playbackReceiver = new PlaybackReceiver();
    	// Registered on the activity context for the plain action string; onDestroy unregisters
    	// it.
    	registerReceiver(playbackReceiver, new IntentFilter(playPauseAction));
    }
    
    public class PlaybackReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			System.out.println("----playpause Event-----");
			System.out.println("----playpause value-----"+AppState.isPlaying);
			// Toggles by the current isPlaying, so the same broadcast pauses when playing and
			// plays when paused.
			togglePlayback();
		}
	}
    
    public void openSleeper()
    {
    	Intent sleeper=new Intent(PlayerActivity.this,SleeperActivity.class);
    	startActivity(sleeper);
    } 
  
    
	public void setClickListeners()
    {
    	playPauseButton.setOnClickListener(this);
    	alarmButton.setOnClickListener(this);
    	favButton.setOnClickListener(this);
    	
    	// activityClosed stays false while the screen is open; onDestroy and onBackPressed set it
    	// to true.
    	AppState.activityClosed = false;
    }
    
	
	/**
	 * On API levels above 19, a MetadataFetcher reads in-stream titles from url. On 19 and below,
	 * the station name comes from stations at AppState.stationIndex, and the artist and track
	 * lines are cleared.
	 */
	public void playStream(String url)
	{
		
		if (sdkVersion > 19)
		{
		    Uri mediaStream = Uri.parse(url);
		
		    MetadataCallback callback = new MetadataCallback() {
		        @Override
		        public void onMetadata(String key, String value) {
		        Log.d("title2", value);
		            // Cleanup strips each URL with one trailing whitespace, then removes the
		            // "StreamUrl=" marker. For example, StreamUrl= followed by a URL, a space and
		            // "Foo - Bar" ends as "Foo - Bar".
		            if(value.contains("http")) {
		       value = value.replaceAll("https?://\\S+\\s?", "");
		       Log.d("title", value);
		       if(value.contains("StreamUrl=")){
		       value=value.replace("StreamUrl=", "");
		       Log.d("title1", value);
		       }
		      }else if(value.contains("StreamUrl=")){
		      	value=value.replace("StreamUrl=", ""); 
		    }
		      // While paused, every update is skipped, including the notification refresh.
		      if(AppState.isPlaying){
		      	stationName.setText(AppState.stationName);
					Intent notification = new Intent(PlayerActivity.this, Notification_Service.class);
		            notification.setAction(AppState.playAction);
		            startService(notification);
		      // The split is at the first hyphen: "Foo - Bar" gives artist "Foo " and track "
		      // Bar", and fetchTrackInfo trims both. "A-B-C" gives "A" and "B-C". A title with no
		      // hyphen clears both lines.
		      if(value.contains("-")){
		            int index=value.indexOf('-');
		            String artist=value.substring(0, index);
		            String track=value.substring(index + 1,value.length()) ;
		            AppState.artist=artist;
					AppState.trackName=track;
					artistText.setText(artist);
					albumText.setText(track);
					try {
						fetchTrackInfo(artist,track);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		      }else{
		      	artistText.setText("");
		albumText.setText("");
		      }
		      }
		        }
		
		        @Override
		        public void onExtras(String key, List<String> value, List<String> value2, List<String> value3, List<String> value4, List<String> value5) {
		
		        }
		    };
		    MetadataFetcher metadataFetcher = MetadataFetcher.create();
		    metadataFetcher.setUri(mediaStream);
		    metadataFetcher.setCallback(callback);
		    metadataFetcher.setStreamType(StreamType.WINDOWS_MEDIA_PLAYER);
		    // Reading starts here, and titles arrive through callback.onMetadata.
		    metadataFetcher.start();
		}
		else
		{
	         stationName.setText(stations.get(AppState.stationIndex).getName());
	         artistText.setText("");
	         albumText.setText("");
		}
		
	}
	
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Marks the screen closed and drops the playback receiver, the exit receiver and the
        // call-state listener registered earlier.
        AppState.activityClosed = true;
        
        unregisterReceiver(playbackReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
	/**
	 * Acts only when RadiophonyService reports a station. It sets the play button to match
	 * AppState.isPlaying and pauses the service when not playing. It loads the stored artwork
	 * plain and blurred and sets the star for stations[stationIndex]. Finally it calls playStream
	 * so titles for streamUrl start arriving.
	 */
	public void syncPlayerState()
    {
        currentStation = RadiophonyService.getInstance().getRadioInfo();
        
        if (currentStation != null)
        {
        	if (AppState.isPlaying)
            {
            	playPauseButton.setImageResource(R.drawable.pause_btn);

            	Picasso.get().load(AppState.stationImage).into(stationImage);
				RequestCreator imageRequest= Picasso.get().load(AppState.stationImage);
				imageRequest.transform(new BlurTransformation(PlayerActivity.this, 25));
				imageRequest.into(backgroundImage);



			   if(!NetworkStatus.getInstance(PlayerActivity.this).isFavorite(stations.get(AppState.stationIndex)))
                	{
                		favButton.setImageResource(R.drawable.star);
                	}
                	else
                	{
                		favButton.setImageResource(R.drawable.star_fill);
                	}
            }
            else
            {
            	playPauseButton.setImageResource(R.drawable.play_btn);
            	
				RadiophonyService.getInstance().pausePlayback();
            	
            	Picasso.get().load(AppState.stationImage).into(stationImage);
				RequestCreator imageRequest= Picasso.get().load(AppState.stationImage);
				imageRequest.transform(new BlurTransformation(PlayerActivity.this, 25));
				imageRequest.into(backgroundImage);


            	if(!NetworkStatus.getInstance(PlayerActivity.this).isFavorite(stations.get(AppState.stationIndex)))
            	{	
            		favButton.setImageResource(R.drawable.star);
            	}
            	else
            	{
            		favButton.setImageResource(R.drawable.star_fill);
            	}
            }
        	
            playStream(AppState.streamUrl);
        }
        
    }
    
	/**
	 * Builds the message from the TextViews as shown, so it carries the last station name and the
	 * "artist - track" pair from metadata, then offers it through a chooser.
	 */
	public void shareStation()
	{
		String st = stationName.getText().toString();
		String song = artistText.getText().toString() + " - " + albumText.getText().toString();
		String msg = " Estoy escuchando a " + song+" en " + st;
		String appLink = ".Tu también puedes escuchar usando esta app: "+"https://play.google.com/store/apps/details?id=com.example.radioplayer";
		Intent share = new Intent();
	    share.setAction(Intent.ACTION_SEND);
	    share.setType("text/plain");
	    share.putExtra(Intent.EXTRA_TEXT, msg+appLink);
	    startActivity(Intent.createChooser(share, "Compartir con"));
	}
	
	/**
	 * A new ExitReceiver replaces the one from the last resume, and it is only registered when the
	 * saved push state is 1.
	 */
	@Override
    protected void onResume()
    {
        super.onResume();
        

		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
		exitReceiver = new ExitReceiver();
		AppState.resumed = false;

		

        // A stored 1 is what SettingsActivity writes when its push switch is on; any other value
        // leaves the exit receiver unregistered.
        if (NetworkStatus.getInstance(PlayerActivity.this).getPushState() == 1)
        {
            LocalBroadcastManager.getInstance(getApplicationContext())
        	.registerReceiver(exitReceiver, new IntentFilter(HomeActivity.HOME_ACTION));
        
        }
        
       
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppState.activityClosed = true;
	}

    /**
     * Handles HomeActivity.HOME_ACTION local broadcasts. With AppFlags.finishApp set, it cancels
     * the notification, finishes every activity with this task's affinity and ends the process;
     * otherwise it only logs.
     */
    private class ExitReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
        	
            if (AppFlags.finishApp)
            {
         		cancelNotification();
         		
            		finishAffinity();

            	
            	android.os.Process.killProcess(android.os.Process.myPid());
            	
            	System.exit(0);
            }
            else
            {
            	Log.d("finish!", "finish!");
            }

        }

    }
    
    /**
     * Cancels the notification with id 2, which works only if the notification was posted under
     * that same id.
     */
    public void cancelNotification()
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
    }

	public void bindViews()
	{
		stationImage = findViewById(R.id.iv_station);
		backgroundImage = findViewById(R.id.iv_background);
		stationName = findViewById(R.id.tv_station_name);
		artistText = findViewById(R.id.tv_artist);
		playPauseButton = findViewById(R.id.iv_playupause);
		favButton = findViewById(R.id.iv_fav);
		alarmButton = findViewById(R.id.iv_alarm);
		albumText = findViewById(R.id.tv_album);
		
		AppState.activityClosed = false;
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_playupause:
			togglePlayback();
			break;
			
		case R.id.iv_fav:
			toggleFavorite();
			break;
			
		case R.id.iv_alarm:
			openSleeper();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sharemenu, menu);
		
		MenuItem share =  menu.findItem(R.id.action_share);
		
		share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				if (item.getItemId() == R.id.action_share)
				{
					shareStation();
				}
				// Returning false leaves the click unconsumed, so normal options-item handling
				// still runs after sharing.
				return false;
			}
		});
		// Returning true is what makes the inflated menu show.
		return true;
	}
	
	
}
