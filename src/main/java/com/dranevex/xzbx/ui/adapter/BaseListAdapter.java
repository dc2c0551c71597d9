/*
 * Holds the adapter's rows in an ArrayList and calls notifyDataSetChanged after each change, while
 * subclasses supply the swipe-layout id, view creation and binding through mapPosition, createView
 * and bindView. The list starts null, and getCount reports 0 until addAll or setItems provides
 * one. removeAt, removeItem and addFirst use the list directly, so one of those two must run
 * first.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.ui.uitools.LoadingDialog;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseSwipeAdapter {
    protected ArrayList<T> items;
    protected Context context;
    protected LoadingDialog viewHelper;

    public BaseListAdapter(Context context) {
        this.context = context;
        // new Handler() binds to the looper of the thread running this constructor, so the adapter
        // has to be built on a thread that has one, normally the UI thread.
        viewHelper = new LoadingDialog(context, new Handler());
    }

    public void removeAt(int position) {
        // Only an index below the current size is removed, and a larger one is ignored without a
        // refresh.
        if (position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(String id) {
        if (items.contains(id)) {
            items.remove(id);
            notifyDataSetChanged();
        }
    }

    public void addFirst(T item) {
        // Any equal item is removed first, so the item moves to the top rather than appearing
        // twice. For example, adding B to [A, B] gives [B, A].
        if (items.contains(item)) {
            items.remove(item);
        }
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<T> items) {
        // A null list is created here, so addAll works before any setItems call.
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        this.items.addAll(items);
        // The same list object is handed back through setItems, so there is only one refresh path.
        setItems(this.items);
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as its id.
        return id;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    abstract public int mapPosition(int positon);

    @Override
    abstract public View createView(int position, ViewGroup parent);

    @Override
    abstract public void bindView(int position, View vh);

    /** The name the favourites screen uses for setItems. */
    public void setData(ArrayList<T> items) {
        setItems(items);
    }
}
