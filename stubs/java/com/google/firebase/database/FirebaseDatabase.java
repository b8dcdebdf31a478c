package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for the Firebase Realtime Database client (firebase-database isn't served): it reads
 * the database of the default FirebaseApp over the REST form, GET url/path.json.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(FirebaseApp.getInstance().getDatabaseUrl());
        }
        return instance;
    }

    /** This stand-in keeps nothing on disk: every read goes to the server. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url, path);
    }
}
