/*
 * Shows one settings row with a head text, a foot text and a SlipButton switch, all taken from the
 * inflated item layout. The setters change the texts, the foot's visibility and the switch state.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class CustomerServiceTextView extends RelativeLayout {
    private TextView headText;
    private TextView footText;
    private SlipButton switchButton;

    public CustomerServiceTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomerServiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerServiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomerServiceTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_customer_service,this);
        headText = (TextView) findViewById(R.id.cs_item_head);
        footText= (TextView) findViewById(R.id.cs_item_foot);
        switchButton= (SlipButton) findViewById(R.id.bt);
    }

    /**
     * The foot text is visible only when the state is off. The same state is then passed to the
     * switch's setCheck.
     */
    public void setSwitchState(boolean state){
        if(state)
            footText.setVisibility(View.GONE);
        else
            footText.setVisibility(View.VISIBLE);
        switchButton.setCheck(state);
    }

    public void hideFoot(){
        footText.setVisibility(View.GONE);
    }

    public void showFoot(){
        footText.setVisibility(View.VISIBLE);
    }

    /**
     * turnOn and turnOff only change the switch. Unlike setSwitchState, they leave the foot text's
     * visibility as it is.
     */
    public void turnOn(){
        switchButton.setCheck(true);
    }

    public void turnOff(){
        switchButton.setCheck(false);
    }

    public void setTv_head(String string){
        headText.setText(string);
    }

    public void setTv_foot(String string){
        footText.setText(string);
    }

}
