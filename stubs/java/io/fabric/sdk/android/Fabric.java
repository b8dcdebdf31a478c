package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which isn't served: it keeps no kits and reports nothing. */
public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
