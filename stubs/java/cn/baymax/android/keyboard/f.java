/*
 * Stand-in for the keyboard library's number keyboard under the short name `f` (not served): the
 * digits, a point key that a(boolean) shows or hides, delete, and a done key (code
 * Keyboard.KEYCODE_DONE, -4) that hands the field's text to the caller's a_2 and hides the
 * keyboard.
 */
package cn.baymax.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f extends b {

    /** The number layout. */
    public static final int a = 1;

    public interface a_2 {
        void a(CharSequence primaryText);
    }

    private final TextView pointKey;
    private a_2 doneListener;

    public f(Context context, int layout) {
        super(context);
        setOrientation(HORIZONTAL);
        LinearLayout keysColumn = new LinearLayout(context);
        keysColumn.setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}};
        TextView point = null;
        for (int r = 0; r <= rows.length; r++) {
            LinearLayout row = new LinearLayout(context);
            if (r < rows.length) {
                for (String digit : rows[r]) addKey(row, key(digit.charAt(0), digit));
            } else {
                point = key('.', ".");
                addKey(row, point);
                addKey(row, key('0', "0"));
                addKey(row, key(Keyboard.KEYCODE_DELETE, "删除"));
            }
            keysColumn.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pointKey = point;
        addView(keysColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(key(Keyboard.KEYCODE_DONE, "完成"), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        setVisibility(GONE);
    }

    private static void addKey(LinearLayout row, TextView key) {
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(1, 1, 1, 1);
        row.addView(key, params);
    }

    /** Shows or hides the point key. */
    public void a(boolean pointEnabled) {
        pointKey.setVisibility(pointEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void a(a_2 listener) {
        this.doneListener = listener;
    }

    @Override
    protected void onKey(int code) {
        if (code != Keyboard.KEYCODE_DONE) {
            super.onKey(code);
            return;
        }
        e();
        if (doneListener != null && getEditor() != null) {
            doneListener.a(getEditor().getText());
        }
    }
}
