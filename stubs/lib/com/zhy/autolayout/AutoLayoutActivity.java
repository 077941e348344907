// Replacement for AutoLayout's AutoLayoutActivity (com.zhy.autolayout), written from the app's calls: the
// AppCompatActivity every screen extends. The app's layouts are written in dp/sp, so nothing is rescaled.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
