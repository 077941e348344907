/*
 * Shows a four-second countdown on the skip button, then opens MainActivity and closes itself.
 * Tapping the button cancels the countdown and goes there at once. When the activity is not the
 * root of its task, it finishes immediately instead.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.btn_skip)
    Button btnSkip;
    private CountDownTimer timer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once when not the root of its task, so a task that is already running does
        // not go through the splash again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Ticks every 1000 ms across 4000 ms, and the label shows truncated whole seconds: for
        // example, 3999 ms left shows 3 and 1500 ms left shows 1.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSkip.setText(millisUntilFinished / 1000 + " \u79d2");
            }

            @Override
            public void onFinish() {
                startActivityAndFinish(MainActivity.class);
            }
        }.start();
    }

    @OnClick(R.id.btn_skip)
    public void onClick(View view) {
        // Cancelling first stops onFinish from starting MainActivity a second time.
        timer.cancel();
        startActivityAndFinish(MainActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot start MainActivity after this screen is gone.
        timer.cancel();
    }
}
