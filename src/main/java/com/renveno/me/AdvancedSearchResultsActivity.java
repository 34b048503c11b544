/*
 * Shows the profiles returned by an advanced search as a vertical list, with a banner line above
 * it. onCreate reads the search type, value and gender from the launching intent and binds an
 * adapter to the shared usersList. It then fires two Volley POSTs on the shared request queue, but
 * only when WebConstants reports the device online. The search callback turns the JSON reply into
 * UserItem objects, appends them to usersList and then notifies the adapter. The banner callback
 * only sets the banner text. Both success callbacks hide the same progress bar, so whichever
 * returns first clears it.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvancedSearchResultsActivity extends AppCompatActivity {
    /**
     * Hidden by the network callbacks; its starting visibility comes from the layout.
     */
    ProgressBar pbar;
    /**
     * norecords is made visible only when the search array comes back empty; bannertext is filled
     * by the banner reply.
     */
    TextView norecords,bannertext;
    RecyclerView rv_searchlist;
    Toolbar toolbar;
    TextView title;
    ImageView imv_back;
    LinearLayoutManager linearLayoutManager;
    UserAdapter userAdapter;
    /**
     * Shared by reference with userAdapter, so rows appended here appear only after
     * notifyDataSetChanged is called.
     */
    ArrayList<UserItem> usersList;

    /**
     * Sent as POST fields. The empty defaults mean an empty string is sent when extras are absent
     * or lack a key.
     */
    String type="",value="",gender="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if they are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advanced_search_results);

        Bundle extras = getIntent().getExtras();

        pbar = (ProgressBar)findViewById(R.id.pbar);
        norecords = (TextView) findViewById(R.id.norecords);
        rv_searchlist = (RecyclerView)findViewById(R.id.rv_list);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        bannertext=(TextView)findViewById(R.id.bannertext);
        // Title and back arrow are looked up inside the toolbar view rather than the whole layout.
        title=(TextView)toolbar.findViewById(R.id.title);
        imv_back=(ImageView)toolbar.findViewById(R.id.imv_back);
        // setupToolbar writes into title, so it has to run after the lookup above.
        setupToolbar("Shubh Mangal");

        // With no extras, the three criteria stay empty strings and are still posted.
        if (extras != null) {
            type = extras.getString("type", "");
            value = extras.getString("value", "");
            gender = extras.getString("gender", "");
        }

        usersList = new ArrayList<>();
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // The adapter starts over an empty list; the search callback fills it later.
        userAdapter=new UserAdapter(this,usersList);
        rv_searchlist.setLayoutManager(linearLayoutManager);
        rv_searchlist.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        // When offline, neither request is queued, the list stays empty, only a toast is shown and
        // the progress bar keeps its layout visibility.
        if(WebConstants.getInstance(this).isOnline()){
            volleySearchResults(type,value,gender);
            volleyGetBanner();
        }else{
            Toast.makeText(this,"Internet not available",Toast.LENGTH_LONG).show();
        }

        // The toolbar arrow explicitly opens DashBoard with a "from" marker and finishes this
        // screen, instead of returning to whatever launched it.
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(AdvancedSearchResultsActivity.this,DashBoard.class);
                i.putExtra("from","advance_search");
                startActivity(i);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Hardware back returns to the previous screen on the stack, unlike the toolbar arrow,
        // which always opens DashBoard.
        super.onBackPressed();
        finish();
    }

    /**
     * Posts an empty form and expects a JSON object holding the arrays "get_banner" and
     * "get_profile_count". Each banner entry overwrites bannertext, so only the last title stays
     * visible. The other banner fields and each count are read into locals only. A missing key or
     * a body that is not JSON throws, and the exception is caught and logged.
     */
    public void volleyGetBanner(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://matchapp.example/webservices/admin/get_banner", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pbar.setVisibility(View.GONE);
                System.out.println("login get_banner="+response);
                if(response!=null){
                    try{
                        JSONObject jobj=new JSONObject(response);
                        // getJSONArray throws if the key is absent, which skips straight to the
                        // catch below.
                        JSONArray jsonArray=jobj.getJSONArray("get_banner");
                        if(jsonArray.length()>0){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jobj1=jsonArray.getJSONObject(i);
                                String banner_id=jobj1.getString("banner_id").toString();
                                String title=jobj1.getString("title").toString();
                                // Overwritten on every pass. For example, entries titled "A" then
                                // "B" leave "B" on screen.
                                bannertext.setText(title);
                                bannertext.setVisibility(View.VISIBLE);
                                String Image_Name=jobj1.getString("Image_Name").toString();
                                String start_date=jobj1.getString("start_date").toString();
                                String end_date=jobj1.getString("end_date").toString();
                            }
                        }
                        // Read after the banners, so if this key is missing, the banner text
                        // already set stays in place.
                        JSONArray jsonArray1=jobj.getJSONArray("get_profile_count");
                        if(jsonArray1.length()>0){
                            for(int i=0;i<jsonArray1.length();i++){
                                JSONObject jobj1=jsonArray1.getJSONObject(i);
                                String count=jobj1.getString("count").toString();
                            }
                        }
                    }catch(Exception e){
                        System.out.println("parse eror="+e.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("volley error.."+error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Both requests go through the single queue held by WebConstants.
        RequestQueue requestQueue= WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the criteria as form fields and fills the list from the "search_result" array. Every
     * key is read with getString, so an entry missing any one key throws and ends the loop.
     * Entries appended before that point remain in usersList, but the adapter is not notified. The
     * catch then shows the same "No Records Found" toast as an empty result.
     */
    public void volleySearchResults(final String searchType,final String searchValue,final String searchGender){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://matchapp.example/webservices/admin/advance_search_result", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pbar.setVisibility(View.GONE);
                System.out.println("search_result response="+response);
                try{
                    JSONObject jobj=new JSONObject(response);
                    // A reply without this key, or a body that is not JSON, lands in the catch
                    // below.
                    JSONArray jsonArray=jobj.getJSONArray("search_result");

                    if(jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jobj1=jsonArray.getJSONObject(i);
                            String user_id=jobj1.getString("User_Id").toString();
                            String gender=jobj1.getString("Gender").toString();
                            String cast=jobj1.getString("Cast").toString();
                            String image=jobj1.getString("User_Image").toString();
                            String full_name=jobj1.getString("Full_Name").toString();
                            String age=jobj1.getString("Age").toString();
                            String height=jobj1.getString("Height").toString();
                            String status=jobj1.getString("Relationship").toString();
                            String education=jobj1.getString("Education").toString();
                            String job=jobj1.getString("Job").toString();
                            String Monthly_Income=jobj1.getString("Monthly_Income").toString();
                            String Job_Location=jobj1.getString("Job_Location").toString();
                            String address=jobj1.getString("City").toString();
                            String subcast=jobj1.getString("Sub_Cast").toString();

                            UserItem uitem=new UserItem();
                            uitem.setUser_id(user_id);
                            uitem.setAddress(address);
                            uitem.setAge(age);
                            uitem.setCast(cast);
                            uitem.setSubcast(subcast);
                            uitem.setEducation(education);
                            uitem.setHeight(height);
                            uitem.setJob(job);
                            // The reply carries only a file name, which is joined to the uploads
                            // base path to form the image URL.
                            uitem.setImage("https://matchapp.example/admin/uploads/"+image);
                            uitem.setMonth_salary(Monthly_Income);
                            uitem.setJoblocation(Job_Location);
                            uitem.setStatus(status);
                            // Results are appended, not replaced, so a repeated call would add to
                            // the earlier rows.
                            usersList.add(uitem);
                        }
                        if(usersList.size()>0){
                            userAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // Only this empty-array branch reveals the norecords view; the failure
                        // paths below show a toast only.
                        norecords.setVisibility(View.VISIBLE);
                        pbar.setVisibility(View.GONE);
                        Toast.makeText(AdvancedSearchResultsActivity.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    // Parse failures are reported with the same message as an empty search.
                    pbar.setVisibility(View.GONE);
                    Toast.makeText(AdvancedSearchResultsActivity.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    System.out.println("parse eror="+e.getMessage());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures also show "No Records Found", and the
                        // norecords view stays hidden.
                        pbar.setVisibility(View.GONE);
                        pbar.setVisibility(View.GONE);
                        Toast.makeText(AdvancedSearchResultsActivity.this,"No Records Found",Toast.LENGTH_SHORT).show();
                        System.out.println("volley error.."+error.getMessage());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",searchType);
                params.put("value",searchValue);
                params.put("gender",searchGender);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Sets the toolbar title text; it needs title to be found first.
     */
    public void setupToolbar(String titleText){
        title.setText(titleText);
    }
}
