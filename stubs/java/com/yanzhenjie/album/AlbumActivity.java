/*
 * Stand-in for the image-album library's 1.x picker screen (com.yanzhenjie.album 1.x, not served),
 * opened by Album's builder. It lists the device's images from MediaStore in a grid built in code,
 * lets the user tick up to the max count (the checked list comes pre-ticked), and 完成 returns the
 * ticked paths to Album.a(Intent); nothing ticked returns RESULT_CANCELED. The camera entry is left
 * out: taking a photo needs a camera device.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity {
    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> checked;
    private int max;
    private int checkColor;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int titleColor = in.getIntExtra(Album.KEY_TITLE_COLOR, Color.DKGRAY);
        checkColor = in.getIntExtra(Album.KEY_CHECK_COLOR, titleColor);
        getWindow().setStatusBarColor(in.getIntExtra(Album.KEY_STATUS_COLOR, titleColor));
        max = in.getIntExtra(Album.KEY_MAX, 1);
        final int columns = in.getIntExtra(Album.KEY_COLUMNS, 3);
        checked = in.getStringArrayListExtra(Album.KEY_CHECKED);
        checked = checked == null ? new ArrayList<String>() : new ArrayList<>(checked);

        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) images.add(c.getString(0));
            c.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setBackgroundColor(titleColor);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        header.setPadding(pad, pad / 2, pad / 2, pad / 2);
        TextView title = new TextView(this);
        title.setText(in.getStringExtra(Album.KEY_TITLE));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(Album.KEY_PATHS, checked));
                }
                finish();
            }
        });
        header.addView(done);
        root.addView(header);

        cellSize = getResources().getDisplayMetrics().widthPixels / columns;
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setAdapter(new ImageAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(AlbumActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(AlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox box = new CheckBox(AlbumActivity.this);
                box.setButtonTintList(ColorStateList.valueOf(checkColor));
                box.setClickable(false);
                cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            final String path = images.get(position);
            final CheckBox box = (CheckBox) cell.getChildAt(1);
            Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
            box.setChecked(checked.contains(path));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checked.remove(path)) {
                        box.setChecked(false);
                    } else if (checked.size() >= max) {
                        Toast.makeText(AlbumActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        checked.add(path);
                        box.setChecked(true);
                    }
                }
            });
            return cell;
        }
    }
}
