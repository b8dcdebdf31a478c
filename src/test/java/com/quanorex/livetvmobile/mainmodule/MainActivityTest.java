/*
 * Drives MainActivity under Robolectric against a LoopbackServer that plays the Realtime Database.
 * The server serves channel and category JSON on the port of the firebase_database_url resource.
 * Each test starts the activity and then idles the main looper until the background reads land.
 * Helpers read rows through the adapter, read their texts and flag drawables, and search view
 * trees for text. The static categories field is cleared before every test because it outlives the
 * activities.
 */
package com.quanorex.livetvmobile.mainmodule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.quanorex.livetvmobile.LoopbackServer;
import com.quanorex.livetvmobile.R;
import com.quanorex.livetvmobile.mainmodule.adapter.ChannelAdapter;
import com.quanorex.livetvmobile.playermodule.vplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Row a's link, which a tap must hand to vplayer unchanged.
     */
    static final String WORLD_URL = "http://localhost/live/world.m3u8";
    /**
     * Single quotes become double quotes so the JSON stays readable. 'bad' is a string, not an
     * object, so it cannot be mapped and three channels remain. Row a's country ' az ' has spaces
     * yet must give R.drawable.az. ICON is replaced by a served URL so the icon fetch can be
     * observed. Row c's link x.m3u has five characters.
     */
    static final String CHANNELS = ("{'a':{'name':'World News','date':'Today','info':'HD','country':' az ',"
            + "'iconurl':'ICON','level':'1','movurl':'" + WORLD_URL + "','categori':'sport,news'},"
            + "'b':{'name':'Sport Arena','country':'d','level':'1','movurl':'http://localhost/s','categori':'sport'},"
            + "'c':{'name':'News 24','country':'usa','level':'1','movurl':'x.m3u','categori':'news'},"
            + "'bad':'not a channel'}").replace('\'', '"');
    /**
     * 'bad' is an array, so two categories remain; category s has country d, which must give
     * R.drawable.d.
     */
    static final String CATEGORIES = ("{'n':{'code':'news','name':'News','country':'tr'},"
            + "'s':{'code':'sport','name':'Sport','country':'d'},'bad':[1]}").replace('\'', '"');

    LoopbackServer server;

    /** Idles the main looper until done holds, for up to 10 s of background work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms make the 10 s. Idling after each sleep runs the results that the
        // background reader posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checking once more makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void serveDatabase() throws Exception {
        // Without the reset, a value left by an earlier test would satisfy the waits on categories
        // at once.
        MainActivity.categories = null;
        String url = RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url);
        // Binding the port named in the database URL resource lets the activity's reads reach this
        // server without any other setup.
        server = new LoopbackServer(URI.create(url).getPort());
        server.pages.put("/v6/ch.json", CHANNELS.replace("ICON", server.url("/icons/world.png")));
        server.pages.put("/v6/ca.json", CATEGORIES);
    }

    @After
    public void stop() {
        server.close();
    }

    /** Starts MainActivity and waits for its first channel data. */
    public static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.infiniteListView);
        // The arrival of an adapter is taken as the sign of the first channel load.
        await(() -> list.getAdapter() != null);
        return activity;
    }

    static List<String> names(MainActivity activity) {
        ListView list = activity.findViewById(R.id.infiniteListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Names come from the adapter, so they reflect the current search and category
            // filters.
            names.add(((ChannelAdapter) list.getAdapter()).getChannel(i).name);
        }
        return names;
    }

    public static View row(ListView list, int position) {
        // A null recycled view makes the adapter inflate a fresh row, whatever is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int flag(View row, int id) {
        // getCreatedFromResId gives the resource the row's image was loaded from, so flags compare
        // as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Recurses depth first through every child; for a view that is not a group, the loop ends
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsFullScreenWithToolbarLoadAndFabSnackbar() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Live TV", toolbar.getTitle().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.main_activity_categori));
        // The channel request shows that setup began a database read.
        await(() -> server.requests.containsKey("/v6/ch.json"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // FirebaseApp.initializeApp adds an app on every call here, so a count of 1 after a second
        // activity shows that the activity initializes Firebase only when no app exists.
        assertEquals(1, FirebaseApp.getApps(activity).size());

        activity.findViewById(R.id.fab).performClick();
        // Idling lets the Snackbar's queued show run before the decor view is searched.
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), "Replace with your own action"));
    }

    @Test
    public void channelsAndCategoriesLoadSkippingUnmappableChildren() throws Exception {
        MainActivity activity = start();
        // Order follows the keys a, b and c, and bad is dropped.
        assertEquals(Arrays.asList("World News", "Sport Arena", "News 24"), names(activity));
        View row = row((ListView) activity.findViewById(R.id.infiniteListView), 0);
        assertEquals("Today", text(row, R.id.main_item_date));
        assertEquals("HD", text(row, R.id.main_item_info));
        assertEquals(R.drawable.az, flag(row, R.id.main_item_icon_flat));
        await(() -> server.requests.containsKey("/icons/world.png"));
        await(() -> MainActivity.categories != null);
        assertEquals(2, MainActivity.categories.size());
    }

    @Test
    public void refreshReplacesTheListAndClearsTheIndicator() throws Exception {
        MainActivity activity = start();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_container);
        assertFalse(refresh.isRefreshing());
        // The new page only shows after a fresh read. The indicator is on right after onRefresh
        // and must go off once the data lands.
        server.pages.put("/v6/ch.json", "{\"x\":{\"name\":\"Fresh\",\"level\":\"1\",\"categori\":\"news\"}}");
        activity.onRefresh();
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
        assertEquals(Arrays.asList("Fresh"), names(activity));
    }

    @Test
    public void searchFiltersByNameAndClearingShowsEveryRow() throws Exception {
        MainActivity activity = start();
        EditText bar = activity.findViewById(R.id.mainsearchbar);
        bar.setText("NEWS");
        // Matching ignores case: NEWS finds both names containing News.
        assertEquals(Arrays.asList("World News", "News 24"), names(activity));
        bar.setText("nothing like it");
        assertEquals(0, names(activity).size());
        bar.setText("");
        assertEquals(3, names(activity).size());
    }

    @Test
    public void categoryDialogListsCategoriesAndFiltersByCode() throws Exception {
        MainActivity activity = start();
        // The dialog lists only categories that have already loaded, so the test waits for them
        // first.
        await(() -> MainActivity.categories != null);
        shadowOf(activity).clickMenuItem(R.id.main_activity_categori);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView categories = dialog.findViewById(R.id.simpleListView_categories);
        View sport = row(categories, 1);
        assertEquals("Sport", text(sport, R.id.textView));
        // Position 1 is Sport, by key order n then s.
        assertEquals(R.drawable.d, flag(sport, R.id.icon));
        // Picking News, code news, keeps a and c, whose categori lists hold news, and closes the
        // dialog.
        categories.performItemClick(row(categories, 0), 0, 0);
        assertEquals(Arrays.asList("World News", "News 24"), names(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingAChannelShowsLoadingAndPlaysItsLink() throws Exception {
        MainActivity activity = start();
        row((ListView) activity.findViewById(R.id.infiniteListView), 0).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // The dialog hides once the link is resolved in the background; the level 1 link is
        // expected back unchanged.
        await(() -> !loading.isShowing());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(vplayer.class.getName(), play.getComponent().getClassName());
        assertEquals(WORLD_URL, play.getStringExtra("URL"));

        vplayer player = Robolectric.buildActivity(vplayer.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(WORLD_URL, video.getVideoURIString());
        // START shows that vplayer called start right after setting the URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aLinkOfFiveCharactersOpensNothing() throws Exception {
        MainActivity activity = start();
        // Row 2 is News 24, whose link x.m3u has five characters; the loading dialog still closes,
        // but no activity starts.
        row((ListView) activity.findViewById(R.id.infiniteListView), 2).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerLoadsAndTheOtherAdSdkIsSetUpWithoutPlayServices() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        // Play services are expected to be missing under Robolectric; initAdvertising then only
        // has to run without throwing.
        assertTrue(activity.isPlayServicesUnavailable(activity));
        activity.initAdvertising();
    }
}
