/*
 * PopupWindow that changes only showAsDropDown. On Android 7 and later it first sets its height to
 * the screen height minus the bottom of the anchor's visible rectangle, then shows as usual.
 */
package com.dranevex.xzbx.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Full-size popup. Shown as a drop-down it fills only the screen below its anchor: from Android 7
 * a MATCH_PARENT popup would otherwise cover the anchor too.
 */
public class CreateBaodanPopup extends PopupWindow {

    public CreateBaodanPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On a 1920-pixel-tall display with the anchor's visible bottom at 300, the popup gets
            // 1620 pixels. The height set here stays for later shows.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
