/*
 * Shows a confirmation screen after a registration. onCreate reads a string array, a registration
 * id and an amount from the launching Intent, then writes the id, the array's first entry, its
 * entry at index 19 and the amount into labelled text views. The OK button opens the Login
 * activity and finishes this one, so navigating back does not return here.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SpecialRegistrationSuccess extends AppCompatActivity {

    private String[] params;
    private TextView rid_tv, name_tv, email_tv, contact_tv, amount_tv;
    private Button OKButton;
    String rid, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_registration_success);

        // read registration data
        params = getIntent().getExtras().getStringArray("MyArray");
        rid = getIntent().getStringExtra("rid");
        amount = getIntent().getStringExtra("amount");

        rid_tv = (TextView) findViewById(R.id.rid_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        email_tv = (TextView) findViewById(R.id.email_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        amount_tv = (TextView) findViewById(R.id.amount_tv);

        rid_tv.setText("Registration Id: " + rid);
        name_tv.setText("Name: " + params[0]);
        // The contact number sits at index 19 in this screen's array, while
        // TeamMemberRegistrationSuccess reads it from index 9.
        contact_tv.setText("Contact No: " + params[19]);
        amount_tv.setText("Amount Paid: " + amount);

        OKButton = (Button) findViewById(R.id.OK_button);
        OKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redirecting to login Activity
                Intent intent = new Intent(SpecialRegistrationSuccess.this, Login.class);
                startActivity(intent);
                // finish() removes this screen from the back stack, so pressing Back from Login
                // does not show the confirmation again.
                finish();
            }
        });
    }
}
