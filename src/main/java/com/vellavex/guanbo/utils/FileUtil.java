/*
 * Builds the path of a single photo file in internal files storage; the file is neither created
 * nor checked here.
 */
package com.vellavex.guanbo.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 拍照保存的文件，每次返回同一路径
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
