package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.FileUtils;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.view.photoview.PhotoView;
import com.dranevex.xzbx.view.photoview.PhotoViewAttacher;
import com.dranevex.xzbx.view.photoview.ViewPagerFixed2;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class ProImagePagerActivity extends BaseActivity implements OnClickListener {
    /**
     * Delete confirmation popup; built in onReset and shown or hidden by toggleDeletePopup.
     */
    PopupWindow deletePopup;
    /**
     * Save popup shared by every page; onKeyDown checks it before treating back as an exit.
     */
    PopupWindow savePopup;
    private TextView titleText;
    private ViewPagerFixed2 pager;
    private ImagePagerAdapter adapter;
    /**
     * Zero-based start page, read from the "currentNum" extra and defaulting to 0.
     */
    private int initialIndex = 0;
    private TextView titleRightText;
    /**
     * Replaced in initViews by the "code" extra, which may be null; comparisons put the literal
     * first so a null mode simply counts as not "isdelet".
     */
    private String mode = "isdelet";
    /**
     * Replaced by the "imagelist" extra; deletions shrink it in place and it is returned to the
     * caller as "piclist".
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Index of the page shown now, and the entry deleteCurrentImage removes.
     */
    private int currentIndex = 0;
    private View progressLayout;
    /**
     * Set only when a long-press opens the save popup; saveImage reads it after the permission
     * grant.
     */
    private String currentImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All three setup calls finish before any input arrives, so both popups exist by the time
        // a listener or onKeyDown touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pageview);
        initViews();
        initSavePopup();
        onReset();
    }

    /**
     * Builds the delete popup. Tapping the outer layout or the cancel button just dismisses it,
     * and OK dismisses before deleting.
     */
    private void onReset() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.delet_popup_window, null);
        deletePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deletePopup.setBackgroundDrawable(new BitmapDrawable());
        deletePopup.setAnimationStyle(R.style.anim_pop);
        Button ok = (Button) view.findViewById(R.id.btn_pop_ok);
        Button no = (Button) view.findViewById(R.id.btn_pop_no);
        ok.setText("删除");
        no.setText("取消");
        View pop = view.findViewById(R.id.delet_pop_ly);
        pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deletePopup.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deletePopup.dismiss();
                deleteCurrentImage();
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
            }
        });
    }

    //删除确认弹出窗口
    private void toggleDeletePopup() {
        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        } else {
            // Focusable lets the shown popup take touch and key focus; the title view is only an
            // anchor that supplies the window token, and BOTTOM with zero offsets places it at the
            // window's bottom edge.
            deletePopup.setFocusable(true);
            deletePopup.showAtLocation((View) findViewById(R.id.title_text), Gravity.BOTTOM, 0, 0);
        }
    }

    private void initViews() {
        // Only the exact value "isdelet" enables the delete label; anything else, including a
        // missing extra, hides the right title text.
        mode = getIntent().getStringExtra("code");
        initialIndex = getIntent().getIntExtra("currentNum", 0);
        pager = (ViewPagerFixed2) findViewById(R.id.pager);
        progressLayout = findViewById(R.id.layout_progress);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        findViewById(R.id.title_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        if ("isdelet".equals(mode)) {
            titleRightText.setText("删除");
            titleRightText.setVisibility(View.VISIBLE);
        } else {
            titleRightText.setText("取消");
            titleRightText.setVisibility(View.GONE);
        }
        // The extra must be present: a null list would make the size call below throw.
        imageList = (ArrayList<String>) this.getIntent().getSerializableExtra("imagelist");
        // The title is one-based, so start index 2 of five images reads "3/5".
        titleText.setText((initialIndex + 1) + "/" + String.valueOf(imageList.size()));
        titleRightText.setOnClickListener(this);
        adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);
        // The page listener is registered only after this jump, so onPageSelected does not run for
        // the start page and currentIndex is set by hand on the next line.
        pager.setCurrentItem(initialIndex);
        currentIndex = initialIndex;
        adapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the one-based title and currentIndex in step with swipes.
                titleText.setText(String.valueOf(position + 1) + "/" + String.valueOf(imageList.size()));
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Reuses the delete popup layout for saving but keeps the layout's own button labels.
     */
    private void initSavePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.delet_popup_window, null);
        savePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        savePopup.setBackgroundDrawable(new BitmapDrawable());
        savePopup.setAnimationStyle(R.style.anim_pop);
        Button ok = (Button) view.findViewById(R.id.btn_pop_ok);
        View pop = view.findViewById(R.id.delet_pop_ly);
        pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                savePopup.dismiss();
            }
        });
        Button no = (Button) view.findViewById(R.id.btn_pop_no);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // OK asks for external storage write permission; on a grant saveImage runs, and on
                // a refusal a dialog points the user to the app's permission settings.
                com.yanzhenjie.permission.AndPermission.with(ProImagePagerActivity.this).permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int i, @NonNull List<String> list) {
                        saveImage();
                    }

                    @Override
                    public void onFailed(int i, @NonNull List<String> list) {
                        showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                    }
                }).start();
                // The popup closes right after the request starts, without waiting for the
                // permission result.
                if (savePopup.isShowing()) {
                    savePopup.dismiss();
                }
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePopup.isShowing()) {
                    savePopup.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open save popup; only when none is open does it return the list and
        // finish. It consumes the event either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (savePopup.isShowing()) {
                savePopup.dismiss();
            } else {
                Intent intent = new Intent();
                intent.putExtra("piclist", imageList);
                setResult(RESULT_OK, intent);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:     //返回
                Intent intent = new Intent();
                intent.putExtra("piclist", imageList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_right_text:     //删除按钮
                // Outside delete mode the label is hidden, so the finish branch only runs if it is
                // somehow clicked.
                if ("isdelet".equals(mode)) {
                    toggleDeletePopup();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Builds one page view per entry of imageList, reading the activity's list directly, so any
     * change to the list must be followed by notifyDataSetChanged.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so after a
            // deletion the pages at shifted positions show their new entries.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view itself is the page key, which is why isViewFromObject compares by
            // identity.
            View imageLayout = createPageView(container, position);
            return imageLayout;
        }


        public View createPageView(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container by hand at the end of this
            // method.
            View createPageView = inflater.inflate(R.layout.pro_imageshow, container, false);
            final PhotoView photoView = (PhotoView) createPageView.findViewById(R.id.image);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    Intent intent = new Intent();
                    intent.putExtra("piclist", imageList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            final String imagePath = imageList.get(position);
            // One-element array so the anonymous Glide and long-press callbacks can share a
            // mutable flag; it turns true only when a download finishes, so drawable pages never
            // reach the save popup.
            final boolean[] isDown = {false};
            if (imagePath.startsWith("drawable://")) {
                // The text after the prefix must be a decimal resource id, or parseInt throws
                // NumberFormatException.
                photoView.setImageResource(Integer.parseInt(imagePath.replace("drawable://", "")));
            } else {
                // downloadOnly fetches the image to a local file rather than a bitmap;
                // onLoadStarted shows the shared progress view and a placeholder until
                // onResourceReady swaps in the file.
                Glide.with(ProImagePagerActivity.this).load(imagePath).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        //加载成功
                        progressLayout.setVisibility(View.GONE);
                        Uri uri;
                        // From API 24 a content URI from FileProvider is used, and its authority
                        // must match the provider the app declares; earlier versions take a plain
                        // file URI.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(ProImagePagerActivity.this, "com.dranevex.xzbx.fileProvider", resource);
                        } else {
                            uri = Uri.fromFile(resource);
                        }
                        isDown[0] = true;
                        photoView.setImageURI(uri);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable errorDrawable) {
                        super.onLoadStarted(errorDrawable);
                        progressLayout.setVisibility(View.VISIBLE);
                        photoView.setImageResource(R.mipmap.top_erro_icon);
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        // Also hides the progress view when the request is torn down, so an
                        // abandoned load does not leave it showing.
                        progressLayout.setVisibility(View.GONE);
                    }
                });
            }
            photoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // Paths starting with "/" count as local files and only get a toast; other
                    // entries open the save popup only after their download finished.
                    if (!imagePath.startsWith("/")) {// 本地图片不予保存
                        if (isDown[0]) {
                            if (savePopup.isShowing()) {
                                savePopup.dismiss();
                            } else {
                                savePopup.setFocusable(true);
                                savePopup.showAtLocation((View) findViewById(R.id.title_back), Gravity.BOTTOM, 0, 0);
                                currentImageUrl = imagePath;
                            }
                        }
                    } else {
                        ToastUtils.showToast(ProImagePagerActivity.this, "图片已存在" + imagePath);
                    }
                    // Returning false leaves the long-press unconsumed.
                    return false;
                }
            });
            container.addView(createPageView);
            return createPageView;
        }
    }

    private void saveImage() {
        // Gives up with a storage error toast when FileUtils reports no available card.
        if (!FileUtils.isSdCardAvailable()) {
            ToastUtils.showToast(ProImagePagerActivity.this, "存储卡错误，保存失败");
            return;
        }
        if (currentImageUrl.startsWith("drawable://")) {
            int resId = Integer.parseInt(currentImageUrl.replace("drawable://", ""));
            try {
                BitmapUtils.saveBitmap(ProImagePagerActivity.this, ImageUtils.drawable2Bitmap(ContextCompat.getDrawable(ProImagePagerActivity.this, resId)));
                ToastUtils.showToast(ProImagePagerActivity.this, "保存成功");
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                ToastUtils.showToast(ProImagePagerActivity.this, "保存失败");
            }
        } else {
            // The success or failure toast shows from the Glide callback, after this method has
            // already returned.
            Glide.with(ProImagePagerActivity.this).load(currentImageUrl).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    try {
                        BitmapUtils.saveImageFile(ProImagePagerActivity.this, resource.getAbsolutePath());
                        ToastUtils.showToast(ProImagePagerActivity.this, "保存成功");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ToastUtils.showToast(ProImagePagerActivity.this, "保存失败");
                    }
                }
            });
        }
    }

    private void deleteCurrentImage() {
        // Deleting the only image returns the now empty list and closes the screen instead of
        // leaving an empty pager.
        if (imageList.size() == 1) {
            imageList.remove(currentIndex);
            Intent intent = new Intent();
            intent.putExtra("piclist", imageList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            final int indexDele = currentIndex;
            imageList.remove(indexDele);
            // The adapter refresh must follow the removal so getCount and the rebuilt pages match
            // the shorter list.
            adapter.notifyDataSetChanged();
            if (indexDele == 0) {
                titleText.setText("1/" + String.valueOf(imageList.size()));
                pager.setCurrentItem(0);
            } else {
                // After a deletion the view moves to the previous page: deleting index 3 of five
                // leaves four images, shows page 2 and titles it "3/4". Deleting index 0 stays on
                // the new first page, titled "1/n".
                titleText.setText(indexDele + "/" + String.valueOf(imageList.size()));
                pager.setCurrentItem(indexDele - 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume to PageTracker each time it comes to the front.
        PageTracker.onPageResume((Context) ProImagePagerActivity.this);
    }
}
