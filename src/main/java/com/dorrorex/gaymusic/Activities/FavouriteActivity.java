/*
 * Lists favourite stations in a two-column grid and starts one playing when tapped. onCreate
 * pauses playback, then fills the grid from NetworkStatus favourites, or shows the empty view when
 * there are none. A tap copies the station into AppState's static fields, starts RadiophonyService
 * and Notification_Service with the play action, sets up RadiophonyService with the station and
 * opens PlayerActivity. Each resume creates a receiver that can end the whole app on a HOME_ACTION
 * broadcast.
 */
package com.dorrorex.gaymusic.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.dorrorex.gaymusic.R;
import com.dorrorex.gaymusic.Services.Notification_Service;
import com.dorrorex.gaymusic.Services.RadiophonyService;

import com.radio.core.util.AppFlags;
import com.radio.core.util.NetworkStatus;
import com.radio.core.model.Station;
import com.radio.core.config.AppState;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    List<Station> stations;
    FavouriteAdapter adapter;
    TextView emptyView;
    FinishReceiver finishReceiver;

    /**
     * Needs the layout set first, since adView is found by id.
     */
    public void loadBannerAd() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void initExtras() {

    }

    /**
     * The fetched list replaces stations, which the click handler indexes by adapter position. On
     * a null or empty result no adapter is set and only the empty view shows.
     */
    public void loadFavourites() {
        stations = NetworkStatus.getInstance(this).getFavorites(this);
        if (stations == null || stations.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter = new FavouriteAdapter(stations);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void stopRadio() {
        RadiophonyService.getInstance().pausePlayback();
    }

    public void setupLayoutManager() {
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // Works on the action bar installed from the toolbar on the line above.
        getSupportActionBar().setTitle("Favourites");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back_nav);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run first in onCreate, because later steps use toolbar, recyclerView and emptyView.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.tv_nofav);
        stations = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        bindViews();
        loadBannerAd();
        // Playback is paused each time this screen is created, before any station is picked.
        stopRadio();
        initExtras();
        setupToolbar();
        setupLayoutManager();
        loadFavourites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver replaces the one from the last resume and is registered for
        // HomeActivity.HOME_ACTION only when the push state is 1.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        finishReceiver = new FinishReceiver();
        if(NetworkStatus.getInstance(this).getPushState()==1){
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter(HomeActivity.HOME_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only here and on the next resume, so it stays registered
        // while the activity is paused or stopped.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With finishApp set, this finishes every activity sharing the task's affinity and
            // then ends the process; otherwise it only logs.
            if (AppFlags.finishApp) {
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            } else {
                Log.d("finish!","finish!");

            }
        }
    }

    /**
     * Receives the same list object as stations, so rows bound here and clicks resolved against
     * stations match at each position.
     */
    public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.StationViewHolder> {
        List<Station> items;

        FavouriteAdapter(List<Station> items) {
            this.items = items;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds
            // the row itself.
            View mainGroup = mInflater.inflate(R.layout.recycler_list_row, parent, false);
            return new StationViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {
            holder.title.setText(items.get(position).getName());
            // Picasso loads the image asynchronously; rebinding a recycled holder sends a new
            // request for the same ImageView, which replaces the old one.
            Picasso.get().load(items.get(position).getImage()).into(holder.logo);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class StationViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView logo;

            public StationViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_station_name);
                logo = itemView.findViewById(R.id.iv_station);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's current adapter position, used to index the outer stations
                        // list.
                        int position = getAdapterPosition();
                        AppState.stationName = stations.get(position).name;
                        AppState.streamUrl = stations.get(position).getLink();
                        AppState.stationIndex = position;
                        AppState.stationImage = stations.get(position).getImage();
                        // All static state is written before either service is started.
                        AppState.isPlaying = true;
                        Intent intent = new Intent(FavouriteActivity.this, RadiophonyService.class);
                        intent.setAction(AppState.playAction);
                        startService(intent);
                        // Apart from the play intent, the station object itself is passed to
                        // RadiophonyService's static setup, together with the value 1.
                        RadiophonyService.setup(getApplicationContext(), stations.get(position), 1);
                        Intent notificationIntent = new Intent(FavouriteActivity.this, Notification_Service.class);
                        notificationIntent.setAction(AppState.playAction);
                        startService(notificationIntent);
                        Intent startIntent = new Intent(FavouriteActivity.this, PlayerActivity.class);
                        // The player is opened with the extra "from" set to "fav".
                        startIntent.putExtra("from", "fav");
                        startActivity(startIntent);
                    }
                });
            }
        }
    }
}
