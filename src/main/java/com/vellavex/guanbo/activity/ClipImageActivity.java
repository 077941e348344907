/*
 * Lets the user crop an image inside a ClipViewLayout and hands the crop back to the caller as a
 * cached JPEG file. initView wires the layout and both buttons. initData then gives the layout the
 * frame type and the source Uri from the launching intent. onClick either finishes with no result,
 * or clips, writes the file and finishes.
 */
package com.vellavex.guanbo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.ui.ClipViewLayout;
import com.vellavex.guanbo.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪: crops the image given as the intent's data (extra "type": 1 = round frame). OK saves the
 * crop as a JPEG in the cache and returns RESULT_OK with its file Uri as data; cancel returns nothing.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ClipImageActivity";
    private ClipViewLayout clipViewLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        clipViewLayout = findViewById(R.id.clip_view_layout);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a "type" extra the layout receives 1, so the round frame is the default.
        clipViewLayout.setClipType(getIntent().getIntExtra("type", 1));
        clipViewLayout.setImageSrc(getIntent().getData());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                Bitmap bitmap = clipViewLayout.clip();
                // The millisecond timestamp gives each crop its own file name, so an earlier crop
                // is not overwritten.
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG quality 90 on the 0–100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // The result is set only after the stream has closed. If any step above
                    // throws, no result is set and the caller sees Android's default
                    // RESULT_CANCELED.
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                } catch (Exception e) {
                    LogUtil.e(TAG, "save " + e);
                }
                // Runs whether saving succeeded or failed.
                finish();
                break;
        }
    }
}
