/*
 * Measures and empties the app's internal cache directory by walking it recursively. getFolderSize
 * sums file lengths depth-first, and getFormatSize turns the byte count into a short label.
 * cleanInternalCache deletes each child tree bottom-up and keeps the cache directory itself.
 */
package com.vellavex.guanbo.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小计算和清除
 */
public class DataCleanUtil {

    /**
     * 内部缓存大小，如"0k"、"12.3k"、"1.2M"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return getFormatSize(getFolderSize(context.getCacheDir()));
    }

    /**
     * 清除内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // listFiles gives null when the directory cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteDir(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory.
        file.delete();
    }

    private static String getFormatSize(long size) {
        // Example: 1536 bytes is 1.5 kB and prints "1.5k". 3145728 bytes reaches 3072 kB, so it
        // becomes 3.0 MB and prints "3.0M". Anything under 1024 bytes prints "0k".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return "0k";
        }
        if (kiloByte < 1024) {
            return String.format("%.1fk", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format("%.1fM", megaByte);
        }
        return String.format("%.1fG", megaByte / 1024);
    }
}
