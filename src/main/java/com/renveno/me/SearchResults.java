/*
 * Lists the profiles that match a detailed search. onCreate reads eleven filter values from the
 * intent extras and binds an empty list to a RecyclerView through UserAdapter. When WebConstants
 * reports a connection, it queues two independent POST requests on the shared Volley queue: the
 * filtered search and the banner. The search callback turns each entry of the search_result array
 * into a UserItem, appends it to the list the adapter holds, and then notifies the adapter; the
 * banner callback sets the banner text. Either callback hides the progress bar, and the toolbar
 * back icon returns to DashBoard, while the system back key just finishes the activity.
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

public class SearchResults extends AppCompatActivity {
    RecyclerView rv_searchlist;
    ImageView imv_back;
    /**
     * These search filters get the empty string when a single extra is missing, but they stay null
     * when the intent carries no extras at all.
     */
    String agefrom,ageto,location,caste,gender,joblocation,job,height,monthly_salary,physical_handicap,status;
    ArrayList<UserItem> usersList;
    UserAdapter userAdapter;
    LinearLayoutManager linearLayoutManager;
    ProgressBar pbar;
    Toolbar toolbar;
    TextView title,bannertext,norecords;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws when a window feature is
        // requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_results);
        Bundle extra=this.getIntent().getExtras();
        pbar=(ProgressBar)findViewById(R.id.pbar);
        bannertext=(TextView)findViewById(R.id.bannertext);
        norecords=(TextView)findViewById(R.id.norecords);
        rv_searchlist=(RecyclerView)findViewById(R.id.rv_list);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        title=(TextView)toolbar.findViewById(R.id.title);
        imv_back=(ImageView)toolbar.findViewById(R.id.imv_back);
        // Relies on title having been found inside the toolbar on the line above.
        setupToolbar("Shubh Mangal");
        if(extra!=null){
             status=extra.getString("status","");
             agefrom=extra.getString("age_from","");
             ageto=extra.getString("age_to","");
             location=extra.getString("location","");
             // The extra is read under the key cast, while the field and the posted parameter both
             // use caste.
             caste=extra.getString("cast","");
             gender=extra.getString("gender","");
             joblocation=extra.getString("joblocation","");
             job=extra.getString("job","");
             height=extra.getString("height","");
             monthly_salary=extra.getString("monthly_salary","");
             physical_handicap=extra.getString("physical_handicap","");
        }
        usersList=new ArrayList<UserItem>();
        linearLayoutManager=new LinearLayoutManager(SearchResults.this,LinearLayoutManager.VERTICAL,false);
        // The adapter is given usersList, the same list the search callback fills later.
        userAdapter=new UserAdapter(SearchResults.this,usersList);
        rv_searchlist.setLayoutManager(linearLayoutManager);
        rv_searchlist.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        // Offline, no callback will run to hide the progress bar, so the else branch hides it here
        // and shows the empty view.
        if(WebConstants.getInstance(SearchResults.this).isOnline()){

            // The arguments follow the method's parameter order, gender first, not the order the
            // fields are declared in; swapping two of them would post their values under the wrong
            // keys without any error.
            volleySearchResults(gender,agefrom,ageto,caste,location,joblocation,job,height,monthly_salary,physical_handicap,status);
            volleyGetBanner();
            }
        else{
            pbar.setVisibility(View.GONE);
            norecords.setVisibility(View.VISIBLE);
            Toast.makeText(this,"Internet not available",Toast.LENGTH_LONG).show();
        }

        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The icon opens DashBoard with from set to search and then finishes this screen, so
              // it does not stay in the back stack. The system back key goes through onBackPressed
              // instead and only finishes.
              Intent i=new Intent(SearchResults.this,DashBoard.class);
              i.putExtra("from","search");
              startActivity(i);
              finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Posts with no parameters. For each get_banner entry it writes the title into bannertext and
     * shows it, so with several entries the last title stays visible.
     */
    public void volleyGetBanner() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matchmaking.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("login get_banner=" + response);
                        if (response!=null) {
                            try {
                                // getJSONArray and getString throw on an absent key, so a missing
                                // array or field stops parsing here, and the exception is only
                                // logged.
                                JSONObject jobj = new JSONObject(response);
                                JSONArray jsonArray=jobj.getJSONArray("get_banner");
                                if(jsonArray.length()>0){
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jobj1=jsonArray.getJSONObject(i);
                                        String banner_id=jobj1.getString("banner_id").toString();
                                        String title=jobj1.getString("title").toString();
                                        bannertext.setText(title);
                                        bannertext.setVisibility(View.VISIBLE);
                                        String Image_Name=jobj1.getString("Image_Name").toString();
                                        String start_date=jobj1.getString("start_date").toString();
                                        String end_date=jobj1.getString("end_date").toString();
                                    }

                                }
                                JSONArray jsonArray1=jobj.getJSONArray("get_profile_count");
                                if(jsonArray1.length()>0){
                                    for(int i=0;i<jsonArray1.length();i++){
                                        String count=jsonArray1.getJSONObject(i).getString("count").toString();
                                    }
                                }

                            }
                            catch (Exception e){
                                System.out.println("parse eror="+e.getMessage());
                            }
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println("volley error.." + error.getMessage());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Shares the request queue held by WebConstants with the search request.
        RequestQueue requestQueue = WebConstants.getInstance(SearchResults.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the eleven filters, captured as final parameters for getParams, and fills usersList
     * from the search_result array of the reply.
     */
    public void volleySearchResults(final String gender, final String agefrom, final String ageto, final String caste, final String location,
    final String joblocation, final String job, final String height, final String monthly_salary, final String physical_handicap, final String status) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matchmaking.example/webservices/admin/search_result",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("search_result response="+response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A body that is not a JSON object, or that has no search_result key,
                            // throws and goes to the catch block.
                            JSONArray jsonArray = jobj.getJSONArray("search_result");
                            // Zero entries take the else branch, which shows the norecords view
                            // together with the toast.
                            if(jsonArray.length()>0){
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jobj1=jsonArray.getJSONObject(i);
                                    // Each entry must contain every key read here, because
                                    // getString throws on the first one that is missing. For
                                    // example, if the third of five entries lacks City, two items
                                    // are already appended, the rest are skipped, and the catch
                                    // block shows those two.
                                    String User_Id=jobj1.getString("User_Id").toString();
                                    String Gender=jobj1.getString("Gender").toString();
                                    String Cast=jobj1.getString("Cast").toString();
                                    String User_Image=jobj1.getString("User_Image").toString();
                                    String Full_Name=jobj1.getString("Full_Name").toString();
                                    String Age=jobj1.getString("Age").toString();
                                    String Height=jobj1.getString("Height").toString();
                                    String Relationship=jobj1.getString("Relationship").toString();
                                    String Education=jobj1.getString("Education").toString();
                                    String Job=jobj1.getString("Job").toString();
                                    String Monthly_Income=jobj1.getString("Monthly_Income").toString();
                                    String Job_Location=jobj1.getString("Job_Location").toString();
                                    String City=jobj1.getString("City").toString();
                                    String Sub_Cast=jobj1.getString("Sub_Cast").toString();

                                    // Some parsed fields reach the item under other names: City
                                    // becomes the address, Relationship the status and
                                    // Monthly_Income the monthly salary.
                                    UserItem uitem = new UserItem();
                                    uitem.setUser_id(User_Id);
                                    uitem.setAddress(City);
                                    uitem.setAge(Age);
                                    uitem.setCast(Cast);
                                    uitem.setSubcast(Sub_Cast);
                                    uitem.setEducation(Education);
                                    uitem.setHeight(Height);
                                    uitem.setJob(Job);
                                    // User_Image is a bare file name, so the fixed uploads URL is
                                    // put in front of it to form the full image address.
                                    uitem.setImage("https://matchmaking.example/admin/uploads/"+User_Image);
                                    uitem.setMonth_salary(Monthly_Income);
                                    uitem.setJoblocation(Job_Location);
                                    uitem.setStatus(Relationship);
                                    usersList.add(uitem);

                                }
                                // The adapter is notified once, after the whole array has been
                                // appended.
                                if(usersList.size()>0){
                                    userAdapter.notifyDataSetChanged();
                                }
                            }
                            else{
                                norecords.setVisibility(View.VISIBLE);
                                pbar.setVisibility(View.GONE);
                                Toast.makeText(SearchResults.this,"No Records Found",Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            // Items appended before the parse failure stay in the list, and
                            // notifying the adapter makes them visible.
                            pbar.setVisibility(View.GONE);
                            userAdapter.notifyDataSetChanged();
                            Toast.makeText(SearchResults.this,"No Records Found",Toast.LENGTH_SHORT).show();
                            System.out.println("parse eror="+e.getMessage());
                        }


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports timeouts, lost connections and error status codes here
                        // alike; the list stays unchanged.
                        pbar.setVisibility(View.GONE);
                        pbar.setVisibility(View.GONE);
                        Toast.makeText(SearchResults.this,"No Records Found",Toast.LENGTH_SHORT).show();
                        System.out.println("volley error.." + error.getMessage());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley reads this map when it encodes the form POST body, and each value is the
                // captured argument of the matching name.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("caste", caste);
                params.put("gender", gender);
                params.put("location", location);
                params.put("age_from", agefrom);
                params.put("age_to", ageto);
                params.put("joblocation", joblocation);
                params.put("job", job);
                params.put("height", height);
                params.put("monthly_salary", monthly_salary);
                params.put("physical_handicap", physical_handicap);
                params.put("status", status);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(SearchResults.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Only sets the toolbar title text, so title must already be assigned.
     */
    public void setupToolbar(String title_text){
        title.setText(title_text);
    }
}
