/*
 * Stand-in for the image-album library's 1.x entry class `Album` (com.yanzhenjie.album 1.x, not
 * served; the served 2.x has another API). Written from its caller ImagePickerHelper: `a(Activity)`
 * starts a builder whose short setters are named as the code calls them, `.a()` opens AlbumActivity
 * for result, and `a(Intent)` reads the chosen paths back from that result.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class Album {
    static final String KEY_PATHS = "album_paths";
    static final String KEY_CHECKED = "album_checked";
    static final String KEY_TITLE = "album_title";
    static final String KEY_MAX = "album_max";
    static final String KEY_COLUMNS = "album_columns";
    static final String KEY_STATUS_COLOR = "album_status_color";
    static final String KEY_TITLE_COLOR = "album_title_color";
    static final String KEY_CHECK_COLOR = "album_check_color";

    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    /** 返回选中的图片路径 */
    public static ArrayList<String> a(Intent data) {
        return data.getStringArrayListExtra(KEY_PATHS);
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;
        private int requestCode;

        Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, AlbumActivity.class);
        }

        /** 请求码 */
        public Builder a(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** 标题栏颜色 */
        public Builder b(int color) {
            intent.putExtra(KEY_TITLE_COLOR, color);
            return this;
        }

        /** 状态栏颜色 */
        public Builder c(int color) {
            intent.putExtra(KEY_STATUS_COLOR, color);
            return this;
        }

        /** checkbox颜色 */
        public Builder d(int color) {
            intent.putExtra(KEY_CHECK_COLOR, color);
            return this;
        }

        /** 标题栏文字 */
        public Builder a(String title) {
            intent.putExtra(KEY_TITLE, title);
            return this;
        }

        /** 列数 */
        public Builder e(int columns) {
            intent.putExtra(KEY_COLUMNS, columns);
            return this;
        }

        /** 可选最大数量 */
        public Builder f(int max) {
            intent.putExtra(KEY_MAX, max);
            return this;
        }

        /** 是否有拍照选择：拍照要用相机设备，这个替身不带拍照入口 */
        public Builder a(boolean hasCamera) {
            return this;
        }

        /** 已选中的图片列表 */
        public Builder a(ArrayList<String> checked) {
            intent.putStringArrayListExtra(KEY_CHECKED, checked);
            return this;
        }

        /** 打开图库 */
        public void a() {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
