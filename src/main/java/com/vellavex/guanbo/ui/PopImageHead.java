package com.vellavex.guanbo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.ClipImageActivity;

import java.io.File;

/**
 * 选择头像弹窗: "拍照" starts the camera for request 100 (it writes into the temp file), "从相册选择"
 * the gallery for request 101; the caller then hands the photo to gotoClipActivity, whose crop
 * screen answers request 102 with the cropped image's Uri as data.
 */
public class PopImageHead {

    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP = 102;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    /** 拍照临时文件 */
    private File tempFile;

    public PopImageHead(Context context, Activity activity) {
        //通过Context生成LayoutInflater实例
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    /**
     * Names the camera's output file. The name is fixed, so it is the same after the activity was
     * recreated while the camera ran, and nothing needs to be kept in the Bundle.
     */
    public void createCameraTempFile(Bundle savedInstanceState) {
        tempFile = new File(activity.getCacheDir(), "head_camera.jpg");
    }

    //设置弹窗组件
    public void showPopupWindow(View parent) {
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.pop_image_head, null);
            //实例化PopupWindow
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_camera:
                            // The camera app writes through a content Uri of the app's FileProvider.
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + ".fileprovider", tempFile));
                            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(camera, REQUEST_CAPTURE);
                            break;
                        case R.id.tv_album:
                            Intent album = new Intent(Intent.ACTION_PICK);
                            album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(album, REQUEST_PICK);
                            break;
                    }
                }
            };
            view.findViewById(R.id.tv_camera).setOnClickListener(listener);
            view.findViewById(R.id.tv_album).setOnClickListener(listener);
            view.findViewById(R.id.bt_cancel).setOnClickListener(listener);
            view.findViewById(R.id.pop_layout).setOnClickListener(listener);
        }
        //设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //获取焦点
        popWindow.setFocusable(true);
        //点击外部消失
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置显示位置
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /** Crops the photo the camera wrote into the temp file. */
    public void gotoClipActivity(int type) {
        gotoClipActivity(Uri.fromFile(tempFile), type);
    }

    /** Opens the crop screen on the image at uri (type 1: round frame), for request 102. */
    public void gotoClipActivity(Uri uri, int type) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.setData(uri);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
