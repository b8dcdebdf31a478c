package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's FirebaseApp, which isn't served in a form this code can use. An app
 * keeps the database URL that the app's string resource firebase_database_url gives.
 */
public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<>();
    private final String databaseUrl;

    private FirebaseApp(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(apps);
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
        FirebaseApp app = new FirebaseApp(context.getString(id));
        apps.add(app);
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        if (apps.isEmpty()) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return apps.get(0);
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
