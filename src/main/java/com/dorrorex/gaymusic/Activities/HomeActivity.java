/*
 * Shows a grid of radio stations and starts playback when one is tapped. onCreate wires the
 * toolbar, drawer and two-column grid, starts ads and consent, fetches an XML station list over
 * HTTP and hands the bytes to parseStations, which builds Station objects for StationAdapter. A
 * station tap shows an interstitial ad if one is loaded. When the ad closes, or right away if none
 * is loaded, the tap writes the chosen station into AppState, starts RadiophonyService and
 * Notification_Service with the play action and opens PlayerActivity. AppState is the shared
 * state: PlayPauseReceiver flips its isPlaying flag, and onResume reads it to fill the now-playing
 * bar.
 */
package com.dorrorex.gaymusic.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.radio.core.config.AppState;
import com.radio.core.model.Station;
import com.radio.core.util.AdConsentHelper;
import com.radio.core.util.AdConsentListener;
import com.radio.core.util.AdPrefs;
import com.radio.core.util.AppFlags;
import com.radio.core.util.NetworkStatus;
import com.radio.core.util.StationRepository;
import com.squareup.picasso.Picasso;
import com.dorrorex.gaymusic.Notifications.RegistrationIntentService;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.Notification_Service;
import com.dorrorex.gaymusic.Services.RadiophonyService;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Both listener interfaces are implemented by the activity itself: onItemClick serves the drawer
 * rows by position and onClick serves the go button.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Stays null until the first parse that yields at least one station, which is why the search
     * listener checks it before filtering.
     */
    StationAdapter stationAdapter;
    /**
     * Created in bindViews and handed to each new StationAdapter as the same list object.
     * filterStations therefore rewrites this list, so it always holds the rows currently shown,
     * and the tap handlers index it with the adapter position.
     */
    List<Station> stations;
    private DrawerLayout drawerLayout;
    ListView drawerList;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    RecyclerView stationList;
    PlayPauseReceiver playPauseReceiver;
    FrameLayout playerBar;
    /**
     * These three views are static, so they hold the views of the most recently bound
     * HomeActivity; bindViews sets them and onResume fills them from AppState.
     */
    public static ImageView nowPlayingImage;
    public static TextView stationNameView;
    public static TextView artistView;
    ImageView goButton;

    FinishReceiver finishReceiver;
    /**
     * Action of the local broadcast that FinishReceiver is registered for in onResume.
     */
    public static String HOME_ACTION = "home";

    InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Set on each station tap.
     */
    private long lastClickTime;
    /**
     * Set when an interstitial opens and also persisted through AdPrefs, so the time survives a
     * restart; a tap reads the persisted value, not this field.
     */
    private long lastAdTime = 0L;
    /**
     * Updated only by the listener installed in initInterstitialAd.
     */
    private boolean adLoaded;
    private boolean adPending;


    /**
     * Finds the SearchView's inner text field by the appcompat id search_src_text and makes its
     * hint and text white at size 16 (setTextSize takes scaled pixels), so it reads on the
     * toolbar.
     */
    private void styleSearchText(ViewGroup viewGroup)
    {
        SearchView.SearchAutoComplete et = viewGroup
                .findViewById(R.id.search_src_text);
        et.setHintTextColor(this.getResources().getColor(android.R.color.white));
        et.setTextSize(16);
        et.setTextColor(Color.WHITE);
    }

    /**
     * Returns true only when Play services report SUCCESS. For an error the user can fix, the
     * library's error dialog is shown with request code 9000. Otherwise the activity finishes.
     * Both failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability helper = GoogleApiAvailability.getInstance();
        int resultCode = helper.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (helper.isUserResolvableError(resultCode)) {
                helper.getErrorDialog(this, resultCode,9000).show();
            } else {
                Log.i("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The two string resources are the accessibility descriptions for opening and closing the
     * drawer; the toggle also draws the toolbar's drawer icon.
     */
    private ActionBarDrawerToggle createDrawerToggle(){
        return new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close);
    }

    /**
     * Fetches AppState.stationsUrl asynchronously. Only a successful response reaches
     * parseStations; a failure is logged and leaves the list without an adapter, so the grid stays
     * empty.
     */
    public void loadStations(){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppState.stationsUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.d("response","failure");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Log.d("response",bytes.toString());
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                parseStations(byteArrayInputStream);
            }
        });
    }

    /**
     * Both callbacks set AppState.consentDone, so success and failure alike end the pending state
     * that onPause checks before unregistering the play/pause receiver.
     */
    public void initAdConsent(){
        AdConsentHelper adConsentHelper = new AdConsentHelper(this);
        adConsentHelper.setListener(new AdConsentListener() {
            @Override
            public void onConsentUpdated() {
                AppState.consentDone =true;

            }

            @Override
            public void onConsentFailed() {
                AppState.consentDone =true;

            }
        });
        adConsentHelper.requestConsent();
    }

    /**
     * Initialises the ads SDK with the banner unit string, then loads a default request into the
     * adView from the layout.
     */
    public void initBannerAd(){
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The listener reloads a fresh ad after each close, so a later tap can show one again.
     * loadInterstitialAd depends on interstitialAd being created here first.
     */
    public void initInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstetial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
                adPending = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoaded =false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                lastAdTime = System.currentTimeMillis();
                AdPrefs.getInstance(HomeActivity.this).setLastAdTime(lastAdTime);
            }
        });
        loadInterstitialAd();

    }

    /**
     * Walks the XML with a pull parser. A station's attributes are read at its start tag and the
     * Station is built at the matching end tag, so anything nested inside a station element is
     * ignored. The list is cleared first, so reloading never duplicates entries.
     */
    public void parseStations(InputStream inputStream){
        stations.clear();
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(inputStream,null);

            int eventType = parser.getEventType();
            // These carry values from a station start tag to its end tag; an attribute missing
            // from the XML comes back as null from getAttributeValue and is stored as null.
            String name = "";
            String image = "";
            String link = "";

            while(eventType != XmlPullParser.END_DOCUMENT){
                // getName is null for text events, but it is only dereferenced in the START_TAG
                // and END_TAG cases, where it is set.
                String tag_name = parser.getName();
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        if (tag_name.equalsIgnoreCase("station")){
                            name = parser.getAttributeValue(null,"name");
                            image = parser.getAttributeValue(null,"image");
                            link = parser.getAttributeValue(null,"link");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tag_name.equalsIgnoreCase("station")){
                            Station station = new Station();
                            station.setName(name);
                            station.setImage(image);
                            station.setLink(link);
                            Log.d("url",image + "");
                            stations.add(station);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only a non-empty result builds a new adapter (which snapshots the full list for
        // filtering) and is saved through StationRepository; an empty result sets nothing and
        // saves nothing.
        if (stations!=null && !stations.isEmpty()){
            stationAdapter = new StationAdapter(stations);
            stationList.setAdapter(stationAdapter);
            StationRepository.getInstance(this).saveStations(this,stations);
            stationAdapter.notifyDataSetChanged();
        }

        // The stream is closed after parsing whether or not the parse succeeded.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts RegistrationIntentService only when Play services are available and the default
     * preference sentTokenToServer is false; an absent key counts as false.
     */
    public void startTokenRegistration(){
        if (checkPlayServices()) {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            boolean sentToken = sharedPreferences
                    .getBoolean("sentTokenToServer", false);

            if (!sentToken) {
                if (checkPlayServices()) {
                    Intent intent = new Intent(this, RegistrationIntentService.class);
                    startService(intent);
                }
            }
        }

    }

    /**
     * Registers on the application-wide broadcast channel, not LocalBroadcastManager, for
     * PlayerActivity.playPauseAction, and publishes the receiver and its registered state through
     * AppState.
     */
    public void registerPlayPauseReceiver(){
        playPauseReceiver = new PlayPauseReceiver();
        registerReceiver(playPauseReceiver, new IntentFilter(PlayerActivity.playPauseAction));
        AppState.playPauseReceiver = playPauseReceiver;
        AppState.receiverRegistered = true;
    }

    /**
     * Called only for the side effect of getInstance; the returned instance is not kept.
     */
    public void initRadioService(){
        RadiophonyService.getInstance();
    }

    /**
     * Must run after bindViews, because it uses the bound views, and during onCreate, because
     * onPostCreate calls syncState on the drawerToggle created here.
     */
    public void setupDrawer(){
        drawerToggle = createDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);
        drawerList.setOnItemClickListener(this);
        goButton.setOnClickListener(this);
        DrawerAdapter adapter = new DrawerAdapter(this);
        drawerList.setDivider(null);
        drawerList.setAdapter(adapter);
        nowPlayingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setupStationLayout(){
        // Two columns laid out vertically; item heights may differ per row.
        StaggeredGridLayoutManager sgvm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        stationList.setLayoutManager(sgvm);
    }

    /**
     * getSupportActionBar is non-null only after setSupportActionBar, so the title is set after
     * that call.
     */
    public void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Shown on back press in place of the default finish. It has no title and ignores touches
     * outside it, so only the two buttons close it.
     */
    public void showExitDialog(){
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog);
        TextView yes = dialog.findViewById(R.id.tv_yes);
        TextView no = dialog.findViewById(R.id.tv_no);
        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                stopService(new Intent(getApplicationContext(), RadiophonyService.class));
                Intent intent = new Intent(getApplicationContext(), Notification_Service.class);
                intent.setAction(AppState.stopAction);
                startService(intent);
                unregisterReceiver(playPauseReceiver);
                cancelNotification();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                finish();
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancels notification id 2, the same id onDestroy cancels.
     */
    public void cancelNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
    }

    /**
     * Also creates the stations list, so it must run before loadStations and parseStations.
     */
    public void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        stationList = findViewById(R.id.recyclerview);
        stations = new ArrayList<>();
        drawerLayout = findViewById(R.id.drawerlayout);
        drawerList = findViewById(R.id.lv_drawer);
        nowPlayingImage = findViewById(R.id.iv_now_playing);
        playerBar = findViewById(R.id.relative);
        stationNameView = findViewById(R.id.tv_station_name);
        artistView = findViewById(R.id.tv_artist);
        goButton = findViewById(R.id.iv_go);
    }

    /**
     * Requires initInterstitialAd to have created interstitialAd.
     */
    public void loadInterstitialAd(){
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Guards against null because onPause may have unregistered the receiver and cleared the
     * field.
     */
    public void unregisterPlayPauseReceiver(){
        if (playPauseReceiver != null){
            unregisterReceiver(playPauseReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go){
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("from","play");
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        bindViews();
        setupToolbar();
        setupDrawer();
        initBannerAd();
        initAdConsent();
        initInterstitialAd();
        initRadioService();
        setupStationLayout();
        loadStations();
        startTokenRegistration();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mymenu, menu);


        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());

        searchView.setQueryHint("Search stations");
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);

        styleSearchText(searchView);

        searchView.setQueryHint(Html.fromHtml("<font color = #FFFFFF>"
                + getResources().getString(R.string.Search_Stations) + "</font>"));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                System.out.println("tap");
                // Typing before any stations have loaded does nothing because there is no adapter
                // yet.
                if (stationAdapter != null) {
                    stationAdapter.filterStations(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit");
                return false;
            }
        });

        return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.receiverRegistered = false;
        stopService(new Intent(getApplicationContext(), RadiophonyService.class));
        Intent intent = new Intent(getApplicationContext(), Notification_Service.class);
        intent.setAction(AppState.stopAction);
        startService(intent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position){
            case 0:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent favintent = new Intent(this, FavouriteActivity.class);
                startActivity(favintent);
                break;
            case 1:
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Builds the store page URI from this app's package name. The flags keep that page
                // out of this task's back stack and open it as its own document. If no activity
                // handles it, a plain VIEW intent without the flags is tried.
                Uri currAppPage = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, currAppPage);
                gotoPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(gotoPlayStore);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case 2:
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Same pattern as the rate entry, using AppState.moreAppsUrl.
                Uri uri = Uri.parse(AppState.moreAppsUrl);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppState.moreAppsUrl)));
                }
                break;
            case 3:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent settingsintent = new Intent(this, SettingsActivity.class);
                startActivity(settingsintent);

                break;
            case 4:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent privacyintent = new Intent(this, PrivacyPolicy.class);
                startActivity(privacyintent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is unregistered on pause only while consent is still pending; onResume then
        // registers a new one.
        if (!AppState.consentDone) {
            unregisterReceiver(playPauseReceiver);
            playPauseReceiver = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppState.receiverDisabled = false;

        // A new PlayPauseReceiver is created and registered on resume unless the last one is still
        // registered. AppState keeps a reference to the latest one.
        if (playPauseReceiver == null) {
            registerPlayPauseReceiver();
        }

        // The previous FinishReceiver is removed before a new one is created, so repeated resumes
        // never leave several instances registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        finishReceiver = new FinishReceiver();


        // The bar shows the station image, name and "artist - track" from AppState.
        // setSelected(true) gives the artist line the selected state that a marquee-ellipsized
        // TextView needs in order to scroll.
        if (AppState.isPlaying){
            playerBar.setVisibility(View.VISIBLE);
            Picasso.get().load(AppState.stationImage).into(nowPlayingImage);
            stationNameView.setText(AppState.stationName);
            artistView.setText(AppState.artist+" - "+AppState.trackName);
            artistView.setSelected(true);
        } else{
            playerBar.setVisibility(View.GONE);
        }


        // The finish receiver is registered only when the push state is 1. In other cases local
        // broadcasts for HOME_ACTION are not received.
        if (NetworkStatus.getInstance(this).getPushState() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter(HOME_ACTION));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Handles play/pause broadcasts while registered by registerPlayPauseReceiver.
     */
    public class PlayPauseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value1111-----" + AppState.isPlaying);
            // While AppState.receiverDisabled is set, the receiver unregisters itself through the
            // activity and ignores the event.
            if (AppState.receiverDisabled){
                unregisterPlayPauseReceiver();
                return;
            }
            // Each event toggles AppState.isPlaying. Pausing stops the stream through the service
            // and refreshes the notification. Resuming restarts both services with playAction.
            if (AppState.isPlaying == true) {
                RadiophonyService.getInstance().pausePlayback();
                AppState.isPlaying = false;
                Intent notificationIntent = new Intent(HomeActivity.this, Notification_Service.class);
                notificationIntent.setAction(AppState.playAction);
                startService(notificationIntent);
            } else {
                AppState.isPlaying = true;

                Intent serviceIntent = new Intent(HomeActivity.this, RadiophonyService.class);
                serviceIntent.setAction(AppState.playAction);
                startService(serviceIntent);

                Intent notificationIntent = new Intent(HomeActivity.this, Notification_Service.class);
                notificationIntent.setAction(AppState.playAction);
                startService(notificationIntent);
            }
        }
    }


    /**
     * stations is the activity's live list and is rewritten by filtering; allStations is a copy
     * taken at construction, so filtering always starts from the full set.
     */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationHolder> {

        List<Station> stations;
        List<Station> allStations;

        StationAdapter(List<Station> stations){
            this.stations = stations;
            allStations = new ArrayList<>();
            allStations.addAll(stations);
        }

        @Override
        public int getItemCount() {
            return stations.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Matches case-insensitively in the default locale. Example: allStations [Rock FM, Jazz
         * Radio, Rocket] and query "ROC" becomes "roc", leaving [Rock FM, Rocket]; an empty query
         * restores all three. The whole grid then rebinds.
         */
        public void filterStations(String text) {
            text = text.toLowerCase(Locale.getDefault());
            stations.clear();
            if (text.length() == 0) {
                stations.addAll(allStations);
            } else {
                for (Station station : allStations) {
                    if (station.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                        stations.add(station);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(StationHolder holder, int position) {
            holder.titleView.setText(stations.get(position).getName());
            Picasso.get().load(stations.get(position).getImage()).into(holder.imageView);
        }

        @Override
        public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_row,parent,false);
            return new StationHolder(view);
        }

        public class StationHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView imageView;
            public StationHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_station_name);
                imageView = itemView.findViewById(R.id.iv_station);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tap time, then calls show(). setAdListener replaces the
                        // listener installed by initInterstitialAd, so from the first tap on, that
                        // listener's load, failure and open callbacks no longer run.
                        lastClickTime = System.currentTimeMillis();
                        long elapsedTime = lastClickTime - AdPrefs.getInstance(HomeActivity.this).getLastAdTime();
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                // The position is read when the ad closes and indexes the
                                // activity's list, which is the same object as the adapter's
                                // filtered list, so it matches the tapped row. stationIndex is the
                                // row's place in the unfiltered snapshot: tapping Rocket at
                                // position 1 of [Rock FM, Rocket] gives index 2 in [Rock FM, Jazz
                                // Radio, Rocket].
                                int position = getAdapterPosition();
                                AppState.stationName = HomeActivity.this.stations.get(position).name;
                                AppState.streamUrl = HomeActivity.this.stations.get(position).getLink();
                                AppState.stationIndex = allStations.indexOf(HomeActivity.this.stations.get(position));
                                AppState.stationImage = HomeActivity.this.stations.get(position).getImage();
                                AppState.isPlaying = true;
                                AppState.receiverRegistered = false;
                                Intent intent = new Intent(HomeActivity.this, RadiophonyService.class);
                                intent.setAction(AppState.playAction);
                                startService(intent);
                                RadiophonyService.setup(getApplicationContext(),HomeActivity.this.stations.get(position), 1);
                                Intent notificationIntent = new Intent(HomeActivity.this, Notification_Service.class);
                                notificationIntent.setAction(AppState.playAction);
                                startService(notificationIntent);
                                Intent playerIntent = new Intent(HomeActivity.this, PlayerActivity.class);
                                playerIntent.putExtra("from", "home");
                                startActivity(playerIntent);
                            }
                        });

                        // With no ad loaded, playback starts immediately through the same steps:
                        // AppState is filled, both services get playAction,
                        // RadiophonyService.setup receives the station, and PlayerActivity opens
                        // with from=home.
                        if (!interstitialAd.isLoaded()){
                            int position= getAdapterPosition();
                            AppState.stationName = HomeActivity.this.stations.get(position).name;
                            AppState.streamUrl = HomeActivity.this.stations.get(position).getLink();
                            AppState.stationIndex = allStations.indexOf(HomeActivity.this.stations.get(position));
                            AppState.stationImage = HomeActivity.this.stations.get(position).getImage();
                            AppState.isPlaying = true;
                            AppState.receiverRegistered = false;
                            Intent intent = new Intent(HomeActivity.this, RadiophonyService.class);
                            intent.setAction(AppState.playAction);
                            startService(intent);
                            RadiophonyService.setup(getApplicationContext(),HomeActivity.this.stations.get(position),1);
                            Intent notificationIntent = new Intent(HomeActivity.this,Notification_Service.class);
                            notificationIntent.setAction(AppState.playAction);
                            startService(notificationIntent);
                            Intent playerIntent = new Intent(HomeActivity.this, PlayerActivity.class);
                            playerIntent.putExtra("from","home");
                            startActivity(playerIntent);
                        }
                    }
                });
            }
        }

    }


    /**
     * Does its work only when AppFlags.finishApp is set. It repeats the exit dialog's teardown,
     * adds finishAffinity to close the other activities in this task, and then ends the process.
     * Otherwise it only logs.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppFlags.finishApp) {
                stopService(new Intent(getApplicationContext(), RadiophonyService.class));
                Intent stopIntent = new Intent(getApplicationContext(), Notification_Service.class);
                stopIntent.setAction(AppState.stopAction);
                startService(stopIntent);
                unregisterReceiver(playPauseReceiver);
                cancelNotification();
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                Log.d("finish!","finish!");
            }
        }
    }



    /**
     * Five drawer rows whose titles and icons are paired by index; onItemClick depends on the same
     * order.
     */
    public class DrawerAdapter extends BaseAdapter {

        LayoutInflater inflater;

        List<String> items;

        /**
         * Must have an entry for every item, because getView indexes it with the row position.
         */
        int[] icons = new int[]{R.drawable.follow,R.drawable.rate,R.drawable.playstore,R.drawable.settings,
                R.drawable.lock};

        public DrawerAdapter(Context context){
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            loadItems();
        }

        public void loadItems(){
            items = new ArrayList<>();
            items.clear();
            items.add("FAVORITES");
            items.add("RATE APP");
            items.add("+ APPS");
            items.add("SETTINGS");
            items.add("PRIVACY");
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Giving each position its own view type, with getViewTypeCount equal to the row count,
         * means a recycled view only comes back to the same row. This stays valid because each
         * type (0 to 4) is below the count (5).
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DrawerItemHolder holder;
            // A newly inflated row caches its two child views in a holder stored as the view's
            // tag; a recycled row reuses that holder.
            if (view == null){
                view = inflater.inflate(R.layout.drawer_list_item,parent,false);
                holder = new DrawerItemHolder();
                holder.titleView = view.findViewById(R.id.tv_item);
                holder.iconView = view.findViewById(R.id.iv_item);
                view.setTag(holder);
            } else {
                holder = (DrawerItemHolder) view.getTag();
            }

            holder.titleView.setText(items.get(position));
            holder.iconView.setImageDrawable(getResources().getDrawable(icons[position]));

            return view;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        public class DrawerItemHolder {
            TextView titleView;
            ImageView iconView;

        }
    }

}
