// Replacement for AutoLayout's AutoUtils (com.zhy.autolayout.utils), written from the app's calls. The app's
// layouts are written in dp/sp, which Android already scales to the screen, so a row needs no further pass.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void auto(View view) {
    }
}
