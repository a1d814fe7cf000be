// Stand-in for the ad SDK's MobileAds: it starts nothing and opens no connection.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
