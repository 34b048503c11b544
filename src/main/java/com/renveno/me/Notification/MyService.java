/*
 * Polls two server endpoints in the background and turns their replies into system notifications.
 * onStartCommand starts the worker thread once per service instance. The thread reads the saved
 * "UID" preference, queues an interest request and a banner request on the shared Volley queue,
 * then calls stopSelf without waiting for replies. The replies arrive later on listener callbacks.
 * A non-empty interest list raises one notification and reports delivery to a third endpoint,
 * while each banner raises a notification under a per-day cap of five, kept in SharedPreferences
 * under "date" and "count".
 */
package com.renveno.me.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.DashBoard;
import com.renveno.me.Login;
import com.renveno.me.R;
import com.renveno.me.SqlLiteDb.DbController;
import com.renveno.me.WebConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyService extends Service {
    /**
     * Guards the one-time start of backgroundThread, since a Thread object throws if start is
     * called twice.
     */
    private boolean isRunning;
    private Context context;
    private Thread backgroundThread;
    DbController dbController;
    String dateofinstall;
    /**
     * Default shared preferences, holding the logged-in "UID" and the daily banner counter
     * ("date", "count").
     */
    SharedPreferences prefs;
    /**
     * Refreshed from "UID" in sendNotification to choose the activity that a tap opens.
     */
    String user_id="";

    @Override
    public IBinder onBind(Intent arg0) {
        // No binding is offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // Created here and not at field initialisation, so the Context passed in is the attached
        // service.
        dbController = new DbController(this);
        context = this;
        this.isRunning = false;
        // The thread is built once per instance; onStartCommand decides when it starts.
        this.backgroundThread = new Thread(myTask);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Queues both requests and returns at once; the responses are handled later by the Volley
     * listeners, which still use this service's context and prefs.
     */
    private Runnable myTask = new Runnable() {
        public void run() {
            String today = getToday("yyyy-MM-dd");
            // An empty UID is still sent, as an empty user_id parameter.
            String UID = prefs.getString("UID","");

              GetBackgroundMessages(UID);
                GetEventNotification(today);
            // Stops the service right after queueing, before any reply arrives.
            stopSelf();
        }
    };

    /**
     * Posts today's date to the banner endpoint and raises one notification per returned banner,
     * capped per day.
     */
    public void GetEventNotification(final String today) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("get_banner in service response="+response);
                        if (response != null) {
                            try {
                                if (response.trim().length() > 0) {

                                    JSONObject jobj = new JSONObject(response);
                                    JSONArray jsonArray = jobj.getJSONArray("get_banner");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jobj1 = jsonArray.getJSONObject(i);
                                            // The other banner fields are read but not kept; a
                                            // missing key throws a JSONException and ends the loop
                                            // through the catch below.
                                            jobj1.getString("banner_id").toString();
                                            String title = jobj1.getString("title").toString().trim();
                                            jobj1.getString("Image_Name").toString();
                                            jobj1.getString("start_date").toString();
                                            jobj1.getString("end_date").toString();

                                            // sqlEscapeString wraps the title in quotes and
                                            // escapes embedded quotes, so titles containing
                                            // apostrophes keep the query valid; the count is only
                                            // logged.
                                            Cursor c = dbController.getRecords("select * from notifications where noti_title=" + DatabaseUtils.sqlEscapeString(title));
                                            System.out.println("query=====" + "select * from notifications where noti_title=" + DatabaseUtils.sqlEscapeString(title) + " ");
                                            System.out.println("cout-====" + c.getCount());
                                            c.close();

                                            String date1 = prefs.getString("date", "");
                                            int count = prefs.getInt("count", 0);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // The yyyy-MM-dd text holds only digits and hyphens,
                                            // so this regex match acts as an equality test with
                                            // today's date. Example: stored date is today and
                                            // count is 4, so count becomes 5 and a notification is
                                            // sent; with count 5, nothing is sent.
                                            if( date1.toString().trim().matches(getToday("yyyy-MM-dd"))){
                                                if(count<5){
                                                    count=count+1;
                                                    editor.putInt("count",count);
                                                    editor.apply();
                                                    editor.commit();
                                                    sendNotification(title,"event");
                                                }
                                            }else{
                                                // A new day, or no stored date, resets the counter
                                                // to 1 and sends a notification, so five banners fit
                                                // in one day.
                                                editor.putString("date",getToday("yyyy-MM-dd"));
                                                editor.putInt("count",1);
                                                editor.apply();
                                                editor.commit();
                                                sendNotification(title,"event");
                                            }

                                        }
                                    }

                                }
                            } catch (Exception e) {
                                System.out.println("error==" + e.getMessage());
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("volley error.." + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("today",today);

                //returning parameters
                return params;
            }
        };

        //Getting the app's Request Queue
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }



    /**
     * Posts the user id and, when the server returns a non-empty interest list, shows a single
     * notification and reports delivery.
     */
    public void GetBackgroundMessages(final String user_id){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/webservices/admin/get_interest_notification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("get_interest_notification response=" + response);
                        if (response != null) {
                            try {
                                if (response.trim().length() > 0) {

                                    JSONObject jobj = new JSONObject(response);
                                    if(jobj.has("get_interest_notification")){
                                        // The value is read as text and parsed again, so a missing
                                        // key is skipped by the has check, while text that is not
                                        // an array throws into the catch.
                                        JSONArray jsonArray1 = new JSONArray( jobj.getString("get_interest_notification"));
                                        if (jsonArray1.length() > 0) {
                                                // One notification covers the whole list, whatever
                                                // its length; delivery is reported only after it is
                                                // raised.
                                                sendNotification("Someone Interested in your Profile","interest");
                                            volleyupdateDeliver(user_id);
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                jsonArray1.getJSONObject(i).getString("Plan_Id").toString();
                                            }
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                System.out.println("error==" + e.getMessage());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("volley error.." + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("user_id", user_id);

                //returning parameters
                return params;
            }
        };

        //Getting the app's Request Queue
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Tells the server that interest messages for this user were delivered; the reply is only
     * logged.
     */
    public void volleyupdateDeliver(final String user_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/webservices/admin/update_deliver_message",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("update_deliver_message response=" + response);
                        if (response != null) {
                            try {
                                if (response.trim().length() > 0) {

                                }
                            } catch (Exception e) {
                                System.out.println("error==" + e.getMessage());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("volley error.." + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("user_id", user_id);

                //returning parameters
                return params;
            }
        };

        //Getting the app's Request Queue
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        // Only resets the flag, so the next instance created by the system starts its own thread.
        this.isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!this.isRunning) {
            this.isRunning = true;
            this.backgroundThread.start();
        }
        // START_STICKY asks the system to recreate the service if it is killed, and onCreate then
        // builds a fresh thread.
        return START_STICKY;
    }

    /**
     * Formats the current time with the device's default locale and time zone. Example: format
     * "yyyy-MM-dd" gives a ten-character date such as the key stored under "date".
     */
    public static String getToday(String format) {
        Date curDate = new Date();
        SimpleDateFormat parser = new SimpleDateFormat(format);
        return parser.format(curDate);
    }

    /**
     * Builds a high-priority notification with the default sound. Tapping it opens DashBoard when
     * a UID is saved and Login otherwise, and the "from" extra tells the activity whether it came
     * from an "event" or an "interest".
     */
    private void sendNotification(String title,String from) {

        try {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Match Alerts")
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_MAX);


            user_id = prefs.getString("UID", "");
            Intent intent;
            if (user_id.length() > 0) {
                intent = new Intent(context, DashBoard.class);
            } else {
                intent = new Intent(context, Login.class);
            }
            intent.putExtra("from",from);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT replaces the
            // extras of the existing PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentIntent(contentIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 makes each new notification replace the one still shown.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            System.out.println("IO Error" + e.getMessage());

        }
    }


}
