/*
 * Row view made of a state text, a time text, a dot image and lines above and below the dot,
 * inflated from item_ming_xi_dialog into itself. Every constructor runs initView, so the child
 * references exist before any setter is called. The caller styles each row through the setters:
 * texts and their colours, the dot image, line colours, and line visibility.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class MyMingXiDialogView extends RelativeLayout {
    private TextView timeText;
    private TextView stateText;
    private View lineTop;
    private View lineBottom;
    private ImageView dotView;

    public MyMingXiDialogView(Context context) {
        super(context);
        initView(context);
    }

    public MyMingXiDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyMingXiDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyMingXiDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as root attaches the inflated views as children, which the findViewById
        // calls below depend on.
        View.inflate(context, R.layout.item_ming_xi_dialog, this);
        stateText = (TextView) this.findViewById(R.id.ming_xi_state);
        timeText = (TextView)this.findViewById(R.id.ming_xi_time);
        lineTop = (View) this.findViewById(R.id.ming_xi_line_top);
        lineBottom = (View) this.findViewById(R.id.ming_xi_line_bottom);
        dotView = (ImageView)findViewById(R.id.ming_xi_dot);

    }

    /**
     * Takes a drawable resource id, while the line and text colour setters take colour ints.
     */
    public void setDot(int imageRes){
        dotView.setImageResource(imageRes);
    }

    public void setLineTop(int color){
        lineTop.setBackgroundColor(color);
    }

    public void setLineBottom(int color){
        lineBottom.setBackgroundColor(color);
    }

    /**
     * Moves the spacing from the state text to the top of the dot: the text loses all padding and
     * the dot gets dimen_7dp above it.
     */
    public void alignDotWithText(){
        stateText.setPadding(0,0,0,0);
        int pading = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        dotView.setPadding(0,pading,0,0);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden line takes up no space in the layout.
     */
    public void setLineTopVisibale(boolean visibale){
        if(visibale){
            lineTop.setVisibility(View.VISIBLE);
        }else{
            lineTop.setVisibility(View.GONE);
        }
    }

    public void setLineBottomVisibale(boolean visibale){
        if(visibale){
            lineBottom.setVisibility(View.VISIBLE);
        }else{
            lineBottom.setVisibility(View.GONE);
        }
    }

    public void setTv_state(String tv_state) {
        this.stateText.setText(tv_state);
    }

    public void setStateColor(int color) {
        this.stateText.setTextColor(color);
    }

    public void setTv_time(String tv_time) {
        this.timeText.setText(tv_time);
    }

    public void setTimeColor(int color) {
        this.timeText.setTextColor(color);
    }
}
