/*
 * Builds the partner search form shown inside the dashboard and passes the chosen criteria to the
 * results screen. When the view is created, it reads the user's id and gender from default shared
 * preferences and fixes the searched gender to the opposite one. It then fills the fixed-choice
 * spinners from local arrays and, when online, starts two POST requests. The first request fills
 * the caste, location and job location lists behind three adapters and writes the visit counters;
 * the second shows a banner title. Spinner listeners keep the chosen caste and locations in
 * fields, and the search button gathers every criterion into Intent extras for SearchResults.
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
import com.renveno.me.DashBoard;
import com.renveno.me.R;
import com.renveno.me.SearchResults;
import com.renveno.me.WebConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs only inside a DashBoard activity, because onViewCreated casts its host to DashBoard to set
 * the toolbar title.
 */
public class Search extends Fragment {
    /**
     * Every spinner field is assigned in initViews, so each is null until onViewCreated has run.
     */
    Spinner spin_age_from,spin_age_to,spin_religion,spin_cast,spin_location,spin_joblocation;
    Spinner spin_job,spin_monthly_salary,spin_height,spin_handicap,spin_status;
    /**
     * visitcount and count_limit show values from the "my_profile" array of the dropdown response,
     * and bannertext shows the banner title; only one of the two gender radios is left enabled at
     * runtime.
     */
    TextView bannertext,count_limit,visitcount; RadioButton radioMale,radioFemale;RadioGroup radioGroupGender;
    String religionlist[]={"Select Religion","Hindu","Jain","Buddist"};
    /**
     * Index 0 of this array and of the other fixed arrays is a prompt; the click handler treats
     * position 0 as not chosen and sends "", so the prompt text itself is never sent.
     */
    String HeightArr[]={"Select Height","4 ft 6 in","4 ft 7 in","4 ft 8 in","4 ft 9 in","4 ft 10 in","4 ft 11 in","5 ft",
            "5 ft 1 in","5 ft 2 in","5 ft 3 in","5 ft 4 in","5 ft 5 in","5 ft 6 in",
            "5 ft 7 in","5 ft 8 in","5 ft 9 in","5 ft 10 in","5 ft 11 in","6 ft",
            "6 ft 1 in","6 ft 2 in","6 ft 3 in","6 ft 4 in","6 ft 5 in","6 ft 6 in",};
    String JobsArr[]={"Select Job","Govt. Employee","Private Job","Busines Person","Not Working"};
    /**
     * Salary buckets are sent as their display text, so picking position 3 sends "Between
     * 15K-20K".
     */
    String monthSalryArr[]={"Select Monthly Salary","Below 10K","Between 10K-15K","Between 15K-20K","Between 20K-25K","Between 25K-30K","Between 30K-35K","Between 35K-40K",
            "Between 40K-45K","Between 45K-50K","Between 50K-55K","Between 55K-60K","Above 60K"};
    String handicaparr[]={"Select","Normal","Physically Challenged"};
    String statusArr[]={"Select Status","Unmarried","Widow/Widower","Divorcee"};
    ArrayAdapter jobsAdapter,monthlySalaryAdapter,heightAdapter,handicapAdapter,statusAdapter;
    /**
     * Holds the names picked from the server-backed spinners; the listeners reset them to "" when
     * the placeholder at position 0 is chosen, and that "" is what goes into the intent.
     */
    String selectedage_from="",selectedage_to="",selectedcity="",selected_cast="",selectedjoblocation="";;
    /**
     * Each list gets a placeholder item with id "0" at index 0 in volleyGetData, so server entry k
     * sits at position k+1 and the spinner position can be used directly as the list index.
     */
    ArrayList<CastItem> castList; ArrayList<CastItem> locationList; ArrayList<CastItem> jobLocationList;
    /**
     * volleyGetData refills the lists in place and then notifies the matching adapter, so the
     * lists must stay the same objects that were passed to these adapters in onViewCreated.
     */
    Spinner_Cast_Adapter spinner_cast_adapter,spinnerlocation_adapter,spinnerjoblocation_adapter;
    Button btnSearch;
    ProgressBar pbar;
    SharedPreferences prefs;
    /**
     * UID, gender and caste are read from default shared preferences and default to "";
     * opposite_gnder is derived from gender.
     */
    String UID="",gender="",caste="",opposite_gnder="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment attaches the returned view to its container
        // itself.
        return inflater.inflate(R.layout.fragment_search, container, false);

    }
    @Override
    public void onViewCreated(final View rootView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        ((DashBoard) getActivity()).setupToolbar("Search");
        // Views are looked up before anything else, because the gender branch below checks and
        // disables the radio buttons right away.
        initViews(rootView);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        UID = prefs.getString("UID","");
        gender = prefs.getString("gender","");
        caste = prefs.getString("caste","");
        System.out.println("genderr==="+gender);
        // matches() requires a whole-string regex match, so only an exact "male" takes this
        // branch; "Male", "female" or an empty value (when no gender is stored) all go to the else
        // branch and set up a search for males.
        if(gender.matches("male")){
            opposite_gnder="female";
            radioFemale.setChecked(true);
            // Disabling the user's own gender leaves the opposite button as the only one that can
            // be selected, and it is already checked, so the group has a checked button when
            // Search is clicked.
            radioMale.setEnabled(false);

        }else{
            opposite_gnder="male";
            radioMale.setChecked(true);
            radioFemale.setEnabled(false);

        }
        ArrayList<String> agelist = new ArrayList<>();
        locationList = new ArrayList<>();
        jobLocationList = new ArrayList<>();
        castList = new ArrayList<>();
        // The three adapters are attached to empty lists here and filled when the dropdown request
        // answers; until then these spinners have no items.
        spinner_cast_adapter = new Spinner_Cast_Adapter(getActivity(), castList);
        spinnerlocation_adapter = new Spinner_Cast_Adapter(getActivity(), locationList);
        spinnerjoblocation_adapter = new Spinner_Cast_Adapter(getActivity(), jobLocationList);
        spin_cast.setAdapter(spinner_cast_adapter);
        spin_location.setAdapter(spinnerlocation_adapter);
        spin_joblocation.setAdapter(spinnerjoblocation_adapter);
        statusAdapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, statusArr);
        spin_status.setAdapter(statusAdapter);
        jobsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, JobsArr);
        spin_job.setAdapter(jobsAdapter);
        monthlySalaryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, monthSalryArr);
        spin_monthly_salary.setAdapter(monthlySalaryAdapter);
        heightAdapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, HeightArr);
        spin_height.setAdapter(heightAdapter);
        handicapAdapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, handicaparr);
        spin_handicap.setAdapter(handicapAdapter);
        // Adds 43 ages, 18 to 60 inclusive, with no prompt entry; both age spinners share this one
        // adapter, so both start at "18".
        for(int i = 18;i<=60;i++){
            agelist.add(String.valueOf(i));
        }
        ArrayAdapter ageAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, agelist);
        spin_age_from.setAdapter(ageAdapter);
        spin_age_to.setAdapter(ageAdapter);

        ArrayAdapter religionAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, religionlist);
        spin_religion.setAdapter(religionAdapter);
        // Without a connection neither request is sent, so the server-backed spinners stay empty
        // and the counters and banner keep their layout values.
        if(WebConstants.getInstance(getActivity()).isOnline()){
            volleyGetData();
            volleyGetBanner();
        }else{
            Toast.makeText(getActivity(),"Internet not available",Toast.LENGTH_LONG).show();
        }
        // The spinner position maps straight to the list index; position 2 picks
        // locationList.get(2), which is the second district returned by the server.
        spin_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder "Location" item, so the city filter is cleared.
                if (position != 0) {

                    selectedcity = locationList.get(position).getName().toString();
                } else {
                    selectedcity = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same mapping as the location spinner, with "Select Job Location" as the placeholder at
        // position 0.
        spin_joblocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    selectedjoblocation = jobLocationList.get(position).getName().toString();
                } else {
                    selectedjoblocation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same mapping for caste, with "Select Cast" as the placeholder at position 0.
        spin_cast.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {

                    selected_cast = castList.get(position).getName().toString();
                } else {
                    selected_cast = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked id belongs to the button set in onViewCreated; that button's label,
                // lowercased, becomes the gender extra, so the value sent depends on the layout's
                // button text.
                int selectedId = radioGroupGender.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioSexButton = (RadioButton) rootView.findViewById(selectedId);
              // This local shadows the gender field, which keeps the user's own gender from
              // preferences.
              String  gender = radioSexButton.getText().toString().toLowerCase();
                // Ages are sent as the selected text, for example "25"; the age list has no prompt
                // entry, so these values are never empty.
                String  age_from = spin_age_from.getSelectedItem().toString();
                String  age_to = spin_age_to.getSelectedItem().toString();
                String  job = "";
                String  height = "";
                String  monthly_salary= "";
                String  physical_handicap= "";
                String  status= "";
                // Each optional spinner contributes a value only when moved off its prompt at
                // position 0; otherwise its extra stays "".
                if(spin_status.getSelectedItemPosition()!=0){
                    status=spin_status.getSelectedItem().toString();
                }
                if(spin_job.getSelectedItemPosition()!=0){
                    job=spin_job.getSelectedItem().toString();
                }
                if(spin_height.getSelectedItemPosition()!=0){
                    height=spin_height.getSelectedItem().toString();
                }
                if(spin_monthly_salary.getSelectedItemPosition()!=0){
                    monthly_salary=spin_monthly_salary.getSelectedItem().toString();
                }
                if(spin_handicap.getSelectedItemPosition()!=0){
                    physical_handicap=spin_handicap.getSelectedItem().toString();
                }

                // All eleven extras are strings passed under these keys, with "" for every filter
                // left unset.
                Intent i = new Intent(getActivity(),SearchResults.class);
                i.putExtra("gender",gender);
                i.putExtra("age_from",age_from);
                i.putExtra("age_to",age_to);
                i.putExtra("cast",selected_cast);
                i.putExtra("location",selectedcity);
                i.putExtra("status",status);
                i.putExtra("joblocation",selectedjoblocation);
                i.putExtra("job",job);
                i.putExtra("height",height);
                i.putExtra("monthly_salary",monthly_salary);
                i.putExtra("physical_handicap",physical_handicap);
                getActivity().startActivity(i);
                // The host activity is closed once the results screen has been started.
                getActivity().finish();
            }
        });

    }
    /**
     * Binds every view field from the inflated layout; this must run before any other method here
     * touches a view, and a missing id in fragment_search leaves its field null.
     */
    public void initViews(View v){
        pbar = (ProgressBar)v.findViewById(R.id.pbar);
        bannertext=(TextView)v.findViewById(R.id.bannertext);
        spin_age_from = (Spinner)v.findViewById(R.id.spin_age_from);
        spin_age_to = (Spinner)v.findViewById(R.id.spin_age_to);
        spin_religion = (Spinner)v.findViewById(R.id.spin_religion);
        spin_cast = (Spinner)v.findViewById(R.id.spin_cast);
        spin_location = (Spinner)v.findViewById(R.id.spin_location);
        btnSearch = (Button)v.findViewById(R.id.btnSearch);
        radioGroupGender = (RadioGroup)v.findViewById(R.id.radioGroupGender);
        radioMale = (RadioButton)v.findViewById(R.id.radioMale);
        radioFemale = (RadioButton)v.findViewById(R.id.radioFemale);
        spin_job = (Spinner)v.findViewById(R.id.spin_job);
        spin_joblocation = (Spinner)v.findViewById(R.id.spin_joblocation);
        spin_monthly_salary = (Spinner)v.findViewById(R.id.spin_monthly_salary);
        spin_height = (Spinner)v.findViewById(R.id.spin_height);
        spin_handicap = (Spinner)v.findViewById(R.id.spin_handicap);
        count_limit=(TextView)v.findViewById(R.id.count_limit);
        visitcount=(TextView)v.findViewById(R.id.visitCounts);
        spin_status = (Spinner)v.findViewById(R.id.spin_status);
    }
    /*********************get DATA*************************/
    public void volleyGetData()
    {
        // Posts the user id and fills the three dropdown lists and the visit counters from a
        // single response.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.example/webservices/admin/get_search_dropdown_list",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The bar is hidden before parsing, so it disappears even when parsing then
                    // fails.
                    pbar.setVisibility(View.GONE);
                    System.out.println("getdata response="+response);
                    if(response !=null)
                    {
                        try {
                            CastItem citem;
                            // Sections are read in the fixed order cast_data, locations,
                            // joblocations, my_profile; getJSONArray throws on a missing key, so
                            // parsing stops there and the later sections keep their old contents.
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("cast_data");
                            if (jsonArray != null)
                            {
                                // An empty server array leaves the list untouched, so the spinner
                                // keeps its earlier items, or stays empty on the first load.
                                if (jsonArray.length() != 0) {
                                    // Clearing before re-adding the placeholder keeps it at index
                                    // 0 and avoids duplicates if a response arrives more than
                                    // once.
                                    castList.clear();
                                    citem = new CastItem();
                                    citem.setId("0");
                                    citem.setName("Select Cast");
                                    castList.add(citem);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = jsonArray.getJSONObject(i);
                                        // isNull is true for missing or null keys, so such fields
                                        // leave the item's id or name unset; the item is still
                                        // added, which keeps positions aligned with server order.
                                        if(!json_data.isNull("Cast_Id")){
                                            System.out.println("id==="+json_data.getString("Cast_Id").toString());
                                            castItem.setId(json_data.getString("Cast_Id").toString());
                                        }
                                        if(!json_data.isNull("Cast_Name")){
                                            castItem.setName(json_data.getString("Cast_Name").toString());
                                        }
                                        castList.add(castItem);
                                    }
                                    // The list holds at least the placeholder at this point, so
                                    // the adapter is notified whenever this block runs.
                                    if(castList.size()>0){
                                        spinner_cast_adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // Locations follow the cast pattern, using district_id and
                            // district_name, with "Location" as the placeholder.
                            JSONArray jsonLocationsArray = jobj.getJSONArray("locations");
                            if (jsonLocationsArray != null)
                            {
                                if (jsonLocationsArray.length() != 0) {
                                    locationList.clear();
                                    citem = new CastItem();
                                    citem.setId("0");
                                    citem.setName("Location");
                                    locationList.add(citem);
                                    for (int i = 0; i < jsonLocationsArray.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = jsonLocationsArray.getJSONObject(i);
                                        if(!json_data.isNull("district_id")){
                                            System.out.println("id==="+json_data.getString("district_id").toString());
                                            castItem.setId(json_data.getString("district_id").toString());
                                        }
                                        if(!json_data.isNull("district_name")){
                                            castItem.setName(json_data.getString("district_name").toString());
                                        }
                                        locationList.add(castItem);
                                    }
                                    if(locationList.size()>0){
                                        spinnerlocation_adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // Job locations follow the same pattern, using Location_Id and
                            // Location_Name, with "Select Job Location" as the placeholder.
                            JSONArray jsonjobLocationsArray = jobj.getJSONArray("joblocations");
                            if (jsonjobLocationsArray != null)
                            {
                                if (jsonjobLocationsArray.length() != 0) {
                                    jobLocationList.clear();
                                    citem = new CastItem();
                                    citem.setId("0");
                                    citem.setName("Select Job Location");
                                    jobLocationList.add(citem);
                                    for (int i = 0; i < jsonjobLocationsArray.length(); i++) {
                                        CastItem castItem = new CastItem();
                                        JSONObject json_data = jsonjobLocationsArray.getJSONObject(i);
                                        if(!json_data.isNull("Location_Id")){
                                            System.out.println("id==="+json_data.getString("Location_Id").toString());
                                            castItem.setId(json_data.getString("Location_Id").toString());
                                        }
                                        if(!json_data.isNull("Location_Name")){
                                            castItem.setName(json_data.getString("Location_Name").toString());
                                        }
                                        jobLocationList.add(castItem);
                                    }
                                    if(jobLocationList.size()>0){
                                        spinnerjoblocation_adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                          /*visits count code*/
                            JSONArray jsonArray1 = jobj.getJSONArray("my_profile");
                            // Each entry overwrites both TextViews, so when there are several
                            // entries the last one's count and Counter_limit stay shown.
                            if(jsonArray1.length()>0){
                                for(int i =0;i<jsonArray1.length();i++){
                                    JSONObject jobj1 = jsonArray1.getJSONObject(i);
                                    String user_id = jobj1.getString("User_Id").toString();
                                    String visitCountText = jobj1.getString("count").toString();
                                    visitcount.setText(visitCountText);
                                    String countLimitText = jobj1.getString("Counter_limit").toString();
                                    count_limit.setText(countLimitText);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; any lists already refilled before
                            // the failure stay as they are.
                            System.out.println("parse eror="+ e.getMessage());
                        }

                    }

                }
        },
        new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // An error also hides the bar, and the spinners stay as they were.
                pbar.setVisibility(View.GONE);
                System.out.println("volley error.."+error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // Sent as a form field; UID is "" when preferences hold no "UID".
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", UID);
                return params;
            }
        };
        // Uses the shared request queue from the WebConstants singleton; Volley delivers the
        // listeners on the main thread, which lets them update views directly.
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    public void volleyGetBanner()
    {
        // Fetches the banner with no form fields and shows its title.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.example/webservices/admin/get_banner",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Hides the bar on success just as volleyGetData does, so whichever request
                    // answers first hides it; this request's error listener does not hide it.
                    pbar.setVisibility(View.GONE);
                    System.out.println("login get_banner="+ response);
                    if (response != null) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("get_banner");
                            // Each banner entry replaces the title, so the last entry's title is
                            // what stays; the banner view is made visible only when at least one
                            // entry exists.
                            if (jsonArray.length() > 0)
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
                            // This array is read after the banner, so if the key is missing the
                            // exception is caught after the title has already been set.
                            JSONArray jsonArray1 = jobj.getJSONArray("get_profile_count");
                            if(jsonArray1.length()>0)
                            {
                                for(int i =0;i<jsonArray1.length();i++)
                                {
                                    JSONObject jobj1 = jsonArray1.getJSONObject(i);
                                    String count = jobj1.getString("count").toString();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception during parsing, not only a JSON one, is caught here
                            // and only logged.
                            System.out.println("parse eror="+ e.getMessage());
                             }
                    }

                }
        },
        new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Only logs; the progress bar is left as it is by this request.
                System.out.println("volley error.."+error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // The empty map makes this a POST with no form fields.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(getActivity()).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
