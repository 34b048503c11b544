/*
 * Lists the profiles the signed-in user has viewed, together with how many there are, the user's
 * own visit count and limit, and a banner title. onViewCreated reads the user id stored under
 * "UID" in the default shared preferences, binds usersList to a UserAdapter, and, only when
 * online, queues two POST requests on the app's shared Volley queue. The viewed-profiles reply
 * fills usersList and the profile count, then reads "my_profile" to set the visit count and limit.
 * The banner reply only sets the banner text, and the two replies may arrive in either order.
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
import org.json.JSONObject;

/**
 * Must be hosted by DashBoard, since onViewCreated casts the activity to it and a different host
 * would throw ClassCastException.
 */
public class Viewed_Profiles extends Fragment{
    SharedPreferences prefs;
    ProgressBar pbar;
    LinearLayout count_lay;
    RecyclerView rv_searchlist;
    TextView visitcount,count_limit,bannertext,countprofiles;
    ArrayList<UserItem> usersList;
    UserAdapter userAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the id read from preferences in onViewCreated; getParams reads this field when Volley
     * builds the request body.
     */
    String UID="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_viewed__profiles,container,false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DashBoard)getActivity()).setupToolbar("Viewed Profiles");//setting toolbar title as heading
        initViews(view);
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // getString returns the "" default when nothing is stored under "UID", and that empty
        // value is then sent as user_id.
        UID=prefs.getString("UID","");
        //Intialize Arraylist DAO
        usersList=new ArrayList<>();
        linearLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter keeps the usersList reference, so rows appended in onResponse appear after
        // notifyDataSetChanged.
        userAdapter=new UserAdapter(getActivity(),usersList);
        rv_searchlist.setLayoutManager(linearLayoutManager);
        rv_searchlist.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        // When offline, neither request is sent and the screen stays empty with no message.
        if(WebConstants.getInstance(getActivity()).isOnline()) {
            volleyViewedProfiles(UID);
            volleyGetBanner();
        }

    }

    /**
     * Only looks views up; count_lay keeps its visibility from the layout until a reply with at
     * least one viewed profile makes it visible.
     */
    public void initViews(View view) {
        pbar=(ProgressBar) view.findViewById(R.id.pbar);
        bannertext=(TextView) view.findViewById(R.id.bannertext);
        rv_searchlist=(RecyclerView) view.findViewById(R.id.rv_list);
        count_limit=(TextView) view.findViewById(R.id.count_limit);
        visitcount=(TextView) view.findViewById(R.id.visitCounts);
        countprofiles=(TextView) view.findViewById(R.id.countprofiles);
        count_lay=(LinearLayout) view.findViewById(R.id.count_lay);


    }

    /**
     * Fetches banner data with an empty POST body. Each "get_banner" entry overwrites the banner
     * text, so the last title wins. A missing "get_profile_count" array throws after the banner is
     * set, and the exception is only logged.
     */
    public void volleyGetBanner()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("login get_banner="+response);
                        if(response!=null)
                        {
                            try {
                                JSONObject jobj = new JSONObject(response);
                                JSONArray jsonArray =jobj.getJSONArray("get_banner");
                                if(jsonArray.length()>0)
                                {
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        JSONObject jobj1=jsonArray.getJSONObject(i);
                                        // Values read here are not kept, but getString still
                                        // throws on a missing key, which stops the entry before
                                        // its title is applied.
                                        jobj1.getString("banner_id").toString();
                                        String  title=jobj1.getString("title").toString();
                                        bannertext.setText(title);
                                        bannertext.setVisibility(View.VISIBLE);
                                        jobj1.getString("Image_Name").toString();
                                        jobj1.getString("start_date").toString();
                                        jobj1.getString("end_date").toString();
                                    }
                                }
                                // Each count here is fetched and not displayed.
                                JSONArray jsonArray1 =jobj.getJSONArray("get_profile_count");
                                if(jsonArray1.length()>0)
                                {
                                    for(int i=0;i<jsonArray1.length();i++)
                                    {
                                        JSONObject jobj1=jsonArray1.getJSONObject(i);
                                        jobj1.getString("count").toString();
                                    }
                                }
                            }catch (Exception e)
                            {
                                //Handle our exceptions
                                System.out.println("parse eror="+e.getMessage());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("volley error.."+error.getMessage());
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
//getting the app's request queue
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }
    /**
     * The user_id form field is filled from the UID field inside getParams, not from the userId
     * argument; onViewCreated passes UID for both, so the values match.
     */
    public void volleyViewedProfiles(final String userId)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/user_viewed_profiles",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // After detaching, getActivity returns null; returning early keeps the
                        // Toast and view updates from running without a context.
                        if (getActivity() == null) return; // the fragment has left its screen
                        pbar.setVisibility(View.GONE);
                        System.out.println("user_viewed_profiles response="+response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray =jobj.getJSONArray("user_viewed_profiles");
                            if(jsonArray.length()>0)
                            {
                                count_lay.setVisibility(View.VISIBLE);
                                // Shows the number of array entries before any of them is parsed;
                                // for example, 4 entries show "4" even if a later entry fails to
                                // parse.
                                countprofiles.setText(String.valueOf(jsonArray.length()));
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jobj1=jsonArray.getJSONObject(i);
                                    // getString throws when a key is missing, ending the loop
                                    // there; profiles added before that entry stay in the list,
                                    // but the notify below is skipped.
                                    String  user_id=jobj1.getString("User_Id").toString();
                                    jobj1.getString("Gender").toString();
                                    jobj1.getString("Cast").toString();
                                    String  image=jobj1.getString("User_Image").toString();
                                    jobj1.getString("Full_Name").toString();
                                    String  age=jobj1.getString("Age").toString();
                                    String  height=jobj1.getString("Height").toString();
                                    String  status=jobj1.getString("Relationship").toString();
                                    String  education=jobj1.getString("Education").toString();
                                    String  job=jobj1.getString("Job").toString();
                                    String  salary=jobj1.getString("Monthly_Income").toString();
                                    String  joblocation=jobj1.getString("Job_Location").toString();
                                    String  address=jobj1.getString("City").toString();
                                    // Cast is read a second time here for the value stored on the
                                    // item; Gender and Full_Name above are read but not stored.
                                    String  castname=jobj1.getString("Cast").toString();
                                    String  subcast=jobj1.getString("Sub_Cast").toString();
                                    UserItem uitem=new UserItem();
                                    uitem.setUser_id(user_id);
                                    uitem.setAddress(address);
                                    uitem.setAge(age);
                                    uitem.setCast(castname);
                                    uitem.setEducation(education);
                                    uitem.setHeight(height);
                                    uitem.setJob(job);
                                    // The reply gives only a file name, so the uploads folder is
                                    // prefixed; for example "b.png" becomes
                                    // ".../admin/uploads/b.png".
                                    uitem.setImage("https://matrimony.example/admin/uploads/"+image);
                                    uitem.setMonth_salary(salary);
                                    uitem.setJoblocation(joblocation);
                                    uitem.setStatus(status);
                                    uitem.setSubcast(subcast);
                                    usersList.add(uitem);
                                }
                                if(usersList.size()>0)
                                    userAdapter.notifyDataSetChanged();
                            }
                            else
                                Toast.makeText(getActivity(),"No Records Found...",Toast.LENGTH_SHORT).show();
                            // Reached even when the viewed list was empty and the "No Records
                            // Found..." toast was shown; if "my_profile" is missing, the catch
                            // shows "Error.." as well.
                            JSONArray jsonArray1 =jobj.getJSONArray("my_profile");
                            if(jsonArray1.length()>0)
                            {
                                for(int i=0;i<jsonArray1.length();i++)
                                {
                                    JSONObject jobj1=jsonArray1.getJSONObject(i);
                                    jobj1.getString("User_Id").toString();
                                    String  visitcnt=jobj1.getString("count").toString();
                                    // If "my_profile" has several entries, the last one's count
                                    // and limit are what remain on screen.
                                    visitcount.setText(visitcnt);
                                    String  limitcnt=jobj1.getString("Counter_limit").toString();
                                    count_limit.setText(limitcnt);
                                }
                            }
                        }catch (Exception e)
                        {
                            //Handle our exceptions
                            Toast.makeText(getActivity(),"Error..",Toast.LENGTH_SHORT).show();
                            System.out.println("parse eror="+e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the progress bar and logs the error; the
                        // count layout and list stay unchanged.
                        pbar.setVisibility(View.GONE);
                        System.out.println("volley error.."+error.getMessage());
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // UID is the value read from preferences, or "" when none was stored.
                params.put("user_id", UID);
                return params;
            }

        };
//getting the app's request queue
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }
}
