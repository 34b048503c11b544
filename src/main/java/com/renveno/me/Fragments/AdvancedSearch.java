/*
 * Builds a search screen where the user picks one criterion (job, job location, monthly salary,
 * handicap status, height or education) and a value for it, then opens a results screen with that
 * choice. Once the view exists, onViewCreated finds the widgets, reads the user id and gender from
 * default shared preferences, and fills each spinner from a fixed array, except job location,
 * which starts empty. If the device is online, two Volley POST requests then run in the
 * background: one fills the job location list and the visit counters, and the other sets the
 * banner title. The search-by listener records the chosen criterion and shows only its input row.
 * The search button reads that criterion and the matching spinner, starts the results activity,
 * and finishes the host activity.
 */
package com.renveno.me.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.AdvancedSearchResultsActivity;
import com.renveno.me.CastModule.CastItem;
import com.renveno.me.CastModule.Spinner_Cast_Adapter;
import com.renveno.me.DashBoard;
import com.renveno.me.R;
import com.renveno.me.WebConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedSearch extends Fragment {
    /**
     * Order matters: the search-by listener maps positions 0 to 5 of this array to the type
     * strings "job", "joblocation", "monthlysalary", "handicap", "height" and "education".
     * Reordering or adding entries here means changing that listener too.
     */
    String [] SearchByArr = new String[]{
            "Job",
            "Job Location",
            "Monthly Salary",
            "Physically Handicapped",
            "Height",
            "Education"};
    /**
     * The chosen label, for example "5 ft 4 in", is sent to the results screen unchanged as the
     * "value" extra; no number is worked out from it.
     */
    String [] HeightArr = new String[]{
            "4 ft 6 in",
            "4 ft 7 in",
            "4 ft 8 in",
            "4 ft 9 in",
            "4 ft 10 in",
            "4 ft 11 in",
            "5 ft",
            "5 ft 1 in",
            "5 ft 2 in",
            "5 ft 3 in",
            "5 ft 4 in",
            "5 ft 5 in",
            "5 ft 6 in",
            "5 ft 7 in",
            "5 ft 8 in",
            "5 ft 9 in",
            "5 ft 10 in",
            "5 ft 11 in",
            "6 ft",
            "6 ft 1 in",
            "6 ft 2 in",
            "6 ft 3 in",
            "6 ft 4 in",
            "6 ft 5 in",
            "6 ft 6 in"
    };
    /**
     * "Select Job" at index 0 is an ordinary item, not a placeholder the code filters out. If it
     * is left selected, the literal "Select Job" is sent as the search value.
     */
    String [] JobsArr = new String[]{
            "Select Job",
            "Not working",
            "Non-mainstream professional",
            "Accountant",
            "Acting Professional",
            "Actor",
            "Administration Professional",
            "Advertising Professional",
            "Air Hostess",
            "Architect",
            "Artisan",
            "Audiologist",
            "Banker",
            "Beautician",
            "Biologist / Botanist",
            "Business Person",
            "Chartered Accountant",
            "Civil Engineer",
            "Clerical Official",
            "Commercial Pilot",
            "Company Secretary",
            "Computer Professional",
            "Consultant",
            "Contractor",
            "Cost Accountant",
            "Creative Person",
            "Customer Support Professional",
            "Defense Employee",
            "Dentist",
            "Designer",
            "Doctor",
            "Economist",
            "Engineer",
            "Engineer (Mechanical)",
            "Engineer (Project)",
            "Entertainment Professional",
            "Event Manager",
            "Executive",
            "Factory worker",
            "Farmer",
            "Fashion Designer",
            "Finance Professional",
            "Flight Attendant",
            "Government Employee",
            "Health Care Professional",
            "Home Maker",
            "Hotel &amp; Restaurant Professional",
            "Human Resources Professional",
            "Interior Designer",
            "Investment Professional",
            "IT / Telecom Professional",
            "Journalist",
            "Lawyer",
            "Medical Professional",
            "Medical Transcriptionist",
            "Merchant Naval Officer",
            "Nurse",
            "Occupational Therapist",
            "Optician",
            "Private Job",
            "Pharmacist",
            "Physician Assistant",
            "Physicist",
            "Physiotherapist",
            "Pilot",
            "Politician",
            "Police",
            "Production professional",
            "Professor",
            "Psychologist",
            "Public Relations Professional",
            "Real Estate Professional",
            "Research Scholar",
            "Retired Person",
            "Retail Professional",
            "Sales Professional",
            "Scientist",
            "Self-employed Person",
            "Social Worker",
            "Software Consultant",
            "Sportsman",
            "Student",
            "Teacher",
            "Technician",
            "Training Professional",
            "Transportation Professional",
            "Veterinary Doctor",
            "Volunteer",
            "Writer",
            "Zoologist"
    };
    /**
     * Like the other arrays, the displayed label itself, for example "Between 20K-25K", becomes
     * the search value. The results side must therefore accept these exact strings.
     */
    String [] monthSalryArr = new String[]{"Nil",
            "Below 10K",
            "Between 10K-15K",
            "Between 15K-20K",
            "Between 20K-25K",
            "Between 25K-30K",
            "Between 30K-35K",
            "Between 35K-40K",
            "Between 40K-45K",
            "Between 45K-50K",
            "Between 50K-55K",
            "Between 55K-60K",
            "Above 60K" };
    /**
     * Is given jobLocationList when created; volleyGetData refills that list and then calls
     * notifyDataSetChanged on this adapter so the spinner shows the server's locations.
     */
    Spinner_Cast_Adapter spinnerjoblocation_adapter;
    /**
     * Hidden by volleyGetData in both its success and its error callbacks. If the device is
     * offline no request starts, so this code never hides it.
     */
    ProgressBar pbar;
    /**
     * Index 0 "Normal" and index 1 "Physically Challenged" are sent as their label text when the
     * handicap criterion is searched.
     */
    String [] handicaparr = new String[]{"Normal","Physically Challenged"};
    String [] EducationArr = new String[]{"Aviation",
            "B.A",
            "B.Arch",
            "B.B.A",
            "B.C.A",
            "B.C.S",
            "B.Com",
            "BAMS",
            "BDS",
            "B.E",
            "B.Tech",
            "B.Ed",
            "B.LIB",
            "BHMS",
            "BL",
            "B.Pharm",
            "B.Sc",
            "CA",
            "Class 10",
            "Class 12",
            "CS",
            "Diploma",
            "D.ed",
            "D.Pharm",
            "ICWA",
            "ITI",
            "Less Than 10th",
            "LLB",
            "LLM",
            "M.A",
            "M.Arch",
            "MBA",
            "MBBS",
            "MCA",
            "MCS",
            "M.Com",
            "M.Lib",
            "MD",
            "MS",
            "M.Ed",
            "M.E",
            "M.Tech",
            "MS",
            "ML",
            "M.Pharm",
            "Mphil",
            "M.Sc",
            "PGDCA",
            "PG Diploma",
            "PGDM",
            "Phd",
            "Other"};


    /**
     * Plain ArrayAdapters over the fixed arrays above; each spinner's getSelectedItem() returns
     * the array's String at the chosen position.
     */
    ArrayAdapter educationadapter, monthlySalaryAdapter, heightAdapter, handicapAdapter, jobsAdapter;
    ArrayAdapter searchbyadapter;
    Spinner spin_searchby, spin_joblocation, spin_job, spin_monthly_salary, spin_handicap, spin_height, spin_education;
    TextView searchtext, bannertext, count_limit, visitcount;
    Button btnSearch;
    LinearLayout lay_job, lay_joblocation, lay_monthly_salary, lay_handicapped, lay_height, lay_education;
    /**
     * Holds one of the six type strings set by the search-by listener. It stays empty until that
     * listener first runs; while it is empty, the button sends no "value" extra.
     */
    String selectedtype = "";
    /**
     * Set only from the job location spinner's listener, so it stays empty until a location list
     * has loaded and an item has been selected.
     */
    String selectedjoblocation = "";
    /**
     * opposite_gender, not the user's own gender, goes to the results screen as "gender". It is
     * "female" only when the stored gender is exactly "male", and "male" for every other value,
     * including an empty or missing one.
     */
    String gender = "",opposite_gender="";
    SharedPreferences prefs;
    /**
     * Shared between the job location adapter, the location listener, which reads an entry by
     * spinner position, and volleyGetData, which clears and refills it.
     */
    ArrayList<CastItem> jobLocationList;
    /**
     * Sent as "user_id" in volleyGetData's POST body; it is an empty string when no "UID"
     * preference is stored.
     */
    String UID = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_advanced_search, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DashBoard)getActivity()).setupToolbar( "Search");
        // Must run before the adapter and listener setup below, because every spinner, row and
        // button field is null until initViews assigns it.
        initViews(view);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        UID = prefs.getString("UID", "");
        bannertext=(TextView)view.findViewById(R.id.bannertext);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        gender = prefs.getString("gender", "");
        System.out.println("genderr==="+gender);
        // String.matches needs the whole string to match, so "male" matches but "Male" or "female"
        // do not and fall through to the else branch.
        if(gender.matches("male"))
        {
            opposite_gender = "female";
        }
        else
        {
            opposite_gender="male";
        }
        // Starts empty so the job location adapter can be built now and filled later when the
        // network response arrives.
        jobLocationList = new ArrayList<>();





        //SearchBy Spinner
        searchbyadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, SearchByArr);
        // Setting the adapter lets the spinner report an initial selection, usually position 0.
        // That fires the listener added further down and sets selectedtype to "job" without any
        // user action.
        spin_searchby.setAdapter(searchbyadapter);

        //Job Location
        spinnerjoblocation_adapter = new Spinner_Cast_Adapter(getActivity(), jobLocationList);
        spin_joblocation.setAdapter(spinnerjoblocation_adapter);

        //Job Spinner
        jobsAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, JobsArr);
        spin_job.setAdapter(jobsAdapter);

        //education Spinner
        educationadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, EducationArr);
        spin_education.setAdapter(educationadapter);

        //Monthly salary Spinner
        monthlySalaryAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, monthSalryArr);
        spin_monthly_salary.setAdapter(monthlySalaryAdapter);

        //height Spinner
        heightAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, HeightArr);
        spin_height.setAdapter(heightAdapter);

        //Handicapped Spinner
        handicapAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, handicaparr);
        spin_handicap.setAdapter(handicapAdapter);

        // Both requests run only when WebConstants reports a connection; offline, the location
        // spinner stays empty and the banner and counters are never set.
        if (WebConstants.getInstance(getActivity()).isOnline()) {
            volleyGetData();
            volleyGetBanner();
        }

        spin_searchby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch sets the type string for one SearchByArr position and makes exactly
                // one input row visible, hiding the other five. For example, position 2 ("Monthly
                // Salary") gives "monthlysalary" and shows only lay_monthly_salary.
                if (spin_searchby.getSelectedItemPosition() == 0) {
                    selectedtype = "job";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.VISIBLE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                }
                if (spin_searchby.getSelectedItemPosition() == 1) {
                    selectedtype = "joblocation";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.VISIBLE);
                    lay_monthly_salary.setVisibility(View.GONE);
                }
                if (spin_searchby.getSelectedItemPosition() == 2) {
                    selectedtype = "monthlysalary";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.VISIBLE);
                }
                if (spin_searchby.getSelectedItemPosition() == 3) {
                    selectedtype = "handicap";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.VISIBLE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                }
                if (spin_searchby.getSelectedItemPosition() == 4) {
                    selectedtype = "height";
                    lay_education.setVisibility(View.GONE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.VISIBLE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                }
                if (spin_searchby.getSelectedItemPosition() == 5) {
                    selectedtype = "education";
                    lay_education.setVisibility(View.VISIBLE);
                    lay_job.setVisibility(View.GONE);
                    lay_handicapped.setVisibility(View.GONE);
                    lay_height.setVisibility(View.GONE);
                    lay_joblocation.setVisibility(View.GONE);
                    lay_monthly_salary.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spin_joblocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's position is used directly as an index into jobLocationList, which
                // works because the adapter shows the list entries in the same order.
                selectedjoblocation = jobLocationList.get(position).getName().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results activity receives three extras: "type" (selectedtype), "gender"
                // (opposite_gender) and, for a known type, "value".
                Intent i= new Intent(getActivity(),AdvancedSearchResultsActivity.class);
                i.putExtra("type",selectedtype);
                i.putExtra("gender",opposite_gender);
                // Each check compares selectedtype with the same string literals the search-by
                // listener assigns. Only the matching branch adds "value", taken from that
                // criterion's spinner, or from selectedjoblocation for job location.
                if(selectedtype=="job")
                {
                    i.putExtra("value",spin_job.getSelectedItem().toString());
                }
                if(selectedtype=="joblocation")
                {
                    i.putExtra("value",selectedjoblocation);

                }
                if(selectedtype=="monthlysalary")
                {
                    i.putExtra("value",spin_monthly_salary.getSelectedItem().toString());

                }
                if(selectedtype=="handicap")
                {
                    i.putExtra("value",spin_handicap.getSelectedItem().toString());

                }
                if(selectedtype=="height")
                {
                    i.putExtra("value",spin_height.getSelectedItem().toString());

                }
                if(selectedtype=="education")
                {
                    i.putExtra("value",spin_education.getSelectedItem().toString());

                }
                startActivity(i);
                // Finishes the host activity after starting the results screen, so pressing back
                // from the results will not return to this search screen.
                getActivity().finish();
            }
        });
    }
    /**
     * Fetches banner data and shows a banner title in bannertext. It runs asynchronously, and its
     * callbacks touch views found in onViewCreated.
     */
    public void volleyGetBanner() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/webservices/admin/get_banner", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response is printed to standard output before parsing.
                System.out.println("login get_banner=" + response);
                if (response != null) {
                    try {
                        // If the "get_banner" array is missing, getJSONArray throws, the catch
                        // below handles it, and the banner text stays as it was.
                        JSONObject jobj = new JSONObject(response);
                        JSONArray jsonArray = jobj.getJSONArray("get_banner");
                        if(jsonArray.length()>0)
                        {
                            // Every entry overwrites the same TextView, so with three banners only
                            // the third title is left showing.
                            for(int i=0;i<jsonArray.length();i++)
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
                        // Read after the banner loop, so if this key is missing the banner title
                        // has already been set when the exception is caught.
                        JSONArray jsonArray1 = jobj.getJSONArray("get_profile_count");
                        if(jsonArray1.length()>0)
                        {
                            // The count is read into a local variable and is not shown anywhere.
                            for(int i=0;i<jsonArray1.length();i++)
                            {
                                JSONObject jobj1 = jsonArray1.getJSONObject(i);
                                String count = jobj1.getString("count").toString();
                            }
                        }


                    } catch (Exception e) {
                        System.out.println("parse eror=" + e.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only printed; no message is shown to the user.
                System.out.println("volley error.." + error.getMessage());
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // Returns an empty map, so the banner request is a POST with no form fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Queues the request on the shared queue from WebConstants; the response callbacks run
        // later, after onViewCreated has returned.
        RequestQueue requestQueue =  WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the job location list and the visit counters for the current user. It is the only
     * method that fills jobLocationList and the only one that hides pbar.
     */
    public void volleyGetData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/webservices/admin/get_search_dropdown_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The progress bar is hidden before parsing, so it goes away even if the parsing
                // below fails.
                pbar.setVisibility(View.GONE);
                System.out.println("getdata response=" + response);
                if (response != null) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONArray jsonjobLocationsArray = jobj.getJSONArray("joblocations");
                        // When the server returns an empty array, the existing list and spinner
                        // contents are left unchanged instead of being cleared.
                        if(jsonjobLocationsArray != null && jsonjobLocationsArray.length() != 0){
                            // Cleared before refilling so a repeated call replaces the entries
                            // rather than adding duplicates.
                            jobLocationList.clear();
                            for (int i = 0; i < jsonjobLocationsArray.length(); i++){
                                /****** Get Object for each JSON node.***********/
                                CastItem castItem=new CastItem();
                                JSONObject json_data = jsonjobLocationsArray.getJSONObject(i);
                                if (!json_data.isNull("Location_Id")) {
                                    System.out.println("id==="+json_data.getString("Location_Id").toString());
                                    castItem.setId(json_data.getString("Location_Id").toString());
                                }
                                if (!json_data.isNull("Location_Name")) {
                                    castItem.setName(json_data.getString("Location_Name").toString());
                                }
                                jobLocationList.add(castItem);
                            }
                            // The adapter is refreshed only after the whole list is built, so the
                            // spinner is redrawn once rather than once per entry.
                            if (jobLocationList.size() > 0) {
                                spinnerjoblocation_adapter.notifyDataSetChanged();
                            }
                        }
                        // If "joblocations" is missing, the exception jumps to the catch before
                        // this point, so the visit counters stay unset.
                        JSONArray jsonArray1 = jobj.getJSONArray("my_profile");
                        if(jsonArray1.length()>0)
                        {
                            // Each entry overwrites visitcount and count_limit, so the values from
                            // the last entry are the ones left on screen.
                            for(int i=0;i<jsonArray1.length();i++)
                            {
                                JSONObject jobj1 = jsonArray1.getJSONObject(i);
                                String User_Id = jobj1.getString("User_Id").toString();
                                String visitcount1 = jobj1.getString("count").toString();
                                visitcount.setText(visitcount1);
                                String count_limit_1 = jobj1.getString("Counter_limit").toString();
                                count_limit.setText(count_limit_1);
                            }
                        }
                    } catch (JSONException e) {
                        System.out.println("parse eror=" + e.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar is hidden on failure too; otherwise it would keep spinning with
                // nothing left to finish.
                pbar.setVisibility(View.GONE);
                System.out.println("volley error.." + error.getMessage());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server is expected to use "user_id" to return this user's "my_profile"
                // counters along with the location list.
                params.put("user_id",UID);
                return params;
            }
        };

        RequestQueue requestQueue =  WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Looks up all the spinners, input rows, counter labels, the button and the progress bar in
     * the inflated layout. It must run before any code in this class uses those fields.
     */
    public void initViews(View view) {
        spin_education=(Spinner)view.findViewById(R.id.spin_education);
        pbar=(ProgressBar)view.findViewById(R.id.pbar);
        searchtext = (TextView) view.findViewById(R.id.searchtext);
        spin_searchby = (Spinner) view.findViewById(R.id.spin_searchby);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        spin_job = (Spinner) view.findViewById(R.id.spin_job);
        spin_joblocation = (Spinner) view.findViewById(R.id.spin_joblocation);
        spin_monthly_salary = (Spinner) view.findViewById(R.id.spin_monthly_salary);
        spin_height = (Spinner) view.findViewById(R.id.spin_height);
        spin_handicap = (Spinner) view.findViewById(R.id.spin_handicap);
        lay_job = (LinearLayout) view.findViewById(R.id.lay_job);
        lay_joblocation = (LinearLayout) view.findViewById(R.id.lay_joblocation);
        lay_education = (LinearLayout) view.findViewById(R.id.lay_education);
        lay_monthly_salary = (LinearLayout) view.findViewById(R.id.lay_monthly_salary);
        lay_handicapped = (LinearLayout) view.findViewById(R.id.lay_handicapped);
        lay_height = (LinearLayout) view.findViewById(R.id.lay_height);
        count_limit = (TextView) view.findViewById(R.id.count_limit);
        // The visit count field is bound to the view with id visitCounts, whose name differs from
        // the field's.
        visitcount = (TextView) view.findViewById(R.id.visitCounts);

    }
}
