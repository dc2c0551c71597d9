/*
 * Hosts a RadarView and CircleView markers, placing each marker at a polar position once the radar
 * reports passing over it. populate adds the radar first, then after 0 or 500 ms adds three
 * markers from random scores, each starting at angle 0. onScanItem stores the reported angle and
 * requests layout, and onMeasure gives the radar the score count as its item limit. reset stops
 * the radar and removes all children.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dranevex.xzbx.R;

import java.util.Random;

public class RadarViewGroup extends ViewGroup implements RadarView.ScanningListener {

	private SparseArray<Float> scores;
	private SparseArray<Float> itemAngles = new SparseArray<>();
	private int itemCount;
	private int width;
	private int height;
	private Context context;

	public RadarViewGroup(Context context) {
		this(context, null);
		this.context = context;
	}

	public RadarViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public RadarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));

		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// The square side drives the marker radius and the center offset in onLayout.
		width = height = Math.min(width, height);

		measureChildren(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Sets the item limit only once scores exist; earlier measures leave it unset.
			if (view.getId() == R.id.id_scan_circle) {
				RadarView radarView = (RadarView) view;
				radarView.setScanningListener(this);
				if (scores != null && scores.size() > 0) {
					radarView.setMaxScanItemCount(scores.size());
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cCount = getChildCount();
		View ring = findViewById(R.id.id_scan_circle);
		if (ring != null) {
			ring.layout(0, 0, ring.getMeasuredWidth(), ring.getMeasuredHeight());
		}
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getId() == R.id.id_scan_circle) {
				continue;
			}

			// Marker i reads angle i-1, which relies on populate adding the radar at index 0;
			// markers with no angle are skipped.
			if (itemAngles == null || itemAngles.size() < i || itemAngles.get(i-1) == null) {
				continue;
			}
			// At width 300, angle 30 and proportion 0.832, the offset uses 25° and radius 124.8,
			// about (113, 52), so the top-left lands at (263, 202).
			CircleView anchor = (CircleView) child;

			//根据封装的自定义属性设置Item的位置
			anchor.setDisX((float) Math.cos(Math
					.toRadians(itemAngles.get(i-1) - 5)) * anchor.getProportion() * width / 2);

			anchor.setDisY((float) Math.sin(Math
					.toRadians(itemAngles.get(i-1) - 5)) * anchor.getProportion() * width / 2);
			// Angle 0 marks an unscanned marker, which is not laid out.
			if (itemAngles.get(i - 1) != 0) {
				child.layout((int) anchor.getDisX() + width/ 2,
						(int) anchor.getDisY() + this.height/ 2,
						(int) anchor.getDisX() + child.getMeasuredWidth() + width / 2,
						(int) anchor.getDisY() + child.getMeasuredHeight() + this.height/ 2);
			}
		}
	}

	/**
	 * 控件宽、高
	 *
	 * @param measureSpec 测量结果
	 * @return 宽或者高
	 */
	private int measureSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
			case MeasureSpec.EXACTLY:
				break;
			case MeasureSpec.AT_MOST:
				size = Math.min(300, size);
				break;
			case MeasureSpec.UNSPECIFIED:
			default:
				size = 300;
				break;
		}
		return size;
	}


	public void populate() {
		removeAllViews();
		RadarView radarView1 = new RadarView(context);
		radarView1.setId(R.id.id_scan_circle);
		int width = LinearLayout.LayoutParams.MATCH_PARENT;
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, height);
		lp1.gravity = Gravity.CENTER;
		radarView1.setLayoutParams(lp1);
		addView(radarView1);

		postDelayed(new Runnable() {
			@Override
			public void run() {
				scores = new SparseArray<Float>();
				for (int i = 0; i < 3; i++) {
					//random whole-number score between 0 and 100
					float score = (float) (Math.round(Math.random()*1000*10)/100);
					// Example: 0.4567 gives 4567, and long division by 100 gives 45.
					scores.put(i, score);
				}

				itemCount = scores.size();

				// With all scores 0, max stays the smallest positive float and every ratio below
				// is 0.
				float max = Float.MIN_VALUE;
				float min = Float.MAX_VALUE;
				for (int i = 0; i < itemCount; i++) {
					if (scores.get(i) < min)
						min = scores.get(i);
					if (scores.get(i) > max)
						max = scores.get(i);
					itemAngles.put(i, 0f);
				}
				for (int i = 0; i < itemCount; i++) {
					CircleView mCircleView = new CircleView(getContext());
					// Maps score/max from 0–1 to a proportion of 0.312–0.832 of the half-side; the
					// top score gets 1.6 × 0.52.
					mCircleView.setProportion((scores.get(i) / max + 0.6f) * 0.52f);
					addView(mCircleView);
				}
			}
		}, new Random().nextInt(2) * 500);


	}

	@Override
	public void onScanItem(int index, float angle) {
		// Stored angles stay nonzero so onLayout places the marker.
		if (angle == 0) {
			itemAngles.put(index, 1f);
		} else
			itemAngles.put(index, angle);
		requestLayout();
	}

	@Override
	public void onScanFinished() {

	}

	public void reset() {
    	// Clears the radar's running flag before it is removed.
    	for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view.getId() == R.id.id_scan_circle) {
				RadarView radarView1 = (RadarView) view;
				radarView1.stopScanning();
			}
		}
    	removeAllViews();
	}
}
