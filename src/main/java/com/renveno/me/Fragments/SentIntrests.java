/*
 * Shows the profiles the signed-in user has sent interests to, along with a promotional banner and
 * visit counters. onViewCreated reads the stored UID and binds an empty usersList to a UserAdapter
 * in the RecyclerView. Only when WebConstants reports the device online does it queue two
 * independent POST requests on the shared Volley queue. The interest response fills usersList,
 * refreshes the adapter and writes the profile, visit and limit counts, while the banner response
 * sets the banner title. Both callbacks write to view fields, so initViews and the list setup must
 * run before either request is queued.
 */
package com.renveno.me.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.Adapters.UserAdapter;
import com.renveno.me.Dao.UserItem;
import com.renveno.me.DashBoard;
import com.renveno.me.R;
import com.renveno.me.WebConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentIntrests extends Fragment{

    RecyclerView rv_searchlist;
    /**
     * volleySentInterests appends to this same list and then calls notifyDataSetChanged on
     * userAdapter, which was built with it.
     */
    ArrayList<UserItem> usersList;
    UserAdapter userAdapter;
    LinearLayoutManager linearLayoutManager;
    SharedPreferences prefs;

    TextView visitcount,countprofiles,count_limit, bannertext;
    ProgressBar pbar;
    /**
     * Read from the default SharedPreferences key "UID" in onViewCreated; it stays an empty string
     * when nothing is stored.
     */
    String UID="";
    LinearLayout count_lay;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_sent_intrests, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((DashBoard) getActivity()).setupToolbar("My Interests");

        // Widget lookup comes first because the response callbacks write into these fields.
        initViews(view);
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        UID=prefs.getString("UID","");

        usersList=new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        userAdapter = new UserAdapter(getActivity(), usersList);
        rv_searchlist.setLayoutManager(linearLayoutManager);
        rv_searchlist.setAdapter(userAdapter);
        // At this point the list is still empty; rows appear only after volleySentInterests adds
        // items and notifies again.
        userAdapter.notifyDataSetChanged();

        // When offline, neither request is queued, so pbar is never hidden by this class and the
        // list stays empty with no message.
        if (WebConstants.getInstance(getActivity()).isOnline()) {

            volleySentInterests(UID);
            volleyGetBanner();

        }


    }

    /**
     * Called once from onViewCreated before any request is queued, so every widget field is set by
     * the time a callback runs.
     */
    public void initViews(View v){
        pbar=(ProgressBar)v.findViewById(R.id.pbar);
        bannertext=(TextView)v.findViewById(R.id.bannertext);
        rv_searchlist=(RecyclerView)v.findViewById(R.id.rv_list);
        count_limit=(TextView)v.findViewById(R.id.count_limit);
        visitcount=(TextView)v.findViewById(R.id.visitCounts);
        countprofiles=(TextView)v.findViewById(R.id.countprofiles);
        count_lay=(LinearLayout)v.findViewById(R.id.count_lay);
    }

    /**
     * Posts an empty form to the banner endpoint and, on success, puts the banner title into
     * bannertext and makes it visible.
     */
    public void volleyGetBanner() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api-host.example/webservices/admin/get_banner", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("login get_banner=" + response);


                // Any parse problem, including a missing array key, falls into the generic catch
                // below and is only logged, leaving bannertext as it was.
                if (response != null) {
                    try {

                        JSONObject jobj = new JSONObject(response);

                        JSONArray jsonArray2 = jobj.getJSONArray("get_banner");

                        if(jsonArray2.length()>0){

                                // Each entry overwrites bannertext, so with two entries A and B
                                // the title of B is what stays shown. An entry missing Image_Name
                                // or a later key throws after its title has already been set.
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jobj1 = jsonArray2.getJSONObject(i);
                                    String banner_id = jobj1.getString("banner_id").toString();
                                    String title = jobj1.getString("title").toString();
                                    bannertext.setText(title);
                                    bannertext.setVisibility(View.VISIBLE);
                                    String Image_Name = jobj1.getString("Image_Name").toString();
                                    String start_date = jobj1.getString("start_date").toString();
                                    String end_date = jobj1.getString("end_date").toString();

                                }


                        }

                        // Read only after the banner loop, so a missing get_profile_count key
                        // throws after the title is already on screen.
                        JSONArray jsonArray3 = jobj.getJSONArray("get_profile_count");

                        if(jsonArray3.length()>0){

                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    JSONObject jobj1 = jsonArray3.getJSONObject(i);
                                    String count = jobj1.getString("count").toString();

                                }

                        }



                    } catch (Exception e) {
                        System.out.println("parse eror=" + e.getMessage());

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("volley error.." + error.getMessage());
            }

        }) {

            // No form fields are added, so the request goes out with an empty body.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;

            }
        };

        // Uses the queue held by the WebConstants singleton; Volley runs the request off the main
        // thread and delivers both listeners on the main thread.
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the user id to the sent-interest endpoint, turns each returned record into a UserItem
     * in usersList, and fills the count views.
     */
    public void volleySentInterests(final String user_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api-host.example/webservices/admin/user_sent_interest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return; // the fragment has left its screen

                // Hidden before parsing, so the spinner disappears whether parsing succeeds or
                // throws.
                pbar.setVisibility(View.GONE);

                System.out.println("user_sent_interest response=" + response);


                try {

                    JSONObject jobj = new JSONObject(response);

                    // A missing user_sent_interest key throws JSONException and lands in the
                    // catch, which shows "Error.." rather than "No Records Found...".
                    JSONArray jsonArray2 = jobj.getJSONArray("user_sent_interest");

                    if(jsonArray2.length()>0){
                        count_lay.setVisibility(View.VISIBLE);
                                // Shows the raw array length; for example, three entries display
                                // "3".
                                countprofiles.setText(String.valueOf(jsonArray2.length()));
                                // getString throws on any missing key. When that happens, the
                                // items already added stay in usersList, but the catch skips the
                                // notify below for them.
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jobj1 = jsonArray2.getJSONObject(i);
                                    String user_id = jobj1.getString("User_Id").toString();
                                    String gender = jobj1.getString("Gender").toString();
                                    String cast = jobj1.getString("Cast").toString();
                                    String image = jobj1.getString("User_Image").toString();
                                    String full_name = jobj1.getString("Full_Name").toString();
                                    String age = jobj1.getString("Age").toString();
                                    String height = jobj1.getString("Height").toString();
                                    String status = jobj1.getString("Relationship").toString();
                                    String education = jobj1.getString("Education").toString();
                                    String job = jobj1.getString("Job").toString();
                                    String Monthly_Income = jobj1.getString("Monthly_Income").toString();
                                    String Job_Location = jobj1.getString("Job_Location").toString();
                                    String address = jobj1.getString("City").toString();
                                    String subcast = jobj1.getString("Sub_Cast").toString();

                                    UserItem Item = new UserItem();
                                    Item.setUser_id(user_id);
                                    Item.setAddress(address);
                                    Item.setAge(age);
                                    Item.setCast(cast);
                                    Item.setEducation(education);
                                    Item.setHeight(height);
                                    Item.setJob(job);
                                    // The server sends only a file name; for example, x.jpg is
                                    // stored as the fixed uploads path followed by x.jpg.
                                    Item.setImage("https://api-host.example/admin/uploads/" + image);
                                    Item.setMonth_salary(Monthly_Income);
                                    Item.setJoblocation(Job_Location);
                                    Item.setStatus(status);
                                    Item.setSubcast(subcast);
                                    usersList.add(Item);
                                }
                                // This check passes whenever the loop finished, so the adapter is
                                // refreshed once for the whole batch rather than once per item.
                                if(usersList.size()>0) {
                                    userAdapter.notifyDataSetChanged();
                                }

                    } else {
                        // With an empty array, no rows are added and count_lay keeps its layout
                        // visibility; the toast is the only feedback.
                        Toast.makeText(getActivity(),"No Records Found...",Toast.LENGTH_SHORT).show();
                    }

                    // Parsed even when the interest list was empty, so the counters are filled in
                    // either case. If this key is missing, the list stays filled but "Error.."
                    // still appears.
                    JSONArray jsonArray3 = jobj.getJSONArray("my_profile");

                    if(jsonArray3.length()>0){

                        // Each entry overwrites both texts, so the last my_profile entry decides
                        // the visit count and Counter_limit shown.
                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject jobj1 = jsonArray3.getJSONObject(i);
                            String user_id1 = jobj1.getString("User_Id").toString();
                            String visitcount1 = jobj1.getString("count").toString();
                            visitcount.setText(visitcount1);
                            String count_limit1 = jobj1.getString("Counter_limit").toString();
                            count_limit.setText(count_limit1);
                        }

                    }



                } catch (JSONException e) {
                    // getActivity() is non-null here because of the early return at the top of
                    // onResponse.
                    Toast.makeText(getActivity(),"Error..",Toast.LENGTH_SHORT).show();
                    System.out.println("parse eror=" + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure, only the spinner is hidden and the error logged;
                // the list stays empty and no message is shown.
                pbar.setVisibility(View.GONE);
                System.out.println("volley error.." + error.getMessage());
            }

        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the UID field read in onViewCreated, which is an empty string if none was
                // stored.
                params.put("user_id", UID);


                return params;

            }
        };

        // Joins the same queue as the banner request; the two run independently and may complete
        // in either order.
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
