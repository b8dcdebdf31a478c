/*
 * Shows a swipe-to-refresh list of TV channels read from Firebase Realtime Database under "v6".
 * The user can narrow the list by typed name or by a category picked in a dialog, and can open a
 * player for a tapped channel. onCreate wires the views, initializes Firebase if needed and starts
 * the first load. Each "ch" update replaces the static channels list and builds a new
 * ChannelAdapter, while "ca" updates fill the static categories list that the category dialog
 * reads. A tap in ChannelAdapter calls playChannel, whose StreamLoader resolves the stream address
 * off the main thread through PageFetcher and then starts vplayer with it as the "URL" extra.
 */
package com.quanorex.livetvmobile.mainmodule;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.b.a.e;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quanorex.livetvmobile.R;
import com.quanorex.livetvmobile.appframework.model.ChannelItem;
import com.quanorex.livetvmobile.appframework.model.CountryInfo;
import com.quanorex.livetvmobile.appframework.network.PageFetcher;
import com.quanorex.livetvmobile.mainmodule.adapter.CategoryAdapter;
import com.quanorex.livetvmobile.mainmodule.adapter.ChannelAdapter;
import com.quanorex.livetvmobile.playermodule.vplayer;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by the latest decoded "ch" list on every update, even an empty one. Because it is
     * static, every instance of this activity shares it.
     */
    public static ArrayList<ChannelItem> channels;

    /**
     * Stays null until the first "ca" update that has at least one decodable entry. An empty
     * result never replaces it, so the category dialog keeps showing the last non-empty list.
     */
    public static ArrayList<CountryInfo> categories;

    SearchView searchView;
    /**
     * Null until the first "ch" data arrives. The search watcher and the category dialog both skip
     * filtering while it is null.
     */
    private ChannelAdapter adapter;
    private EditText searchBar;
    private ListView channelList;
    private SwipeRefreshLayout refreshLayout;
    private DatabaseReference databaseReference;
    private FirebaseDatabase database;
    private View decorView;

    /**
     * Shows nothing while no categories have loaded. Picking an entry filters the current adapter
     * by that entry's code and closes the dialog. If channels have not arrived yet, the tap is
     * ignored and the dialog stays open.
     */
    private void showCategoryDialog() {
        if (categories != null && categories.size() > 0) {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.activity_categori);
            dialog.setTitle(R.string.main_activity_text_categori);
            ListView listView = (ListView) dialog.findViewById(R.id.simpleListView_categories);
            CategoryAdapter customAdapter = new CategoryAdapter(getApplicationContext(), categories);
            listView.setAdapter(customAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (adapter != null) {
                        adapter.filterByCategory(categories.get(position).code);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * loads the url from {@link PageFetcher}
     */
    public void playChannel(final ChannelItem channel) {
        // The empty String array only fills execute's varargs. StreamLoader ignores it and works
        // from the channel given to its constructor.
        new StreamLoader(channel).execute(new String[0]);
    }


    /**
     * Returns true when the Play Services check does not report success.
     */
    public boolean isPlayServicesUnavailable(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS;
    }

    @Override
    public void onRefresh() {
        loadChannelsFromFirebase();
    }


    /**
     * Each call registers fresh listeners on the "ca" and "ch" children. The refresh indicator is
     * cleared only by channel data arriving, by the channel read failing or by an exception here.
     */
    public void loadChannelsFromFirebase() {
        refreshLayout.setRefreshing(true);
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        // The reference is created once and reused, so every refresh reads from the same "v6"
        // node.
        if (databaseReference == null) {
            databaseReference = database.getReference("v6");
        }
        try {
            databaseReference.child("ca").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Iterable<DataSnapshot> values = dataSnapshot.getChildren();
                    ArrayList<CountryInfo> result = new ArrayList<>();
                    // Entries that fail to convert to CountryInfo are skipped, so one bad entry
                    // does not drop the rest.
                    for (DataSnapshot child : values) {
                        try {
                            CountryInfo item = child.getValue(CountryInfo.class);
                            result.add(item);
                        } catch (Exception ex) {
                            ex.toString();
                        }
                    }
                    if (result.size() > 0) {
                        categories = result;
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    databaseError.getMessage();
                }
            });
            databaseReference.child("ch").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Iterable<DataSnapshot> values = dataSnapshot.getChildren();
                    ArrayList<ChannelItem> result = new ArrayList<>();
                    // Entries that fail to convert to ChannelItem are skipped in the same way, so
                    // the list holds only the children that decoded.
                    for (DataSnapshot child : values) {
                        try {
                            ChannelItem item = child.getValue(ChannelItem.class);
                            result.add(item);
                        } catch (Exception ex) {
                            ex.toString();
                        }
                    }
                    // A new adapter is built around the fresh list, so it starts unfiltered. A
                    // name typed in the search bar or a category picked earlier is not applied
                    // again until the text or the category changes.
                    channels = result;
                    adapter = new ChannelAdapter(MainActivity.this, R.layout.main_item, result);
                    channelList.setAdapter(adapter);
                    refreshLayout.setRefreshing(false);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Clears the spinner and shows the database error text. The current list and
                    // adapter are left as they were.
                    refreshLayout.setRefreshing(false);
                    Snackbar.make(refreshLayout, databaseError.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.toString();
            refreshLayout.setRefreshing(false);
        }
    }

    public void keepScreenOn() {
        try {

            // Keeps the display awake for as long as this activity's window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Acts only when the Play Services check fails. Any Exception thrown by the calls on e is
     * swallowed, so it does not end the background thread that calls this method with an uncaught
     * exception.
     */
    public void initAdvertising() {
        try {
            if (isPlayServicesUnavailable(this)) {
                new e(this);
                e.a(com.b.a.a.b.b);
                e.e();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The window flags and the no-title feature are set before setContentView, because Android
        // requires requested window features to come before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        decorView = getWindow().getDecorView();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        searchBar = (EditText) findViewById(R.id.mainsearchbar);
        searchView = (SearchView) findViewById(R.id.searcharama);
        channelList = (ListView) findViewById(R.id.infiniteListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        channelList.setTextFilterEnabled(true);
        // Starts empty so the static list is not null before the first "ch" update arrives.
        channels = new ArrayList<>();
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased here with the default locale. filterByName lowercases it
                // again, so the result is the same as doing it only once.
                if (adapter != null) {
                    adapter.filterByName(s.toString().toLowerCase(Locale.getDefault()));
                }
            }
        });
        try {
            keepScreenOn();
        } catch (Exception ex) {

        }
        // Firebase is initialized only when no app exists yet. Disk persistence must be enabled
        // before the database instance is used for anything else, which is why this step comes
        // before loadChannelsFromFirebase.
        if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
            FirebaseApp.initializeApp(getApplicationContext());
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        }
        loadChannelsFromFirebase();


        // Advertising setup waits 5000 ms on a separate thread, so it runs off the main thread
        // after the first load has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    initAdvertising();
                } catch (InterruptedException e1) {

                    e1.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        // Only the category item is handled here. Every other item goes to the superclass, and its
        // result is returned.
        switch (item.getItemId()) {

            case R.id.main_activity_categori:

                showCategoryDialog();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * A raw AsyncTask: the parameters and the result are typed as Object, so doInBackground casts
     * to String[] and onPostExecute casts to String. In each run, onPreExecute shows a
     * non-cancelable progress dialog on the main thread, doInBackground resolves the address on a
     * worker thread, and onPostExecute closes the dialog and opens the player.
     */
    private class StreamLoader extends AsyncTask {
        ChannelItem channel;
        ProgressDialog progressDialog;

        public StreamLoader(ChannelItem channel){
            this.channel = channel;
        }

        /**
         * params is unused. The address comes from PageFetcher.resolveUrl for the stored channel,
         * and each lookup creates a new PageFetcher.
         */
        protected String fetchStreamUrl(String... params) {
            PageFetcher resolver = new PageFetcher();
            return resolver.resolveUrl(channel);
        }


        @Override
        protected void onPostExecute(Object result) {
            openPlayer((String) result);
        }


        /**
         * The progress dialog is dismissed whatever the result. The player starts only when the
         * address is longer than 5 characters: a 6-character result opens vplayer, while a
         * 5-character one only closes the dialog.
         */
        protected void openPlayer(String url) {
            super.onPostExecute(url);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (url.length() > 5) {
                Intent i = new Intent(getApplicationContext(), vplayer.class);
                i.putExtra("URL", url);
                startActivity(i);
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getString(R.string.main_activity_loading_channel));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStreamUrl((String[]) params);
        }
    }
}
