package com.renveno.me;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class WebConstants {
    static Context context;
    public static final String SITE_URL = "http://app-host.example/webservices/admin/";

    public static final String IMAGEURL = "http://app-host.example/admin/uploads/";
    public static final String BANNERIMAGEURL = "http://app-host.example/admin/banner/";
    public static final String PAY_SITE_URL = "http://app-host.example/webservices/";


    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo;
    NetworkInfo mobileInfo;
    boolean connected = false;

    public static WebConstants getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return instance;
    }

    private static WebConstants instance = new WebConstants();

    public boolean isOnline() {

        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(
                    context.CONNECTIVITY_SERVICE);
            Log.d("WebConstants:", "isOnline 1");
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            connected = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
            Log.d("WebConstants: 1 ", "connected: " + connected);
        } catch (Exception e) {
            // On failure the last known state is returned
            Log.d("connectivity ", "Exception: " + e.toString());
        }

        return connected;
    }
}
