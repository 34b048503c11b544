/*
 * Shows one member's full profile and lets the signed-in viewer like it, send an interest to it,
 * or accept an interest from it, all through form-encoded POST calls on the shared Volley queue.
 * onCreate reads the viewer's id from default SharedPreferences and the viewed profile's id from
 * the Intent extras. When a connection is available it starts the details request and the banner
 * request in parallel. The details response fills every field, then uses the showcontacts/expint
 * pair to pick which buttons and status text appear. The like, interest and accept handlers each
 * post one request and update the screen from the plain-text reply.
 */
package com.renveno.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.like.OnLikeListener;
import com.renveno.me.Payumoney.RenewRegistrationPayuActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose text fields are all filled from one server reply; the only state shared between
 * callbacks is the fields below, which every Volley callback reads on the main thread.
 */
public class ViewUserDetails extends AppCompatActivity
{
    ImageView imv_back,user_image;
    Toolbar toolbar;
    TextView title,bannertext;
    ProgressBar pbar;
    /**
     * UID is the signed-in viewer, read from preferences; user_id is the profile being viewed,
     * from the Intent. Both default to "" so requests still send a value when a source is missing.
     */
    String UID ="",user_id = "";
    LinearLayout main_lay;
    SharedPreferences prefs;
    /**
     * Profile fields; each one is written by volleyGetDetails, and some are later overwritten by
     * setContactsText.
     */
    TextView profile_id,gender,name_tv,age,dob,birth_time,birth_place,height,complexion,
            blood_group,education,caste,sub_caste, job,job_location,monthly_salary,status,handicap,
            address,country,state,district,city,property_details,partner_expectation, isr_msg;
    TextView mobile1,mobile2,textlike,textinterest;
    /**
     * btnInterest sends an interest, btnAccept accepts a received one, btnShowContacts only asks
     * for confirmation and then hides itself.
     */
    Button btnInterest, btnAccept,btnShowContacts;
    LikeButton like_button, express_button;
    /**
     * Caller-supplied identity values; fullname, contact1 and username are forwarded unchanged to
     * the renewal screen, and contact1 is also posted with interest requests.
     */
    String fullname="",contact1="",username="";

    /**
     * Every view lookup happens in initViews before any listener or request is set up, because the
     * handlers and callbacks dereference these fields directly.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and full-screen flags must be applied before setContentView;
        // Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_details);
        initViews();
        // The show-contacts button starts out hidden but still takes its space in the layout;
        // nothing in this activity makes it visible again.
        btnShowContacts.setVisibility(View.INVISIBLE);
        setupToolbar("Profile Details");
        prefs = PreferenceManager.getDefaultSharedPreferences(ViewUserDetails.this);
        // Missing preference yields "", which is then sent as the viewer id in every request.
        UID =prefs.getString("UID","");
        Log.d("ViewUserDetails: ","UID: " + UID);
        // Extras may be absent entirely, in which case user_id stays "" and the details request
        // asks for an empty profile id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user_id = extras.getString("user_id", "");
            fullname = extras.getString("fullname", "");
            contact1 =extras.getString("contact1", "");
            username =extras.getString("username", "");
        }

        Log.d("ViewUserDetails: ","user_id: " + user_id);
        // Both network requests are skipped when offline; the profile layout then never becomes
        // visible, because only a successful details parse shows main_lay.
        if(WebConstants.getInstance(ViewUserDetails.this).isOnline()){
            volleyGetDetails(UID,user_id);
            volleyGetBanner();
        }else{
            Toast.makeText(ViewUserDetails.this,"Internet not availbale",Toast.LENGTH_LONG).show();
        }

        // Back arrow simply closes this screen and returns to whatever started it.
        imv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // Asks for confirmation first; the id shown in the prompt and later posted comes from the
        // profile_id TextView, so it depends on volleyGetDetails having already filled that view.
        btnInterest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                builder.setMessage("Do You want to Send Interest to Profile Id "+profile_id.getText().toString()+" ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        // Connectivity is checked again at confirm time because the connection may
                        // have dropped after the screen loaded.
                        if(WebConstants.getInstance(ViewUserDetails.this).isOnline()){
                            // The server-reported User_Id shown on screen is used, not the user_id
                            // extra, as the target of the interest.
                            String interested_id =profile_id.getText().toString();
                            // The spinner is hidden again by either callback of
                            // volleyExpressInterest.
                            pbar.setVisibility(View.VISIBLE);
                            volleyExpressInterest(UID,interested_id,contact1);

                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                            builder.setMessage("Check Your Interenet Connection..");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface2, int i) {
                                    dialogInterface2.dismiss();
                                    // Closes both the offline notice and the outer confirmation
                                    // dialog it was opened from, so neither is left on screen.
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }

                    }
                });
                // Declining only closes the prompt; no request is made.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }
        });

        // Same confirm-then-post flow as the interest button, but calls the accept endpoint; the
        // button is only made visible when the details reply reports a received, unaccepted
        // interest (RW).
        btnAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                builder.setMessage("Do You want to Accept Interest From Profile Id "+profile_id.getText().toString()+" ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        if(WebConstants.getInstance(ViewUserDetails.this).isOnline()){
                            String interested_id =profile_id.getText().toString();
                            pbar.setVisibility(View.VISIBLE);
                            // Only the viewer id and on-screen profile id are passed; the accept
                            // request still posts the contact1 field.
                            volleyAcceptInterest(UID,interested_id);

                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                            builder.setMessage("Check Your Interenet Connection..");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface2, int i) {
                                    dialogInterface2.dismiss();
                                    // Dismisses the offline notice and the confirmation it came
                                    // from.
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });


        // The library toggles the heart before these callbacks run; both directions post the same
        // like_profile request, and the server reply then sets the final liked state.
        like_button.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Label shows the action a further tap would perform, so a liked profile reads
                // "unLike".
                textlike.setText("unLike");
                if(WebConstants.getInstance(ViewUserDetails.this).isOnline()){
                    // Uses the user_id extra here, unlike the interest buttons, which use the
                    // on-screen profile id.
                    volleyLikeProfile(UID,user_id);
                }else{
                    // When offline, the heart stays in its toggled state and only a toast is
                    // shown.
                    Toast.makeText(ViewUserDetails.this,"Internet not available",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void unLiked(LikeButton likeButton) {
                // Label flips back to "Like" immediately, before the server has confirmed the
                // change.
                textlike.setText("Like");
                if(WebConstants.getInstance(ViewUserDetails.this).isOnline()){
                    volleyLikeProfile(UID,user_id);
                }else{
                    Toast.makeText(ViewUserDetails.this,"Internet not available",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Confirmation only; choosing YES hides the button and makes no request.
        btnShowContacts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                builder.setMessage("do you want to view Conatct Details?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // GONE removes the button from the layout entirely, unlike the INVISIBLE
                        // state set in onCreate.
                        btnShowContacts.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
    }



    /**
     * Posts the viewer id, target id and contact number; the spinner must already be visible,
     * because this method only hides it.
     */
    public void volleyExpressInterest(final  String user_id,final String interested_id,final String Contact1){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://matchsite.example/webservices/admin/user_express_interest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Spinner is hidden on any reply, before the body is checked.
                        pbar.setVisibility(View.GONE);
                        System.out.println("user_express_interest response="+response);
                        // Any reply other than the exact text "success" is ignored silently;
                        // matches treats the argument as a regex that must cover the whole string,
                        // so leading or trailing whitespace fails it.
                        if(response!=null){

                            if(response.matches("success"))
                            {

                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                                builder.setMessage("Interest Sent Successfully to Profile Id "+interested_id);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming the success dialog opens DashBoard on top of
                                        // this screen; this activity is not finished.
                                        Intent intent = new Intent(ViewUserDetails.this, DashBoard.class);
                                        startActivity(intent);
                                    }
                                });

                                builder.show();

                            }


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures end the spinner and show a centred "Error"
                        // toast; details go only to standard output.
                        pbar.setVisibility(View.GONE);
                        Toast toast = Toast.makeText(ViewUserDetails.this, "Error", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        System.out.println("volley error.."+error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body; the contact value comes from
                // the contact1 field, not from the method parameter.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("interested_user_id", interested_id);
                params.put("Contact1", contact1);
                return params;
            }
        };
        // Requests go through the queue held by WebConstants, so they share its lifetime and
        // threading.
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts an acceptance from the viewer for the given profile id; result handling mirrors
     * volleyExpressInterest, with an added branch for an error reply.
     */
    public void volleyAcceptInterest(final  String user_id, final String interested_id){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://matchsite.example/webservices/admin/user_accept_interest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("user_express_interest response="+response);
                        if(response!=null){

                            // Exact, untrimmed "success" shows the confirmation dialog that leads
                            // to DashBoard.
                            if(response.matches("success"))
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                                builder.setMessage("Interest Accepted Successfully From Profile Id "+interested_id);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(ViewUserDetails.this, DashBoard.class);
                                        startActivity(intent);
                                    }
                                });

                                builder.show();

                            }
                            else if(response.trim().matches("error"))
                            {
                                // Reached only when the trimmed reply is exactly "error"; any
                                // other text produces no feedback.
                                Toast toast = Toast.makeText(ViewUserDetails.this, "Error In Accepting Interest.. ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbar.setVisibility(View.GONE);
                        Toast toast = Toast.makeText(ViewUserDetails.this, "Error", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        System.out.println("volley error.."+error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Sends the same three fields as the interest request, with the contact number
                // again read from the contact1 field.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("interested_user_id", interested_id);
                params.put("Contact1", contact1);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Toggles the viewer's like on a profile; the server decides the new state and returns "like"
     * or "unlike".
     */
    public void volleyLikeProfile(final  String user_id, final String profile_id){
        // The spinner is shown here, unlike the interest methods, where the caller shows it.
        pbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://matchsite.example/webservices/admin/like_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("like_profile response="+response);
                        if(response!=null){

                            // "like" must match exactly, with no surrounding whitespace, while
                            // "unlike" is trimmed first.
                            if(response.matches("like"))
                            {
                                Toast toast = Toast.makeText(ViewUserDetails.this, "Added in Liked Profiles", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // setLiked forces the heart to the server's state, which corrects
                                // any mismatch left by the optimistic toggle.
                                like_button.setLiked(true);
                            }

                            else if(response.trim().matches("unlike"))
                            {
                                // Only the heart is reset here; the "Like"/"unLike" label set by
                                // the listener is left as it is.
                                like_button.setLiked(false);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbar.setVisibility(View.GONE);
                        Toast toast = Toast.makeText(ViewUserDetails.this, "Error", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        System.out.println("volley error.."+error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Only the two ids are sent; no contact number is needed for likes.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("profile_id", profile_id);

                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the profile user_id1 as seen by viewer UID1; the reply is either the plain text
     * "error" or a JSON object with the profile, the like flag and the interest state.
     */
    public void volleyGetDetails(String UID1 ,final String user_id1){
        Log.d("ViewUserDetails", "volleyGetDetails: UID1: " + UID1 + " user_id1: " + user_id1);
        Log.d("ViewUserDetails", "volleyGetDetails: Url: https://matchsite.example/webservices/admin/view_users_profile1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://matchsite.example/webservices/admin/view_users_profile1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This and the banner callback both hide the shared spinner, so whichever
                        // reply arrives first ends it.
                        pbar.setVisibility(View.GONE);
                        System.out.println("ViewUserDetails view_profile"+"response="+response);

                        // A bare "error" reply is treated as the viewer having used up their
                        // profile-view allowance, so renewal is offered instead of any profile
                        // data.
                        if(response.matches("error"))
                        {

                            AlertDialog.Builder builder = new AlertDialog.Builder(ViewUserDetails.this);
                            builder.setMessage("Your Counter Limit Exceeded,\n do You want to Renew Subscription?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    // The renewal screen receives the viewer's own id (UID) under
                                    // the key "user_id", plus the identity extras this screen was
                                    // started with.
                                    Intent i = new Intent(ViewUserDetails.this, RenewRegistrationPayuActivity.class);
                                    i.putExtra("user_id", UID);
                                    i.putExtra("fullname", fullname);
                                    i.putExtra("contact1", contact1);
                                    i.putExtra("username", username);
                                    startActivity(i);

                                }
                            });
                            // Declining renewal opens DashBoard; the empty profile screen stays
                            // underneath it.
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    Intent i = new Intent(ViewUserDetails.this, DashBoard.class);
                                    startActivity(i);
                                }
                            });

                            builder.show();
                        }else{
                            // Any missing key or malformed JSON throws into the catch below; views
                            // already set before the failure keep their new values, and main_lay
                            // stays hidden if the failure comes before the end of the loop.
                            try {
                                JSONObject jobj = new JSONObject(response);
                                // "like" is optional; only the value "1" marks the heart as liked,
                                // and any other value leaves it untouched.
                                if (jobj.has("like"))  {
                                    String liked = jobj.getString("like");
                                    if (liked.matches("1")) {
                                        like_button.setLiked(true);
                                    }
                                }
                                // view_profile is required, so getJSONArray throws if it is absent
                                // and the rest of the parse is skipped.
                                JSONArray jsonArray = jobj.getJSONArray("view_profile");

                                if(jsonArray.length()>0)
                                {
                                    // Every element writes to the same views, so with several
                                    // entries the last one is what stays on screen.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jobj1 = jsonArray.getJSONObject(i);
                                        String profile_id1 = jobj1.getString("User_Id").toString();
                                        profile_id.setText(profile_id1);

                                        String gender1 = jobj1.getString("Gender").toString();
                                        gender.setText(gender1);

                                        String dob1 = jobj1.getString("User_Dob").toString();
                                        dob.setText(dob1);

                                        String birth_time1 = jobj1.getString("Birth_Time").toString();
                                        birth_time.setText(birth_time1);

                                        String birth_place1 = jobj1.getString("Birth_Place").toString();
                                        birth_place.setText(birth_place1);

                                        String complexion1 = jobj1.getString("Complexion").toString();
                                        complexion.setText(complexion1);

                                        // property_details is the only optional profile key; every
                                        // other getString here throws if its key is missing.
                                        if (jobj1.has("property_details"))  {
                                            String property_details1 = jobj1.getString("property_details").toString();
                                            property_details.setText(property_details1);
                                        }
                                        // The partner expectations field is read from the server
                                        // key Partner_Acceptation.
                                        String partner_expectation1 = jobj1.getString("Partner_Acceptation").toString();
                                        partner_expectation.setText(partner_expectation1);

                                        String country1 = jobj1.getString("Country").toString();
                                        country.setText(country1);

                                        String state1 = jobj1.getString("State").toString();
                                        state.setText(state1);

                                        String district1 = jobj1.getString("District").toString();
                                        district.setText(district1);

                                        String city1 = jobj1.getString("City").toString();
                                        city.setText(city1);

                                        String blood_group1 = jobj1.getString("Blood_Group").toString();
                                        blood_group.setText(blood_group1);

                                        String sub_caste1 = jobj1.getString("Sub_Cast").toString();
                                        sub_caste.setText(sub_caste1);

                                        String handicap1 = jobj1.getString("Physical_disorder").toString();
                                        handicap.setText(handicap1);

                                        String caste1 = jobj1.getString("Cast").toString();
                                        caste.setText(caste1);

                                        String image1 = jobj1.getString("User_Image").toString();
                                        // An empty file name falls back to the bundled default
                                        // image without a request; otherwise Glide loads the file
                                        // from the uploads folder, shows the default while loading
                                        // or on failure, and decodes it at 100x100 with a 10%
                                        // thumbnail first.
                                        if(!image1.isEmpty()){
                                            Glide.with(ViewUserDetails.this)
                                                    .load("https://matchsite.example/admin/uploads/"+image1)
                                                    .placeholder(R.drawable.defgall)
                                                    .error(R.drawable.defgall)
                                                    .override(100, 100)
                                                    .thumbnail(0.1f)
                                                    .into(user_image);
                                        }else{
                                            user_image.setImageResource(R.drawable.defgall);
                                        }

                                        // Name is upper-cased for display; it may later be
                                        // replaced by a placeholder in setContactsText.
                                        String full_name1 = jobj1.getString("Full_Name").toString().toUpperCase();
                                        name_tv.setText(full_name1);

                                        String age1 = jobj1.getString("Age").toString();
                                        age.setText(age1);

                                        String height1 = jobj1.getString("Height").toString();
                                        height.setText(height1);

                                        String status1 = jobj1.getString("Relationship").toString();
                                        status.setText(status1);

                                        String education1 = jobj1.getString("Education").toString();
                                        education.setText(education1);

                                        String job1 = jobj1.getString("Job").toString();
                                        job.setText(job1);

                                        String Monthly_Income1 = jobj1.getString("Monthly_Income").toString();
                                        monthly_salary.setText(Monthly_Income1);

                                        String Job_Location1 = jobj1.getString("Job_Location").toString();
                                        job_location.setText(Job_Location1);

                                        String address1 = jobj1.getString("Address").toString();
                                        address.setText(address1);

                                        // Both numbers are written unconditionally here; hiding
                                        // them depends on the interest-state checks that follow.
                                        String mob1 = jobj1.getString("Contact1").toString();
                                        String mob2 = jobj1.getString("Contact2").toString();
                                        mobile1.setText(mob1);
                                        mobile2.setText(mob2);

                                        // The profile layout becomes visible only after a whole
                                        // entry has been applied without an exception.
                                        main_lay.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Interest state is applied after the profile fields, so
                                // setContactsText can overwrite the personal details just written.
                                if(jobj.has("showcontacts"))
                                {
                                    String showcontacts = jobj.getString("showcontacts");
                                    // expint is read whenever showcontacts is present, so a reply
                                    // with showcontacts but no expint throws here.
                                    String expintrest = jobj.getString("expint");

                                    // SW: the viewer has sent an interest that is not accepted
                                    // yet, so personal and contact fields are masked and the send
                                    // button is removed.
                                    if(showcontacts.equals("N") && expintrest.equals("SW"))
                                    {
                                        // Viewer Sent But Not Allowed
                                        setContactsText("Waiting to Accept");
                                        String sentdate = jobj.getString("sentdate");
                                        isr_msg.setText("Interest Sent On "+sentdate+" Waiting to Accept.");
                                        isr_msg.setVisibility(View.VISIBLE);
                                        btnInterest.setVisibility(View.GONE);
                                    }
                                    // RW: this profile has sent the viewer an interest that is
                                    // still pending, so details are masked and only the accept
                                    // button is offered.
                                    if(showcontacts.equals("N") && expintrest.equals("RW"))
                                    {
                                        // Profile Viewer Received and Not Allowed
                                        String sentdate = jobj.getString("sentdate");
                                        setContactsText("Waiting to Accept");
                                        isr_msg.setText("Interest Received on "+sentdate+" Waiting to Accept.");
                                        isr_msg.setVisibility(View.VISIBLE);
                                        btnInterest.setVisibility(View.GONE);
                                        btnAccept.setVisibility(View.VISIBLE);
                                    }
                                    // SA and RA both mean an accepted interest, so the real
                                    // details stay visible and only the dated status line is
                                    // added.
                                    if(showcontacts.equals("Y") && expintrest.equals("SA"))
                                    {
                                        String acceptdate = jobj.getString("acceptdate");
                                        // Viewer send And Allowed
                                        isr_msg.setText("Interest Sent And Accepted on "+acceptdate);
                                        isr_msg.setVisibility(View.VISIBLE);
                                        btnInterest.setVisibility(View.GONE);
                                    }
                                    if(showcontacts.equals("Y") && expintrest.equals("RA"))
                                    {
                                        String acceptdate = jobj.getString("acceptdate");
                                        // Viewer Received And Allowed
                                        isr_msg.setText("Interest Received And Accepted on "+acceptdate);
                                        isr_msg.setVisibility(View.VISIBLE);
                                        btnInterest.setVisibility(View.GONE);
                                    }
                                    // No interest either way: details are masked with a prompt to
                                    // express interest, and only the send button is shown. Pairs
                                    // not covered by these five checks leave the buttons and
                                    // fields as they were.
                                    if(showcontacts.equals("N") && expintrest.equals("N"))
                                    {
                                        // Normal Show Express Interest
                                        setContactsText("Click Express Interest");
                                        isr_msg.setVisibility(View.GONE);
                                        btnInterest.setVisibility(View.VISIBLE);
                                        btnAccept.setVisibility(View.GONE);
                                    }
                                }

                            }catch (Exception e){
                                // Parse failures are only printed; the user sees no message, and
                                // the spinner is already hidden.
                                System.out.println("ViewUserDetails parse eror="+e.getMessage());

                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure the profile stays hidden with no user-facing message.
                        pbar.setVisibility(View.GONE);

                        System.out.println("ViewUserDetails volley error.."+error.getMessage());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // The server key names are swapped against the local names: profile_id is the
                // viewed user, user_id is the viewer.
                Map<String, String> params = new HashMap<>();
                params.put("profile_id", user_id1);
                params.put("user_id", UID1);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Only sets the text of the title view found inside the toolbar; the Toolbar itself is not
     * installed as the action bar.
     */
    public void setupToolbar(String title1)
    {
        title.setText(title1);
    }
    //check for banner update
    public void volleyGetBanner(){
        // Fetches banner data and a profile count with an empty POST body; only the banner title
        // is used on this screen.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://matchsite.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Also hides the shared spinner, possibly before the details request has
                        // finished.
                        pbar.setVisibility(View.GONE);
                        System.out.println("login get_banner="+response);
                        if(response!=null){
                            try {
                                JSONObject jobj = new JSONObject(response);
                                // get_banner is required; if it is missing, getJSONArray throws
                                // and the count array below is never read.
                                JSONArray jsonArray = jobj.getJSONArray("get_banner");
                                if(jsonArray.length()>0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jobj1 = jsonArray.getJSONObject(i);
                                        // Each getString here throws if its key is missing, which
                                        // stops the loop and skips the count array below.
                                        jobj1.getString("banner_id").toString();
                                        String title = jobj1.getString("title").toString();
                                        // Each banner overwrites the same view, so only the last
                                        // title in the array stays visible.
                                        bannertext.setText(title);
                                        bannertext.setVisibility(View.VISIBLE);
                                        jobj1.getString("Image_Name").toString();
                                        jobj1.getString("start_date").toString();
                                        jobj1.getString("end_date").toString();

                                    }
                                }
                                // The count value is read from each entry but not stored or shown.
                                JSONArray jsonArray1 = jobj.getJSONArray("get_profile_count");
                                if(jsonArray1.length()>0)
                                {
                                    for (int i = 0; i < jsonArray1.length(); i++)
                                    {
                                        JSONObject jobj1 = jsonArray1.getJSONObject(i);
                                        jobj1.getString("count").toString();
                                    }
                                }

                            }catch (Exception e){
                                // Parse errors are only logged; the banner view keeps whatever
                                // state it had before.
                                System.out.println("parse eror="+e.getMessage());
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors here are only logged, and the spinner is not hidden on this path.
                        System.out.println("volley error.."+error.getMessage());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are needed; the request body is empty.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Looks up every view the activity uses; the back arrow and title are searched inside the
     * toolbar rather than the whole layout.
     */
    public void initViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bannertext = (TextView) findViewById(R.id.bannertext);
        // These two ids are looked up in the toolbar's subtree, so they must be children of
        // R.id.toolbar in the layout.
        imv_back = (ImageView)toolbar.findViewById(R.id.imv_back);
        title = (TextView)toolbar.findViewById(R.id.title);
        pbar=(ProgressBar)findViewById(R.id.pbar);
        main_lay =(LinearLayout)findViewById(R.id.main_lay);
        user_image =(ImageView)findViewById(R.id.user_image);
        profile_id = (TextView)findViewById(R.id.profile_id);
        gender = (TextView)findViewById(R.id.gender);
        name_tv = (TextView)findViewById(R.id.name);
        isr_msg = (TextView)findViewById(R.id.isr_msg);
        btnShowContacts = (Button)findViewById(R.id.btnShowContacts);
        mobile1 = (TextView)findViewById(R.id.mobile1);
        mobile2 = (TextView)findViewById(R.id.mobile2);
        age = (TextView)findViewById(R.id.age);
        dob = (TextView)findViewById(R.id.dob);
        birth_time = (TextView)findViewById(R.id.birth_time);
        birth_place = (TextView)findViewById(R.id.birth_place);
        height = (TextView)findViewById(R.id.height);
        complexion = (TextView)findViewById(R.id.complexion);
        blood_group = (TextView)findViewById(R.id.blood_group);
        education = (TextView)findViewById(R.id.education);
        caste = (TextView)findViewById(R.id.caste);
        sub_caste = (TextView)findViewById(R.id.sub_caste);
        job = (TextView)findViewById(R.id.job);
        job_location = (TextView)findViewById(R.id.job_location);
        monthly_salary = (TextView)findViewById(R.id.monthly_salary);
        status = (TextView)findViewById(R.id.status);
        handicap = (TextView)findViewById(R.id.handicap);
        address = (TextView)findViewById(R.id.address);
        country = (TextView)findViewById(R.id.country);
        state = (TextView)findViewById(R.id.state);
        district = (TextView)findViewById(R.id.district);
        city = (TextView)findViewById(R.id.city);
        property_details = (TextView)findViewById(R.id.property_details);
        partner_expectation = (TextView)findViewById(R.id.partner_expectation);
        btnInterest	= (Button)findViewById(R.id.btnInterest);
        btnAccept	= (Button)findViewById(R.id.btnAccept);
        like_button = (LikeButton)findViewById(R.id.like_button);
        textlike = (TextView)findViewById(R.id.textlike);

    }

    /**
     * Masks the personal and contact fields with one placeholder text; called after the profile
     * values have been set, so it overrides them until the screen reloads.
     */
    public void setContactsText(String text){
        name_tv.setText(text);
        mobile1.setText(text);
        mobile2.setText(text);
        address.setText(text);
        dob.setText(text);
        birth_time.setText(text);
        birth_place.setText(text);
    }
}
