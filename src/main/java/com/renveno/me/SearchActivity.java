/*
 * Runs a profile search form. onCreate binds most spinners to fixed option arrays and three
 * spinners to lists that a server call fills. The search-by spinner picks one criterion, sets
 * selectedtype and shows only that criterion's filter layout. When Search is pressed, the checked
 * gender, the chosen cast and the value from the spinner that matches selectedtype are packed into
 * an Intent for SearchActivityResults. volleyGetData posts the stored UID and, on reply, refills
 * the job location, cast and location lists and the visit counters. The selection listeners and
 * the click handler then read those lists by spinner position.
 */
package com.renveno.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.renveno.me.CastModule.CastItem;
import com.renveno.me.CastModule.Spinner_Cast_Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {


    Toolbar toolbar;
    /**
     * Adapters for the fixed option arrays. Each one is built in onCreate over the array of the
     * same topic and set on that topic's spinner.
     */
    ArrayAdapter searchbyadapter, heightAdapter, educationadapter, jobsAdapter, monthlySalaryAdapter, handicapAdapter, statusAdapter;
    /**
     * Adapters for the three spinners whose options come from the server. Each is built over one
     * of the lists below, and volleyGetData later clears and refills that same list instead of
     * assigning a new one.
     */
    Spinner_Cast_Adapter spinner_cast_adapter, spinnerlocation_adapter, spinnerjoblocation_adapter;
    /**
     * Cast entries from the server. While this list is empty, the Search button only shows a
     * toast. When it has entries, the cast sent with the search is read from it at the spinner's
     * current position.
     */
    ArrayList<CastItem> castList;
    /**
     * Districts and job locations from the server, in reply order. The location and job location
     * listeners read them by the position the spinner reports.
     */
    ArrayList<CastItem> locationList;
    ArrayList<CastItem> jobLocationList;
    /**
     * The eight filter containers. Each branch of the search-by listener makes one of them VISIBLE
     * and sets the other seven GONE.
     */
    LinearLayout lay_job, lay_joblocation, lay_monthly_salary, lay_handicapped, lay_height, lay_education, lay_marital, lay_location;

    /**
     * The order of these labels matters: the search-by listener maps position 0 to "job", 1 to
     * "joblocation" and so on up to 7 for "status". If this array were reordered without changing
     * the listener, the wrong type and layout would go with each label.
     */
    String[] SearchByArr = {"Job", "Job Location", "Monthly Salary", "Physically Handicapped", "Height", "Education", "Location", "Marital Status"};
    /**
     * Twenty-five heights in one-inch steps, from 4 ft 6 in to 6 ft 6 in. The label itself is sent
     * as the search value, so position 6 sends the text "5 ft".
     */
    String[] HeightArr = {"4 ft 6 in", "4 ft 7 in", "4 ft 8 in", "4 ft 9 in", "4 ft 10 in", "4 ft 11 in", "5 ft", "5 ft 1 in", "5 ft 2 in", "5 ft 3 in", "5 ft 4 in", "5 ft 5 in", "5 ft 6 in"
            , "5 ft 7 in", "5 ft 8 in", "5 ft 9 in", "5 ft 10 in", "5 ft 11 in", "6 ft", "6 ft 1 in", "6 ft 2 in", "6 ft 3 in", "6 ft 4 in", "6 ft 5 in", "6 ft 6 in"};

    /**
     * Job labels. For a job search, the selected string is passed unchanged as the value extra.
     */
    String[] JobsArr = {"Not working", "Non-mainstream professional", "Accountant", "Acting Professional", "Actor", "Administration Professional", "Advertising Professional",
            "Air Hostess", "Architect", "Artisan", "Audiologist", "Banker", "Beautician", "Biologist / Botanist", "Business Person", "Chartered Accountant", "Civil Engineer"
            , "Clerical Official", "Commercial Pilot", "Company Secretary", "Computer Professional", "Consultant", "Contractor", "Cost Accountant", "Creative Person", "Customer Support Professional"
            , "Defense Employee", "Dentist", "Designer", "Doctor", "Economist", "Engineer", "Engineer (Mechanical)", "Engineer (Project)", "Entertainment Professional", "Event Manager", "Executive", "Factory worker",
            "Farmer", "Fashion Designer", "Finance Professional", "Flight Attendant", "Government Employee", "Health Care Professional", "Home Maker", "Hotel &amp; Restaurant Professional", "Human Resources Professional",
            "Interior Designer", "Investment Professional", "IT / Telecom Professional", "Journalist", "Lawyer", "Medical Professional", "Medical Transcriptionist", "Merchant Naval Officer", "Nurse", "Occupational Therapist", "Optician"
            , "Private Job", "Pharmacist", "Physician Assistant", "Physicist", "Physiotherapist", "Pilot", "Politician", "Police", "Production professional", "Professor", "Psychologist", "Public Relations Professional", "Real Estate Professional",
            "Research Scholar", "Retired Person", "Retail Professional", "Sales Professional", "Scientist", "Self-employed Person", "Social Worker", "Software Consultant", "Sportsman", "Student", "Teacher"
            , "Technician", "Training Professional", "Transportation Professional", "Veterinary Doctor", "Volunteer", "Writer", "Zoologist"};

    /**
     * Thirteen salary bands, sent as their display text; for example, position 4 sends "Between
     * 20K-25K".
     */
    String[] monthSalryArr = {"Nil", "Below 10K", "Between 10K-15K", "Between 15K-20K", "Between 20K-25K", "Between 25K-30K", "Between 30K-35K", "Between 35K-40K", "Between 40K-45K",
            "Between 45K-50K", "Between 50K-55K", "Between 55K-60K", "Above 60K"};

    /**
     * Two options for the handicap criterion, sent as the chosen label.
     */
    String[] handicaparr = {"Normal", "Physically Challenged"};

    /**
     * Education labels, sent as written as the value for an education search.
     */
    String[] EducationArr = {"Aviation", "B.A", "B.Arch", "B.B.A", "B.C.A", "B.C.S", "B.Com", "BAMS", "BDS", "B.E", "B.Tech", "B.Ed",
            "B.LIB", "BHMS", "BL", "B.Pharm", "B.Sc", "CA", "Class 10", "Class 12", "CS", "Diploma", "D.ed", "D.Pharm", "ICWA", "ITI",
            "Less Than 10th", "LLB", "LLM", "M.A", "M.Arch", "MBA", "MBBS", "MCA", "MCS", "M.Com", "M.Lib", "MD", "MS", "M.Ed", "M.E",
            "M.Tech", "MS", "ML", "M.Pharm", "Mphil", "M.Sc", "PGDCA", "PG Diploma", "PGDM", "Phd", "Other"};


    /**
     * Marital status labels, used when the criterion is "status".
     */
    String[] statusArr = {"Unmarried", "Widow/Widower", "Divorcee"};
    Spinner spin_searchby, spin_job, spin_joblocation, spin_monthly_salary, spin_height, spin_education, spin_location, spin_handicap, spin_status, spin_cast;
    TextView title;
    ImageView imv_back;
    TextView bannertext;
    ProgressBar pbar;
    Button btnSearch;
    SharedPreferences prefs;
    RadioGroup radioGroupGender;
    TextView visitcount, count_limit;
    /**
     * selectedtype stays empty until the search-by spinner reports a selection, and while it is
     * empty the Search button attaches no value extra. selectedjoblocation holds the name from the
     * last job location selection and is the only value that is not read again at click time.
     */
    String selectedtype = "", selectedjoblocation = "", gender = "";
    /**
     * UID comes from default SharedPreferences in onCreate and is posted as user_id; it is an
     * empty string when no UID has been stored. selectedcity and selected_cast copy the location
     * and cast spinner selections each time those change.
     */
    String opposite_gender = "", UID = "", selectedage_from = "", selectedage_to = "", selectedcity = "", selected_cast = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        // Together with the fullscreen flags, this hides the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_search);

        // initViews fills every view field from the inflated layout, and setupToolbar reads the
        // title field. So both must run after setContentView and in this order.
        initViews();
        setupToolbar("Search");
        spin_searchby = (Spinner) findViewById(R.id.spin_searchby);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // This is read before volleyGetData is queued, so getParams always sees the stored value.
        UID = prefs.getString("UID", "");

        searchbyadapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, SearchByArr);
        spin_searchby.setAdapter(searchbyadapter);

        jobsAdapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, JobsArr);
        spin_job.setAdapter(jobsAdapter);

        educationadapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, EducationArr);
        spin_education.setAdapter(educationadapter);

        monthlySalaryAdapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, monthSalryArr);
        spin_monthly_salary.setAdapter(monthlySalaryAdapter);

        heightAdapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, HeightArr);
        spin_height.setAdapter(heightAdapter);

        handicapAdapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, handicaparr);
        spin_handicap.setAdapter(handicapAdapter);

        // The three server lists start empty, so their spinners show nothing until the reply to
        // volleyGetData arrives and fills them in place.
        locationList = new ArrayList<>();
        jobLocationList = new ArrayList<>();
        castList = new ArrayList<>();
        spinner_cast_adapter = new Spinner_Cast_Adapter(SearchActivity.this, castList);
        spinnerlocation_adapter = new Spinner_Cast_Adapter(SearchActivity.this, locationList);
        spinnerjoblocation_adapter = new Spinner_Cast_Adapter(SearchActivity.this, jobLocationList);
        spin_cast.setAdapter(spinner_cast_adapter);
        spin_location.setAdapter(spinnerlocation_adapter);
        spin_joblocation.setAdapter(spinnerjoblocation_adapter);

        statusAdapter = new ArrayAdapter(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, statusArr);
        spin_status.setAdapter(statusAdapter);

        // Data is fetched once per creation, and only when WebConstants reports a connection.
        // Offline, the cast list stays empty, so pressing Search only shows the "Cast not
        // selected" toast.
        if (WebConstants.getInstance(SearchActivity.this).isOnline()) {
            volleyGetData();
        } else {
            Toast.makeText(SearchActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
        }

        // Show only the filter layout matching the chosen search criterion
        spin_searchby.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Each branch tests the selected position, not the label. For example, picking
            // "Monthly Salary" at position 2 sets selectedtype to "monthlysalary" and makes
            // lay_monthly_salary the only visible filter. The branches don't overlap, so exactly
            // one runs for positions 0 to 7.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spin_searchby.getSelectedItemPosition() == 0) {
                    selectedtype = "job";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.VISIBLE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 1) {
                    selectedtype = "joblocation";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.VISIBLE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 2) {
                    selectedtype = "monthlysalary";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.VISIBLE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 3) {
                    selectedtype = "handicap";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.VISIBLE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 4) {
                    selectedtype = "height";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.VISIBLE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 5) {
                    selectedtype = "education";
                    lay_education.setVisibility(View.VISIBLE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 6) {
                    selectedtype = "location";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.VISIBLE);
                    lay_marital.setVisibility(View.GONE);
                }

                if (spin_searchby.getSelectedItemPosition() == 7) {
                    selectedtype = "status";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                    lay_location.setVisibility(View.GONE);
                    lay_marital.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The reported position is used directly as an index into jobLocationList. The name stored
        // here is what the Search button sends for a job location search.
        spin_joblocation.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedjoblocation = jobLocationList.get(position).getName().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Keeps the chosen cast name in selected_cast. The Search button reads the cast again from
        // castList by the current position rather than using this field.
        spin_cast.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selected_cast = castList.get(position).getName().toString();

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keeps the chosen district name in selectedcity. For a location search, the click handler
        // reads locationList by position instead.
        spin_location.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedcity = locationList.get(position).getName().toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSearch.setOnClickListener(new OnClickListener() {
            // The gender sent is the checked radio button's label in lower case; for example,
            // "Female" becomes "female".
            public void onClick(View v) {
                int selectedId = radioGroupGender.getCheckedRadioButtonId();
                RadioButton radioSexButton = (RadioButton) findViewById(selectedId);
                String gender = radioSexButton.getText().toString().toLowerCase();
                // Nothing starts unless the cast list has entries. That also covers the cases
                // where the device was offline or the data request failed before any casts were
                // loaded.
                if (castList.size() > 0) {
                    // The cast is looked up at the spinner's current position, so it matches what
                    // is shown even if the cast listener never stored a name.
                    String selectedcast = castList.get(spin_cast.getSelectedItemPosition()).getName();
                    Intent i = new Intent(SearchActivity.this, SearchActivityResults.class);
                    // "type" tells the results screen which criterion "value" belongs to. Of the
                    // branches below, only the one that matches selectedtype adds "value".
                    i.putExtra("type", selectedtype);
                    i.putExtra("gender", gender);
                    i.putExtra("cast", selectedcast);

                    if (selectedtype == "job") {
                        i.putExtra("value", spin_job.getSelectedItem().toString());
                    }

                    if (selectedtype == "joblocation") {
                        // Unlike the other criteria, job location sends the name stored by its
                        // listener. It is an empty string if that listener has never fired.
                        i.putExtra("value", selectedjoblocation);
                    }

                    if (selectedtype == "monthlysalary") {
                        i.putExtra("value", spin_monthly_salary.getSelectedItem().toString());
                    }

                    if (selectedtype == "handicap") {
                        i.putExtra("value", spin_handicap.getSelectedItem().toString());
                    }
                    if (selectedtype == "height") {
                        i.putExtra("value", spin_height.getSelectedItem().toString());
                    }
                    if (selectedtype == "education") {
                        i.putExtra("value", spin_education.getSelectedItem().toString());
                    }
                    if (selectedtype == "location" && locationList.size() > 0) {
                        // The location value is looked up by position at click time, so it follows
                        // the spinner even if the listener has not fired. With no locations loaded,
                        // no "value" extra is added.
                        i.putExtra("value", locationList.get(spin_location.getSelectedItemPosition()).getName());
                    }
                    if (selectedtype == "status") {
                        i.putExtra("value", spin_status.getSelectedItem().toString());

                    }
                    // If selectedtype matched no branch, for example while it is still empty, the
                    // results screen receives type, gender and cast but no value.
                    startActivity(i);
                } else {
                    Toast.makeText(SearchActivity.this, "Cast not selected", Toast.LENGTH_SHORT).show();
                }


            }
        });

        imv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow opens Login and finishes this activity, so returning from Login
                // does not land here again.
                Intent i = new Intent(SearchActivity.this, Login.class);
                startActivity(i);
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Login is then still started, and this activity is
        // finished.
        super.onBackPressed();

        Intent i = new Intent(SearchActivity.this, Login.class);
        startActivity(i);
        finish();

    }

    public void setupToolbar(String title1) {

        // Sets only the toolbar's title text; title must already have been found by initViews.
        title.setText(title1);

    }

    // Loads job locations, casts, locations and the user's visit counters for the search dropdowns
    public void volleyGetData() {
        // The progress bar stays visible until either the response listener or the error listener
        // hides it.
        pbar.setVisibility(View.VISIBLE);

        // Volley sends this POST with the form fields from getParams. Its listeners are called on
        // the main thread, which lets them update the views and the spinner lists directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/webservices/admin/get_search_dropdown_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("getdata response=" + response);
                        // A null body skips parsing, so the lists and counters keep their current
                        // contents.
                        if (response != null) {
                            try {
                                // The whole parse sits in one try block. getJSONArray throws when
                                // a key is absent, so a missing key stops parsing at that point
                                // and leaves every later section untouched. The order is job
                                // locations, cast data, locations, then my_profile.
                                JSONObject jobj = new JSONObject(response);
                                JSONArray jsonjobLocationsArray = jobj.getJSONArray("joblocations");
                                // An empty array leaves the previous job locations in place;
                                // otherwise the list is cleared and rebuilt in reply order.
                                if (jsonjobLocationsArray == null || jsonjobLocationsArray.length() == 0) {

                                } else {
                                    jobLocationList.clear();
                                    for (int i = 0; i < jsonjobLocationsArray.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = jsonjobLocationsArray.getJSONObject(i);

                                        // A missing or null field only skips its setter, so the
                                        // item keeps whatever a new CastItem holds and is still
                                        // added to the list.
                                        if (!json_data.isNull("Location_Id")) {
                                            System.out.println("id===" + json_data.getString("Location_Id").toString());
                                            castItem.setId(json_data.getString("Location_Id").toString());
                                        }
                                        if (!json_data.isNull("Location_Name")) {
                                            castItem.setName(json_data.getString("Location_Name").toString());
                                        }


                                        jobLocationList.add(castItem);
                                    }
                                    if (jobLocationList.size() > 0) {

                                        spinnerjoblocation_adapter.notifyDataSetChanged();
                                    }
                                }

                                // Same pattern with Cast_Id and Cast_Name. Once this list has
                                // entries, the Search button starts the results screen instead of
                                // showing the toast.
                                JSONArray jsonArray = jobj.getJSONArray("cast_data");
                                if (jsonArray == null || jsonArray.length() == 0) {

                                } else {
                                    castList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = jsonArray.getJSONObject(i);

                                        if (!json_data.isNull("Cast_Id")) {
                                            System.out.println("id===" + json_data.getString("Cast_Id").toString());
                                            castItem.setId(json_data.getString("Cast_Id").toString());
                                        }
                                        if (!json_data.isNull("Cast_Name")) {
                                            castItem.setName(json_data.getString("Cast_Name").toString());
                                        }


                                        castList.add(castItem);
                                    }
                                    if (castList.size() > 0) {

                                        spinner_cast_adapter.notifyDataSetChanged();
                                    }
                                }
                                // Districts feed the location spinner. district_id and
                                // district_name fill the same id and name fields that the other
                                // lists use.
                                JSONArray jsonLocationsArray = jobj.getJSONArray("locations");
                                if (jsonLocationsArray == null || jsonLocationsArray.length() == 0) {

                                } else {
                                    locationList.clear();
                                    for (int i = 0; i < jsonLocationsArray.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = jsonLocationsArray.getJSONObject(i);

                                        if (!json_data.isNull("district_id")) {
                                            System.out.println("id===" + json_data.getString("district_id").toString());
                                            castItem.setId(json_data.getString("district_id").toString());
                                        }
                                        if (!json_data.isNull("district_name")) {
                                            castItem.setName(json_data.getString("district_name").toString());
                                        }


                                        locationList.add(castItem);
                                    }
                                    if (locationList.size() > 0) {

                                        spinnerlocation_adapter.notifyDataSetChanged();
                                    }
                                }

                                // my_profile carries the visit counters. Each entry overwrites
                                // both text views, so with two entries only the second entry's
                                // count and Counter_limit stay on screen. An empty array leaves
                                // the text views unchanged.
                                JSONArray jsonArray1 = jobj.getJSONArray("my_profile");
                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jobj1 = jsonArray1.getJSONObject(i);
                                        // getString throws if User_Id is missing, which ends
                                        // parsing before the counters of that entry are set.
                                        jobj1.getString("User_Id").toString();
                                        String visitcount1 = jobj1.getString("count").toString();
                                        visitcount.setText(visitcount1);
                                        String count_limit1 = jobj1.getString("Counter_limit").toString();
                                        count_limit.setText(count_limit1);

                                    }

                                }


                            } catch (JSONException e) {

                                // Parse errors are only printed. Lists already rebuilt before the
                                // failing key keep their new contents, and later sections keep
                                // their old ones.
                                System.out.println("parse eror=" + e.getMessage());
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the bar is hidden and the message printed. Nothing is
                        // retried, and the lists and counters stay as they were.
                        pbar.setVisibility(View.GONE);

                        System.out.println("volley error.." + error.getMessage());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // user_id is the only field sent. Volley calls getParams when it builds the
                // request body, so an empty UID is sent as an empty value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", UID);
                return params;
            }


        };

        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        // Queuing returns at once; the listeners above run later, when the reply or the error
        // arrives.
        requestQueue.add(stringRequest);

    }

    public void initViews() {
        // Every view field is filled here, and onCreate uses them right after, so each id must
        // exist in activity_search. The back arrow and the title are searched inside the toolbar
        // rather than across the whole layout.
        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imv_back = (ImageView) toolbar.findViewById(R.id.imv_back);
        title = (TextView) toolbar.findViewById(R.id.title);
        spin_cast = (Spinner) findViewById(R.id.spin_cast);
        spin_status = (Spinner) findViewById(R.id.spin_status);
        spin_location = (Spinner) findViewById(R.id.spin_location);
        spin_education = (Spinner) findViewById(R.id.spin_education);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        spin_searchby = (Spinner) findViewById(R.id.spin_searchby);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        spin_job = (Spinner) findViewById(R.id.spin_job);
        spin_joblocation = (Spinner) findViewById(R.id.spin_joblocation);
        spin_monthly_salary = (Spinner) findViewById(R.id.spin_monthly_salary);
        spin_height = (Spinner) findViewById(R.id.spin_height);
        spin_handicap = (Spinner) findViewById(R.id.spin_handicap);
        lay_job = (LinearLayout) findViewById(R.id.lay_job);
        lay_joblocation = (LinearLayout) findViewById(R.id.lay_joblocation);
        lay_education = (LinearLayout) findViewById(R.id.lay_education);
        lay_monthly_salary = (LinearLayout) findViewById(R.id.lay_monthly_salary);
        lay_handicapped = (LinearLayout) findViewById(R.id.lay_handicapped);
        lay_height = (LinearLayout) findViewById(R.id.lay_height);
        lay_location = (LinearLayout) findViewById(R.id.lay_location);
        lay_marital = (LinearLayout) findViewById(R.id.lay_marital);
        // These two text views show the count and Counter_limit from my_profile once
        // volleyGetData's reply is parsed.
        visitcount = (TextView) findViewById(R.id.visitCounts);
        count_limit = (TextView) findViewById(R.id.count_limit);
    }


}
