package com.renveno.me;

import android.os.Bundle;

/* Registration's form for a special user: pays the chosen budget and posts it to special_registration. */
public class SpecialRegistrationActivity extends Registration {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("Special Registration");
        ispaid = true;
        amount = getIntent().getStringExtra("special_reg_amount");
    }

    @Override
    void submit(String[] array) {
        Save_UserDetails task = new Save_UserDetails(ispaid, imagepath, amount, array, pbar, this);
        task.endpoint = "special_registration";
        task.budget = amount;
        task.successScreen = SpecialRegistrationSuccess.class;
        task.execute(array);
    }
}
