/*
 * Keeps a generic item list behind a RecyclerView adapter and offers ways to replace, append,
 * insert or remove items, each followed by a view notification. The replace and append paths all
 * end in setItems(ArrayList), which turns a null list into an empty one and triggers a full
 * refresh. insertItem and removeItem instead notify only the affected position. The adapter also
 * answers ApiContextCallback with a per-instance task key and its context. onCreateViewHolder
 * returns null and onBindViewHolder is empty, so subclasses supply the views by overriding both,
 * as TagAdapter3 does.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @description:recyclerView适配器基类
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiContextCallback {

    protected ArrayList<T> items;
    /**
     * Built from the instance's identity hash, so separate adapters normally get different keys;
     * being final, the key stays fixed for the adapter's lifetime.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();
    protected Context context;
    protected LoadingDialog uiTools;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so the adapter must be constructed
        // on a thread that has one, normally the main thread.
        uiTools = new LoadingDialog(context, new Handler());
    }

    public RoundedCornersTransformation createRoundedCorners(int radius) {
        return new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL);
    }

    public void setItems(ArrayList<T> items) {
        // The list passed in is kept by reference, not copied, so later changes the caller makes
        // to it show up in the adapter after the next notification.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(T[] items) {
        ArrayList<T> arrayList = new ArrayList<T>(items.length);
        for (T item : items)
            arrayList.add(item);
        setItems(arrayList);
    }

    public void addItems(ArrayList<T> items) {
        if (this.items == null)
            this.items = new ArrayList<T>();
        // Appends to the current list in place and then hands the same reference to setItems, only
        // to trigger the full refresh.
        ArrayList<T> arrayList = this.items;
        arrayList.addAll(items);
        setItems(arrayList);
    }

    public void addItems(T[] items) {
        ArrayList<T> arrayList = new ArrayList<T>(items.length);
        for (T item : items)
            arrayList.add(item);
        addItems(arrayList);
    }

    public void addItem(T item) {
        if (this.items == null)
            this.items = new ArrayList<T>();
        ArrayList<T> arrayList = this.items;
        arrayList.add(item);
        setItems(arrayList);
    }

    /**
     * 插入到指定的位置
     */
    public void insertItem(int location, T item) {
        // Clamps the index into 0..size, so with 3 items a location of 7 becomes 3 (append) and -2
        // becomes 0; items must already be set, since unlike addItem this path does not create the
        // list.
        if (location > items.size())
            location = items.size();
        if (location < 0)
            location = 0;
        items.add(location, item);
        notifyItemInserted(location);
    }

    /**
     * 根据位置删除数据
     */
    public T removeItem(int location) {
        // Any index at or past the end returns null and changes nothing; with 3 items,
        // removeItem(3) returns null.
        if (location > items.size() - 1)
            return null;
        T item = items.remove(location);
        notifyItemRemoved(location);
        return item;

    }

    /**
     * 默认展示所有
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    /**
     * The names screens use for setItems, addItems and getItemCount.
     */
    public void setData(ArrayList<T> items) {
        setItems(items);
    }

    public void addData(ArrayList<T> items) {
        addItems(items);
    }

    public void appendItems(ArrayList<T> items) {
        addItems(items);
    }

    public int getDataCount() {
        return getItemCount();
    }

    public void clearItems() {
        // Swaps in a fresh empty list, so a list handed in earlier through setItems keeps its
        // contents.
        setItems(new ArrayList<T>());
    }
}
