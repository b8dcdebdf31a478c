package com.b.a;

import android.app.Activity;

import com.b.a.a.b;

/** Stand-in for an ad SDK that can't be identified (its names are kept): it shows no ads. */
public class e {

    public e(Activity activity) {
    }

    public static void a(b mode) {
    }

    public static void e() {
    }
}
