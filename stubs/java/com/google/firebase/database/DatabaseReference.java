package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Stand-in for a Firebase database location: a listener gets one read of it, GET url/path.json on
 * a background thread, delivered on the main thread.
 */
public class DatabaseReference {
    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(url, this.path + "/" + path);
    }

    /**
     * Reads the location once; unlike Firebase, whose listener stays attached and fires again on
     * every later change, a changed value here needs a new listener.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Reader reader = new InputStreamReader(new URL(url + "/" + path + ".json").openStream(), "UTF-8")) {
                JsonElement value = JsonParser.parseReader(reader);
                main.post(() -> listener.onDataChange(new DataSnapshot(value)));
            } catch (Exception e) {
                main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
            }
        }).start();
        return listener;
    }
}
