package com.renveno.me;

import android.support.v7.app.AppCompatActivity;

public class DashBoardNew extends AppCompatActivity {
    public void setupToolbar(String title) {
    }
}
