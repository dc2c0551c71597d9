/*
 * Formats a phone number in an EditText as space-separated groups of three digits, four digits and
 * the rest, e.g. 13812345678 shows as 138 1234 5678. The watcher holds the same EditText it is
 * attached to, so each setText in onTextChanged re-enters onTextChanged. The isSelfChanging and
 * isFormatting flags steer those nested calls so that the rewritten text is not formatted again.
 * beforeTextChanged keeps the previous text, and a new text shorter than it is taken as a
 * deletion.
 */
package com.dranevex.xzbx.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号码格式化类;
 */
public class PhoneNumberFormatWatcher implements TextWatcher {

    private EditText m_edit;
    private String lastFormattedText;
    private String textBeforeChange;
    /**
     * Set to 1 while a deletion is handled or while this watcher's own setText runs, and 0
     * otherwise; it is set back to 0 after each rewrite and in the branches that only record the
     * text.
     */
    private int isSelfChanging;

    private final String separator = " ";

    private boolean enabled = true;

    /**
     * Set to 1 only during the setText that appends a separator, so that the nested call does not
     * strip the space that was just added.
     */
    private int isFormatting = 0;

    public PhoneNumberFormatWatcher(EditText edit) {
        super();
        this.m_edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged compares lengths against this value, and TextWatcher always calls this
        // method before it.
        textBeforeChange = s.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        enabled = true;
        // 字符串不包含分割符/中间包含分割符，如3888/388 8/3888 6666等
        boolean containsSeparator = true;
        // The text counts as already grouped when its first space-separated piece has at most 3
        // characters and every piece has at most 4, e.g. "388 8"; "3888" is not grouped because
        // its first piece has 4.
        String[] split = s.toString().split(separator);
        for (String item : split) {
            if (split[0].length() <= 3 && item.length() <= 4) {

            } else {
                containsSeparator = false;
                break;
            }
        }

        if (textBeforeChange.length() > s.toString().length()) {// 删除操作
            isSelfChanging = 1;
        }

        if (containsSeparator) {
            if (isSelfChanging == 0) {
                int length = m_edit.getText().length();
                // m_edit already holds s here, and a length of 3 or 8 means the first or second
                // group has just been filled, e.g. "138" becomes "138 " with the cursor at the
                // end.
                if ((length == 3 || length == 8) && s.toString().split(separator).length <= 3) {
                        // 增加分割符;手机号码 388 3333 6666
                        isFormatting = 1;
                        m_edit.setText(s + separator);
                        isFormatting = 0;
                        m_edit.setSelection(m_edit.getText().length());// 将光标移到最后
                        lastFormattedText = m_edit.getText().toString();
                        return;
                } else {
                    if (isFormatting == 0) {
                        // 有分割符;最后字符为分割符;移除分割符
                        String text = s.toString();
                        if (text.length() > 0 && text.lastIndexOf(separator) == text.length() - 1) {
                            text = text.substring(0, text.lastIndexOf(separator));
                            isSelfChanging = 1;// 只有在删除操作时，自身改变
                            m_edit.setText(text);
                            isSelfChanging = 0;
                            m_edit.setSelection(m_edit.getText().length());// 将光标移到最后
                            lastFormattedText = m_edit.getText().toString();
                            return;
                        }
                    }
                }
            } else {
                String text = s.toString();
                // When a deletion leaves a space at the end, e.g. "138 1" becomes "138 ", the
                // space is dropped as well so the field reads "138".
                if (text.length() > 0 && text.lastIndexOf(separator) == text.length() - 1) {
                    text = text.substring(0, text.lastIndexOf(separator));
                    isSelfChanging = 1;
                    m_edit.setText(text);
                    isSelfChanging = 0;
                    m_edit.setSelection(m_edit.getText().length());// 将光标移到最后
                    lastFormattedText = m_edit.getText().toString();
                    return;
                }

                lastFormattedText = m_edit.getText().toString();
                isSelfChanging = 0;
            }
        } else {
            if (isSelfChanging == 0) {
                // Ungrouped text is rebuilt from its digits: below 7 characters as 3 plus the
                // rest, e.g. 1234 becomes "123 4", and at 7 or more as 3, 4 and the rest, e.g.
                // 12345678 becomes "123 4567 8".
                String text = s.toString().replace(separator, "");//先去掉分隔符后的字符串
                if (text.length() == 3 || text.length() < 7) {
                    text = text.substring(0, 3) + separator + text.substring(3, text.length());
                } else if (text.length() >= 7) {
                    text = text.substring(0, 3) + separator + text.substring(3, 7) + separator + text.substring(7, text.length());
                }
                // The cursor goes one place past the insert start, or two places when the insert
                // began at index 3 or 8, where a space now comes before it; it is then clamped to
                // the text length.
                int position = start;
                if (position == 3 || position == 8) {
                    position++;
                    position++;
                } else {
                    position++;
                }
                lastFormattedText = text;
                isSelfChanging = 1;
                m_edit.setText(lastFormattedText);
                isSelfChanging = 0;
                if (position < 0) {
                    position = 0;
                }
                m_edit.setSelection(position > m_edit.length() ? m_edit.length() : position);
            } else {
                lastFormattedText = m_edit.getText().toString();
                isSelfChanging = 0;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
