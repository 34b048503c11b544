/*
 * Shows the signed-in user's profile, fetched from a web service, and lets the user delete that
 * profile. onViewCreated binds the views through initViews, reads the user id from the default
 * shared preferences, gives each fixed-choice spinner its adapter and disables it, then, only when
 * online, sends a profile request and a banner request on the shared Volley queue. The profile
 * reply fills text fields, radio buttons, spinner positions and the photo, then reveals the main
 * content. The banner reply sets the banner title. The delete button asks for confirmation and
 * posts a delete request; a "success" reply clears stored preferences and opens the login screen.
 */
package com.renveno.me.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.renveno.me.CastModule.CastItem;
import com.renveno.me.CastModule.Spinner_Cast_Adapter;
import com.renveno.me.DashBoard;
import com.renveno.me.EditProfile;
import com.renveno.me.ImageAttachment.Imageutils;
import com.renveno.me.Login;
import com.renveno.me.R;
import com.renveno.me.WebConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener for the delete button and its own receiver for picked
 * images through image_attachment. It relies on views bound in initViews and on UID read in
 * onViewCreated before any request is sent.
 */
public class MyProfile extends Fragment implements View.OnClickListener,Imageutils.ImageAttachmentListener{

    TextView bannertext;
 /**
  * Fixed-choice spinners. onViewCreated gives each one an adapter over one of the string arrays
  * below and disables it, so the user cannot change it. They only show the value the profile reply
  * selects.
  */
 Spinner spin_BloodGroup,spin_Height,spin_Education,spin_Jobs,spin_monthlySalary,spin_status;
 EditText ed_pass,ed_uname;
    TextView err_status,err_height,err_monthsal,err_job,err_education,err_bloodgroup,err_complexion,err_country,err_state,err_district,err_city,err_cast,err_subcaste;
    TextView err_img;
    TextView errr_jolocation;
    FrameLayout content_main;
    LinearLayout lay_error;
    ProgressBar pbar;
    Button btnDelete,btnRetry;
    SharedPreferences prefs;
    EditText ed_fname,ed_lname,ed_mname,ed_mobile2,ed_mobile1,ed_partnerexpect,ed_property,ed_joblocation,ed_country,ed_state,ed_district,ed_city;
    EditText  ed_bithplace,ed_birthdate,ed_age,ed_birthTime,ed_cast,ed_address,ed_subcast;
    Spinner spin_Cast,spin_SubCast,spin_Country,spin_State,spin_District,spin_City,spin_complexion,spin_jobLocation;
    /**
     * UID comes from the preference key "UID" and is empty when that key is absent. It is sent as
     * the user_id form value by both the profile and the delete requests.
     */
    String UID="";Calendar c=null;
    int mYear,mMonth,mDay;
    TextInputLayout fnamemsg,mnamemsg,lname_msg,age_msg,birthdate_msg,birthPlace_msg,birthTime_msg,mobile1_msg,mobile2_msg,property_msg,unamemsg,passmsg;
    TextInputLayout partner_expectmsg,addressmsg;

    TextView visitcount,count_limit;
    ImageView edit;
    ImageView imv_pic;
    Imageutils imageutils;  //for image grtting from gallerN camera
    /**
     * Set by image_attachment to the storage folder path plus the file name once an accepted image
     * is written.
     */
    String imagepath="";
    ArrayList<CastItem> castList,subcastList,countryList,stateList,districtList,cityList,jobLocationList;
    Spinner_Cast_Adapter spinnercastAdapter,spinnerSubcastAdapter,spinnercountryAdapter,spinnerStateAdapter,spinnerDistrictAdapter,spinnerCiyAdapter,spinnerjobLocationAdapter;

    RadioGroup radioGroupGender,radioHandicap;
    RadioButton radioMale,radioFemlae,radioYes,radioNo;
    ArrayAdapter heightAdapter,bloodgroupAdapter,complexionAdapter,statusAdapter,monthlySalaryAdapter,educationAdapter,jobsAdapter;
    /**
     * Each choice array holds a prompt at index 0. A value from the server is looked up by exact
     * text and its index becomes the spinner position, so "O+" selects index 7. A value not in the
     * array leaves the prompt showing.
     */
    String[] BloodGroupsArr={"Select Blood Group","A+","A-","B+","B-","AB+","AB-","O+","O-"};
    /**
     * Positions count from the prompt, so "4 ft 6 in" is index 1 and "5 ft 2 in" is index 9.
     */
    String[] HeightArr={"Select Height","4 ft 6 in","4 ft 7 in","4 ft 8 in","4 ft 9 in","4 ft 10 in","4 ft 11 in","5 ft","5 ft 1 in","5 ft 2 in","5 ft 3 in","5 ft 4 in","5 ft 5 in","5 ft 6 in","5 ft 7 in"
            ,"5 ft 8 in","5 ft 9 in","5 ft 10 in","5 ft 11 in","6 ft","6 ft 1 in","6 ft 2 in","6 ft 3 in","6 ft 4 in","6 ft 5 in","6 ft 6 in"};
    String[] ComplexionArr={"Select Complexion","Very Fair","Fair","Wheatish","Wheatish Medium","Wheatish Brown","Dark"};
    String[] BodyArr={"Select Body","Slim","Average","Athletic","Heavy"};
    String[] statusArr={"Select Status","Unmarried","Widow/Widower","Divorcee"};
    /**
     * Matched against Monthly_Income by exact text. The server value must use the same spelling
     * and spacing as an entry here, or the spinner stays on the prompt.
     */
    String[] monthSalryArr={"Select Monthly Salary","Nil","Belove 10K","Between 10K-15K","Between 15K-20K","Between 20K-25K","25K-30K","30K-35K","35K-40K","40K-45K","45K-50K","50K-55K","55K-60K","Above 60K"};
    /**
     * "MS" appears twice in this array. indexOf returns the first match, so that value always
     * selects the earlier position.
     */
    String[] EducationArr={"Select Education","Aviation","B.A","B.Arch","B.B.A","B.C.A","B.C.S","B.Com","BAMS","BDS","B.E","B.Tech","B.Ed","B.LIB","BHMS","BL","B.Pharm","B.Sc","CA","Class 10","Class 12","CS","Diploma","D.ed","D.Pharm","ICWA","ITI","Less Than 10th","LLB","LLM","M.A","M.Arch","MBA","MBBS",
            "MCA","MCS","M.Com","M.Lib","MD","MS","M.Ed","M.E","M.Tech","MS","ML","M.Pharm","Mphil","M.Sc","PGDCA","PG Diploma","PGDM","Phd","Other"};
    String[] JobsArr={"Select Job","Govt. Employee","Private Job","Busines Person","Not Working"};

    String selectedCastId="",selectedCastName="",selectedjobLocationId="",selectedjobLocationName="",selectedcountryId="",selectedcountryName="",selectedsubcastId="",selectedsubcastName="",selectedstateId="",selectedstateName="",selecteddistrictId="",selecteddistrictName="",selectedcityId="",selectedcityName="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    /**
     * Setup runs in a fixed order. Views must be bound first, because every later step uses those
     * fields, and UID must be read before volleyMyProfile uses it.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ((DashBoard) getActivity()).setupToolbar("My Profile");
        initViews(view);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        UID=prefs.getString("UID","");
        c = Calendar.getInstance();
        imv_pic.setOnClickListener(this);


        // One adapter per choice array, each showing its strings in a single-line dropdown row.
        jobsAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, JobsArr);
        monthlySalaryAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, monthSalryArr);
        statusAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, statusArr);
        educationAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, EducationArr);
        complexionAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, ComplexionArr);
        heightAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, HeightArr);
        bloodgroupAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, BloodGroupsArr);
        // Disabling stops the user from picking a value, but setSelection from the profile reply
        // still moves the shown item.
        spin_BloodGroup.setAdapter(bloodgroupAdapter);spin_BloodGroup.setEnabled(false);
        spin_status.setAdapter(statusAdapter);spin_status.setEnabled(false);
        spin_complexion.setAdapter(complexionAdapter);spin_complexion.setEnabled(false);
        spin_monthlySalary.setAdapter(monthlySalaryAdapter);spin_monthlySalary.setEnabled(false);
        spin_Height.setAdapter(heightAdapter);spin_Height.setEnabled(false);
        spin_Jobs.setAdapter(jobsAdapter);spin_Jobs.setEnabled(false);
        spin_Education.setAdapter(educationAdapter);spin_Education.setEnabled(false);

        // The delete button's clicks reach onClick below, which opens the confirmation dialog.
        btnDelete.setOnClickListener(this);
        ed_birthdate.setOnClickListener(this);
        ed_birthTime.setOnClickListener(this);

        // Offline, neither request is sent. content_main is made visible only by the profile
        // reply, so it keeps whatever visibility the layout gives it.
        if(WebConstants.getInstance(getActivity()).isOnline())
        {
            volleyMyProfile(UID);
            volleyGetBanner();
        }

        // Opens the edit screen and finishes the host activity, so pressing back from the edit
        // screen does not return here.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),EditProfile.class);
                startActivity(i);
                getActivity().finish();
            }
        });

    }

    /**
     * Posts user_id and expects a JSON object whose "my_profile" array holds profile records. Each
     * record writes into the same views, so when the array holds more than one record the last one
     * is what stays on screen. Parse failures show an "Error..." toast. Network failures do the
     * same through the error listener.
     */
    public void volleyMyProfile(final String uid)
    {
        final String url="https://matchmaking.example/webservices/admin/my_profile";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (getActivity() == null) return; // the fragment has left its screen
                        // The progress bar is hidden before parsing, so it is gone even when
                        // parsing then fails.
                        pbar.setVisibility(View.GONE);
                            try
                            {
                                JSONObject jobj = new JSONObject(response);
                                if (jobj.has("my_country"))
                                {
                                    if (jobj.getString("my_country").toString() !=null)
                                    {
                                        // getJSONArray throws if "my_country" holds something
                                        // other than an array. The catch below turns that into the
                                        // error toast, and no profile field is filled.
                                        JSONArray jsonArray1 = jobj.getJSONArray("my_country");
                                        if (jsonArray1.length() > 0)
                                        {
                                            for (int i = 0; i < jsonArray1.length(); i++)
                                            {
                                                JSONObject jobj2 = jsonArray1.getJSONObject(i);
                                                String country_id =jobj2.getString("country_id").toString();
                                            }
                                        }
                                    }
                                }

                                // The "my_profile" key is required. If it is missing, getJSONArray
                                // throws and the catch shows the error toast while the content
                                // stays hidden.
                                JSONArray jsonArray = jobj.getJSONArray("my_profile");
                                if (jsonArray.length()>0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jobj1 = jsonArray.getJSONObject(i);
                                        // getString throws when the key is absent, so a record
                                        // without User_Id stops the fill at this point.
                                        String user_id = jobj1.getString("User_Id").toString();

                                            // Keys from here down to the complexion block are
                                            // checked with has and skipped when absent. Keys from
                                            // Country onward are read directly, so one missing key
                                            // throws and leaves every later field unfilled,
                                            // including the content reveal.
                                            if (jobj1.has("Gender"))
                                            {
                                                if(jobj1.getString("Gender") !=null)
                                                {
                                                    String gender = jobj1.getString("Gender").toString();
                                                    // matches compares the whole string, so only the
                                                    // exact lowercase text "female" checks the female
                                                    // button. "Female" or any other value checks male.
                                                    if(gender.matches("female")) { radioFemlae.setChecked(true); }
                                                    else { radioMale.setChecked(true);}
                                                }
                                            }

                                            if (jobj1.has("User_Dob")) {
                                                if (jobj1.getString("User_Dob") != null) {
                                                    String dob = jobj1.getString("User_Dob").toString();
                                                    ed_birthdate.setText(dob);
                                                }
                                            }

                                            if (jobj1.has("Birth_Time")) {
                                                if (jobj1.getString("Birth_Time") != null) {
                                                    String birth_time = jobj1.getString("Birth_Time").toString();
                                                    ed_birthTime.setText(birth_time);
                                                }
                                            }

                                            if (jobj1.has("Birth_Place")) {
                                                if (jobj1.getString("Birth_Place") != null) {
                                                    String birth_place = jobj1.getString("Birth_Place").toString();
                                                    ed_bithplace.setText(birth_place);
                                                }
                                            }

                                            if (jobj1.has("Address")) {
                                                if (jobj1.getString("Address") != null) {
                                                    String address = jobj1.getString("Address").toString();
                                                    ed_address.setText(address);
                                                }
                                            }

                                            if (jobj1.has("Contact1")) {
                                                if (jobj1.getString("Contact1") != null) {
                                                    String mob1 = jobj1.getString("Contact1").toString();
                                                    ed_mobile1.setText(mob1);
                                                }
                                            }

                                            if (jobj1.has("Contact2")) {
                                                if (jobj1.getString("Contact2") != null) {
                                                    String mob2 = jobj1.getString("Contact2").toString();
                                                    ed_mobile2.setText(mob2);
                                                }
                                            }

                                            if (jobj1.has("Partner_Acceptation")) {
                                                if (jobj1.getString("Partner_Acceptation") != null) {
                                                    String partner_expectation = jobj1.getString("Partner_Acceptation").toString();
                                                    ed_partnerexpect.setText(partner_expectation);
                                                }
                                            }

                                            if (jobj1.has("Complexion")) {
                                                if (jobj1.getString("Complexion") != null) {
                                                    String complexion = jobj1.getString("Complexion").toString();

                                                    // Looks up the complexion text in the fixed array.
                                                    // "Wheatish" sits at index 3, so the spinner shows
                                                    // it; an unknown value leaves the prompt selected.
                                                    List<String> list = Arrays.asList(ComplexionArr);
                                                    if(list.contains(complexion))  //array of string contains String
                                                    {
                                                        int index= list.indexOf(complexion);
                                                        spin_complexion.setSelection(index);
                                                    }
                                                }
                                            }

                                            // This key is checked with has but has no null guard,
                                            // unlike the fields above.
                                            if (jobj1.has("property_details")) {
                                                String property_details = jobj1.getString("property_details").toString();
                                                ed_property.setText(property_details);
                                            }

                                            // Country, state, district and city are shown as plain
                                            // text, not as spinner picks.
                                            String country = jobj1.getString("Country").toString();
                                            ed_country.setText(country);

                                            String state = jobj1.getString("State").toString();
                                                ed_state.setText(state);

                                            String district = jobj1.getString("District").toString();
                                            ed_district.setText(district);

                                            String city = jobj1.getString("City").toString();
                                                ed_city.setText(city);

                                            // Blood group is set through the same exact-text
                                            // lookup as the other spinners. For example "AB-" maps
                                            // to index 6.
                                            String blood_group = jobj1.getString("Blood_Group").toString();    //spinner value
                                            List<String> listblood_group = Arrays.asList(BloodGroupsArr);
                                            if(listblood_group.contains(blood_group))  //array of string contains String
                                            {
                                                int index= listblood_group.indexOf(blood_group);
                                                spin_BloodGroup.setSelection(index);
                                            }

                                                 String sub_caste = jobj1.getString("Sub_Cast").toString();
                                                 ed_subcast.setText(sub_caste);


                                            if (jobj1.has("Physical_disorder"))
                                            {
                                                if(jobj1.getString("Physical_disorder") !=null)
                                                {
                                                        String handicap = jobj1.getString("Physical_disorder").toString();
                                                        System.out.println("handicap==="+handicap);
                                                        // Only the exact text "Normal" checks the No button.
                                                        // Every other value, including an empty string,
                                                        // checks Yes.
                                                        if (handicap.matches("Normal")) { System.out.print("yesss"); radioNo.setChecked(true); } else {radioYes.setChecked(true);}
                                                }
                                            }


                                                 String caste = jobj1.getString("Cast").toString();
                                                 ed_cast.setText(caste);

                                                // User_Image holds a file name that is appended to
                                                // the uploads base address.
                                                String image = jobj1.getString("User_Image").toString();
                                                System.out.println("img url===https://matchmaking.example/admin/uploads/"+image);
                                              // With a file name present, Glide loads the image
                                              // resized to 100 by 100. It shows a 10% thumbnail
                                              // first and uses the defgall drawable while loading
                                              // and on failure. An empty name sets that drawable
                                              // directly.
                                              if(!image.isEmpty()) {
                                                  Glide.with(getActivity()).load("https://matchmaking.example/admin/uploads/" + image).placeholder(R.drawable.defgall).error(R.drawable.defgall).override(100, 100).thumbnail(0.1f).into(imv_pic);
                                                }
                                              else{
                                                  imv_pic.setImageResource(R.drawable.defgall);
                                              }

                                            String full_name = jobj1.getString("Full_Name").toString();
                                            ed_fname.setText(full_name);

                                            String age = jobj1.getString("Age").toString();
                                            ed_age.setText(age);

                                            String height = jobj1.getString("Height").toString();
                                            List<String> listheight = Arrays.asList(HeightArr);
                                            if(listheight.contains(height))  //array of string contains String
                                            {
                                                int index= listheight.indexOf(height);
                                                spin_Height.setSelection(index);
                                            }

                                            // The Relationship value drives the status spinner, so
                                            // "Divorcee" selects index 3 and "Unmarried" index 1.
                                            String status = jobj1.getString("Relationship").toString();
                                            List<String> liststatus = Arrays.asList(statusArr);
                                            if(liststatus.contains(status))  //array of string contains String
                                            {
                                                int index= liststatus.indexOf(status);
                                                spin_status.setSelection(index);
                                            }


                                            String education = jobj1.getString("Education").toString();
                                            List<String> listeducation = Arrays.asList(EducationArr);
                                            if(listeducation.contains(education))  //array of string contains String
                                            {
                                                int index= listeducation.indexOf(education);
                                                spin_Education.setSelection(index);
                                            }

                                            String job = jobj1.getString("Job").toString();
                                            List<String> listjob = Arrays.asList(JobsArr);
                                            if(listjob.contains(job))  //array of string contains String
                                            {
                                                int index= listjob.indexOf(job);
                                                spin_Jobs.setSelection(index);
                                            }

                                            String Monthly_Income = jobj1.getString("Monthly_Income").toString();
                                            List<String> listMonthlyIncome = Arrays.asList(monthSalryArr);
                                            if(listMonthlyIncome.contains(Monthly_Income))  //array of string contains String
                                            {
                                                int index= listMonthlyIncome.indexOf(Monthly_Income);
                                                spin_monthlySalary.setSelection(index);
                                            }

                                            // Job location is shown as text, even though a job
                                            // location spinner is also bound in initViews.
                                            String Job_Location = jobj1.getString("Job_Location").toString();
                                            ed_joblocation.setText(Job_Location);

                                            String Username = jobj1.getString("Username").toString();
                                            ed_uname.setText(Username);

                                            String Password = jobj1.getString("Password").toString();
                                            ed_pass.setText(Password);

                                            // The visit count and the counter limit are shown
                                            // exactly as the server sends them, without any number
                                            // parsing.
                                            String visitcount1= jobj1.getString("count").toString();
                                            visitcount.setText(visitcount1);

                                            String count_limit1= jobj1.getString("Counter_limit").toString();
                                            count_limit.setText(count_limit1);

                                            // The content is revealed only after every field of a
                                            // record has been read without an exception.
                                            content_main.setVisibility(View.VISIBLE);

                                    }
                                }
                            } catch (Exception e)
                            {
                                pbar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),"Error...",Toast.LENGTH_SHORT).show();
                                System.out.println("parse eror=" + e.getMessage());
                            }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (getActivity() == null) return; // the fragment has left its screen
                pbar.setVisibility(View.GONE);
                Toast.makeText(getActivity(),"Error...",Toast.LENGTH_SHORT).show();
                System.out.println("volley error.." + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", uid);
                return params;
            }
        };

        // The request goes on the queue shared through WebConstants. The reply arrives later on
        // the main thread, which is why both listeners check that the fragment still has an
        // activity.
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Looks up every view by id and casts it. A layout whose view type differs from the cast
     * throws ClassCastException. This must run before any listener or request uses these fields.
     */
    public void initViews(View view)
    {
        bannertext=(TextView)view.findViewById(R.id.bannertext);

        content_main=(FrameLayout)view.findViewById(R.id.content_main);
        edit=(ImageView)view.findViewById(R.id.edit);


        count_limit =(TextView)view.findViewById(R.id.count_limit);
        visitcount =(TextView)view.findViewById(R.id.visitCounts);
        radioFemlae=(RadioButton)view.findViewById(R.id.radioFemale);
        radioMale=(RadioButton)view.findViewById(R.id.radioMale);
        radioYes=(RadioButton)view.findViewById(R.id.radioYes);
        radioNo=(RadioButton)view.findViewById(R.id.radioNo);

        ed_country=(EditText)view.findViewById(R.id.ed_country);
        ed_state=(EditText)view.findViewById(R.id.ed_state);
        ed_district=(EditText)view.findViewById(R.id.ed_district);
        ed_city=(EditText)view.findViewById(R.id.ed_city);
        ed_joblocation=(EditText)view.findViewById(R.id.ed_job_location);
        ed_cast=(EditText)view.findViewById(R.id.ed_cast);
        ed_subcast=(EditText)view.findViewById(R.id.ed_subcast);

        imv_pic=(ImageView)view.findViewById(R.id.imv_pic);
        fnamemsg=(TextInputLayout)view.findViewById(R.id.fnamemsg);
        fnamemsg=(TextInputLayout)view.findViewById(R.id.fnamemsg);

        mnamemsg=(TextInputLayout)view.findViewById(R.id.mnamemsg);
        lname_msg=(TextInputLayout)view.findViewById(R.id.lname_msg);
        age_msg=(TextInputLayout)view.findViewById(R.id.age_msg);
        birthdate_msg=(TextInputLayout)view.findViewById(R.id.birthdate_msg);
        birthPlace_msg=(TextInputLayout)view.findViewById(R.id.birthPlace_msg);
        birthTime_msg=(TextInputLayout)view.findViewById(R.id.birthTime_msg);
        mobile1_msg=(TextInputLayout)view.findViewById(R.id.mobile1_msg);
        mobile2_msg=(TextInputLayout)view.findViewById(R.id.mobile2_msg);
        property_msg=(TextInputLayout)view.findViewById(R.id.property_msg);

        unamemsg=(TextInputLayout)view.findViewById(R.id.unamemsg);
        passmsg=(TextInputLayout)view.findViewById(R.id.passmsg);
        ed_uname =(EditText)view.findViewById(R.id.ed_username);
        ed_pass =(EditText)view.findViewById(R.id.ed_pass);


        partner_expectmsg=(TextInputLayout)view.findViewById(R.id.partner_expectmsg);


        ed_fname=(EditText)view.findViewById(R.id.ed_fname);
        ed_mname=(EditText)view.findViewById(R.id.ed_mname);
        ed_lname=(EditText)view.findViewById(R.id.ed_lname);
        ed_age=(EditText)view.findViewById(R.id.ed_age);
        ed_birthdate=(EditText)view.findViewById(R.id.ed_birthdate);
        ed_address=(EditText)view.findViewById(R.id.ed_address);
        addressmsg=(TextInputLayout)view.findViewById(R.id.addressmsg);
        ed_bithplace=(EditText)view.findViewById(R.id.ed_bithplace);
        ed_birthTime=(EditText)view.findViewById(R.id.ed_birthTime);
        ed_lname=(EditText)view.findViewById(R.id.ed_lname);
        ed_mobile1=(EditText)view.findViewById(R.id.ed_mobile1);
        ed_mobile2=(EditText)view.findViewById(R.id.ed_mobile2);
        ed_property=(EditText)view.findViewById(R.id.ed_property);
        ed_partnerexpect=(EditText)view.findViewById(R.id.ed_partnerexpect);

        radioGroupGender=(RadioGroup)view.findViewById(R.id.radioGroupGender);
        radioHandicap=(RadioGroup)view.findViewById(R.id.radioHandicap);

        spin_Height=(Spinner)view.findViewById(R.id.spin_Height);
        spin_Country=(Spinner)view.findViewById(R.id.spin_Country);
        spin_State=(Spinner)view.findViewById(R.id.spin_State);
        spin_City=(Spinner)view.findViewById(R.id.spin_City);
        spin_complexion=(Spinner)view.findViewById(R.id.spin_complexion);
        spin_BloodGroup=(Spinner)view.findViewById(R.id.spin_BloodGroup);
        spin_Education =(Spinner)view.findViewById(R.id.spin_Education);
        spin_Cast=(Spinner)view.findViewById(R.id.spin_Cast);
        spin_SubCast=(Spinner)view.findViewById(R.id.spin_SubCast);
        spin_Jobs=(Spinner)view.findViewById(R.id.spin_Jobs);
        spin_jobLocation=(Spinner)view.findViewById(R.id.spin_jobLocation);
        spin_District=(Spinner)view.findViewById(R.id.spin_District);
        spin_monthlySalary=(Spinner)view.findViewById(R.id.spin_monthlySalary);
        spin_status=(Spinner)view.findViewById(R.id.spin_status);


        btnDelete=(Button)view.findViewById(R.id.btnDelete);
        pbar=(ProgressBar)view.findViewById(R.id.pbar);

        err_bloodgroup=(TextView)view.findViewById(R.id.err_bloodgroup);
        err_complexion=(TextView)view.findViewById(R.id.err_complexion);
        err_city=(TextView)view.findViewById(R.id.err_city);
        err_education=(TextView)view.findViewById(R.id.err_education);
        err_cast=(TextView)view.findViewById(R.id.err_cast);
        err_subcaste=(TextView)view.findViewById(R.id.err_subcast);

        err_country=(TextView)view.findViewById(R.id.err_country);
        err_state=(TextView)view.findViewById(R.id.err_state);
        err_district=(TextView)view.findViewById(R.id.err_district);
        err_city=(TextView)view.findViewById(R.id.err_city);
        err_height=(TextView)view.findViewById(R.id.err_height);
        err_status=(TextView)view.findViewById(R.id.err_status);
        err_job=(TextView)view.findViewById(R.id.err_job);
        errr_jolocation=(TextView)view.findViewById(R.id.err_joblocation);
        err_monthsal=(TextView)view.findViewById(R.id.err_monthsal);


    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the clicked view's id. Only the delete button has a case, and every other
        // id falls to the default branch and does nothing.
        switch (view.getId())
        {
          case R.id.btnDelete:

              // The confirmation dialog is built from the activity context, so it shows over the
              // host screen.
              AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
              alertDialogBuilder.setMessage("Are you sure, You want to Remove Your Profile");
              alertDialogBuilder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface arg0, int arg1)
                          {
                              // Yes sends the delete request; the dialog closes on its own when
                              // one of its buttons is pressed.
                              volleyDelteProfile(UID);
                          }
                      });

                      alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                          }
                      });

              AlertDialog alertDialog = alertDialogBuilder.create();
              alertDialog.show();
        break;


            default:
                break;
        }
    }

    /**
     * Receives a picked image and checks its encoded size. For example, a bitmap that encodes to
     * 250,000 bytes is rejected with a toast and the old photo stays. One that encodes to 150,000
     * bytes is shown, written under the external storage folder, and its full path is kept in
     * imagepath.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The size is measured as a quality-100 JPEG. getByteCount, printed below, is the bitmap's
        // uncompressed pixel memory instead, so the two numbers differ.
        file.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageInByte = stream.toByteArray();
        long lengthbmp = imageInByte.length;
        System.out.println("bmp lngth=="+lengthbmp);
        System.out.println("bmp lngth2=="+file.getByteCount());

        // The limit is 200000 bytes of encoded JPEG, and a size of exactly 200000 still passes.
        if(lengthbmp > 200000)
        {
            Toast.makeText(getActivity(),"Image Size is exceeded",Toast.LENGTH_LONG).show();
        }
        else
        {
            imv_pic.setImageBitmap(file);

// Storing Image as a File-------------------------

            String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
            imageutils.createImage(file, filename, path, false);
            System.out.println("path======="+path+filename);
            // The path ends with the separator, so joining it with the file name gives a full file
            // path.
            imagepath=path+filename;
        }
    }

    /**
     * Posts with no form values. Each entry in the "get_banner" array sets the banner title and
     * makes it visible, so the last entry's title is the one that stays. Failures are only logged,
     * and the banner keeps the visibility set by the layout.
     */
    public void volleyGetBanner() {
        final String url="https://matchmaking.example/webservices/admin/get_banner";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // This progress bar is shared with the profile request, so whichever reply
                        // comes first hides it.
                        pbar.setVisibility(View.GONE);
                        System.out.println("login get_banner="+response);
                        if(response !=null)
                        {
                            try
                            {
                                JSONObject jobj = new JSONObject(response);
                                JSONArray jsonArray = jobj.getJSONArray("get_banner");
                                if (jsonArray.length()>0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jobj1 = jsonArray.getJSONObject(i);
                                        String banner_id = jobj1.getString("banner_id").toString();
                                        String title = jobj1.getString("title").toString();
                                        bannertext.setText(title);
                                        bannertext.setVisibility(View.VISIBLE);
                                        String Image_Name = jobj1.getString("Image_Name").toString();
                                        String start_date = jobj1.getString("start_date").toString();
                                        String end_date = jobj1.getString("end_date").toString();
                                    }
                                }

                                // If "get_profile_count" is missing, getJSONArray throws and the
                                // catch only logs it. The banner title set above stays.
                                JSONArray jsonArray1 = jobj.getJSONArray("get_profile_count");
                                if (jsonArray1.length()>0)
                                {
                                    for (int i = 0; i < jsonArray1.length(); i++)
                                    {
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);
                                      String count1 = jobj2.getString("count").toString();
                                    }
                                }

                            } catch (Exception e)
                            {
                                System.out.println("parse eror=" + e.getMessage());
                            }

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println("volley error.." + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the progress bar, then posts user_id. Only a reply whose trimmed text is exactly
     * "success" counts as a deletion. Any other reply, like a network error, just hides the
     * progress bar without a message.
     */
    public void volleyDelteProfile(final String uid)
    {pbar.setVisibility(View.VISIBLE);
        final String url="https://matchmaking.example/webservices/admin/delete_profile";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        pbar.setVisibility(View.GONE);
                        System.out.println("delete profile="+response);
                        if(response !=null)
                        {
                            try
                            {
                                // trim drops surrounding whitespace such as a trailing newline.
                                // matches then needs the rest to be exactly "success".
                                if (response.trim().matches("success")) {
                                    Toast.makeText(getActivity(), "Your Profile Deleted Successfully",Toast.LENGTH_LONG).show();
                                    // On a shared preferences editor, clear is applied before the
                                    // puts of the same edit, whatever the call order. The result
                                    // is that every key is removed and UID is stored as an empty
                                    // string.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("UID", "");
                                    editor.clear();
                                    editor.apply();
                                    editor.commit();
                                    // Opens the login screen after the preferences are cleared, so
                                    // the next login has to store a new UID.
                                    Intent i = new Intent(getActivity(), Login.class);
                                    startActivity(i);
                                }
                            } catch (Exception e)
                            {
                                System.out.println("parse eror=" + e.getMessage());
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Only the progress bar is reset and the error is logged; no message is shown to
                // the user.
                pbar.setVisibility(View.GONE);
                System.out.println("volley error.." + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same user_id form value as the profile request, taken from the uid argument
                // passed by the dialog.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", uid);
                return params;
            }
        };

        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }



}
