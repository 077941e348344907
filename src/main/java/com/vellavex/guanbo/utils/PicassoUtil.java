/*
 * Chooses a Picasso request by the form of the path, and gives it the same drawable as both
 * placeholder and error image.
 */
package com.vellavex.guanbo.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Picasso加载图片：路径为空显示占位图，本地路径按文件加载，其他按网址加载
 */
public class PicassoUtil {

    public static void displayImage(Context context, String path, int resId, ImageView imageView) {
        Picasso picasso = Picasso.with(context);
        RequestCreator creator;
        if (TextUtils.isEmpty(path)) {
            // 无地址：取消该控件之前的请求，只显示占位图
            creator = picasso.load((Uri) null);
        } else if (path.startsWith("/")) {
            // A leading slash marks an absolute local path, which is loaded as a File. Everything
            // else, such as an http URL or a content Uri, goes through load(String).
            creator = picasso.load(new File(path));
        } else {
            creator = picasso.load(path);
        }
        creator.placeholder(resId).error(resId).into(imageView);
    }
}
