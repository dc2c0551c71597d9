/*
 * Declares the operations for tracking SwipeLayout items in a list: reading and setting a mode,
 * opening and closing items by position, querying which positions are open, and registering or
 * removing layouts.
 */
package com.dranevex.xzbx.swip;

import java.util.List;

public interface SwipeItemManager
{
	public SwipeItemMangerImpl.Mode getMode();

	public void setMode(SwipeItemMangerImpl.Mode mode);

	public void closeAllExcept(SwipeLayout swipeLayout);

	public void openItem(int position);

	public List<Integer> getOpenItems();

	public void closeItem(int position);

	public void removeShownLayouts(SwipeLayout swipeLayout);

	public void addLayout(SwipeLayout layout);

	public void removeLayout(SwipeLayout layout);

	public List<SwipeLayout> getSwipeLayouts();

	public boolean isOpen(int position);
}
