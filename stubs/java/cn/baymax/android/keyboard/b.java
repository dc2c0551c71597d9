/*
 * Stand-in for the keyboard library's base keyboard under the short name `b` (cn.baymax.android
 * .keyboard, not served). Written from its callers: a keyboard view built in code from
 * android.inputmethodservice.Keyboard.Key rows. Its keys type into the field that `d` bound it to;
 * the caller's key style `b_2` may give each key its background, text size, colour and label.
 */
package cn.baymax.android.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class b extends LinearLayout {

    /** Per-key look; null keeps the default. */
    public interface b_2 {
        Drawable a(Keyboard.Key key);

        /** Text size in pixels. */
        Float b(Keyboard.Key key);

        Integer c(Keyboard.Key key);

        CharSequence d(Keyboard.Key key);
    }

    private final List<Keyboard.Key> keys = new ArrayList<>();
    private final List<TextView> keyViews = new ArrayList<>();
    private b_2 keyStyle;
    private EditText editor;

    public b(Context context) {
        super(context);
        setBackgroundColor(0xFFD1D5DB);
    }

    /** Adds a key view for the code; the caller places it. */
    protected TextView key(int code, CharSequence label) {
        final Keyboard.Key key = new Keyboard.Key(new Keyboard.Row(null));
        key.codes = new int[]{code};
        key.label = label;
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (52 * getResources().getDisplayMetrics().density));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key.codes[0]);
            }
        });
        keys.add(key);
        keyViews.add(view);
        styleKey(keys.size() - 1);
        return view;
    }

    private void styleKey(int index) {
        Keyboard.Key key = keys.get(index);
        TextView view = keyViews.get(index);
        Drawable background = keyStyle != null ? keyStyle.a(key) : null;
        Float size = keyStyle != null ? keyStyle.b(key) : null;
        Integer color = keyStyle != null ? keyStyle.c(key) : null;
        CharSequence label = keyStyle != null ? keyStyle.d(key) : null;
        if (background != null) {
            view.setBackground(background);
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        if (size != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        view.setTextColor(color != null ? color : Color.BLACK);
        view.setText(label != null ? label : key.label);
    }

    public void a(b_2 keyStyle) {
        this.keyStyle = keyStyle;
        for (int n = 0; n < keys.size(); n++) styleKey(n);
    }

    void setEditor(EditText editor) {
        this.editor = editor;
    }

    EditText getEditor() {
        return editor;
    }

    /** Digits and the point are typed at the cursor; delete removes the character before it. */
    protected void onKey(int code) {
        if (editor == null) return;
        Editable text = editor.getText();
        int start = Math.max(0, Math.min(editor.getSelectionStart(), editor.getSelectionEnd()));
        int end = Math.max(0, Math.max(editor.getSelectionStart(), editor.getSelectionEnd()));
        if (code == Keyboard.KEYCODE_DELETE) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (code >= 0) {
            text.replace(start, end, String.valueOf((char) code));
        }
    }

    /** Hides the keyboard. */
    public void e() {
        setVisibility(GONE);
    }
}
