package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Base adapter for lists of T. It also acts as the ApiContextCallback handed to requests, so
 * requests started from a row carry this adapter's task key and context.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter implements ApiContextCallback {

    protected ArrayList<T> items;

    protected final String httpTaskKey;

    protected Context context;

    protected LoadingDialog progress;

    public BaseListAdapter2(Context context){
        // Built from this instance's hashCode(), e.g. "HttpTaskKey_12345", so each adapter
        // instance normally gets its own key.
        this.httpTaskKey = "HttpTaskKey_" + hashCode();
        this.context = context;
        progress = new LoadingDialog(context, new Handler());
    }

    /**
     * 用于创建圆图片的渲染
     * @param roundingRadius 圆角大小
     * @return 渲染对象
     */
    public RoundedCornersTransformation createTransform(int roundingRadius) {

        return new RoundedCornersTransformation(context, roundingRadius, 0, RoundedCornersTransformation.CornerType.ALL);


    }

    @Override
    public int getCount() {
        // items stays null until a setter or mutator runs, and the count is 0 then.
        return items != null ? items.size() : 0;
    }

    /**
     * {@inheritDoc}
     * @param position  The position of the item within the adapter's data set of the item whose data
     *        we want.
     * @return The data at the specified position or null if the data is not loaded.
     */
    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }


    /**
     * 设置列表内容
     * @param items 列表数据
     */
    public void setItems(ArrayList<T> items) {
        // A null argument becomes an empty list, so items is never null after this. The caller's
        // list is kept as is, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * 设置列表内容
     * @param items 列表数据
     */
    public void setItems(T[] items) {
        // A null array throws NullPointerException here.
        ArrayList<T> list = new ArrayList<>(items.length);
        for (T t : items)
            list.add(t);
        setItems(list);
    }

    /**
     * 追加列表内容
     * @param items 列表数据
     */
    public void appendItems(ArrayList<T> items){
        if(this.items == null)
            this.items = new ArrayList<>();
        // Appends into the current list in place. setItems is called with that same list only to
        // refresh. A null argument makes addAll throw.
        ArrayList<T> list = this.items;
        list.addAll(items);
        setItems(list);
    }

    /**
     * 添加一个item
     * @param item item
     */
    public void addItem(T item){
        if(this.items == null)
            this.items = new ArrayList<>();
        ArrayList<T> list = this.items;
        list.add(item);
        setItems(list);
    }


    /**
     * 追加列表内容
     * @param items 列表数据
     */
    public void appendItems(T[] items){
        ArrayList<T> list = new ArrayList<>(items.length);
        for(T t: items){
            list.add(t);
        }
        appendItems(list);
    }

    public void insertItem(int index , T item) {
        if (items == null) {
            this.items = new ArrayList<T>();
        }

        // Round-trips through a LinkedList, so after an insert items is a new ArrayList. A list
        // obtained from getItems() earlier no longer tracks the adapter. An index past the end
        // appends, and a negative index throws.
        LinkedList<T> list = new LinkedList<>(items);
        if (index > getCount()) {
            list.add(item);
        } else {
            list.add(index , item);
        }
        this.items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * 删除某条数据
     * @param pos 要删除的数据序号
     * @return true 是删除成功，
     *   false 是未修改任何数据
     */
    public boolean removeItem(int pos) {
        if(items == null) return false;
        // A position at or past the end returns false and leaves the list unchanged.
        if(pos >= getCount()) return false;
        items.remove(pos);
        notifyDataSetChanged();
        return true;
    }

    /**
     * 清除列表
     */
    public void clearItems() {
        // Creates the list first so that clear() and later appends have a non-null list.
        if(items == null){
            this.items = new ArrayList<>();
        }
        items.clear();
        notifyDataSetChanged();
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
    public long getItemId(int i) {
        // The id is the row position, so it changes when rows are inserted or removed.
        return i;
    }

    /**
     * setData, addData and addItems are the names screens use for setItems and appendItems.
     */
    public void setData(ArrayList<T> items) {
        setItems(items);
    }

    public void addData(ArrayList<T> items) {
        appendItems(items);
    }

    public void addItems(ArrayList<T> items) {
        appendItems(items);
    }
}
