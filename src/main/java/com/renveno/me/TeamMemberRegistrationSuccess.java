/*
 * Shows a confirmation screen after a team-member registration. onCreate pulls a string array, a
 * registration id and an amount from the launching Intent and fills labelled text views. It takes
 * the name from index 0 of the array and the contact number from index 9. OK opens Login and
 * finishes this activity.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TeamMemberRegistrationSuccess extends AppCompatActivity {

    private String[] params;
    private TextView rid_tv, name_tv, email_tv, contact_tv, amount_tv;
    private Button OKButton;
    String rid, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_registration_success);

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
        contact_tv.setText("Contact No: " + params[9]);
        amount_tv.setText("Amount Paid: " + amount);

        OKButton = (Button) findViewById(R.id.OK_button);
        OKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redirecting to login Activity
                Intent intent = new Intent(TeamMemberRegistrationSuccess.this, Login.class);
                startActivity(intent);
                // Finishing here keeps this screen out of the back stack once Login is shown.
                finish();
            }
        });


    }
}
