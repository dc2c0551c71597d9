/*
 * Finds PDF files on external storage and lets the user return one of them to the caller. onCreate
 * shows a loading text and starts scanPdfFiles, which walks the directory tree on an RxJava IO
 * thread and adds each file whose name ends in ".pdf" to pdfList. When the walk ends, onReset
 * switches to the UI thread, hides the loading dialog and shows either the list or the empty view.
 * Tapping an entry returns its PdfInfoBean under "bean" with RESULT_OK. Tapping the
 * refresh-failure view runs the scan again.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.PdfInfoBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.PdfListAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择PDF文件
 *
 */

public class SelectPdfActivity extends BaseActivity implements CustomClickListener {

    private View refreshFailureView, noMessageView;
    private PdfListAdapter pdfAdapter;
    /**
     * Root of external storage with a trailing separator; every scan starts from this path.
     */
    private final String storagePath = Environment.getExternalStorageDirectory().toString() + File.separator;
    //最终存储PDF路径
    private ArrayList<PdfInfoBean> pdfList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pdf);
        initViews();
        customDialog.showLoadingText("导入PDF文件...");
        scanPdfFiles(storagePath);
    }

    /**
     * 数据初始化
     *
     * @param path 传入参数
     */
    private void scanPdfFiles(final String path) {
        // Clearing the list first stops a rescan from adding each file a second time.
        pdfList.clear();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String rootPath = (String) o;
                        // scanDirectory finishes filling pdfList before onReset reads it, because
                        // both run one after the other in this callback.
                        scanDirectory(rootPath);
                        onReset();
                    }
                });
    }

    /**
     * 页面数据刷新
     */
    private void onReset() {
        // Views may only be changed on the UI thread, but this method is called from the IO
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customDialog.dismissLoading();
                // Both branches hide the refresh-failure view. An empty result shows the
                // no-message view and leaves the adapter unchanged.
                if (pdfList.size() == 0) {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    pdfAdapter.setItems(pdfList);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    public void onNextRxBus(EventMessage event) {
        super.onNextRxBus(event);
    }

    /**
     * 页面初始化
     */
    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.title_text);
        tv.setText("PDF列表");
        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        PageTracker.setCustomClick(refreshFailureView, this);
        PageTracker.setCustomClick(findViewById(R.id.title_back), this);
        noMessageView = findViewById(R.id.layout_nomessage);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_select_pdf_list);
        PageTracker.setLinearLayout(this, LinearLayoutManager.VERTICAL, recyclerView);
        pdfAdapter = new PdfListAdapter(this);
        pdfAdapter.setOnPdfClickListener(new PdfListAdapter.OnPdfClickListener() {
            @Override
            public void onPdfClick(PdfInfoBean bean) {
                Intent intent = new Intent();
                // The caller reads the chosen file back from this result intent.
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(pdfAdapter);
    }

    /**
     * 循环遍历文件
     *
     * @param path 传入文件路径
     */
    private void scanDirectory(String path) {
        // A missing path or a plain file adds nothing. Directories are walked depth-first,
        // recursing into each subdirectory as it is found.
        File root = new File(path);
        if (root.exists() && root.isDirectory()) {
            // 如果当前是文件夹，进入递归扫描文件夹中的文件
            File[] files = root.listFiles();
            // listFiles returns null when the directory cannot be read, so that directory is
            // skipped instead of failing.
            if (files == null) {
                return;
            }
                for (File file : files) {
                    if (file.isDirectory()) {
                        // 递归
                        scanDirectory(file.getPath());
                    } else {
                        try {
                            // The match is case-sensitive: "report.pdf" is collected but
                            // "REPORT.PDF" is not.
                            if (file.getName().endsWith(".pdf")) {
                                PdfInfoBean pdfInfoBean = new PdfInfoBean(file.getName(), file.getAbsolutePath());
                                pdfList.add(pdfInfoBean);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        }
    }

    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_refresh_failure://刷新失败
                // Rescans from the storage root; scanPdfFiles clears pdfList before the new scan
                // starts.
                scanPdfFiles(storagePath);
                break;

        }
    }
}
