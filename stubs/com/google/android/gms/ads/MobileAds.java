// Stand-in for the ad service's MobileAds, not the real library: it talks to no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Both arguments are ignored.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
