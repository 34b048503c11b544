package com.renveno.me.Payumoney;

import android.support.v7.app.AppCompatActivity;

public class RenewRegistrationPayuActivity extends AppCompatActivity {
}
