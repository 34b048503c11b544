/*
 * Shows a confirmation screen after a user registration. onCreate reads a string array, a
 * registration id, an amount and a paid flag from the launching Intent. It shows the name (index
 * 0), the contact number (index 19) and either the amount or a free-registration notice. OK goes
 * to Login and finishes this activity.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class UserRegistrationSuccess extends AppCompatActivity {

    private String[] params;
    private TextView rid_tv, name_tv, email_tv, contact_tv, amount_tv;
    private Button OKButton;
    String rid, amount;
    boolean ispaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the team-member success layout, so every view id looked up below must exist in
        // that layout.
        setContentView(R.layout.activity_team_member_registration_success);

        // read registration data
        params = getIntent().getExtras().getStringArray("MyArray");
        rid = getIntent().getStringExtra("rid");
        amount = getIntent().getStringExtra("amount");
        // A missing "ispaid" extra defaults to false, which makes the screen show the
        // free-registration text.
        ispaid = getIntent().getBooleanExtra("ispaid", false);

        rid_tv = (TextView) findViewById(R.id.rid_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        email_tv = (TextView) findViewById(R.id.email_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        amount_tv = (TextView) findViewById(R.id.amount_tv);

        rid_tv.setText("Registration Id: " + rid);
        name_tv.setText("Name: " + params[0]);
        // "MyArray" needs at least twenty entries for index 19 to be read.
        contact_tv.setText("Contact No: " + params[19]);
        amount_tv.setText("Amount Paid: " + amount);
        // Overwrites the amount label set just above, so an unpaid registration shows "Free
        // Registration" whatever amount was passed.
        if (!ispaid) {
            amount_tv.setText("Free Registration");
        }

        OKButton = (Button) findViewById(R.id.OK_button);
        OKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redirecting to login Activity
                Intent intent = new Intent(UserRegistrationSuccess.this, Login.class);
                startActivity(intent);
                finish();
            }
        });


    }
}
