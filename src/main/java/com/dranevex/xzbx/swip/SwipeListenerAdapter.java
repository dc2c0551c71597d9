/*
 * Gives each of the six SwipeLayout.SwipeListener callbacks shown here an empty body. A subclass
 * can then override only the swipe events it cares about.
 */
package com.dranevex.xzbx.swip;

public class SwipeListenerAdapter implements SwipeLayout.SwipeListener
{

	@Override
	public void onStartOpen(SwipeLayout layout) {

	}

	@Override
	public void onOpen(SwipeLayout layout) {

	}

	@Override
	public void onStartClose(SwipeLayout layout) {

	}

	@Override
	public void onClose(SwipeLayout layout) {

	}

	@Override
	public void onUpdate(SwipeLayout swipeLayout, int surfaceLeft,
			int surfaceTop) {

	}

	@Override
	public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

	}
}
