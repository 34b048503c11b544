/*
 * Holds the server base URLs and one shared WebConstants object that keeps the app context, a
 * request queue built on first use, and a network check. getInstance must be called before
 * getRequestQueue or isOnline, because both use the static context it stores.
 */
package com.renveno.me;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class WebConstants {
    static Context context;
    public static final String SITE_URL = "https://app-host.example/webservices/admin/";

    public static final String IMAGEURL = "https://app-host.example/admin/uploads/";
    public static final String BANNERIMAGEURL = "https://app-host.example/admin/banner/";
    public static final String PAY_SITE_URL = "https://app-host.example/webservices/";


    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo;
    NetworkInfo mobileInfo;
    boolean connected = false;
    RequestQueue requestQueue;

    public static WebConstants getInstance(Context ctx) {
        // The application context is stored rather than the caller's, so the static field does not
        // hold an activity; each call replaces the stored context.
        context = ctx.getApplicationContext();
        return instance;
    }

    /**
     * The object is created when the class loads, so getInstance only records the context and
     * returns this same object.
     */
    private static WebConstants instance = new WebConstants();

    /* One request queue for the whole app, so its worker threads are started only once. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public boolean isOnline() {

        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(
                    context.CONNECTIVITY_SERVICE);
            Log.d("WebConstants:", "isOnline 1");
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself both available and
            // connected; no active network gives false.
            connected = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
            Log.d("WebConstants: 1 ", "connected: " + connected);
        } catch (Exception e) {
            // On failure the last known state is returned
            Log.d("connectivity ", "Exception: " + e.toString());
        }

        return connected;
    }
}
