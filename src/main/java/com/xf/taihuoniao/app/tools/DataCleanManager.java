/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. The size is a recursive sum of file lengths. Deletion walks the
 * same trees. Clearing measures again afterwards, so anything that could not be deleted still
 * shows in the result.
 */
package com.xf.taihuoniao.app.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小的计算与清除（内部缓存和外部缓存）
 */
public class DataCleanManager {

    /**
     * 缓存大小，如"0M"、"1.2M"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Bytes become megabytes with at most one decimal: 1,572,864 bytes is 1.5 and gives
        // "1.5M", and 0 bytes gives "0M".
        return new DecimalFormat("0.#").format(size / 1024.0 / 1024.0) + "M";
    }

    /**
     * 清除缓存，返回清除后的缓存大小
     */
    public static String clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
        return getTotalCacheSize(context);
    }

    private static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        for (File child : dir.listFiles()) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes a directory only when it
                // is empty; the directory passed in is itself kept.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
