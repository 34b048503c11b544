/*
 * Renews a user's subscription for the fixed renewal fee. onCreate reads the user id from the
 * intent and loads that user's profile, which supplies the name, username and phone used as payer
 * details. The pay button charges RENEWAL_FEE through PayuPayment, then posts the transaction id
 * to renew_registration. The payer fields are shared state: the my_profile answer writes them and
 * the button reads them, so the profile request has to finish first or the payer details go out as
 * empty strings. A success answer opens DashBoard and closes this screen.
 */
package com.renveno.me.Payumoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renveno.me.DashBoard;
import com.renveno.me.R;
import com.renveno.me.WebConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RenewRegistrationPayuActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView imv_back;
    TextView title, tv_amount;
    Button btnPay;
    ProgressBar pbar;
    /**
     * The payer details start as empty strings and change only when a my_profile answer parses;
     * user_id stays empty when the intent carries no extras.
     */
    String user_id = "", fullname = "", contact1 = "", username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_renew_registration_payu);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imv_back = (ImageView) toolbar.findViewById(R.id.imv_back);
        title = (TextView) toolbar.findViewById(R.id.title);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        btnPay = (Button) findViewById(R.id.btnPay);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        title.setText("Renew Subscription");
        tv_amount.setText("Renewal Amount: Rs. " + PayuPayment.RENEWAL_FEE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString with a default turns a missing key into an empty string rather than null.
            user_id = extras.getString("user_id", "");
        }
        // the payer is the user whose limit is renewed
        if (WebConstants.getInstance(this).isOnline()) {
            // Offline, no profile is requested and the payer fields keep their empty values.
            volleyMyProfile(user_id);
        }

        imv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WebConstants.getInstance(RenewRegistrationPayuActivity.this).isOnline()) {
                    // The username fills the email slot of the payment; a null result means the
                    // payment did not succeed, and nothing is posted to the server.
                    String txnid = PayuPayment.pay(PayuPayment.RENEWAL_FEE, "Renew Registration", fullname, username, contact1);
                    if (txnid != null) {
                        // The bar appears only after payment has succeeded, and each listener of
                        // the renewal request hides it again.
                        pbar.setVisibility(View.VISIBLE);
                        volleyRenewRegistration(user_id, PayuPayment.RENEWAL_FEE, txnid);
                    } else {
                        Toast.makeText(RenewRegistrationPayuActivity.this, "Payment Failed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RenewRegistrationPayuActivity.this, "Internet not available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts user_id to my_profile and copies the first object of the my_profile array into the
     * three payer fields; a parse failure is only printed and leaves the earlier values in place.
     */
    public void volleyMyProfile(final String uid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebConstants.SITE_URL + "my_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response).getJSONArray("my_profile").getJSONObject(0);
                            fullname = jobj.getString("Full_Name");
                            username = jobj.getString("Username");
                            contact1 = jobj.getString("Contact1");
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                params.put("user_id", uid);
                return params;
            }
        };
        WebConstants.getInstance(this).getRequestQueue().add(stringRequest);
    }

    /**
     * Posts user_id, amount and txnid as form fields to renew_registration and decides success
     * from the plain-text answer.
     */
    public void volleyRenewRegistration(final String user_id, final String amount, final String txnid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebConstants.SITE_URL + "renew_registration",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbar.setVisibility(View.GONE);
                        System.out.println("renew_registration response=" + response);
                        // matches tests the whole trimmed answer against the pattern, so an answer
                        // of success with surrounding whitespace passes while success:1 fails.
                        if (response != null && response.trim().matches("success")) {
                            Toast.makeText(RenewRegistrationPayuActivity.this, "Subscription Renewed Successfully", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(RenewRegistrationPayuActivity.this, DashBoard.class);
                            startActivity(i);
                            // Finishing after DashBoard starts removes this screen from the back
                            // stack, so Back does not return to a renewal that has already
                            // completed.
                            finish();
                        } else {
                            Toast.makeText(RenewRegistrationPayuActivity.this, "Renewal Failed", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the bar is hidden and a short toast
                        // appears; the answer body is not inspected.
                        pbar.setVisibility(View.GONE);
                        Toast.makeText(RenewRegistrationPayuActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        System.out.println("volley error.." + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("amount", amount);
                params.put("txnid", txnid);
                return params;
            }
        };
        RequestQueue requestQueue = WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
