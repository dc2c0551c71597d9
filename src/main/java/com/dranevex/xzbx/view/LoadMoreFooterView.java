/*
 * Inflates four state views into itself and shows exactly one of them, or none for GONE, through
 * setStatus; it starts hidden. A tap on the error view switches to LOADING before calling the
 * retry listener. A retry that fails must therefore set ERROR again before another tap can retry.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dranevex.xzbx.R;

/**
 * Footer of a paged list: loading, failed (tap to retry), no more pages, no data, or hidden.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END, NO_DATA
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private View loadingView;
    private View errorView;
    private View theEndView;
    private View noDataView;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_load_more_footer, this);
        loadingView = findViewById(R.id.load_more_loading);
        errorView = findViewById(R.id.load_more_error);
        theEndView = findViewById(R.id.load_more_end);
        noDataView = findViewById(R.id.load_more_no_data);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to loading first hides the error view at once, so a second tap cannot
                // start a second retry while the first one runs.
                setStatus(Status.LOADING);
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    /**
     * Every view is set on each call, so any state can follow any other without a stale view left
     * showing. GONE only hides the children; the footer frame keeps its own visibility.
     */
    public void setStatus(Status status) {
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
        noDataView.setVisibility(status == Status.NO_DATA ? VISIBLE : GONE);
    }
}
