/*
 * Loads the signed-in user's profile from a web service into an edit form and posts the edited
 * form back as a multipart upload. onCreate fills the fixed spinners from the static arrays. It
 * also wires cascade spinners (country to state to district to city, caste to sub-caste) whose
 * choices fetch child lists with Volley, then requests the profile for the stored UID.
 * volleyMyProfile rebuilds the CastItem lists, selects saved values by name and then enables the
 * cascade spinners. image_attachment records a picked picture's path in imagepath. Submit runs
 * isValid and passes 31 ordered strings to UpdateUserDetails, whose "ok" reply returns to
 * DashBoard.
 */
package com.renveno.me;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.renveno.me.CastModule.CastItem;
import com.renveno.me.CastModule.Spinner_Cast_Adapter;
import com.renveno.me.ImageAttachment.Imageutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the picture, birth date, birth time and submit
 * views, and the ImageAttachmentListener handed to Imageutils. The form state in the fields below
 * is shared by the Volley callbacks, the click handler and UpdateUserDetails. Volley delivers its
 * callbacks on the main thread, while doInBackground reads imagepath from a worker thread.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener,
        Imageutils.ImageAttachmentListener {

    /**
     * Banner title label; volleyGetBanner fills it and makes it visible only when the get_banner
     * array has at least one entry.
     */
    TextView bannertext;
    /**
     * Input wrappers that carry the error text for their EditText. onClick clears them before each
     * submit, and isValid sets at most one: the first empty field it meets.
     */
    TextInputLayout fnamemsg, lname_msg, partner_expectmsg,
            mnamemsg, age_msg, birthdate_msg,
            birthPlace_msg, birthTime_msg, mobile1_msg, mobile2_msg, property_msg, unamemsg,
            passmsg, addressmsg;
    /**
     * Text inputs. ed_country, ed_state, ed_district, ed_city, ed_joblocation, ed_cast and
     * ed_subcast only receive the saved names from the profile. The values sent for those fields
     * come from the names stored by the spinner listeners instead.
     */
    EditText ed_fname, ed_lname, ed_mname, ed_age, ed_birthdate, ed_bithplace, ed_birthTime,
            ed_mobile1, ed_mobile2, ed_partnerexpect, ed_property, ed_address,
            ed_country, ed_state, ed_district, ed_city, ed_joblocation, ed_cast, ed_subcast,
            ed_uname, ed_pass;
    /**
     * Gender and handicap groups. The profile parse checks one button in each group, and submit
     * sends the checked button's label text, with gender in lower case.
     */
    RadioGroup radioGroupGender, radioHandicap;
    RadioButton radioMale, radioFemlae, radioYes, radioNo;
    /**
     * Cascade spinners (cast, sub-cast, job location, country, state, district, city) are backed
     * by CastItem lists and stay disabled until volleyMyProfile has applied a profile. Height,
     * jobs, complexion, blood group, education, salary and status use the static arrays instead.
     */
    Spinner spin_Height, spin_Jobs, spin_complexion, spin_BloodGroup, spin_jobLocation, spin_Cast, spin_SubCast;
    Spinner spin_Country, spin_State, spin_District, spin_City, spin_Education, spin_monthlySalary, spin_status;
    Button btnRegister, btnRetry;
    /**
     * Default shared preferences, read once in onCreate for the user id.
     */
    SharedPreferences prefs;
    /**
     * User id taken from preferences under the key "UID", or empty when nothing is stored. It is
     * posted as user_id to fetch the profile and as User_Id with the update.
     */
    String UID = "";
    Toolbar toolbar;
    ImageView imv_back;
    /**
     * Error labels under the spinners and the picture. isValid shows one when a spinner is still
     * on its placeholder, and onClick hides most of them again before the next validation.
     */
    TextView title, err_height, err_complexion, err_bloodgroup, err_city, err_education,
            err_cast, err_subcaste, err_job, err_monthsal, errr_jolocation,
            err_status, err_country, err_state, err_district, err_img;

    Calendar c = null;
    /**
     * Picker helper built with this activity, which acts as its listener and gets the picked
     * picture in image_attachment.
     */
    Imageutils imageutils;
    /**
     * Local path of a newly picked picture. It stays empty until image_attachment runs, and
     * UpdateUserDetails attaches a file only when it is non-empty, so an unchanged picture is not
     * uploaded again.
     */
    String imagepath = "";
    /**
     * imv_pic shows the stored picture loaded by Glide; after a pick it is hidden and imv_pic1
     * shows the new bitmap. Tapping either one opens the picker.
     */
    ImageView imv_pic, imv_pic1;
    /**
     * Adapters for the fixed-choice spinners, created in onCreate directly over the static arrays
     * so spinner position equals array index.
     */
    ArrayAdapter monthlySalaryAdapter, jobsAdapter, educationAdapter, heightAdapter, bloodgroupAdapter,
            complexionAdapter, statusAdapter;
    /**
     * Each static choice array has a prompt at index 0. isValid treats spinner position 0 as
     * nothing chosen. The profile parse finds a saved value by exact string match in the array, so
     * the labels must equal what the server stores for that field.
     */
    static String[] BloodGroupsArr = {"Select Blood Group", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    /**
     * Heights in one-inch steps from 4 ft 6 in to 6 ft 6 in, 25 choices after the prompt; the
     * chosen label itself is sent as Height.
     */
    static String[] HeightArr = {"Select Height", "4 ft 6 in", "4 ft 7 in", "4 ft 8 in", "4 ft 9 in",
            "4 ft 10 in", "4 ft 11 in",
            "5 ft", "5 ft 1 in", "5 ft 2 in", "5 ft 3 in", "5 ft 4 in", "5 ft 5 in",
            "5 ft 6 in", "5 ft 7 in", "5 ft 8 in", "5 ft 9 in", "5 ft 10 in", "5 ft 11 in",
            "6 ft", "6 ft 1 in", "6 ft 2 in", "6 ft 3 in", "6 ft 4 in", "6 ft 5 in", "6 ft 6 in"};
    static String[] ComplexionArr = {"Select Complexion", "Very Fair", "Fair", "Wheatish", "Wheatish Medium", "Wheatish Brown", "Dark"};
    String[] BodyArr = {"Select Body", "Slim", "Average", "Athletic", "Heavy"};
    static String[] statusArr = {"Select Status", "Unmarried", "Widow/Widower", "Divorcee"};
    /**
     * Salary ranges are sent and matched as label text, so a label changed here no longer selects
     * profiles saved under the old text.
     */
    static String[] monthSalryArr = {"Select Monthly Salary", "Nil", "Belove 10K", "Between 10K-15K",
            "Between 15K-20K", "Between 20K-25K", "25K-30K", "30K-35K",
            "35K-40K", "40K-45K", "45K-50K", "50K-55K", "55K-60K", "Above 60K"};
    /**
     * Education labels are looked up with indexOf, which returns the first occurrence; "MS"
     * appears twice, so a saved "MS" selects the earlier of the two positions.
     */
    static String[] EducationArr = {"Select Education", "Aviation", "B.A", "B.Arch", "B.B.A", "B.C.A", "B.C.S", "B.Com"
            , "BAMS", "BDS", "B.E", "B.Tech", "B.Ed", "B.LIB", "BHMS", "BL", "B.Pharm"
            , "B.Sc", "CA", "Class 10", "Class 12", "CS", "Diploma", "D.ed", "D.Pharm", "ICWA", "ITI", "Less Than 10th"
            , "LLB", "LLM", "M.A", "M.Arch", "MBA", "MBBS", "MCA", "MCS", "M.Com"
            , "M.Lib", "MD", "MS", "M.Ed", "M.E", "M.Tech", "MS", "ML", "M.Pharm"
            , "Mphil", "M.Sc", "PGDCA", "PG Diploma", "PGDM", "Phd", "Other"};
    static String[] JobsArr = {"Select Job", "Not working", "Non-mainstream professional", "Accountant", "Acting Professional", "Actor"
            , "Administration Professional", "Advertising Professional", "Air Hostess"
            , "Architect", "Artisan", "Audiologist", "Banker"
            , "Beautician", "Biologist / Botanist", "Business Person"
            , "Chartered Accountant", "Civil Engineer", "Clerical Official", "Commercial Pilot"
            , "Company Secretary", "Computer Professional", "Consultant", "Contractor"
            , "Cost Accountant", "Creative Person", "Customer Support Professional"
            , "Defense Employee", "Dentist", "Designer", "Doctor", "Economist"
            , "Engineer", "Engineer (Mechanical)", "Engineer (Project)"
            , "Entertainment Professional", "Event Manager", "Executive", "Factory worker"
            , "Farmer", "Fashion Designer", "Finance Professional", "Flight Attendant"
            , "Government Employee", "Health Care Professional", "Home Maker"
            , "Hotel &amp; Restaurant Professional", "Human Resources Professional", "Interior Designer"
            , "Investment Professional", "IT / Telecom Professional", "Journalist"
            , "Lawyer", "Medical Professional", "Medical Transcriptionist"
            , "Merchant Naval Officer", "Nurse", "Occupational Therapist", "Optician"
            , "Private Job", "Pharmacist", "Physician Assistant", "Physicist"
            , "Physiotherapist", "Pilot", "Politician", "Police"
            , "Production professional", "Professor", "Psychologist", "Public Relations Professional", "Real Estate Professional"
            , "Research Scholar", "Retired Person", "Retail Professional"
            , "Sales Professional", "Scientist", "Self-employed Person"
            , "Social Worker", "Software Consultant", "Sportsman", "Student"
            , "Teacher", "Technician", "Training Professional"
            , "Transportation Professional", "Veterinary Doctor", "Volunteer", "Writer", "Zoologist"};
    /**
     * pbar is hidden by whichever of the profile or banner replies arrives first. pbar1 is shown
     * while UpdateUserDetails uploads and hidden when it finishes or fails.
     */
    ProgressBar pbar, pbar1;
    /**
     * Main form container, made visible in volleyMyProfile once a my_profile entry has been
     * applied.
     */
    FrameLayout content_main;
    /**
     * Backing lists for the cascade spinners. Once filled from a reply, each list starts with a
     * placeholder CastItem of id "0", so spinner position i is list index i and position 0 means
     * no choice. For example, a reply with three castes gives four entries, with the castes at
     * positions 1 to 3.
     */
    ArrayList<CastItem> castList, jobLocationList, countryList, subcastList, stateList, districtList, cityList;
    /**
     * One adapter per list. The code always refills the same ArrayList objects in place and then
     * calls notifyDataSetChanged on the matching adapter, rather than creating new lists.
     */
    Spinner_Cast_Adapter spinnercastAdapter, spinnerjobLocationAdapter, spinnercountryAdapter, spinnerSubcastAdapter,
            spinnerStateAdapter, spinnerDistrictAdapter, spinnerCiyAdapter;
    /**
     * Last non-placeholder choice reported by each cascade spinner listener. The ids feed the next
     * child request, and the names are what the update sends. If the spinner later returns to
     * position 0, the old values stay here.
     */
    String selectedCastId = "", selectedCastName = "", selectedjobLocationId = "", selectedjobLocationName = "";
    String selectedcountryId = "", selectedcountryName = "", selectedsubcastId = "", selectedsubcastName = "";
    String selectedstateId = "", selectedstateName = "", selecteddistrictId = "", selecteddistrictName = "",
            selectedcityId = "", selectedcityName = "";
    LinearLayout lay_error;

    /**
     * Today's date, captured by pickdate as the picker's starting date.
     */
    int mYear, mMonth, mDay;
    /**
     * User_Image value from the profile, sent back unchanged with every update; empty until the
     * profile loads.
     */
    String previous_image = "";

    /**
     * Writes the toolbar title; title is bound in initViews, which must run first.
     */
    public void setupToolbar(String title1) {
        title.setText(title1);
    }

    /**
     * Builds the screen in a set order: window flags and layout, view binding, adapters,
     * listeners, and finally the profile request, whose reply needs all of these in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws. The
        // fullscreen flag hides the status bar for this screen.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_profile);
        // Views are bound here, before any line below touches a field that holds a view.
        initViews();
        setupToolbar("Edit Profile");
        // The banner request is sent without checking connectivity; a failure only prints the
        // Volley error.
        volleyGetBanner();

        prefs = PreferenceManager.getDefaultSharedPreferences(EditProfile.this);
        // Read before the profile request further down, which posts this value as user_id.
        UID = prefs.getString("UID", "");
        c = Calendar.getInstance();
        imageutils = new Imageutils(this);

        imv_pic.setOnClickListener(this);
        imv_pic1.setOnClickListener(this);
        // Fixed-choice adapters wrap the static arrays directly, so spinner positions equal array
        // indexes, which both isValid and the profile parse rely on.
        jobsAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, JobsArr);
        monthlySalaryAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, monthSalryArr);
        statusAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, statusArr);
        educationAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, EducationArr);
        complexionAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, ComplexionArr);
        heightAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, HeightArr);
        bloodgroupAdapter = new ArrayAdapter(EditProfile.this, android.R.layout.simple_dropdown_item_1line, BloodGroupsArr);
        spin_BloodGroup.setAdapter(bloodgroupAdapter);
        spin_status.setAdapter(statusAdapter);
        spin_complexion.setAdapter(complexionAdapter);
        spin_monthlySalary.setAdapter(monthlySalaryAdapter);
        spin_Height.setAdapter(heightAdapter);
        spin_Jobs.setAdapter(jobsAdapter);
        spin_Education.setAdapter(educationAdapter);

        // The submit button and the two picker fields share this activity's onClick handler.
        btnRegister.setOnClickListener(this);
        ed_birthdate.setOnClickListener(this);
        ed_birthTime.setOnClickListener(this);

        // Cascade spinners start disabled so that no choice can fire a child request, or be read
        // from an empty list, before volleyMyProfile has filled and preselected them. They are
        // enabled at the end of the profile parse.
        spin_Cast.setEnabled(false);
        spin_SubCast.setEnabled(false);
        spin_Country.setEnabled(false);
        spin_State.setEnabled(false);
        spin_District.setEnabled(false);
        spin_City.setEnabled(false);
        spin_jobLocation.setEnabled(false);
        // caste
        castList = new ArrayList<>();
        // The adapter starts on an empty list; volleyMyProfile fills the list later and notifies
        // this adapter.
        spinnercastAdapter = new Spinner_Cast_Adapter(this, castList);
        spin_Cast.setAdapter(spinnercastAdapter);
        spinnercastAdapter.notifyDataSetChanged();
        spin_Cast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so it records nothing and fetches nothing. A
                // selection set in code by the profile parse can also reach this listener, which
                // then fetches the sub-castes of the saved caste.
                if (spin_Cast.getSelectedItemPosition() != 0) {
                    selectedCastId = castList.get(i).getId().toString();
                    selectedCastName = castList.get(i).getName().toString();
                    // Offline, the choice is still recorded, but the sub-caste list keeps its old
                    // entries and a toast is shown.
                    if (WebConstants.getInstance(EditProfile.this).isOnline()) {
                        volleyGetSubCaste(selectedCastId);
                    } else {
                        Toast.makeText(EditProfile.this, "Internet not available", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // job location
        jobLocationList = new ArrayList<>();
        spinnerjobLocationAdapter = new Spinner_Cast_Adapter(this, jobLocationList);
        spin_jobLocation.setAdapter(spinnerjobLocationAdapter);
        spinnerjobLocationAdapter.notifyDataSetChanged();
        spin_jobLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Job location has no child list, so a choice only records its id and name for the
                // update.
                if (spin_jobLocation.getSelectedItemPosition() != 0) {
                    selectedjobLocationId = jobLocationList.get(i).getId().toString();
                    selectedjobLocationName = jobLocationList.get(i).getName().toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // country

        countryList = new ArrayList<>();
        spinnercountryAdapter = new Spinner_Cast_Adapter(this, countryList);
        spin_Country.setAdapter(spinnercountryAdapter);
        spinnercountryAdapter.notifyDataSetChanged();
        spin_Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a country records it and, when online, replaces the state list through
                // volleyGetState. Districts and cities are refreshed only when a state and then a
                // district are chosen.
                if (spin_Country.getSelectedItemPosition() != 0) {
                    selectedcountryId = countryList.get(i).getId().toString();
                    selectedcountryName = countryList.get(i).getName().toString();
                    if (WebConstants.getInstance(EditProfile.this).isOnline()) {
                        volleyGetState(selectedcountryId);
                    } else {
                        Toast.makeText(EditProfile.this, "Internet  not available", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // subcaste
        subcastList = new ArrayList<>();
        spinnerSubcastAdapter = new Spinner_Cast_Adapter(this, subcastList);
        spin_SubCast.setAdapter(spinnerSubcastAdapter);
        spinnerSubcastAdapter.notifyDataSetChanged();
        spin_SubCast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sub-caste is the end of the caste chain; a choice only records its id and name.
                if (spin_SubCast.getSelectedItemPosition() != 0) {
                    selectedsubcastId = subcastList.get(i).getId().toString();
                    selectedsubcastName = subcastList.get(i).getName().toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        //state
        stateList = new ArrayList<>();
        spinnerStateAdapter = new Spinner_Cast_Adapter(this, stateList);
        spin_State.setAdapter(spinnerStateAdapter);
        spin_State.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A state choice asks volleyGetDistrict for its districts, the next step of the
                // place chain.
                if (spin_State.getSelectedItemPosition() != 0) {
                    selectedstateId = stateList.get(i).getId().toString();
                    System.out.println("seletedid==" + selectedstateId);
                    selectedstateName = stateList.get(i).getName().toString();
                    if (WebConstants.getInstance(EditProfile.this).isOnline()) {
                        volleyGetDistrict(selectedstateId);
                    } else {
                        Toast.makeText(EditProfile.this, "Internet  not available", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });


        //district
        districtList = new ArrayList<>();
        spinnerDistrictAdapter = new Spinner_Cast_Adapter(this, districtList);
        spin_District.setAdapter(spinnerDistrictAdapter);
        spinnerDistrictAdapter.notifyDataSetChanged();
        spin_District.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The size check keeps this listener from reading districtList while it is empty.
                if (districtList.size() > 0) {
                    if (spin_District.getSelectedItemPosition() != 0) {
                        selecteddistrictId = districtList.get(i).getId().toString();
                        selecteddistrictName = districtList.get(i).getName().toString();
                        if (WebConstants.getInstance(EditProfile.this).isOnline()) {
                            // A district choice fetches its cities, the last link in the place
                            // chain.
                            volleyGetCity(selecteddistrictId);
                        } else {
                            Toast.makeText(EditProfile.this, "Internet  not available", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        // city

        cityList = new ArrayList<>();
        spinnerCiyAdapter = new Spinner_Cast_Adapter(this, cityList);
        spin_City.setAdapter(spinnerCiyAdapter);
        spinnerCiyAdapter.notifyDataSetChanged();
        spin_City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // City is the end of the chain; the size check keeps get(i) off an empty list.
                if (spin_City.getSelectedItemPosition() != 0 && cityList.size() > 0) {
                    selectedcityId = cityList.get(i).getId().toString();
                    selectedcityName = cityList.get(i).getName().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });


        // The profile request is sent only after every adapter and listener exists, so its reply
        // can fill the lists and set selections. Offline, the cascade spinners stay disabled.
        if (WebConstants.getInstance(EditProfile.this).isOnline()) {
            volleyMyProfile(UID);
        } else {
            Toast.makeText(EditProfile.this, "Internet not availbale", Toast.LENGTH_LONG).show();
        }

        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button opens DashBoard with from set to edit and then finishes
                // this screen; onBackPressed sends the same extra.
                Intent i = new Intent(EditProfile.this, DashBoard.class);
                i.putExtra("from", "edit");
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * POSTs user_id and builds the form from one JSON reply. Lookup arrays are read first and
     * their adapters notified. Then each my_profile entry fills the fields and selects spinner
     * positions by name, so the positions it looks up already exist. The cascade spinners and the
     * form container are unlocked only after a profile entry is applied.
     */
    public void volleyMyProfile(final String UID) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/my_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress bar goes away as soon as a reply arrives, whether or not it
                        // parses.
                        pbar.setVisibility(View.GONE);
                        // the profile response carries the password, so it is not printed
                        System.out.println("my_profile received");
                        try {
                            JSONArray jsonArray, jsonArray1;
                            // Any JSON error, such as a missing my_profile array, jumps to the
                            // catch below and shows "Error.."; lists already rebuilt before the
                            // failure keep their new entries.
                            JSONObject jobj = new JSONObject(response);

                            if (jobj.has("my_country") && jobj.getString("my_country").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("my_country");
                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);

                                        String id = jobj2.getString("country_id").toString();
                                    }
                                }

                            }
                            // Each lookup array is applied only when it is present and non-empty.
                            // Its list is cleared and restarted with the id "0" placeholder, then
                            // the entries are added in reply order. An empty or absent array
                            // leaves the list as it was.
                            if (jobj.has("get_castlist") && jobj.getString("get_castlist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_castlist");
                                if (jsonArray1.length() > 0) {
                                    castList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select Cast");
                                    castList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);

                                        CastItem castItem = new CastItem();
                                        // A JSON null id or name is skipped, so that CastItem
                                        // keeps whatever value it starts with for that field.
                                        if (!jobj2.isNull("Cast_Id")) {
                                            System.out.println("id===" + jobj2.getString("Cast_Id").toString());
                                            castItem.setId(jobj2.getString("Cast_Id").toString());
                                        }
                                        if (!jobj2.isNull("Cast_Name")) {
                                            castItem.setName(jobj2.getString("Cast_Name").toString());
                                        }
                                        castList.add(castItem);
                                    }
                                }

                            }

                            // Job locations follow the same pattern; the placeholder text is what
                            // the spinner shows at position 0.
                            if (jobj.has("get_joblocationlist") && jobj.getString("get_joblocationlist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_joblocationlist");
                                if (jsonArray1.length() > 0) {
                                    jobLocationList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select Job Location");
                                    jobLocationList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);

                                        CastItem castItem = new CastItem();
                                        if (!jobj2.isNull("Location_Id")) {
                                            System.out.println("id===" + jobj2.getString("Location_Id").toString());
                                            castItem.setId(jobj2.getString("Location_Id").toString());
                                        }
                                        if (!jobj2.isNull("Location_Name")) {
                                            castItem.setName(jobj2.getString("Location_Name").toString());
                                        }
                                        jobLocationList.add(castItem);
                                    }
                                }

                            }
                            // Sub-castes sent with the profile let the saved sub-caste be selected
                            // without waiting for volleyGetSubCaste.
                            if (jobj.has("get_subcastlist") && jobj.getString("get_subcastlist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_subcastlist");
                                if (jsonArray1.length() > 0) {
                                    subcastList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select Sub Caste");
                                    subcastList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {

                                        CastItem castItem = new CastItem();
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);
                                        if (!jobj2.isNull("Sub_Cast_Id")) {
                                            System.out.println("id===" + jobj2.getString("Sub_Cast_Id").toString());
                                            castItem.setId(jobj2.getString("Sub_Cast_Id").toString());
                                        }
                                        if (!jobj2.isNull("Sub_Cast_Name")) {
                                            castItem.setName(jobj2.getString("Sub_Cast_Name").toString());
                                        }
                                        subcastList.add(castItem);
                                    }
                                }

                            }
                            // Countries are rebuilt here; selecting the saved country below is
                            // what lets the state chain start.
                            if (jobj.has("get_countrylist") && jobj.getString("get_countrylist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_countrylist");
                                if (jsonArray1.length() > 0) {
                                    countryList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select Country");
                                    countryList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {

                                        CastItem castItem = new CastItem();
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);

                                        if (!jobj2.isNull("country_id")) {
                                            System.out.println("id===" + jobj2.getString("country_id").toString());
                                            castItem.setId(jobj2.getString("country_id").toString());
                                        }
                                        if (!jobj2.isNull("country_name")) {
                                            castItem.setName(jobj2.getString("country_name").toString());
                                        }
                                        countryList.add(castItem);
                                    }
                                }
                            }
                            if (jobj.has("get_statelist") && jobj.getString("get_statelist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_statelist");
                                if (jsonArray1.length() > 0) {
                                    stateList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select State");
                                    stateList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {

                                        CastItem castItem = new CastItem();
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);

                                        if (!jobj2.isNull("state_id")) {
                                            System.out.println("id===" + jobj2.getString("state_id").toString());
                                            castItem.setId(jobj2.getString("state_id").toString());
                                        }
                                        if (!jobj2.isNull("state_name")) {
                                            System.out.println("state===" + jobj2.getString("state_name").toString());
                                            castItem.setName(jobj2.getString("state_name").toString());
                                        }
                                        stateList.add(castItem);
                                    }
                                }
                            }
                            // Replacing the districts also empties cityList, so no city from an
                            // earlier district survives; get_citylist right below refills it when
                            // the reply has cities.
                            if (jobj.has("get_districtlist") && jobj.getString("get_districtlist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_districtlist");
                                if (jsonArray1.length() > 0) {
                                    districtList.clear();
                                    cityList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select District");
                                    districtList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {

                                        CastItem castItem = new CastItem();
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);
                                        if (!jobj2.isNull("district_id")) {
                                            System.out.println("id===" + jobj2.getString("district_id").toString());
                                            castItem.setId(jobj2.getString("district_id").toString());
                                        }
                                        if (!jobj2.isNull("district_name")) {
                                            System.out.println("district_name===" + jobj2.getString("district_name").toString());
                                            castItem.setName(jobj2.getString("district_name").toString());
                                        }
                                        districtList.add(castItem);
                                    }
                                }

                            }
                            if (jobj.has("get_citylist") && jobj.getString("get_citylist").toString() != null) {
                                jsonArray1 = jobj.getJSONArray("get_citylist");
                                if (jsonArray1.length() > 0) {
                                    cityList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select City");
                                    cityList.add(citem1);
                                    for (int i = 0; i < jsonArray1.length(); i++) {

                                        CastItem castItem = new CastItem();
                                        JSONObject jobj2 = jsonArray1.getJSONObject(i);
                                        if (!jobj2.isNull("city_id")) {
                                            System.out.println("id===" + jobj2.getString("city_id").toString());
                                            castItem.setId(jobj2.getString("city_id").toString());
                                        }
                                        if (!jobj2.isNull("city_name")) {
                                            castItem.setName(jobj2.getString("city_name").toString());
                                        }
                                        cityList.add(castItem);
                                    }
                                }
                            }
                            // Adapters are told about the rebuilt lists before any setSelection
                            // below, so the spinners already hold the positions that the name
                            // loops find.
                            if (cityList.size() > 0) {
                                spinnerCiyAdapter.notifyDataSetChanged();
                            }

                            if (districtList.size() > 0) {
                                spinnerDistrictAdapter.notifyDataSetChanged();
                            }
                            if (stateList.size() > 0) {
                                spinnerStateAdapter.notifyDataSetChanged();
                            }
                            if (countryList.size() > 0) {
                                spinnercountryAdapter.notifyDataSetChanged();
                            }
                            if (castList.size() > 0) {
                                spinnercastAdapter.notifyDataSetChanged();
                            }
                            if (subcastList.size() > 0) {
                                spinnerSubcastAdapter.notifyDataSetChanged();
                            }
                            if (jobLocationList.size() > 0) {
                                spinnerjobLocationAdapter.notifyDataSetChanged();
                            }


                            // getJSONArray throws when the key is absent. Control then goes to the
                            // catch, and the form container and cascade spinners stay as they
                            // were.
                            jsonArray = jobj.getJSONArray("my_profile");

                            if (jsonArray.length() > 0) {

                                // Normally there is a single entry; with more, every entry is
                                // applied in turn and the last one decides each field.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj1 = jsonArray.getJSONObject(i);
                                    String user_Id = jobj1.getString("User_Id").toString();

                                    if (jobj1.has("Gender") && jobj1.getString("Gender") != null) {
                                        String gender = jobj1.getString("Gender").toString();
                                        // matches must cover the whole string, so only exactly
                                        // "female" checks the female button. "Female", an empty
                                        // value or anything else checks the male button.
                                        if (gender.matches("female")) {
                                            radioFemlae.setChecked(true);
                                        } else {
                                            radioMale.setChecked(true);
                                        }
                                    }
                                    // Birth date, time and place are copied as text; the pickers
                                    // overwrite them only when the user opens them.
                                    if (jobj1.has("User_Dob") && jobj1.getString("User_Dob") != null) {
                                        String dob = jobj1.getString("User_Dob").toString();
                                        ed_birthdate.setText(dob);
                                    }
                                    if (jobj1.has("Birth_Time") && jobj1.getString("Birth_Time") != null) {
                                        String birth_time = jobj1.getString("Birth_Time").toString();
                                        ed_birthTime.setText(birth_time);
                                    }
                                    if (jobj1.has("Birth_Place") && jobj1.getString("Birth_Place") != null) {
                                        String birth_place = jobj1.getString("Birth_Place").toString();
                                        ed_bithplace.setText(birth_place);
                                    }
                                    if (jobj1.has("Address") && jobj1.getString("Address") != null) {
                                        String address = jobj1.getString("Address").toString();
                                        ed_address.setText(address);
                                    }

                                    // Contact numbers go straight into the text fields; isValid
                                    // requires the first one but does not test the second.
                                    if (jobj1.has("Contact1") && jobj1.getString("Contact1") != null) {
                                        String mob1 = jobj1.getString("Contact1").toString();
                                        ed_mobile1.setText(mob1);
                                    }
                                    if (jobj1.has("Contact2") && jobj1.getString("Contact2") != null) {
                                        String mob2 = jobj1.getString("Contact2").toString();
                                        ed_mobile2.setText(mob2);
                                    }
                                    if (jobj1.has("Partner_Acceptation") && jobj1.getString("Partner_Acceptation") != null) {
                                        String partner_expectation = jobj1.getString("Partner_Acceptation").toString();
                                        ed_partnerexpect.setText(partner_expectation);
                                    }if (jobj1.has("Complexion") && jobj1.getString("Complexion") != null) {
                                        String complexion = jobj1.getString("Complexion").toString();
                                        List<String> list1 = Arrays.asList(ComplexionArr);
                                        if (list1.contains(complexion)) {
                                            int pos = list1.indexOf(complexion);
                                            spin_complexion.setSelection(pos);
                                        }
                                    }

                                    if (jobj1.has("property_details")) {
                                        String property_details = jobj1.getString("property_details").toString();
                                        ed_property.setText(property_details);
                                    }


                                   // Country, State, District and City are read without a has
                                   // check. A missing key therefore throws, and the rest of this
                                   // entry, including unlocking the form, is skipped.
                                   String country = jobj1.getString("Country").toString();
                                    ed_country.setText(country);
                                    // Each name loop tests every list entry with String.matches,
                                    // which treats the saved name as a regular expression that
                                    // must cover the whole entry name. The loop does not stop at a
                                    // hit, so with duplicate names the last position wins. Because
                                    // this selection is set in code, the spinner's listener may
                                    // also see it and request the state list again.
                                    if (countryList.size() > 0) {
                                        for (int i1 = 0; i1 < countryList.size(); i1++) {
                                            if (countryList.get(i1).getName().matches(country)) {
                                                if (spinnercountryAdapter.getCount() > 0) {
                                                    spin_Country.setSelection(i1);
                                                }
                                            }
                                        }
                                    }
                                    String state = jobj1.getString("State").toString();
                                    ed_state.setText(state);
                                    if (stateList.size() > 0) {
                                        for (int i1 = 0; i1 < stateList.size(); i1++) {
                                            // The state is searched in the list from
                                            // get_statelist, so the saved state can be selected
                                            // before any country choice has fetched states.
                                            if (stateList.get(i1).getName().matches(state)) {
                                                if (spinnerStateAdapter.getCount() > 0) {
                                                    spin_State.setSelection(i1);
                                                }
                                            }
                                        }
                                    }
                                    String district = jobj1.getString("District").toString();
                                    ed_district.setText(district);

                                    if (districtList.size() > 0) {
                                        for (int i1 = 0; i1 < districtList.size(); i1++) {
                                            // The district is selected by name in the list from
                                            // get_districtlist.
                                            if (districtList.get(i1).getName().matches(district)) {
                                                if (spinnerDistrictAdapter.getCount() > 0) {
                                                    spin_District.setSelection(i1);
                                                }
                                            }
                                        }
                                    }

                                    String city = jobj1.getString("City").toString();
                                    ed_city.setText(city);
                                    if (cityList.size() > 0) {
                                        for (int i1 = 0; i1 < cityList.size(); i1++) {
                                            if (cityList.get(i1).getName().matches(city)) {
                                                if (spinnerCiyAdapter.getCount() > 0) {
                                                    spin_City.setSelection(i1);
                                                }
                                            }
                                        }
                                    }

                                    // Blood group is read without a has check and selected only
                                    // when its text is exactly one of the BloodGroupsArr labels.
                                    String blood_group = jobj1.getString("Blood_Group").toString();
                                    List<String> listblood_group = Arrays.asList(BloodGroupsArr);
                                    if (listblood_group.contains(blood_group)) {
                                        int pos = listblood_group.indexOf(blood_group);
                                        spin_BloodGroup.setSelection(pos);
                                    }


                                    // Sub_Cast is read here, ahead of the caste block, because the
                                    // sub-caste loop further down compares against it.
                                    String sub_caste = jobj1.getString("Sub_Cast").toString();
                                    ed_subcast.setText(sub_caste);
                                    if (jobj1.has("Physical_disorder") && jobj1.getString("Physical_disorder") != null) {
                                        String handicap = jobj1.getString("Physical_disorder").toString();
                                        System.out.println("handicap===" + handicap);
                                        // Only the exact string "Normal" checks radioNo; any other
                                        // value, including an empty one, checks radioYes.
                                        if (handicap.matches("Normal")) {
                                            System.out.print("yesss");
                                            radioNo.setChecked(true);
                                        } else {
                                            radioYes.setChecked(true);
                                        }
                                    }


                                    String caste = jobj1.getString("Cast").toString();
                                    ed_cast.setText(caste);
                                    if (castList.size() > 0) {
                                        for (int i1 = 0; i1 < castList.size(); i1++) {
                                            // Selecting the saved caste can reach the caste
                                            // listener, which fetches that caste's sub-castes and
                                            // replaces subcastList when the reply comes.
                                            if (castList.get(i1).getName().matches(caste)) {
                                                if (spinnercastAdapter.getCount() > 0) {
                                                    spin_Cast.setSelection(i1);
                                                }
                                            }
                                        }
                                    }
                                    System.out.println("subcte====" + sub_caste);
                                    // The sub-caste is matched the same way, against the list that
                                    // came with the profile.
                                    if (subcastList.size() > 0) {
                                        for (int i1 = 0; i1 < subcastList.size(); i1++) {
                                            System.out.println("subcte2====" + subcastList.get(i1).getName());
                                            if (subcastList.get(i1).getName().matches(sub_caste)) {
                                                System.out.println("yes  subcte2====i1==" + i1 + subcastList.get(i1).getName());
                                                if (spinnerSubcastAdapter.getCount() > 0) {
                                                    spin_SubCast.setSelection(i1);
                                                }
                                            }
                                        }
                                    }
                                    // The stored file name is kept even when empty and resent with
                                    // the update. Glide loads it from the server's uploads folder
                                    // only when the name is non-empty. It scales the image to 100
                                    // by 100, shows a 10 percent thumbnail first, and shows the
                                    // default drawable while loading or on failure.
                                    String image = jobj1.getString("User_Image").toString();
                                    previous_image = image;
                                    if (!image.equals("")) {
                                        Glide.with(EditProfile.this).load("https://matrimony.example/admin/uploads/" + image)
                                                .placeholder(R.drawable.defgall)
                                                .error(R.drawable.defgall)
                                                .override(100, 100)
                                                .thumbnail(0.1f)
                                                .into(imv_pic);
                                    }
                                    // Full_Name goes into the first-name field, and at submit that
                                    // field alone is sent back as Full_Name.
                                    String full_name = jobj1.getString("Full_Name").toString();
                                    ed_fname.setText(full_name);
                                    String age = jobj1.getString("Age").toString();
                                    ed_age.setText(age);
                                    String height = jobj1.getString("Height").toString();
                                    List<String> listheight = Arrays.asList(HeightArr);
                                    if (listheight.contains(height)) {
                                        int pos = listheight.indexOf(height);
                                        spin_Height.setSelection(pos);
                                    }
                                    // The Relationship value is shown through the status spinner.
                                    String status = jobj1.getString("Relationship").toString();
                                    List<String> liststatus = Arrays.asList(statusArr);
                                    if (liststatus.contains(status)) {
                                        int pos = liststatus.indexOf(status);
                                        spin_status.setSelection(pos);
                                    }
                                    String education = jobj1.getString("Education").toString();
                                    List<String> listeducation = Arrays.asList(EducationArr);
                                    if (listeducation.contains(education)) {
                                        int pos = listeducation.indexOf(education);
                                        spin_Education.setSelection(pos);
                                    }
                                    String job = jobj1.getString("Job").toString();
                                    List<String> listjob = Arrays.asList(JobsArr);
                                    if (listjob.contains(job)) {
                                        int pos = listjob.indexOf(job);
                                        spin_Jobs.setSelection(pos);
                                    }
                                    String Monthly_Income = jobj1.getString("Monthly_Income").toString();
                                    List<String> listMonthlyIncome = Arrays.asList(monthSalryArr);
                                    if (listMonthlyIncome.contains(Monthly_Income)) {
                                        int pos = listMonthlyIncome.indexOf(Monthly_Income);
                                        spin_monthlySalary.setSelection(pos);
                                    }
                                    // Job location is both shown as text and selected in its
                                    // spinner by name.
                                    String Job_Location = jobj1.getString("Job_Location").toString();
                                    ed_joblocation.setText(Job_Location);
                                    if (jobLocationList.size() > 0) {
                                        for (int i1 = 0; i1 < jobLocationList.size(); i1++) {
                                            if (jobLocationList.get(i1).getName().matches(Job_Location)) {
                                                if (spinnerjobLocationAdapter.getCount() > 0) {
                                                    spin_jobLocation.setSelection(i1);
                                                }
                                            }
                                        }
                                    }
                                    // Username and Password prefill their fields, so isValid,
                                    // which needs both non-empty, passes unless the user clears
                                    // them.
                                    String Username = jobj1.getString("Username").toString();
                                    ed_uname.setText(Username);

                                    String Password = jobj1.getString("Password").toString();
                                    ed_pass.setText(Password);


                                    // Reached only when every earlier step of this entry
                                    // succeeded; the form becomes visible and the cascade spinners
                                    // become usable.
                                    content_main.setVisibility(View.VISIBLE);

                                    spin_Cast.setEnabled(true);
                                    spin_SubCast.setEnabled(true);
                                    spin_Country.setEnabled(true);
                                    spin_State.setEnabled(true);
                                    spin_District.setEnabled(true);
                                    spin_City.setEnabled(true);
                                    spin_jobLocation.setEnabled(true);

                                }
                            }

                        } catch (Exception e) {
                            // Parse failures show the same message as network errors, and the form
                            // stays locked if no entry was applied.
                            Toast.makeText(EditProfile.this, "Error..", Toast.LENGTH_SHORT).show();
                            pbar.setVisibility(View.GONE);
                            System.out.println("parse eror=" + e.getMessage());
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the request is not retried here, and the
                        // cascade spinners stay disabled.
                        Toast.makeText(EditProfile.this, "Error..", Toast.LENGTH_SHORT).show();
                        pbar.setVisibility(View.GONE);
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            // Volley sends this map as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", UID);

                return params;
            }
        };
        // All Volley requests on this screen go through the one queue kept by WebConstants.
        RequestQueue requestQueue = WebConstants.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Binds every view field from activity_edit_profile. It must run right after setContentView
     * and before any use of these fields. imv_back and title are looked up inside the toolbar
     * rather than the whole layout.
     */
    public void initViews() {
        bannertext = (TextView) findViewById(R.id.bannertext);
        err_img = (TextView) findViewById(R.id.err_img);

        pbar1 = (ProgressBar) findViewById(R.id.pbar1);


        content_main = (FrameLayout) findViewById(R.id.content_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imv_back = (ImageView) toolbar.findViewById(R.id.imv_back);
        title = (TextView) toolbar.findViewById(R.id.title);

        radioFemlae = (RadioButton) findViewById(R.id.radioFemale);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioYes = (RadioButton) findViewById(R.id.radioYes);
        radioNo = (RadioButton) findViewById(R.id.radioNo);

        ed_country = (EditText) findViewById(R.id.ed_country);
        ed_state = (EditText) findViewById(R.id.ed_state);
        ed_district = (EditText) findViewById(R.id.ed_district);
        ed_city = (EditText) findViewById(R.id.ed_city);
        ed_joblocation = (EditText) findViewById(R.id.ed_job_location);
        ed_cast = (EditText) findViewById(R.id.ed_cast);
        ed_subcast = (EditText) findViewById(R.id.ed_subcast);


        imv_pic = (ImageView) findViewById(R.id.imv_pic);
        imv_pic1 = (ImageView) findViewById(R.id.imv_pic1);

        fnamemsg = (TextInputLayout) findViewById(R.id.fnamemsg);
        fnamemsg = (TextInputLayout) findViewById(R.id.fnamemsg);
        mnamemsg = (TextInputLayout) findViewById(R.id.mnamemsg);

        lname_msg = (TextInputLayout) findViewById(R.id.lname_msg);
        age_msg = (TextInputLayout) findViewById(R.id.age_msg);
        birthdate_msg = (TextInputLayout) findViewById(R.id.birthdate_msg);
        birthPlace_msg = (TextInputLayout) findViewById(R.id.birthPlace_msg);
        birthTime_msg = (TextInputLayout) findViewById(R.id.birthTime_msg);
        mobile1_msg = (TextInputLayout) findViewById(R.id.mobile1_msg);
        mobile2_msg = (TextInputLayout) findViewById(R.id.mobile2_msg);
        property_msg = (TextInputLayout) findViewById(R.id.property_msg);


        unamemsg = (TextInputLayout) findViewById(R.id.unamemsg);
        passmsg = (TextInputLayout) findViewById(R.id.passmsg);
        ed_uname = (EditText) findViewById(R.id.ed_username);
        ed_pass = (EditText) findViewById(R.id.ed_pass);

        partner_expectmsg = (TextInputLayout) findViewById(R.id.partner_expectmsg);
        ed_fname = (EditText) findViewById(R.id.ed_fname);
        ed_mname = (EditText) findViewById(R.id.ed_mname);
        ed_lname = (EditText) findViewById(R.id.ed_lname);
        ed_age = (EditText) findViewById(R.id.ed_age);
        ed_birthdate = (EditText) findViewById(R.id.ed_birthdate);
        ed_address = (EditText) findViewById(R.id.ed_address);
        addressmsg = (TextInputLayout) findViewById(R.id.addressmsg);
        ed_bithplace = (EditText) findViewById(R.id.ed_bithplace);
        ed_birthTime = (EditText) findViewById(R.id.ed_birthTime);
        ed_lname = (EditText) findViewById(R.id.ed_lname);
        ed_mobile1 = (EditText) findViewById(R.id.ed_mobile1);
        ed_mobile2 = (EditText) findViewById(R.id.ed_mobile2);
        ed_property = (EditText) findViewById(R.id.ed_property);
        ed_partnerexpect = (EditText) findViewById(R.id.ed_partnerexpect);

        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
        radioHandicap = (RadioGroup) findViewById(R.id.radioHandicap);

        spin_Height = (Spinner) findViewById(R.id.spin_Height);
        spin_Country = (Spinner) findViewById(R.id.spin_Country);
        spin_State = (Spinner) findViewById(R.id.spin_State);
        spin_City = (Spinner) findViewById(R.id.spin_City);
        spin_complexion = (Spinner) findViewById(R.id.spin_complexion);
        spin_BloodGroup = (Spinner) findViewById(R.id.spin_BloodGroup);
        spin_Education = (Spinner) findViewById(R.id.spin_Education);
        spin_Cast = (Spinner) findViewById(R.id.spin_Cast);
        spin_SubCast = (Spinner) findViewById(R.id.spin_SubCast);
        spin_Jobs = (Spinner) findViewById(R.id.spin_Jobs);
        spin_jobLocation = (Spinner) findViewById(R.id.spin_jobLocation);
        spin_District = (Spinner) findViewById(R.id.spin_District);
        spin_monthlySalary = (Spinner) findViewById(R.id.spin_monthlySalary);
        spin_status = (Spinner) findViewById(R.id.spin_status);

        btnRegister = (Button) findViewById(R.id.btnRegister);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        err_bloodgroup = (TextView) findViewById(R.id.err_bloodgroup);
        err_complexion = (TextView) findViewById(R.id.err_complexion);
        err_city = (TextView) findViewById(R.id.err_city);
        err_education = (TextView) findViewById(R.id.err_education);
        err_cast = (TextView) findViewById(R.id.err_cast);
        err_subcaste = (TextView) findViewById(R.id.err_subcast);
        err_country = (TextView) findViewById(R.id.err_country);
        err_state = (TextView) findViewById(R.id.err_state);

        err_district = (TextView) findViewById(R.id.err_district);
        err_city = (TextView) findViewById(R.id.err_city);

        err_height = (TextView) findViewById(R.id.err_height);
        err_status = (TextView) findViewById(R.id.err_status);
        err_job = (TextView) findViewById(R.id.err_job);
        errr_jolocation = (TextView) findViewById(R.id.err_joblocation);
        err_monthsal = (TextView) findViewById(R.id.err_monthsal);

    }

    /**
     * The default back handling closes this screen first; DashBoard is then opened with from set
     * to edit, the same extra the toolbar back button passes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(EditProfile.this, DashBoard.class);
        i.putExtra("from", "edit");
        startActivity(i);
    }


    /**
     * Opens a 12-hour time picker on the current time and writes the chosen time into ed_birthTime
     * as hh: mm a. Choosing 14:05, for example, gives "02: 05 PM". Only hour and minute are set on
     * the Calendar, so its date part is today and is not part of the formatted text.
     */
    public void showTimeDialouge1() {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        System.out.println("date in unchecked" + date);
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);
                SimpleDateFormat mSDF = new SimpleDateFormat("hh: mm a");
                ed_birthTime.setText(mSDF.format(datetime.getTime()));
            }
        }, hour, minute, false);
        mTimePicker.show();

    }

    /**
     * One handler for both picture views, the two picker fields and the submit button, chosen by
     * view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_pic:
                // Both picture views open the same picker with the same argument.
                imageutils.imagepicker(1);
                break;
            case R.id.imv_pic1:
                imageutils.imagepicker(1);
                break;
            case R.id.ed_birthdate:
                pickdate(ed_birthdate);
                break;
            case R.id.ed_birthTime:
                showTimeDialouge1();
                break;
            case R.id.btnRegister:
                // All values are read before the connectivity check; offline, the tap does nothing
                // and shows no message.
                String fname = ed_fname.getText().toString();
                String mname = ed_mname.getText().toString();
                String lname = ed_lname.getText().toString();
                String age = ed_age.getText().toString();
                String birthdate = ed_birthdate.getText().toString();
                String birthtime = ed_birthTime.getText().toString();
                String birthplace = ed_bithplace.getText().toString();

                // Spinner positions, where 0 is the placeholder that isValid rejects.
                int complexionIndex = spin_complexion.getSelectedItemPosition();
                int bloodgroupIndex = spin_BloodGroup.getSelectedItemPosition();
                int educationIndex = spin_Education.getSelectedItemPosition();
                int casteIndex = spin_Cast.getSelectedItemPosition();
                int subcasteIndex = spin_SubCast.getSelectedItemPosition();
                int jobIndex = spin_Jobs.getSelectedItemPosition();
                int joblocationIndex = spin_jobLocation.getSelectedItemPosition();
                int monthsalIndex = spin_monthlySalary.getSelectedItemPosition();
                int statusIndex = spin_status.getSelectedItemPosition();
                int countryIndex = spin_Country.getSelectedItemPosition();
                int stateIndex = spin_State.getSelectedItemPosition();
                int districtIndex = spin_District.getSelectedItemPosition();
                int heightIndex = spin_Height.getSelectedItemPosition();
                int cityIndex = spin_City.getSelectedItemPosition();
                String mobile1 = ed_mobile1.getText().toString();
                String mobile2 = ed_mobile2.getText().toString();
                String propertyDetails = ed_property.getText().toString();
                String partnerexpectation = ed_partnerexpect.getText().toString();
                String address = ed_address.getText().toString();
                String uname = ed_uname.getText().toString();
                String pass = ed_pass.getText().toString();
                if (mobile2 == null) {
                    mobile2 = "";
                }
                if (propertyDetails == null) {
                    propertyDetails = "";
                }
                if (WebConstants.getInstance(EditProfile.this).isOnline()) {
                    // Earlier error text on the inputs is cleared, and the spinner labels from
                    // height through status are hidden before validation, so a corrected field
                    // drops its message.
                    fnamemsg.setError(null);
                    mnamemsg.setError(null);
                    lname_msg.setError(null);
                    age_msg.setError(null);
                    birthdate_msg.setError(null);
                    birthTime_msg.setError(null);
                    birthPlace_msg.setError(null);
                    err_height.setVisibility(View.GONE);
                    err_complexion.setVisibility(View.GONE);
                    err_bloodgroup.setVisibility(View.GONE);
                    err_education.setVisibility(View.GONE);
                    err_cast.setVisibility(View.GONE);
                    err_subcaste.setVisibility(View.GONE);
                    err_job.setVisibility(View.GONE);
                    errr_jolocation.setVisibility(View.GONE);
                    err_monthsal.setVisibility(View.GONE);
                    err_status.setVisibility(View.GONE);
                    err_country.setError(null);
                    err_state.setError(null);
                    err_district.setError(null);
                    err_city.setError(null);
                    mobile1_msg.setError(null);
                    mobile2_msg.setError(null);
                    property_msg.setError(null);
                    partner_expectmsg.setError(null);
                    addressmsg.setError(null);
                    err_img.setVisibility(View.GONE);
                    System.out.println("fname==" + fname + "mane=" + mname + "lname==" + lname + "age==" + age
                            + "bdate==" + birthdate + "btime==" + birthtime + "place=" + birthplace + "ht==" + heightIndex + "cindex="
                            + complexionIndex + "bgindex=" + bloodgroupIndex + "edindex=" + educationIndex + "cinedx=" + casteIndex
                            + "sindex=" + subcasteIndex + "jobinde=" + jobIndex + "jloc" + joblocationIndex + "sal=" + monthsalIndex
                            + "stinedx=" + stateIndex + "cindex==" + countryIndex + "stateindex=" + stateIndex + "dindex="
                            + districtIndex + "cindex=" + cityIndex + "mob=" + mobile1 + "pdetails=" + propertyDetails + "exp="
                            + partnerexpectation);
                    // isValid reports only the first problem in its fixed order; nothing is sent
                    // unless every check passes.
                    if (isValid(fname, mname, lname, age, birthdate, birthtime, birthplace, heightIndex, complexionIndex,
                            bloodgroupIndex, educationIndex, casteIndex, subcasteIndex, jobIndex, joblocationIndex, monthsalIndex,
                            statusIndex, countryIndex, stateIndex, districtIndex, cityIndex, mobile1,
                            propertyDetails, partnerexpectation, address, uname, pass, imagepath)) {


                        String fullname = fname;
                        // Fixed-list spinners send their label text. Caste, sub-caste, job
                        // location and the place fields send the names stored by their listeners
                        // rather than reading the spinner item.
                        String complexion = spin_complexion.getSelectedItem().toString();
                        String bloodgroup = spin_BloodGroup.getSelectedItem().toString();
                        String education = spin_Education.getSelectedItem().toString();
                        String caste = selectedCastName;
                        String subcaste = selectedsubcastName;
                        String job = spin_Jobs.getSelectedItem().toString();
                        String joblocation = selectedjobLocationName;
                        String monthsal = spin_monthlySalary.getSelectedItem().toString();
                        String status = spin_status.getSelectedItem().toString();
                        String country = selectedcountryName;
                        String state = selectedstateName;
                        String city = selectedcityName;
                        String district = selecteddistrictName;
                        // Height is sent as the selected label, for example "5 ft 4 in", which the
                        // profile parse later finds again in HeightArr.
                        String height = spin_Height.getSelectedItem().toString();
                        // Gender is sent as the checked button's label in lower case, the same
                        // case the profile parse compares against "female".
                        int selectedId = radioGroupGender.getCheckedRadioButtonId();
                        RadioButton radioSexButton = (RadioButton) findViewById(selectedId);
                        String gender = radioSexButton.getText().toString().toLowerCase();

                        int selectedId1 = radioHandicap.getCheckedRadioButtonId();
                        RadioButton radioHandicapButton = (RadioButton) findViewById(selectedId1);
                        // Handicap is sent as the checked button's label text as displayed.
                        String handicap = radioHandicapButton.getText().toString();
                        // Argument order is the contract with doInBackground, which reads params
                        // by index: 0 full name to 24 handicap, 25 imagepath, 26 address, 27
                        // username, 28 password, 29 UID and 30 previous_image. The upload takes
                        // the picture path from the field itself. Adding or moving a value shifts
                        // every later index.
                        new UpdateUserDetails().execute(fullname, age, birthdate, birthtime, birthplace, height,
                                complexion, bloodgroup, education, caste, subcaste, job, joblocation, monthsal, status, country, state,
                                district, city, mobile1, mobile2, propertyDetails, partnerexpectation, gender, handicap,
                                imagepath, address, uname, pass, UID,previous_image
                                );
                    }
                }
                break;
        }
    }

    /**
     * Opens a date picker starting on today and writes the picked date into ed_birthdate as
     * yyyy-MM-dd.
     */
    public void pickdate(final EditText editText) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c1 = Calendar.getInstance();
                        c1.set(Calendar.YEAR, year);
                        // DatePicker months count from 0 like Calendar.MONTH, so monthOfYear goes
                        // in unchanged; month index 2 formats as 03.
                        c1.set(Calendar.MONTH, monthOfYear);
                        c1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        ed_birthdate.setText(mSDF.format(c1.getTime()));

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Checks the fields in a fixed order and stops at the first empty text or spinner still on
     * position 0. That field gets its error text or visible label, usually with focus, and false
     * is returned; true comes only when every check passes. For example, with a name and age but
     * no birth date, only "Empty Birth Date" appears. Height and the later checks are not looked
     * at until the next submit.
     */
    public boolean isValid(String fname, String mname, String lname, String age, String birthdate,
                           String birthtime, String birthplace, int heightIndex, int complexionIndex,
                           int bloodgroupIndex, int educationIndex, int castIndex, int subcastIndex, int jobIndex, int joblocationIndex,
                           int mothsalIndex, int statusIndex, int countryInedex, int stateIndex, int districtIndex, int cityIndex,
                           String mobile1, String propertyDetails, String partnerExpection, String address, String uname, String pass, String imagepath) {

        if (fname.length() == 0) {
            fnamemsg.setError("Empty First Name");
            ed_fname.requestFocus();
        } else if (age.length() == 0) {
            age_msg.setError("Empty Age");
            ed_age.requestFocus();
        } else if (birthdate.length() == 0) {
            birthdate_msg.setError("Empty Birth Date");
            ed_birthdate.requestFocus();
        } else if (birthtime.length() == 0) {
            birthTime_msg.setError("Empty Birth Time");
            ed_birthTime.requestFocus();
        } else if (birthplace.length() == 0) {
            birthPlace_msg.setError("Empty Birth Place");
            ed_bithplace.requestFocus();
        } else if (heightIndex == 0) {
            err_height.setVisibility(View.VISIBLE);
            spin_Height.requestFocus();
        } else if (complexionIndex == 0) {
            err_complexion.setVisibility(View.VISIBLE);
            spin_complexion.requestFocus();
        } else if (bloodgroupIndex == 0) {
            err_bloodgroup.setVisibility(View.VISIBLE);
            spin_BloodGroup.requestFocus();
        } else if (educationIndex == 0) {
            err_education.setVisibility(View.VISIBLE);
            spin_Education.requestFocus();
        } else if (castIndex == 0) {
            err_cast.setVisibility(View.VISIBLE);
            spin_Cast.requestFocus();
        } else if (subcastIndex == 0) {
            err_subcaste.setVisibility(View.VISIBLE);
        } else if (jobIndex == 0) {
            err_job.setVisibility(View.VISIBLE);
            spin_Jobs.requestFocus();
        } else if (jobIndex == 0) {
            err_job.setVisibility(View.VISIBLE);
            spin_Jobs.requestFocus();
        } else if (joblocationIndex == 0) {
            errr_jolocation.setVisibility(View.VISIBLE);
            spin_jobLocation.requestFocus();
        } else if (mothsalIndex == 0) {
            err_monthsal.setVisibility(View.VISIBLE);
            spin_monthlySalary.requestFocus();
        } else if (statusIndex == 0) {
            err_status.setVisibility(View.VISIBLE);
            spin_status.requestFocus();
        } else if (address.length() == 0) {
            addressmsg.setError("Empty Address");
        } else if (countryInedex == 0) {
            err_country.setVisibility(View.VISIBLE);
            spin_Country.requestFocus();
        } else if (stateIndex == 0) {
            err_state.setVisibility(View.VISIBLE);
            spin_State.requestFocus();
        } else if (districtIndex == 0) {
            err_district.setVisibility(View.VISIBLE);
            spin_District.requestFocus();
        } else if (cityIndex == 0) {
            err_city.setVisibility(View.VISIBLE);
            spin_City.requestFocus();
        } else if (mobile1.length() == 0) {
            mobile1_msg.setError("Empty Mobile");
            ed_mobile1.requestFocus();
        } else if (partnerExpection.length() == 0) {
            partner_expectmsg.setError("Empty Partner Expectation");
            ed_partnerexpect.requestFocus();
        } else if (uname.length() == 0) {
            unamemsg.setError("Empty Username");
            ed_uname.requestFocus();
        } else if (pass.length() == 0) {
            ed_pass.setError("Empty Password");
            ed_pass.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * POSTs with no parameters. Each get_banner entry writes its title into bannertext, so with
     * several entries the last title stays.
     */
    public void volleyGetBanner() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/get_banner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The profile reply also hides this progress bar; whichever reply comes
                        // first hides it.
                        pbar.setVisibility(View.GONE);
                        System.out.println("login get_banner=" + response);
                        if (response != null) {
                            try {
                                JSONArray jsonArray, jsonArray1;
                                JSONObject jobj = new JSONObject(response);
                                // A reply without get_banner throws here into the catch, before
                                // any title is shown.
                                jsonArray = jobj.getJSONArray("get_banner");

                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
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
                                // A missing get_profile_count array throws into the catch after
                                // the banner text has already been set.
                                jsonArray1 = jobj.getJSONArray("get_profile_count");

                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jobj1 = jsonArray1.getJSONObject(i);

                                        String count = jobj1.getString("count").toString();

                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("parse eror=" + e.getMessage());
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Banner failures are only printed; the label stays as laid out.
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Receives the picked picture. The bitmap is JPEG-encoded at quality 100 only to print the
     * size below. It is then shown in imv_pic1 in place of imv_pic and saved by
     * imageutils.createImage under an ImageAttach folder in external storage. Its full path is
     * kept in imagepath for the upload.
     */
    @Override
    public void image_attachment(int from, String filename, final Bitmap file, Uri uri) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        file.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageInByte = stream.toByteArray();
        long lengthbmp = imageInByte.length;
        System.out.println("bmp lngth==" + lengthbmp);
        System.out.println("bmp lngth2==" + file.getByteCount());

        imv_pic.setVisibility(View.GONE);
        imv_pic1.setVisibility(View.VISIBLE);

        imv_pic1.setImageBitmap(file);
        // The folder path ends with a separator, so appending filename below gives the file's full
        // path.
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "ImageAttach" + File.separator;
        imageutils.createImage(file, filename, path, false);
        System.out.println("path=======" + path + filename);
        // Set after createImage has been called, so submit sees the path only once the save has
        // been requested.
        imagepath = path + filename;
    }

    /**
     * Forwards every activity result to imageutils, so the picker it started can deliver its
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Fragment", "onActivityResult: ");
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the edited profile as a multipart POST off the main thread. onPreExecute shows
     * pbar1, and doInBackground returns the reply body, or null on any failure. onPostExecute
     * turns the trimmed reply into a toast and, on "ok", returns to DashBoard.
     */
    private class UpdateUserDetails extends AsyncTask<String, Integer, String> {

        /**
         * Stays null unless the POST returns a success body.
         */
        String response = null;

        /**
         * Runs on the main thread before doInBackground, so the progress bar can be shown
         * directly.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Create a new HttpClient and Post Header
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost("https://matrimony.example/webservices/admin/update_user");


                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // Every text part is declared text/plain in UTF-8, so names and addresses keep
                // non-ASCII characters.
                ContentType contentType = ContentType.create(
                        HTTP.PLAIN_TEXT_TYPE, "UTF-8");

                // A file part is added only when a new picture was picked on this screen.
                if (imagepath.length() > 0) {
                    File f = new File(imagepath.toString());
                    entity.addPart("image_name", new FileBody(f));
                }
                // Part names are the server's field names, which differ from the local ones in
                // places; status goes out as Relationship and property details as propertyDetails.
                entity.addPart("Full_Name", new StringBody(params[0], contentType));
                entity.addPart("Age", new StringBody(params[1], contentType));
                entity.addPart("User_Dob", new StringBody(params[2], contentType));
                entity.addPart("Birth_Time", new StringBody(params[3], contentType));
                entity.addPart("Birth_Place", new StringBody(params[4], contentType));
                entity.addPart("Height", new StringBody(params[5], contentType));
                entity.addPart("Complexion", new StringBody(params[6], contentType));
                entity.addPart("Blood_Group", new StringBody(params[7], contentType));
                entity.addPart("Education", new StringBody(params[8], contentType));
                entity.addPart("Cast", new StringBody(params[9], contentType));
                entity.addPart("Sub_Cast", new StringBody(params[10], contentType));
                entity.addPart("Job", new StringBody(params[11], contentType));
                entity.addPart("Job_Location", new StringBody(params[12], contentType));
                entity.addPart("Monthly_Income", new StringBody(params[13], contentType));
                entity.addPart("Relationship", new StringBody(params[14], contentType));
                entity.addPart("Country", new StringBody(params[15], contentType));
                entity.addPart("State", new StringBody(params[16], contentType));
                entity.addPart("District", new StringBody(params[17], contentType));
                entity.addPart("City", new StringBody(params[18], contentType));
                entity.addPart("Contact1", new StringBody(params[19], contentType));
                entity.addPart("Contact2", new StringBody(params[20], contentType));
                entity.addPart("propertyDetails", new StringBody(params[21], contentType));
                entity.addPart("Partner_Acceptation", new StringBody(params[22], contentType));
                entity.addPart("Gender", new StringBody(params[23], contentType));
                entity.addPart("Physical_disorder", new StringBody(params[24], contentType));
                // Index 25 is not sent as text; the new picture goes out as the file part above.
                entity.addPart("Address", new StringBody(params[26], contentType));
                entity.addPart("Username", new StringBody(params[27], contentType));
                entity.addPart("Password", new StringBody(params[28], contentType));
                entity.addPart("User_Id", new StringBody(params[29], contentType));
                // name of the image already stored on the server
                entity.addPart("image_name", new StringBody(params[30], contentType));

                httpPost.setEntity(entity);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for a success status. For a
                // status of 300 or above it throws, which leaves response null and lands in the
                // catch.
                response = httpClient.execute(httpPost, responseHandler);
                System.out.println("update respone==== " + response);
            } catch (Exception e) {
                // doInBackground runs on a worker thread, so the progress bar is hidden by posting
                // to the view's thread.
                pbar1.post(new Runnable() {
                    public void run() {
                        pbar1.setVisibility(View.GONE);
                    }
                });
                Log.e(e.getClass().getName(), e.getMessage(), e);
                System.out.println("update response1== " + e.getMessage());
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return response;
        }

        /**
         * A null reply from a failed upload throws on trim and falls into the catch, which shows
         * "Update Failed". Otherwise matches needs the whole trimmed body to be "ok" for success.
         * "error" is reported as a taken username, and any other body also shows "Update Failed".
         */
        @Override
        protected void onPostExecute(String sResponse) {
            try {

                pbar1.setVisibility(View.GONE);
                if (sResponse.trim().matches("ok")) {
                    Toast.makeText(EditProfile.this,
                            "Updated successfully",
                            Toast.LENGTH_LONG).show();
                    Intent i = new Intent(EditProfile.this, DashBoard.class);
                    i.putExtra("from", "edit");
                    startActivity(i);
                    finish();
                } else if (sResponse.trim().matches("error")) {
                    Toast.makeText(EditProfile.this,
                            "Username already exists",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditProfile.this,
                            "Update Failed",
                            Toast.LENGTH_LONG).show();


                }

            } catch (Exception e) {
                // Reached when sResponse is null; the bar is hidden and the failure is reported
                // like any unexpected reply.
                pbar1.setVisibility(View.GONE);
                e.printStackTrace();
                Toast.makeText(EditProfile.this,
                        "Update Failed",
                        Toast.LENGTH_LONG).show();
                Log.e(e.getClass().getName(), e.getMessage(), e);
                System.out.println("errrrrr" + e.getMessage());

            }
        }
    }

    /**
     * Shows a loading dialog that cannot be cancelled, POSTs castid, and replaces subcastList with
     * the returned subcasts behind the placeholder. An empty array leaves the old sub-castes in
     * place. The dialog is dismissed on a reply and on an error.
     */
    public void volleyGetSubCaste(final String castId) {
        final ProgressDialog pdialog = new ProgressDialog(EditProfile.this);
        pdialog.setCancelable(false);
        pdialog.setMessage("loading");
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/get_sub_casts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so a parse failure below cannot leave the dialog on
                        // screen.
                        pdialog.dismiss();
                        System.out.println("subcast response=" + response);
                        if (response != null) {
                            try {

                                JSONArray json_array = null;
                                JSONObject jsonobj = null;
                                jsonobj = new JSONObject(response);
                                // A reply without the subcasts key throws into the catch, leaving
                                // the list unchanged.
                                json_array = jsonobj.getJSONArray("subcasts");
                                if (json_array != null && json_array.length() != 0) {
                                    // Cleared only once a non-empty array is known, so an empty
                                    // reply does not empty the spinner.
                                    subcastList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select Sub Caste");
                                    subcastList.add(citem1);
                                    for (int i = 0; i < json_array.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = json_array
                                                .getJSONObject(i);
                                        if (!json_data.isNull("Sub_Cast_Id")) {
                                            System.out.println("id===" + json_data.getString("Sub_Cast_Id").toString());
                                            castItem.setId(json_data.getString("Sub_Cast_Id").toString());
                                        }
                                        if (!json_data.isNull("Sub_Cast_Name")) {
                                            castItem.setName(json_data.getString("Sub_Cast_Name").toString());
                                        }
                                        subcastList.add(castItem);
                                    }
                                    if (subcastList.size() > 0) {
                                        spinnerSubcastAdapter.notifyDataSetChanged();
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
                        pdialog.dismiss();
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The caste id is posted under the key castid.
                params.put("castid", castId);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as volleyGetSubCaste, applied to the states of countryId. It shows a
     * non-cancelable dialog, POSTs countryid, and refills stateList behind its placeholder when
     * the states array is non-empty.
     */
    public void volleyGetState(final String countryId) {
        final ProgressDialog pdialog = new ProgressDialog(EditProfile.this);
        pdialog.setCancelable(false);
        pdialog.setMessage("loading");
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/get_states",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        System.out.println("states response=" + response);
                        if (response != null) {
                            try {

                                JSONArray json_array = null;
                                JSONObject jsonobj = null;
                                jsonobj = new JSONObject(response);
                                // A reply without states throws here; the catch prints the error
                                // and the state list keeps its entries.
                                json_array = jsonobj.getJSONArray("states");
                                if (json_array != null && json_array.length() != 0) {
                                    // Only stateList is replaced; the district and city lists keep
                                    // their entries until a state and then a district are chosen.
                                    stateList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select State");
                                    stateList.add(citem1);
                                    for (int i = 0; i < json_array.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = json_array
                                                .getJSONObject(i);
                                        if (!json_data.isNull("state_id")) {
                                            System.out.println("id===" + json_data.getString("state_id").toString());
                                            castItem.setId(json_data.getString("state_id").toString());
                                        }
                                        if (!json_data.isNull("state_name")) {
                                            System.out.println("state===" + json_data.getString("state_name").toString());
                                            castItem.setName(json_data.getString("state_name").toString());
                                        }
                                        stateList.add(castItem);
                                    }
                                    if (stateList.size() > 0) {
                                        spinnerStateAdapter.notifyDataSetChanged();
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
                        pdialog.dismiss();
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("countryid", countryId);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the districts of stateId under the key stateid and refills districtList behind its
     * placeholder. As with the other lookups, an empty or missing districts array changes nothing.
     */
    public void volleyGetDistrict(final String stateId) {
        final ProgressDialog pdialog = new ProgressDialog(EditProfile.this);
        pdialog.setCancelable(false);
        pdialog.setMessage("loading");
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/get_districts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        System.out.println("district response=" + response);
                        if (response != null) {
                            try {

                                JSONArray json_array = null;
                                JSONObject jsonobj = null;
                                jsonobj = new JSONObject(response);
                                json_array = jsonobj.getJSONArray("districts");
                                if (json_array != null && json_array.length() != 0) {
                                    // cityList is not touched here; cities change only through
                                    // volleyGetCity when a district is chosen.
                                    districtList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select District");
                                    districtList.add(citem1);
                                    for (int i = 0; i < json_array.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = json_array
                                                .getJSONObject(i);
                                        if (!json_data.isNull("district_id")) {
                                            System.out.println("id===" + json_data.getString("district_id").toString());
                                            castItem.setId(json_data.getString("district_id").toString());
                                        }
                                        if (!json_data.isNull("district_name")) {
                                            System.out.println("district_name===" + json_data.getString("district_name").toString());
                                            castItem.setName(json_data.getString("district_name").toString());
                                        }
                                        districtList.add(castItem);
                                    }
                                    if (districtList.size() > 0) {
                                        spinnerDistrictAdapter.notifyDataSetChanged();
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
                        pdialog.dismiss();
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("stateid", stateId);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Last link of the place chain: POSTs districtid and refills cityList behind its placeholder
     * from the cities array. It uses the same loading dialog and the same rule that an empty array
     * changes nothing.
     */
    public void volleyGetCity(final String districtid) {
        final ProgressDialog pdialog = new ProgressDialog(EditProfile.this);
        pdialog.setCancelable(false);
        pdialog.setMessage("loading");
        pdialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/get_cities",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdialog.dismiss();
                        System.out.println("cities response=" + response);
                        if (response != null) {
                            try {

                                JSONArray json_array = null;
                                JSONObject jsonobj = null;
                                jsonobj = new JSONObject(response);
                                json_array = jsonobj.getJSONArray("cities");
                                if (json_array != null && json_array.length() != 0) {
                                    // Cleared only after a non-empty cities array arrives, so the
                                    // previous cities remain when the reply lists none.
                                    cityList.clear();
                                    CastItem citem1 = new CastItem();
                                    citem1.setId("0");
                                    citem1.setName("Select City");
                                    cityList.add(citem1);
                                    for (int i = 0; i < json_array.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = json_array
                                                .getJSONObject(i);
                                        if (!json_data.isNull("city_id")) {
                                            System.out.println("id===" + json_data.getString("city_id").toString());
                                            castItem.setId(json_data.getString("city_id").toString());
                                        }
                                        if (!json_data.isNull("city_name")) {
                                            castItem.setName(json_data.getString("city_name").toString());
                                        }
                                        cityList.add(castItem);
                                    }
                                    if (cityList.size() > 0) {
                                        spinnerCiyAdapter.notifyDataSetChanged();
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
                        // On a network error the dialog closes and the city list keeps its
                        // entries; only a log line is written.
                        pdialog.dismiss();
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("districtid", districtid);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(EditProfile.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
