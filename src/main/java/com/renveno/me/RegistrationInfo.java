/*
 * Lets the user pick paid or free registration and opens Registration. Only the paid choice adds
 * an "ispaid" extra set to true; the free path sends no extra. Neither path finishes this screen,
 * so back returns to the choice.
 */
package com.renveno.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class RegistrationInfo extends AppCompatActivity {
    RadioButton paidreg_rb,freereg_rb;
    Button registration_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_info);
        paidreg_rb=(RadioButton)findViewById(R.id.paidreg_rb);
        freereg_rb=(RadioButton)findViewById(R.id.freereg_rb);
        // Free is preselected, so a tap on the button without touching the radios takes the free
        // route.
        freereg_rb.setChecked(true);
        registration_btn=(Button) findViewById(R.id.registration_btn);
        final RadioGroup  radioGroup=(RadioGroup)findViewById(R.id.regtype_rg);

        registration_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns -1 when nothing is checked, in which case neither case matches and the
                // tap does nothing.
                int selid=radioGroup.getCheckedRadioButtonId();

                 switch (selid){
                     case R.id.paidreg_rb:
                         Intent intent=new Intent(RegistrationInfo.this,Registration.class);
                         // Registration sees "ispaid" only on this path.
                         intent.putExtra("ispaid",true);
                         Toast.makeText(RegistrationInfo.this,"Paid Registration Selected..",Toast.LENGTH_LONG).show();
                         startActivity(intent);
                         break;
                     case R.id.freereg_rb:
                         Intent intent1=new Intent(RegistrationInfo.this,Registration.class);
                         Toast.makeText(RegistrationInfo.this,"Free Registration Selected..",Toast.LENGTH_LONG).show();
                         startActivity(intent1);
                         break;
                 }
            }
        });
    }
}
