/*
 * Loads a data file named by a URL path into a CSVBean and hands it to a listener, using a disk
 * cache keyed by the original path. loadCsv derives a .csv file name and download URL and returns
 * a valid cached bean at once. Otherwise it asks for external-storage write permission, and
 * downloadFile saves the file to external storage. CsvParseTask then parses the file off the main
 * thread; its post-execute step dismisses the loading dialog, caches a valid result and notifies
 * the listener. A bean is valid only with a level above zero and non-empty data, and the listener
 * is not called for anything else, including a failed download.
 */
package com.dranevex.xzbx.net.url;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dranevex.utilframe.HttpUtils;
import com.dranevex.utilframe.exception.HttpException;
import com.dranevex.utilframe.http.ResponseInfo;
import com.dranevex.utilframe.http.callback.RequestCallback;
import com.dranevex.xzbx.bean.CSVBean;
import com.dranevex.xzbx.storage.CacheConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.CascadeJsonLoader;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CsvLoader {
    private Context context;
    private LoadingDialog loadingDialog;
    private OnCsvLoadedListener listener;
    /**
     * Null if DataCache could not be opened; cache lookups and stores are then skipped, and every
     * load downloads.
     */
    private DataCache csvCache;
    private String path;

    public interface OnCsvLoadedListener {
        void onCsvLoaded(CSVBean csvBean);
    }

    public CsvLoader(Context context, String path, OnCsvLoadedListener listener) {
        this.context = context;
        this.path = path;
        // new Handler() needs a Looper on the current thread, so the loader must be constructed on
        // a Looper thread such as the main thread.
        loadingDialog = new LoadingDialog(context, new Handler());
        this.listener = listener;
        try {
            csvCache = new DataCache(context, CacheConfig.CACHE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadCsv() {
        // The last "/" segment names the file, and any text after "?" in it is the query.
        String[] arr = path.split("/");
        String endUrl = path;
        String fileName = path;
        // split never returns null. An empty array comes from a path made only of separators, such
        // as "/", and that triggers the error toast.
        if (arr != null && arr.length > 0) {
            String lastPart = arr[arr.length-1];
            String[] arrQ = lastPart.split("[?]");
            fileName = arrQ[0];
            // For path "docs/areas?v=2": lastPart is "areas?v=2", fileName becomes "areas.csv",
            // and endUrl is "docs/" + "areas.csv" + "?v=2". A name already ending in .csv leaves
            // endUrl equal to path.
            if (!fileName.endsWith(".csv")) {
                fileName += ".csv";
                endUrl = path.substring(0, path.length() - lastPart.length()) + fileName + lastPart.substring(arrQ[0].length());
            }
        } else {
            ToastUtils.show(context, "文件路径错误！");
            return;
        }

        CSVBean cachedCsv = null;
        if (csvCache != null) {
            // The cache key is the original path, not endUrl, matching the key deliverResult
            // stores under.
            cachedCsv = (CSVBean) csvCache.getAsObject(path);
        }
        // The same validity rule deliverResult applies before caching.
        if (cachedCsv != null && cachedCsv.getLevel() > 0
                && cachedCsv.getData() != null && cachedCsv.getData().size() > 0) {
            if (listener != null) {
                listener.onCsvLoaded(cachedCsv);
            }
        } else {
            final String finalEndUrl = endUrl;
            final String finalFileName = fileName;
            // Permission is requested only when a download is needed, because the file is written
            // to external storage.
            AndPermission.with(context)
                    .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            downloadFile(finalEndUrl, finalFileName);
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // On denial, a dialog is shown whose OK button opens the app settings;
                            // the other button does nothing, and the load ends there.
                            MessageDialog dialog = new MessageDialog(
                                    context,
                                    "在设置-应用-示例App-权限中开启存储权限，以正常使用示例App各项功能",
                                    1,
                                    new MessageDialog.ButtonCallback() {
                                        @Override
                                        public void doOk() {
                                            ActivityUtils.openAppSettings(context);
                                        }

                                        @Override
                                        public void doFalse() {

                                        }
                                    });
                            dialog.show();
                        }
                    })
                    .start();
        }
    }

    private void downloadFile(String endUrl, String fileName) {
        // Written to the root of external storage under fileName, so paths with the same final
        // name share one file.
        String targetFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + fileName;
        HttpUtils httpClientWrapper = new HttpUtils();
        httpClientWrapper.download(endUrl, targetFile, new RequestCallback<File>() {
            @Override
            public void onLoading(long progress, long total, boolean done) {
                super.onLoading(progress, total, done);
            }

            @Override
            public void onFailure(HttpException errInfo, String errMsg) {
                // Shows a toast with empty text and closes the dialog; the listener is not told of
                // the failure.
                ToastUtils.show(context, "");
                loadingDialog.dismissSafely();
            }

            @Override
            public void onSuccess(ResponseInfo<File> result) {
                CsvParseTask csvParseTask = new CsvParseTask();
                // Parsing runs on AsyncTask's background thread, and its result comes back through
                // onPostExecute on the main thread.
                csvParseTask.execute(result.result);
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.showDefault();
            }
        });
    }

    private class CsvParseTask extends AsyncTask<File, Void, CSVBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CSVBean doInBackground(File... files) {
            return parseFile(files);
        }

        /**
         * Called from onPostExecute on the main thread; it dismisses the dialog whatever the
         * outcome.
         */
        protected void deliverResult(CSVBean csvBean) {
            super.onPostExecute(csvBean);
            loadingDialog.dismissSafely();
            boolean isValid = (csvBean != null && csvBean.getLevel() > 0
                    && csvBean.getData() != null && csvBean.getData().size() > 0);
            // A null or invalid bean is neither cached nor delivered.
            if (isValid) {
                if (csvCache != null) {
                    csvCache.put(path, csvBean);
                }
                if (listener != null) {
                    listener.onCsvLoaded(csvBean);
                }
            }
        }

        @Override
        protected void onPostExecute(CSVBean csvBean) {
            deliverResult(csvBean);
        }

        protected CSVBean parseFile(File... params) {
            try {
                // The file's contents are parsed as JSON into CSVBean; any read or parse exception
                // yields null.
                String csvStr = CascadeJsonLoader.readCascadeFile(params[0]).toString();
                CSVBean csvBean = JsonUtils.fromJson(csvStr, CSVBean.class);
                return csvBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
