/*
 * Shows the profiles that match a search made without signing in. onCreate reads four filter
 * strings from the intent extras and binds an empty list to a RecyclerView through
 * WithoutLogin_UserAdaper. When WebConstants reports a connection, it queues two independent POST
 * requests on the shared Volley queue: one for the search results and one for the banner. The
 * search callback appends a UserItem for each returned entry to the list the adapter was given and
 * then notifies the adapter, while the banner callback only sets the banner text. Both callbacks
 * hide the progress bar, so it disappears as soon as the first of the two answers arrives.
 */
package com.renveno.me;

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
import com.android.volley.toolbox.Volley;
import com.renveno.me.Adapters.WithoutLogin_UserAdaper;
import com.renveno.me.Dao.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivityResults extends AppCompatActivity {

    RecyclerView rv_searchlist;
    ImageView imv_back;
    /**
     * The four search filters default to the empty string, and missing extras fall back to the
     * empty string too, so the request built from them in onCreate never carries null.
     */
    String type="";
    String value="";
    String gender="";
    String cast="";
    /**
     * Backing list given to the adapter in onCreate; the search callback appends to it, and the
     * adapter only learns of the additions through notifyDataSetChanged.
     */
    ArrayList<UserItem> usersList;
    WithoutLogin_UserAdaper userAdapter;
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
        setContentView(R.layout.activity_search_results2);

        Bundle extra=this.getIntent().getExtras();
        pbar=(ProgressBar)findViewById(R.id.pbar);
        norecords=(TextView)findViewById(R.id.norecords);
        rv_searchlist=(RecyclerView)findViewById(R.id.rv_list);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        bannertext=(TextView)findViewById(R.id.bannertext);
        // The title and back icon are looked up inside the toolbar view, so the toolbar itself has
        // to be found first.
        title=(TextView)toolbar.findViewById(R.id.title);
        imv_back=(ImageView)toolbar.findViewById(R.id.imv_back);
        // Depends on title being assigned two lines above; calling it any earlier would
        // dereference a null field.
        setupToolbar("Shubh Mangal");
        // With no extras the four filters keep their empty-string defaults and the search still
        // runs, unfiltered as far as this code is concerned.
        if(extra!=null){
            type=extra.getString("type","");
            value=extra.getString("value","");
            gender=extra.getString("gender","");
            cast=extra.getString("cast","");
        }
        usersList=new ArrayList<UserItem>();
        linearLayoutManager=new LinearLayoutManager(SearchActivityResults.this,LinearLayoutManager.VERTICAL,false);
        // The adapter is given usersList, the same list the search callback fills later.
        userAdapter=new WithoutLogin_UserAdaper(SearchActivityResults.this,usersList);
        rv_searchlist.setLayoutManager(linearLayoutManager);
        rv_searchlist.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        // Offline, no request is queued and no callback will hide the progress bar, so the else
        // branch hides it by hand and shows the empty view instead.
        if(WebConstants.getInstance(SearchActivityResults.this).isOnline()){

            volleySearchResults(type,value,gender,cast);
            volleyGetBanner();
        }
        else{
            pbar.setVisibility(View.GONE);
            norecords.setVisibility(View.VISIBLE);
            Toast.makeText(this,"Internet not available",Toast.LENGTH_LONG).show();
        }

        // The toolbar back icon just closes this screen and returns to whichever activity started
        // it.
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Posts with an empty parameter map and uses only the title field of the get_banner entries to
     * fill bannertext.
     */
    public void volleyGetBanner() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matchmaking.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("login get_banner=" + response);
                        // getJSONArray and getString throw when a key is absent, so a body without
                        // get_banner, or an entry missing any of the keys read below, ends parsing
                        // at that point; the exception is only logged.
                        if (response!=null) {
                            try {
                                JSONObject jobj = new JSONObject(response);
                                JSONArray jsonArray=jobj.getJSONArray("get_banner");
                                if(jsonArray.length()>0){
                                    // Each entry overwrites the banner text, so with several
                                    // entries the title of the last one stays visible; with none,
                                    // bannertext keeps whatever visibility the layout gave it.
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
        // Uses the request queue held by WebConstants rather than creating one, so both requests
        // of this screen go through the same queue.
        RequestQueue requestQueue = WebConstants.getInstance(SearchActivityResults.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the progress bar, then posts the four filters. Volley delivers the listener callbacks
     * on the main thread, which is why they can touch views directly.
     */
    public void volleySearchResults(final String type,final String value,final String gender,final String cast) {
        pbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matchmaking.example/webservices/admin/search_result_without_login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("search_result response="+response);
                        try {
                            // A body that is not a JSON object, or that lacks search_result,
                            // throws here and goes to the catch block below.
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("search_result");
                            if(jsonArray.length()>0){
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jobj1=jsonArray.getJSONObject(i);
                                    // Every key read here must be present in each entry, because
                                    // getString throws on the first missing one. Entries parsed
                                    // before that stay in usersList. For example, with three
                                    // entries where the second lacks Job, the first is appended,
                                    // the second throws, and the catch block notifies the adapter,
                                    // so one item is shown together with the No Records Found
                                    // toast.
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
                                    // Only some parsed fields reach the item, and some under other
                                    // names: City becomes the address, Relationship the status and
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
                                    // The server returns only a file name, and prefixing the fixed
                                    // uploads URL gives the full image address; for example, a.jpg
                                    // becomes that URL followed by a.jpg.
                                    uitem.setImage("https://matchmaking.example/admin/uploads/"+User_Image);
                                    uitem.setMonth_salary(Monthly_Income);
                                    uitem.setJoblocation(Job_Location);
                                    uitem.setStatus(Relationship);
                                    usersList.add(uitem);

                                }
                                // The adapter is notified once, after the whole array has been
                                // appended, rather than once per item.
                                if(usersList.size()>0){
                                    userAdapter.notifyDataSetChanged();
                                }
                            }
                            else{
                                // Of the answers, only an empty array shows the norecords view.
                                // Parse and network failures show only the toast.
                                norecords.setVisibility(View.VISIBLE);
                                pbar.setVisibility(View.GONE);
                                Toast.makeText(SearchActivityResults.this,"No Records Found",Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            // Items appended before the failing entry stay in the list, and this
                            // refresh makes them visible.
                            pbar.setVisibility(View.GONE);
                            userAdapter.notifyDataSetChanged();
                            Toast.makeText(SearchActivityResults.this,"No Records Found",Toast.LENGTH_SHORT).show();
                            System.out.println("parse eror="+e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports timeouts, lost connections and error status codes through
                        // this callback alike; the list is left as it was.
                        pbar.setVisibility(View.GONE);
                        pbar.setVisibility(View.GONE);
                        Toast.makeText(SearchActivityResults.this,"No Records Found",Toast.LENGTH_SHORT).show();
                        System.out.println("volley error.." + error.getMessage());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it encodes the form POST body, so the values come
                // from the final arguments captured when the request was built.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("type", type);
                params.put("value", value);
                params.put("gender", gender);
                params.put("cast",cast);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(SearchActivityResults.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }



    /**
     * Only sets the toolbar title text, so title must already be assigned before this is called.
     */
    public void setupToolbar(String title_text){
        title.setText(title_text);
    }


}
