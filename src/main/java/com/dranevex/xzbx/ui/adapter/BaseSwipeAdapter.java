/*
 * Provides a ListView adapter that keeps swipe-open state in a SwipeItemMangerImpl and forwards
 * every SwipeItemManager call to it. getView is final and fixes the order of work. A new row is
 * built by the subclass and registered through initialize, while a recycled row is moved to its
 * new position through updateConvertView. Only after that does bindView fill in the content.
 * Subclasses supply createView, bindView and mapPosition, and the manager is constructed with this
 * adapter, which also implements PositionMapper.
 */
package com.dranevex.xzbx.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranevex.xzbx.swip.PositionMapper;
import com.dranevex.xzbx.swip.SwipeItemManager;
import com.dranevex.xzbx.swip.SwipeItemMangerImpl;
import com.dranevex.xzbx.swip.SwipeLayout;

import java.util.List;

/**
 * Swipe ListView adapter. This adapter extends BaseAdapter and implement SwipeItemManger interface.
 * So if you want create your own SwipeAdapter, the most easy way is to extend BaseSwipeAdapter.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements PositionMapper, SwipeItemManager {

	/**
	 * Created during field initialization with this adapter, so it exists before the first getView
	 * call.
	 */
	protected SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);

	@Override
	public final View getView(int position , View convertView , ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(position , parent);
			// initialize runs only for newly created rows; recycled rows go through
			// updateConvertView instead, so the manager learns each row's new position before
			// bindView runs.
			swipeManager.initialize(convertView , position);
		} else {
			swipeManager.updateConvertView(convertView , position);
		}
		bindView(position , convertView);
		return convertView;
	}

	/**
	 * Called only when ListView has no recycled view to offer; the returned view is then
	 * initialized by the manager.
	 */
	public abstract View createView(int position , ViewGroup parent);

	//bindView
	public abstract void bindView(int position , View convertView);

	//map the position depends on your own situations
	@Override
	public abstract int mapPosition(int position);

	@Override
	public void openItem(int position) {
		// Opening and closing by position is handled entirely by the manager; this adapter keeps
		// no swipe state of its own.
		swipeManager.openItem(position);
	}

	@Override
	public void closeItem(int position) {
		swipeManager.closeItem(position);
	}

	@Override
	public void addLayout(SwipeLayout layout) {
		swipeManager.addLayout(layout);
	}

	@Override
	public List<Integer> getOpenItems() {
		return swipeManager.getOpenItems();
	}

	@Override
	public List<SwipeLayout> getSwipeLayouts(){
		return swipeManager.getSwipeLayouts();
	}
	

	@Override
	public void removeLayout(SwipeLayout layout) {
		swipeManager.removeLayout(layout);
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		swipeManager.closeAllExcept(layout);
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		swipeManager.removeShownLayouts(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return swipeManager.isOpen(position);
	}

	@Override
	public SwipeItemMangerImpl.Mode getMode() {
		return swipeManager.getMode();
	}

	@Override
	public void setMode(SwipeItemMangerImpl.Mode mode) {
		swipeManager.setMode(mode);
	}

}
