/*
 * Empties both cache directories off the main thread: doInBackground runs deleteContents on each,
 * then onPostExecute notifies the optional callback on the main thread.
 */
package com.dranevex.xzbx.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * 后台删除应用缓存目录（内部与外部）下的全部内容，完成后在主线程回调。
 */
public class CacheClearTask extends AsyncTask<Void, Void, Void> {
    private final CacheClearCallback callback;
    private final Context context;

    public interface CacheClearCallback {
        void onCacheCleared();
    }

    public CacheClearTask(CacheClearCallback callback, Context context) {
        this.callback = callback;
        // Keeps the application context, so a running task does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onCacheCleared();
        }
    }

    static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete fails on a non-empty directory; the two top
            // cache directories are only emptied, never deleted themselves.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
