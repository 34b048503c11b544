package com.renveno.me;

import android.support.v7.app.AppCompatActivity;

public class Login extends AppCompatActivity {}
