/*
 * Shows one team member's profile fetched from a backend on a full-screen page. onCreate binds the
 * views, reads the stored UID and the "agent_id" intent extra, and, if WebConstants reports the
 * device online, queues two Volley POSTs. volleyGetDetails fills the identity, location, caste,
 * education, contact and photo views from "view_profile" and reveals main_lay. volleyGetBanner
 * shows the banner title from "get_banner". Both listeners write to fields bound in initViews, so
 * binding must happen before either request is queued.
 */
package com.renveno.me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.like.LikeButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTeamMemberDetails extends  AppCompatActivity{

    /**
     * These view fields stay null until initViews assigns them, and every response listener below
     * writes to them directly.
     */
    Toolbar toolbar;
    ImageView imv_back;
    TextView title,bannertext;
    ProgressBar pbar;

    TextView age,dob,birth_time,birth_place,height,mobile1,mobile2,
            complexion,blood_group;
    LinearLayout main_lay;
    TextView name,profile_id,education,caste,sub_caste,job,job_location,
            monthly_salary,status,handicap,gender;
    ImageView user_image;

    TextView address,country,state,district,city,property_details,partner_expectation,budget_amount;
    Button btnInterest;
    LikeButton like_button,express_button;

    /**
     * Loaded from the default SharedPreferences key "UID"; it is empty when that key was never
     * stored.
     */
    String UID="";
    /**
     * Member to display, taken from the "agent_id" intent extra. It is empty when the intent has
     * no extras or lacks that key, and the request is still sent in that case.
     */
    String agent_id="";
    TextView textlike,textinterest;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws. The
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_team_member_details);
        // initViews depends on the layout set just above, and setupToolbar depends on the title
        // view that initViews binds.
        initViews();
        setupToolbar("Team Member Details");
        prefs = PreferenceManager.getDefaultSharedPreferences(ViewTeamMemberDetails.this);
        UID=prefs.getString("UID","");

        Log.d("ViewSpeUserDetails: ","UID: "+UID);

        // getExtras is null when the intent carried no extras at all, so the key is read only
        // inside this check.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            agent_id = extras.getString("agent_id","");

        }
        Log.d("ViewSpeUserDetails: ","agent_id: "+agent_id);

        // Offline, neither request is sent, so main_lay is never revealed by this class and only
        // the toast appears.
        if (WebConstants.getInstance(ViewTeamMemberDetails.this).isOnline()) {
            volleyGetDetails(UID,agent_id);
            volleyGetBanner();
        } else {
            Toast.makeText(ViewTeamMemberDetails.this, "Internet not availbale", Toast.LENGTH_LONG).show();
        }

        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }
    /**
     * Queues the team-member POST. The success listener copies each field of "view_profile" into
     * its view. The request body uses agent_id for both keys.
     */
    public void volleyGetDetails(final String UID, final String agent_id)
    {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/webservices/admin/view_team_members_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden first, so a parse failure below cannot leave it
                        // spinning.
                        pbar.setVisibility(View.GONE);
                        System.out.println("view_profileresponse="+response);
                        // This response has no "error" or "like" handling, so any body is handed
                        // straight to the JSON parser.
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A missing or non-array "view_profile" throws here; the catch logs it
                            // and the profile stays hidden.
                            JSONArray jsonArray = jobj.getJSONArray("view_profile");

                            if(jsonArray.length()>0) {

                                // All elements write into the same views, so the last element
                                // wins. For example, with [A, B] the screen shows B.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jobj1 = jsonArray.getJSONObject(i);

                                    // The member id comes from the lowercase "agent_id" key but is
                                    // shown in the profile_id view. A missing key throws and stops
                                    // this element, leaving the fields set before it filled.
                                    String agent_idstr = jobj1.getString("agent_id").toString();
                                    profile_id.setText(agent_idstr);
                                    String genderstr = jobj1.getString("Gender").toString();
                                    gender.setText(genderstr);
                                    String dobstr = jobj1.getString("User_Dob").toString();
                                    dob.setText(dobstr);
                                    String Countrystr = jobj1.getString("Country").toString();
                                    country.setText(Countrystr);
                                    String Statestr = jobj1.getString("State").toString();
                                    state.setText(Statestr);
                                    String Districtstr = jobj1.getString("District").toString();
                                    district.setText(Districtstr);

                                    String Citystr = jobj1.getString("City").toString();
                                    city.setText(Citystr);
                                    String castestr = jobj1.getString("Cast").toString();
                                    caste.setText(castestr);
                                    String sub_castestr = jobj1.getString("Sub_Cast").toString();
                                    sub_caste.setText(sub_castestr);
                                    // The name is shown upper-cased, so "ab cd" is displayed as
                                    // "AB CD".
                                    String full_namestr = jobj1.getString("Full_Name").toString().toUpperCase();
                                    name.setText(full_namestr);

                                    String educationstr = jobj1.getString("Education").toString();
                                    education.setText(educationstr);
                                    String addressstr = jobj1.getString("Address").toString();
                                    address.setText(addressstr);
                                    String mob1 = jobj1.getString("Contact1").toString();
                                    String mob2 = jobj1.getString("Contact2").toString();
                                    mobile1.setText(mob1);
                                    mobile2.setText(mob2);

                                    String user_imagestr = jobj1.getString("User_Image").toString();

                                    // With an empty file name, defgall is shown without a network
                                    // call. Otherwise Glide loads uploads/ plus the name, shows
                                    // defgall while loading or on error, loads a 10% thumbnail
                                    // first, and sizes the result to 100x100.
                                    if (!user_imagestr.isEmpty()) {
                                        Glide.with(ViewTeamMemberDetails.this)
                                                .load("https://backend.example/admin/uploads/" + user_imagestr)
                                                .placeholder(R.drawable.defgall)
                                                .error(R.drawable.defgall)
                                                .override(100, 100)
                                                .thumbnail(0.1f)
                                                .into(user_image);

                                    } else {
                                        user_image.setImageResource(R.drawable.defgall);
                                    }

                                    // Reached only after every key of this element was read, so an
                                    // incomplete element does not make the layout visible.
                                    main_lay.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Parse failures are only printed; the user sees no message, and the
                            // views keep what was already set.
                            System.out.println("parse eror="+e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure also hides the spinner; nothing else changes on
                        // screen.
                        pbar.setVisibility(View.GONE);
                        System.out.println("volley error.." + error.getMessage());
                    }
                }
        ) {

            // Volley sends this map form-encoded as the POST body, with agent_id as both
            // profile_id and agent_id.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("profile_id",agent_id);
                params.put("agent_id",agent_id);


                return params;
            }

        };
        // Queuing is asynchronous, so this method returns before the response fills the views.
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(postRequest);

    }
    public void setupToolbar(String s)
    {
        title.setText(s);
    }

    /**
     * Posts an empty form to get_banner, shows the last title in "get_banner", then reads
     * "get_profile_count".
     */
    public void volleyGetBanner() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The first successful response of the two requests hides the spinner,
                        // which can happen before the profile arrives.
                        pbar.setVisibility(View.GONE);
                        System.out.println("login get_banner="+ response);

                        if(response!=null)
                        {
                            try
                            {
                                JSONObject jobj = new JSONObject(response);
                                JSONArray jsonArray = jobj.getJSONArray("get_banner");
                                if(jsonArray.length()>0) {

                                    // Each title overwrites the previous one, so with [X, Y] the
                                    // banner ends showing Y.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject cobj = jsonArray.getJSONObject(i);
                                        String title = cobj.getString("title").toString();
                                        bannertext.setText(title);
                                        bannertext.setVisibility(View.VISIBLE);

                                    }
                                }
                                // This is reached only if "get_banner" parsed, because a throw
                                // above skips it. Each element's "count" is read as a string.
                                JSONArray jsonAr = jobj.getJSONArray("get_profile_count");
                                if(jsonAr.length()>0) {

                                    for (int i = 0; i < jsonAr.length(); i++) {

                                        JSONObject gobj = jsonAr.getJSONObject(i);
                                        String count_num = gobj.getString("count").toString();



                                    }
                                }

                            }
                            catch (Exception e)
                            {
                                System.out.println("parse eror="+e.getMessage());
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // This failure path leaves the spinner untouched and only prints the
                        // Volley error.
                        System.out.println("volley error.." + error.getMessage());


                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        RequestQueue requestQueue = WebConstants.getInstance(ViewTeamMemberDetails.this).getRequestQueue();
        requestQueue.add(postRequest);
    }

    /**
     * Binds each field from the inflated layout. imv_back and title come from inside the toolbar,
     * so R.id.toolbar must be in the layout or those two lookups throw.
     */
    public void initViews()
    {

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        bannertext=(TextView)findViewById(R.id.bannertext);
        imv_back=(ImageView)toolbar.findViewById(R.id.imv_back);
        title=(TextView)toolbar.findViewById(R.id.title);
        pbar=(ProgressBar)findViewById(R.id.pbar);
        main_lay=(LinearLayout)findViewById(R.id.main_lay);

        user_image=(ImageView)findViewById(R.id.user_image);
        profile_id=(TextView)findViewById(R.id.profile_id);
        gender=(TextView)findViewById(R.id.gender);
        name=(TextView)findViewById(R.id.name);
        mobile1=(TextView)findViewById(R.id.mobile1);
        mobile2=(TextView)findViewById(R.id.mobile2);
        age=(TextView)findViewById(R.id.age);
        dob=(TextView)findViewById(R.id.dob);
        birth_time=(TextView)findViewById(R.id.birth_time);
        birth_place=(TextView)findViewById(R.id.birth_place);
        height=(TextView)findViewById(R.id.height);
        complexion=(TextView)findViewById(R.id.complexion);
        blood_group=(TextView)findViewById(R.id.blood_group);
        education=(TextView)findViewById(R.id.education);
        caste=(TextView)findViewById(R.id.caste);
        sub_caste=(TextView)findViewById(R.id.sub_caste);
        job=(TextView)findViewById(R.id.job);
        job_location=(TextView)findViewById(R.id.job_location);
        monthly_salary=(TextView)findViewById(R.id.monthly_salary);
        status=(TextView)findViewById(R.id.status);
        handicap=(TextView)findViewById(R.id.handicap);
        address=(TextView)findViewById(R.id.address);
        country=(TextView)findViewById(R.id.country);
        state=(TextView)findViewById(R.id.state);
        district=(TextView)findViewById(R.id.district);
        city=(TextView)findViewById(R.id.city);
        property_details=(TextView)findViewById(R.id.property_details);
        partner_expectation=(TextView)findViewById(R.id.partner_expectation);
        budget_amount=(TextView)findViewById(R.id.budget_amount);
        btnInterest=(Button)findViewById(R.id.btnInterest);
        like_button=(LikeButton)findViewById(R.id.like_button);
        textlike=(TextView)findViewById(R.id.textlike);

    }
}
