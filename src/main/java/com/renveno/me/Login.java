/*
 * Checks the two fields, POSTs them to the login endpoint through the shared Volley queue, and
 * sends the user on according to the type field of the first entry in the reply: agent goes to
 * TeamMemberDashboard and any other type to DashBoard. Later screens such as AddUploadActivity and
 * DashBoard read the keys it writes, and DashBoard's logout clears them. The other links open
 * registration, password reset or search, and two of them also finish this activity. Network and
 * parse failures only hide the progress bar and log.
 */
package com.renveno.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher. Logs a user or a team member in and stores what the later screens read from the
 * default shared preferences: a user's UID, gender (lower case) and caste (the cast name), or a team
 * member's UID (the agent id), agentcode and earnedamount. It always shows its form.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    EditText edusername, edpassword;
    TextInputLayout usernamemsg, passwordmsg;
    TextView errortxt, tvForgetPass, tvRegister, tvSpecialRegistration, tvTeamMemberRegistration, tvSearch;
    Button btnLogin;
    ProgressBar pbar;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar along with the title bar; as in the other screens, the window
        // feature is requested before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        initViews();
    }

    public void initViews() {
        edusername = (EditText) findViewById(R.id.edusername);
        edpassword = (EditText) findViewById(R.id.edpassword);
        usernamemsg = (TextInputLayout) findViewById(R.id.usernamemsg);
        passwordmsg = (TextInputLayout) findViewById(R.id.passwordmsg);
        errortxt = (TextView) findViewById(R.id.errortxt);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        tvForgetPass = (TextView) findViewById(R.id.tvForgetPass);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvSpecialRegistration = (TextView) findViewById(R.id.tvSpecialRegistration);
        tvTeamMemberRegistration = (TextView) findViewById(R.id.tvTeamMemberRegistration);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        btnLogin.setOnClickListener(this);
        tvForgetPass.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvSpecialRegistration.setOnClickListener(this);
        tvTeamMemberRegistration.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Each attempt first clears the previous error text and both field errors, so only
                // the current problem is shown.
                errortxt.setVisibility(View.GONE);
                usernamemsg.setError(null);
                passwordmsg.setError(null);
                if (WebConstants.getInstance(this).isOnline()) {
                    // The username is trimmed both for this check and when sent, so a name of only
                    // spaces counts as empty; the password is not trimmed and is only checked for
                    // being non-empty.
                    if (edusername.getText().toString().trim().length() > 0) {
                        if (edpassword.getText().toString().length() > 0) {
                            // The bar is shown only once a request is really sent, and both Volley
                            // callbacks hide it.
                            pbar.setVisibility(View.VISIBLE);
                            volleyLogin(edusername.getText().toString().trim(), edpassword.getText().toString());
                        } else {
                            passwordmsg.setError("Password is empty");
                        }
                    } else {
                        usernamemsg.setError("User name is empty");
                    }
                } else {
                    Toast toast = Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.tvForgetPass:
                // ForgetPass opens Login again when it is done or left.
                startActivity(new Intent(Login.this, ForgetPass.class));
                finish();
                break;
            case R.id.tvSearch:
                // SearchActivity opens Login again when it is left.
                startActivity(new Intent(Login.this, SearchActivity.class));
                finish();
                break;
            case R.id.tvRegister:
                // The registration screens open on top of Login without finishing it, so Back
                // returns here.
                startActivity(new Intent(Login.this, RegistrationInfo.class));
                break;
            case R.id.tvSpecialRegistration:
                startActivity(new Intent(Login.this, SpecialRegistrationInfo.class));
                break;
            case R.id.tvTeamMemberRegistration:
                startActivity(new Intent(Login.this, TeamMemberRegistration.class));
                break;
        }
    }

    /**
     * Sends username and password as form fields. The reply is either the plain word wrong or JSON
     * with a login array, of which only the first element is read.
     */
    public void volleyLogin(final String username, final String password) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebConstants.SITE_URL + "login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pbar.setVisibility(View.GONE);
                System.out.println("login response=" + response);
                if (response != null) {
                    // matches needs the whole trimmed reply to be wrong: a reply of wrong followed
                    // by a newline matches after trim, but wrong user does not and goes on to the
                    // JSON parse, which fails and only logs.
                    if (response.trim().matches("wrong")) {
                        errortxt.setText("Invalid user name or password");
                        errortxt.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("login");
                            // getJSONObject(0) throws on an empty array; the catch below then
                            // leaves the user on this screen with no message.
                            JSONObject jobj1 = jsonArray.getJSONObject(0);
                            SharedPreferences.Editor editor = prefs.edit();
                            Intent i;
                            // Any type other than exactly agent takes the user branch and reads
                            // User_Id, Gender and Cast; a missing key throws before anything is
                            // committed.
                            if (jobj1.getString("type").matches("agent")) {
                                // For agents the UID key holds the agent id, which
                                // AddUploadActivity reads back as agent_id.
                                editor.putString("UID", jobj1.getString("agent_id"));
                                editor.putString("agentcode", jobj1.getString("agent_code"));
                                editor.putString("earnedamount", jobj1.getString("earned_amount"));
                                i = new Intent(Login.this, TeamMemberDashboard.class);
                            } else {
                                editor.putString("UID", jobj1.getString("User_Id"));
                                // Gender is lower-cased before it is stored, e.g. Female becomes
                                // female.
                                editor.putString("gender", jobj1.getString("Gender").toLowerCase());
                                editor.putString("caste", jobj1.getString("Cast"));
                                i = new Intent(Login.this, DashBoard.class);
                            }
                            // Writes synchronously before the next screen starts; if any key above
                            // was missing, the exception skips this line and nothing is stored.
                            editor.commit();
                            startActivity(i);
                            // finish removes Login so that Back from the dashboard does not return
                            // to the login form.
                            finish();
                        } catch (Exception e) {
                            System.out.println("parse eror=" + e.getMessage());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the bar is hidden; no message is shown and errortxt
                // stays hidden.
                pbar.setVisibility(View.GONE);
                System.out.println("volley error.." + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body and sends these entries as
                // form-encoded fields of the POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
