/*
 * Asks the server to send the user's password to an email address. On submit, the code first
 * checks connectivity, then checks that the field is non-empty and matches an email pattern.
 * Failures are shown as errors on the TextInputLayout. A valid address shows the progress bar and
 * is posted through Volley. The plain-text reply decides the outcome: "wrong" marks the address as
 * unregistered, while "success" shows a toast and opens Login. Back also opens Login.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgetPass extends AppCompatActivity implements View.OnClickListener {
    Button btnSubmit;
    EditText edmail;
    TextInputLayout mailmsg;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forget_pass);
        initViews();
    }

    public void initViews(){
        edmail=(EditText)findViewById(R.id.edmobileno);
        mailmsg=(TextInputLayout)findViewById(R.id.mailmsg);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        pbar=(ProgressBar)findViewById(R.id.pbar);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btnSubmit:
                String emailregex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
                if(WebConstants.getInstance(this).isOnline()){
                    // The emptiness check uses the untrimmed text, so input of only spaces gets
                    // past it and then fails the regex with "Invalid Email id".
                    if(edmail.getText().toString().length()>0){
                        if(edmail.getText().toString().trim().matches(emailregex)){
                            // The bar is shown only once validation passes; both Volley callbacks
                            // hide it again.
                            pbar.setVisibility(View.VISIBLE);
                            volleyGetPass(edmail.getText().toString().trim());
                        }else{
                            mailmsg.setError("Invalid Email id");
                        }
                    }else{
                        mailmsg.setError("Email id is empty");
                    }
                }else{
                    Toast toast=Toast.makeText(this,"Internet not available",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                break;
        }
    }

    public void volleyGetPass(final String mail){
        StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://matchapp.example/webservices/admin/get_app_password", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pbar.setVisibility(View.GONE);
                System.out.println("forget pass response="+response);
                if(response!=null){
                    // matches() with a literal word requires the whole trimmed body to equal it.
                    // Any other reply only hides the progress bar and shows nothing.
                    if(response.trim().matches("wrong")){
                        mailmsg.setError("This Email id is not registered");
                    }else if(response.trim().matches("success")){
                        Toast toast=Toast.makeText(ForgetPass.this,"Password sent on email id",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        // On success, Login is started and this screen is finished, so back will
                        // not return here.
                        Intent i=new Intent(ForgetPass.this,Login.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure, the bar is hidden and the error is only printed; the user
                // sees no message.
                pbar.setVisibility(View.GONE);
                System.out.println("volley error.."+error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The trimmed address from the field is the only form field sent.
                params.put("email",mail);
                return params;
            }
        };
        RequestQueue requestQueue= WebConstants.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }
    @Override
    public void onBackPressed() {
        // Instead of simply returning, back explicitly opens Login and finishes this screen.
        super.onBackPressed();
        Intent i=new Intent(ForgetPass.this,Login.class);
        startActivity(i);
        finish();
    }
}
