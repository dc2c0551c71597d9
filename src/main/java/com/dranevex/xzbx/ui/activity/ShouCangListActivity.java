/*
 * Shows the current user's favorite commodities read from the local MessageDbHelper store. Each
 * onResume shows the progress view and starts a FavoriteLoadTask, which reads the collections for
 * the inherited userCode off the UI thread into favoriteList. Back on the UI thread, showResult
 * hides the progress view and shows either the list with the right title text or the empty view.
 * onPause closes the database, so every return to the screen reloads from it.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.FavoriteCommodityAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

/**
 * 我的收藏
 */

/*************************我的收藏*********************/

public class ShouCangListActivity extends BaseActivity implements View.OnClickListener {

    private FavoriteCommodityAdapter adapter;
    private View progressLayout;
    private TextView titleText;
    private ImageView backButton;
    private TextView rightText;
    private ListView listView;

    /**
     * Starts empty so the adapter has data before the first load; the background load replaces
     * this reference rather than filling it.
     */
    private ArrayList<CommodityBean> favoriteList = new ArrayList<CommodityBean>();
    private MessageDbHelper favoriteManager;

    private View emptyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang_list);
        favoriteManager = new MessageDbHelper(this);

        onReset();
        // userCode comes from BaseActivity and selects whose favorites the adapter works with.
        adapter = new FavoriteCommodityAdapter(ShouCangListActivity.this, userCode);
        adapter.setData(favoriteList);
        listView.setAdapter(adapter);
    }

    private void onReset(){
        titleText = (TextView)findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.title_back);
        rightText = (TextView) findViewById(R.id.title_right_text);
        // Hidden until a load finds at least one favorite.
        rightText.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        titleText.setText("我的收藏");

        emptyLayout = findViewById(R.id.layout_nomessage);
        // 等待框
        progressLayout = findViewById(R.id.layout_progress);

        listView = (ListView) findViewById(R.id.shoucang_list_listview);
        // Kept hidden while loading so only the progress view shows.
        listView.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        // Closed on each pause; onResume starts a fresh load through the same helper.
        favoriteManager.closeDatabase();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage((Context) this);
        progressLayout.setVisibility(View.VISIBLE);
        // The -1 argument reaches loadFavorites but is never read there.
        new FavoriteLoadTask().execute(new Integer[]{Integer.valueOf(-1)});
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_back){
            finish();
        }
    }

    /**
     * 加载收藏数据
     */
    private class FavoriteLoadTask extends AsyncTask<Object, Object, Object> {
        /**
         * Set on the worker thread and read in showResult on the UI thread after doInBackground
         * returns.
         */
        private boolean loadSucceeded = false;

        @Override
        protected Object doInBackground(Object... objects) {
            return loadFavorites((Integer[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Integer) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Integer loadFavorites(Integer... page) {
            try {
                // Runs on the background thread; an exception leaves favoriteList as it was and
                // marks the load failed.
                favoriteList = favoriteManager.getCollections(userCode);
                loadSucceeded = true;
            } catch (Exception e) {
                e.printStackTrace();
                loadSucceeded = false;
            }
            // Always returns 1, so onPostExecute never receives null for its Integer cast.
            return 1;
        }

        protected void showResult(Integer page) {
            super.onPostExecute(page);
            progressLayout.setVisibility(View.GONE);
            // On failure only the progress view is hidden; the list, empty view and right text
            // keep their earlier state.
            if(loadSucceeded){
                if(favoriteList != null && favoriteList.size() > 0){
                    listView.setVisibility(View.VISIBLE);
                    // The adapter must be given the new list because the field now points to a
                    // different object than the one set in onCreate.
                    adapter.setData(favoriteList);
                    emptyLayout.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }
}
