/*
 * Reuses MainActivityTest's startup and row helpers to print the name, date and info of every
 * channel in the list after the first load, separated by bars. It asserts nothing of its own, so
 * it fails only when startup gets no data.
 */
package com.quanorex.livetvmobile;

import static com.quanorex.livetvmobile.mainmodule.MainActivityTest.row;
import static com.quanorex.livetvmobile.mainmodule.MainActivityTest.text;

import android.view.View;
import android.widget.ListView;

import com.quanorex.livetvmobile.mainmodule.MainActivity;
import com.quanorex.livetvmobile.mainmodule.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches MainActivity against the database served from stubs/db and
 * prints each row that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowChannels {

    @Test
    public void show() throws Exception {
        MainActivity activity = MainActivityTest.start();
        ListView list = activity.findViewById(R.id.infiniteListView);
        for (int i = 0; i < list.getCount(); i++) {
            // row inflates a fresh view through the adapter instead of reading the ListView's
            // children, so every position prints even when none has been laid out.
            View shown = row(list, i);
            System.out.println(text(shown, R.id.main_item_name) + " | " + text(shown, R.id.main_item_date)
                    + " | " + text(shown, R.id.main_item_info));
        }
    }
}
