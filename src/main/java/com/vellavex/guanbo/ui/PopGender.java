package com.vellavex.guanbo.ui;

import android.content.Context;

import com.vellavex.guanbo.R;

/**
 * 性别弹窗: answers "0" for male (男) and "1" for female (女); cancel or the background only closes it.
 */
public class PopGender extends PopShare {

    public PopGender(Context context) {
        super(context, R.layout.pop_gender, R.id.tv_male, R.id.tv_female);
    }
}
