/*
 * Shows a vertical list of team members loaded from a web service, with a banner title above it,
 * inside the dashboard screen. onViewCreated finds the views, creates the teamMembers list and
 * binds it to the adapter, and then, only when the device is online, queues two independent POST
 * requests on the app's shared Volley queue. The member reply appends TeamMember objects to the
 * same list the adapter holds and then notifies it, so the list and adapter must be set up before
 * the requests are queued. The banner reply only changes the banner text, and the two replies may
 * arrive in either order.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.Adapters.TeamMemberAdapter;
import com.renveno.me.Dao.TeamMember;
import com.renveno.me.DashBoardNew;
import com.renveno.me.R;
import com.renveno.me.WebConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by DashBoardNew, since onViewCreated casts the activity to it and a different
 * host would throw ClassCastException.
 */
public class TeamMembers extends Fragment{
    SharedPreferences prefs;
    ProgressBar pbar;
    RecyclerView rv_searchlist;
    TextView visitcount,count_limit,bannertext,visitcountlbl,countSeparator;
    /**
     * This is the same list instance the adapter renders; entries are only ever appended, so every
     * reply adds to what is already shown.
     */
    ArrayList<TeamMember> teamMembers;
    TeamMemberAdapter teamMemberAdapter;
    LinearLayoutManager linearLayoutManager;
    String UID="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the home layout, so initViews relies on that layout containing every id it looks
        // up, including the count views it hides.
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DashBoardNew)getActivity()).setupToolbar("Team Members");//setting toolbar title as heading
        // Has to run before the adapter setup below, because rv_searchlist is assigned inside
        // initViews.
        initViews(view);
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        //Intialize Arraylist DAO
        teamMembers=new ArrayList<>();
        linearLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter gets the teamMembers reference itself, so rows added later in onResponse
        // appear once notifyDataSetChanged is called.
        teamMemberAdapter=new TeamMemberAdapter(getActivity(),teamMembers);
        rv_searchlist.setLayoutManager(linearLayoutManager);
        rv_searchlist.setAdapter(teamMemberAdapter);
        teamMemberAdapter.notifyDataSetChanged();
        // When offline, neither request is sent and the list stays empty with no message shown.
        if(WebConstants.getInstance(getActivity()).isOnline()) {
            volleyTeamMembers();
            volleyGetBanner();
        }
    }

    /**
     * findViewById returns null for an id the layout lacks, and the setVisibility calls below
     * would then throw NullPointerException.
     */
    public void initViews(View view) {
        pbar=(ProgressBar) view.findViewById(R.id.pbar);
        bannertext=(TextView) view.findViewById(R.id.bannertext);
        rv_searchlist=(RecyclerView) view.findViewById(R.id.rv_list);
        //Count views are hidden on this screen
        count_limit=(TextView) view.findViewById(R.id.count_limit);
        visitcount=(TextView) view.findViewById(R.id.visitCounts);
        visitcountlbl=(TextView) view.findViewById(R.id.visitcountslbl);
        countSeparator=(TextView) view.findViewById(R.id.countSeparator);
        count_limit.setVisibility(View.GONE);
        visitcount.setVisibility(View.GONE);
        visitcountlbl.setVisibility(View.GONE);
        countSeparator.setVisibility(View.GONE);
    }

    /**
     * Posts to the team-members endpoint with an empty body and fills the list from the
     * "initial_match" array in the JSON reply. Volley delivers both callbacks on the main thread,
     * so they can update views and the adapter directly.
     */
    public void volleyTeamMembers()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/team_members_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Once the fragment is detached, getActivity returns null; returning here
                        // keeps the Toast and view updates below from running without a context.
                        if (getActivity() == null) return; // the fragment has left its screen
                        pbar.setVisibility(View.GONE);
                        System.out.println("initialmatch response="+response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // getJSONArray throws JSONException when the key is missing or is not
                            // an array; the catch then shows "Error..".
                            JSONArray jsonArray =jobj.getJSONArray("initial_match");
                            if(jsonArray.length()>0)
                            {
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jobj1=jsonArray.getJSONObject(i);
                                    // getString throws if a key is absent, ending the loop at that
                                    // entry; members added before it stay in the list, but the
                                    // notify after the loop is skipped.
                                    String  agent_id=jobj1.getString("agent_id").toString();
                                    String  full_name=jobj1.getString("Full_Name").toString();
                                    String  gender=jobj1.getString("Gender").toString();
                                    String  education=jobj1.getString("Education").toString();
                                    String  contact1=jobj1.getString("Contact1").toString();
                                    String  city=jobj1.getString("City").toString();
                                    String  cast=jobj1.getString("Cast").toString();
                                    String  subcast=jobj1.getString("Sub_Cast").toString();
                                    String  image=jobj1.getString("User_Image").toString();
                                    String  agent_code=jobj1.getString("agent_code").toString();
                                    TeamMember teamMember=new TeamMember();
                                    teamMember.setAgent_id(agent_id);
                                    teamMember.setFull_Name(full_name);
                                    teamMember.setContact1(contact1);
                                    teamMember.setGender(gender);
                                    teamMember.setEducation(education);
                                    teamMember.setCity(city);
                                    teamMember.setCast(cast);
                                    teamMember.setSub_Cast(subcast);
                                    teamMember.setAgent_code(agent_code);
                                    // The reply holds only a file name, so the full image URL is
                                    // built by prefixing the uploads folder; for example "a.jpg"
                                    // becomes ".../admin/uploads/a.jpg".
                                    teamMember.setUser_Image("https://matrimony.example/admin/uploads/"+image);
                                    teamMembers.add(teamMember);
                                }
                                if(teamMembers.size()>0)
                                    teamMemberAdapter.notifyDataSetChanged();
                            }
                            else
                                Toast.makeText(getActivity(),"No match Found",Toast.LENGTH_SHORT).show();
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
                        // A network or HTTP failure only hides the progress bar and logs the
                        // error; the user sees no message and the list stays as it was.
                        pbar.setVisibility(View.GONE);
                        System.out.println("volley error.."+error.getMessage());
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                // The map is empty, so the POST carries no form fields.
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
     * Fetches banner data with an empty POST body. Each entry in "get_banner" overwrites the
     * banner text, so the last entry's title is the one left showing. The "get_profile_count"
     * array is read after that; if it is missing, the exception is only logged, and any banner
     * text already set stays.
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
                                        // These getString calls keep no value but still throw when
                                        // a key is absent; a missing banner_id stops that entry
                                        // before its title is applied.
                                        jobj1.getString("banner_id").toString();
                                        String  title=jobj1.getString("title").toString();
                                        // With three banner entries the text is set three times,
                                        // and only the third title remains.
                                        bannertext.setText(title);
                                        bannertext.setVisibility(View.VISIBLE);
                                        jobj1.getString("Image_Name").toString();
                                        jobj1.getString("start_date").toString();
                                        jobj1.getString("end_date").toString();
                                    }
                                }
                                // Read even when "get_banner" is empty; each count value is
                                // fetched but not shown anywhere.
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
}
