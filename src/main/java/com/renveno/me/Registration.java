/*
 * Collects a new user's profile on one screen. On start it loads the cast, job location and
 * country lists, and it chains the sub-caste, state, district and city lists from the user's
 * choices through one generic request method. On register it checks the fields in a fixed order,
 * copies them into a string array, takes payment when ispaid is set, and then passes the array to
 * submit. Subclasses reuse this flow through the hooks layout, initProfileFields, isValid, values
 * and submit, and set ispaid, amount and the title after this onCreate has run. The CastItem lists
 * are shared between their adapters and the response handlers that refill them.
 */
package com.renveno.me;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.CastModule.CastItem;
import com.renveno.me.CastModule.Spinner_Cast_Adapter;
import com.renveno.me.ImageAttachment.Imageutils;
import com.renveno.me.Payumoney.PayuPayment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* The registration form: the fields Save_UserDetails posts, with EditProfile's lists; paid registrations pay first. */
public class Registration extends AppCompatActivity implements View.OnClickListener,
        Imageutils.ImageAttachmentListener, AdapterView.OnItemSelectedListener {

    Toolbar toolbar;
    ImageView imv_back, imv_pic;
    TextView title;
    ProgressBar pbar;
    Button btnRegister;
    EditText ed_fname, ed_age, ed_birthdate, ed_birthTime, ed_bithplace, ed_mobile1, ed_mobile2, ed_property,
            ed_partnerexpect, ed_address, ed_uname, ed_pass, ed_devak, ed_rashi, ed_nakshatra, ed_gan, ed_nadi, ed_charanghat;
    RadioGroup radioGroupGender, radioHandicap;
    CheckBox cb_intercast, cb_manglik;
    Spinner spin_Height, spin_complexion, spin_BloodGroup, spin_Education, spin_Cast, spin_SubCast, spin_Jobs,
            spin_jobLocation, spin_monthlySalary, spin_status, spin_Country, spin_State, spin_District, spin_City;
    /**
     * fill changes each list in place and then notifies the adapter built on it in onCreate; after
     * a fill, position 0 of each list is a placeholder with id 0.
     */
    ArrayList<CastItem> castList = new ArrayList<>(), subcastList = new ArrayList<>(), jobLocationList = new ArrayList<>(),
            countryList = new ArrayList<>(), stateList = new ArrayList<>(), districtList = new ArrayList<>(),
            cityList = new ArrayList<>();
    Spinner_Cast_Adapter spinnercastAdapter, spinnerSubcastAdapter, spinnerjobLocationAdapter, spinnercountryAdapter,
            spinnerStateAdapter, spinnerDistrictAdapter, spinnerCiyAdapter;
    Imageutils imageutils;
    /**
     * Empty until image_attachment saves a picked image; after that it holds the full path of the
     * saved file.
     */
    String imagepath = "";
    /**
     * Checked when Register is pressed: the payment step runs before submit only when this is
     * true.
     */
    boolean ispaid;
    /**
     * Sent as the amount even for a free registration, so it stays "0" unless ispaid is set, in
     * which case it becomes REGISTRATION_FEE.
     */
    String amount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layout() is called before any findViewById, so any layout a subclass returns has to
        // provide the ids looked up below, because their results are used without null checks.
        setContentView(layout());
        // The extra defaults to false, so a plain start is a free registration with amount 0.
        ispaid = getIntent().getBooleanExtra("ispaid", false);
        if (ispaid) {
            amount = PayuPayment.REGISTRATION_FEE;
        }
        imageutils = new Imageutils(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imv_back = (ImageView) toolbar.findViewById(R.id.imv_back);
        title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("Registration");
        pbar = (ProgressBar) findViewById(R.id.pbar);
        imv_pic = (ImageView) findViewById(R.id.imv_pic);
        ed_fname = (EditText) findViewById(R.id.ed_fname);
        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
        ed_birthdate = (EditText) findViewById(R.id.ed_birthdate);
        ed_address = (EditText) findViewById(R.id.ed_address);
        ed_mobile1 = (EditText) findViewById(R.id.ed_mobile1);
        ed_mobile2 = (EditText) findViewById(R.id.ed_mobile2);
        ed_uname = (EditText) findViewById(R.id.ed_username);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        // Array-backed spinners get no selection listener; only the spinners made with null
        // values, which later get CastItem adapters, report choices to onItemSelected.
        spin_Education = spinner(R.id.spin_Education, EditProfile.EducationArr);
        spin_Cast = spinner(R.id.spin_Cast, null);
        spin_SubCast = spinner(R.id.spin_SubCast, null);
        spin_Country = spinner(R.id.spin_Country, null);
        spin_State = spinner(R.id.spin_State, null);
        spin_District = spinner(R.id.spin_District, null);
        spin_City = spinner(R.id.spin_City, null);
        spinnercastAdapter = new Spinner_Cast_Adapter(this, castList);
        spin_Cast.setAdapter(spinnercastAdapter);
        spinnerSubcastAdapter = new Spinner_Cast_Adapter(this, subcastList);
        spin_SubCast.setAdapter(spinnerSubcastAdapter);
        spinnercountryAdapter = new Spinner_Cast_Adapter(this, countryList);
        spin_Country.setAdapter(spinnercountryAdapter);
        spinnerStateAdapter = new Spinner_Cast_Adapter(this, stateList);
        spin_State.setAdapter(spinnerStateAdapter);
        spinnerDistrictAdapter = new Spinner_Cast_Adapter(this, districtList);
        spin_District.setAdapter(spinnerDistrictAdapter);
        spinnerCiyAdapter = new Spinner_Cast_Adapter(this, cityList);
        spin_City.setAdapter(spinnerCiyAdapter);
        // This adapter is built before initProfileFields because that method attaches it to
        // spin_jobLocation; volleyGetLists fills it even when a subclass skips that method.
        spinnerjobLocationAdapter = new Spinner_Cast_Adapter(this, jobLocationList);
        initProfileFields();

        imv_pic.setOnClickListener(this);
        ed_birthdate.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The three base lists come only from this startup request; offline, those spinners stay
        // empty, and chosen rejects them because an empty spinner reports position -1.
        if (WebConstants.getInstance(this).isOnline()) {
            volleyGetLists();
        } else {
            Toast.makeText(this, "Internet not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hook for subclasses to swap the layout; onCreate calls it once, before any view is looked
     * up.
     */
    int layout() {
        return R.layout.activity_registration;
    }

    /* The fields of a user's profile beyond those every registration has. */
    void initProfileFields() {
        ed_age = (EditText) findViewById(R.id.ed_age);
        ed_birthTime = (EditText) findViewById(R.id.ed_birthTime);
        ed_bithplace = (EditText) findViewById(R.id.ed_bithplace);
        ed_property = (EditText) findViewById(R.id.ed_property);
        ed_partnerexpect = (EditText) findViewById(R.id.ed_partnerexpect);
        ed_devak = (EditText) findViewById(R.id.ed_devak);
        ed_rashi = (EditText) findViewById(R.id.ed_rashi);
        ed_nakshatra = (EditText) findViewById(R.id.ed_nakshatra);
        ed_gan = (EditText) findViewById(R.id.ed_gan);
        ed_nadi = (EditText) findViewById(R.id.ed_nadi);
        ed_charanghat = (EditText) findViewById(R.id.ed_charanghat);
        radioHandicap = (RadioGroup) findViewById(R.id.radioHandicap);
        cb_intercast = (CheckBox) findViewById(R.id.cb_intercast);
        cb_manglik = (CheckBox) findViewById(R.id.cb_manglik);
        spin_Height = spinner(R.id.spin_Height, EditProfile.HeightArr);
        spin_complexion = spinner(R.id.spin_complexion, EditProfile.ComplexionArr);
        spin_BloodGroup = spinner(R.id.spin_BloodGroup, EditProfile.BloodGroupsArr);
        spin_Jobs = spinner(R.id.spin_Jobs, EditProfile.JobsArr);
        spin_monthlySalary = spinner(R.id.spin_monthlySalary, EditProfile.monthSalryArr);
        spin_status = spinner(R.id.spin_status, EditProfile.statusArr);
        spin_jobLocation = spinner(R.id.spin_jobLocation, null);
        spin_jobLocation.setAdapter(spinnerjobLocationAdapter);
        // Only the full profile form has a birth-time field, so its click listener is attached
        // here rather than in onCreate.
        ed_birthTime.setOnClickListener(this);
    }

    /**
     * With values, the spinner shows that array in a one-line dropdown. With null, the caller sets
     * a CastItem adapter, and the spinner registers this activity for selections, as spin_Cast
     * does. Returns the spinner so the caller can store it.
     */
    Spinner spinner(int id, String[] values) {
        Spinner spinner = (Spinner) findViewById(id);
        if (values != null) {
            spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, values));
        } else {
            spinner.setOnItemSelectedListener(this);
        }
        return spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the placeholder that fill puts first, so choosing it, including a
        // spinner's own first selection at 0, loads nothing.
        if (i == 0) {
            return;
        }
        // Example: picking a country at position 3 reads that CastItem's id and posts it as
        // countryid to get_states, whose states array refills stateList under a Select State
        // placeholder. Choices in sub-caste, job location and city match no branch and send no
        // request.
        String id = ((CastItem) adapterView.getSelectedItem()).getId();
        if (adapterView == spin_Cast) {
            volleyGetList("get_sub_casts", "castid", id, "subcasts", "Sub_Cast_Id", "Sub_Cast_Name", "Select Sub Caste", subcastList, spinnerSubcastAdapter);
        } else if (adapterView == spin_Country) {
            volleyGetList("get_states", "countryid", id, "states", "state_id", "state_name", "Select State", stateList, spinnerStateAdapter);
        } else if (adapterView == spin_State) {
            volleyGetList("get_districts", "stateid", id, "districts", "district_id", "district_name", "Select District", districtList, spinnerDistrictAdapter);
        } else if (adapterView == spin_District) {
            volleyGetList("get_cities", "districtid", id, "cities", "city_id", "city_name", "Select City", cityList, spinnerCiyAdapter);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Rebuilds the list from scratch: first a placeholder with id 0 and the given text, then one
     * item per JSON object using idKey and nameKey, so an answer with two states gives three
     * items. A missing key throws before the adapter is notified.
     */
    static void fill(JSONArray jsonArray, String idKey, String nameKey, String first, ArrayList<CastItem> list,
                     Spinner_Cast_Adapter adapter) throws JSONException {
        list.clear();
        CastItem citem1 = new CastItem();
        citem1.setId("0");
        citem1.setName(first);
        list.add(citem1);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            CastItem castItem = new CastItem();
            castItem.setId(jobj.getString(idKey));
            castItem.setName(jobj.getString(nameKey));
            list.add(castItem);
        }
        adapter.notifyDataSetChanged();
    }

    /* A new user has no profile: my_profile of nobody still answers the cast, job location and country lists. */
    public void volleyGetLists() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/my_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // The three fills run in order inside one try, so a missing array
                            // stops the later fills and leaves the earlier lists filled.
                            fill(jobj.getJSONArray("get_castlist"), "Cast_Id", "Cast_Name", "Select Cast", castList, spinnercastAdapter);
                            fill(jobj.getJSONArray("get_joblocationlist"), "Location_Id", "Location_Name", "Select Job Location", jobLocationList, spinnerjobLocationAdapter);
                            fill(jobj.getJSONArray("get_countrylist"), "country_id", "country_name", "Select Country", countryList, spinnercountryAdapter);
                        } catch (Exception e) {
                            System.out.println("parse eror=" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Registration.this, "Error..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "");
                return params;
            }
        };
        WebConstants.getInstance(this).getRequestQueue().add(stringRequest);
    }

    /* One step of the cast and country cascades (EditProfile's volleyGetSubCaste, volleyGetState, ...). */
    public void volleyGetList(String name, final String key, final String id, final String array, final String idKey,
                              final String nameKey, final String first, final ArrayList<CastItem> list,
                              final Spinner_Cast_Adapter adapter) {
        // name picks the endpoint, key and id form the only POST parameter, and array names the
        // JSON array to read; the remaining arguments go straight to fill. A request error is only
        // printed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webservices/admin/" + name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            fill(new JSONObject(response).getJSONArray(array), idKey, nameKey, first, list, adapter);
                        } catch (Exception e) {
                            System.out.println("error==" + e.getMessage());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put(key, id);
                return params;
            }
        };
        WebConstants.getInstance(this).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_pic:
                // Request code 1 goes to the picker, and its result comes back through
                // onActivityResult.
                imageutils.imagepicker(1);
                break;
            case R.id.ed_birthdate:
                // The dialog opens on today's date. The picker's month is zero-based and
                // SimpleDateFormat adds one back, so day 5 of month index 2 shows as yyyy-03-05
                // with the chosen year.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);
                        ed_birthdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ed_birthTime:
                final Calendar t = Calendar.getInstance();
                // The final false makes a 12-hour dialog, and the pattern keeps a space after the
                // colon, so 14:05 shows as 02: 05 PM in an English locale.
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        t.set(Calendar.HOUR_OF_DAY, selectedHour);
                        t.set(Calendar.MINUTE, selectedMinute);
                        ed_birthTime.setText(new SimpleDateFormat("hh: mm a").format(t.getTime()));
                    }
                }, t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), false).show();
                break;
            case R.id.btnRegister:
                if (!WebConstants.getInstance(this).isOnline()) {
                    Toast.makeText(this, "Internet not available", Toast.LENGTH_LONG).show();
                } else if (isValid()) {
                    // The values are read before payment, so the array matches the form that
                    // passed validation. The title text serves as the product info, so a subclass
                    // that changes the title in its onCreate changes the product description sent
                    // with the payment.
                    String[] array = values();
                    // For a free registration the && skips pay entirely; for a paid one, a null
                    // transaction id stops submission and nothing is posted.
                    if (ispaid && PayuPayment.pay(amount, title.getText().toString(), text(ed_fname), text(ed_uname), text(ed_mobile1)) == null) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_LONG).show();
                    } else {
                        submit(array);
                    }
                }
                break;
        }
    }

    /* The checks of EditProfile's isValid, in its order. */
    boolean isValid() {
        // The && chain stops at the first failing check, so only one error shows and focus moves
        // to that field; the order here is the order in which the user is walked through the form.
        return filled(ed_fname, "Empty Full Name") && filled(ed_age, "Empty Age") && filled(ed_birthdate, "Empty Birth Date")
                && filled(ed_birthTime, "Empty Birth Time") && filled(ed_bithplace, "Empty Birth Place")
                && chosen(spin_Height, "Select Height") && chosen(spin_complexion, "Select Complexion")
                && chosen(spin_BloodGroup, "Select Blood Group") && chosen(spin_Education, "Select Education")
                && chosen(spin_Cast, "Select Cast") && chosen(spin_SubCast, "Select Sub Caste") && chosen(spin_Jobs, "Select Job")
                && chosen(spin_jobLocation, "Select Job Location") && chosen(spin_monthlySalary, "Select Monthly Salary")
                && chosen(spin_status, "Select Status") && filled(ed_address, "Empty Address")
                && chosen(spin_Country, "Select Country") && chosen(spin_State, "Select State")
                && chosen(spin_District, "Select District") && chosen(spin_City, "Select City")
                && filled(ed_mobile1, "Empty Mobile") && filled(ed_partnerexpect, "Empty Partner Expectation")
                && filled(ed_uname, "Empty Username") && filled(ed_pass, "Empty Password");
    }

    /**
     * Blank or whitespace-only input fails because text trims it; on success, any earlier error on
     * the field is cleared.
     */
    boolean filled(EditText editText, String error) {
        if (text(editText).length() == 0) {
            editText.setError(error);
            editText.requestFocus();
            return false;
        }
        editText.setError(null);
        return true;
    }

    boolean chosen(Spinner spinner, String error) {
        // Position 0 is the placeholder, and -1 means the spinner has no items, so both fail; the
        // error is a toast because a spinner has no setError.
        if (spinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            spinner.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns the trimmed content of a field; every text-field value sent passes through here, so
     * leading and trailing spaces are dropped.
     */
    static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    String gender() {
        // Lower-cased label of the checked gender button, so a button labelled Male gives male.
        return ((RadioButton) findViewById(radioGroupGender.getCheckedRadioButtonId())).getText().toString().toLowerCase();
    }

    /* The values in the order Save_UserDetails reads them. */
    String[] values() {
        // The handicap label keeps its case, unlike gender.
        String handicap = ((RadioButton) findViewById(radioHandicap.getCheckedRadioButtonId())).getText().toString();
        // Holds 37 values in a fixed order: index 25 is imagepath, and 29 and 30 are the Yes/No
        // flags. Inserting a value shifts every later position the reader expects.
        return new String[]{text(ed_fname), text(ed_age), text(ed_birthdate), text(ed_birthTime), text(ed_bithplace),
                spin_Height.getSelectedItem().toString(), spin_complexion.getSelectedItem().toString(),
                spin_BloodGroup.getSelectedItem().toString(), spin_Education.getSelectedItem().toString(),
                spin_Cast.getSelectedItem().toString(), spin_SubCast.getSelectedItem().toString(),
                spin_Jobs.getSelectedItem().toString(), spin_jobLocation.getSelectedItem().toString(),
                spin_monthlySalary.getSelectedItem().toString(), spin_status.getSelectedItem().toString(),
                spin_Country.getSelectedItem().toString(), spin_State.getSelectedItem().toString(),
                spin_District.getSelectedItem().toString(), spin_City.getSelectedItem().toString(),
                text(ed_mobile1), text(ed_mobile2), text(ed_property), text(ed_partnerexpect), gender(), handicap,
                imagepath, text(ed_address), text(ed_uname), text(ed_pass),
                cb_intercast.isChecked() ? "Yes" : "No", cb_manglik.isChecked() ? "Yes" : "No",
                text(ed_devak), text(ed_rashi), text(ed_nakshatra), text(ed_gan), text(ed_nadi), text(ed_charanghat)};
    }

    void submit(String[] array) {
        // The array goes both to the constructor and to execute; subclasses override this method
        // to change the endpoint, the upload or the success screen.
        new Save_UserDetails(ispaid, imagepath, amount, array, pbar, this).execute(array);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // The preview shows even if saving fails. imagepath changes only when createImage reports
        // success, so a failed save keeps the previous path or the empty string.
        imv_pic.setImageBitmap(file);
        // Example: a filename pic.jpg is saved as ImageAttach/pic.jpg inside the app's external
        // files folder.
        String path = getExternalFilesDir(null) + File.separator + "ImageAttach" + File.separator;
        if (imageutils.createImage(file, filename, path, false)) {
            imagepath = path + filename;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the picker started with request code 1 finishes through
        // imageutils.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }
}
