/*
 * Groups static helpers for hex encoding, an MD5 digest of a string's UTF-8 bytes, a connectivity
 * check and an EditText length limiter. The hex methods share toHexChar, which turns the low four
 * bits of an int into one lowercase hex digit. limitInputLength and its aliases take the calling
 * TextWatcher so it can be detached while the text is edited.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dranevex.xzbx.utils.common.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CryptoTextUtils {
    private static int counter = 0;

    public static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; ++i) {
            // The signed shift keeps sign bits for negative bytes, but toHexChar masks to four
            // bits: byte 0xAB (-85) gives -6 here, masked to 10 and so 'a', then 11 from the low
            // nibble and so 'b', yielding "ab".
            sb.append(toHexChar((data[i] >> 4)));
            sb.append(toHexChar((data[i] & 0xf)));
        }
        return sb.toString();
    }

    public static String toHexRange(byte[] data, int offset, int length) {
        StringBuffer sb = new StringBuffer(length * 2);
        for (int i = offset; i < offset + length; ++i) {
            sb.append(toHexChar((data[i] >> 4)));
            sb.append(toHexChar((data[i] & 0xf)));
        }
        return sb.toString();
    }

    public static char toHexChar(int i) {
        i = i & 0xf;
        if (i >= 10) return (char) ('a' + (i - 10));
        else return (char) ('0' + i);
    }

    /**
     * Returns the raw 16-byte MD5 digest; pass it to toHex for a 32-character lowercase string.
     */
    public static byte[] md5(String data) throws Exception {
        byte[] checksum = null;
        MessageDigest digester = MessageDigest.getInstance("MD5");
        digester.update(data.getBytes("UTF-8"));
        checksum = digester.digest();
        return checksum;
    }

    public static byte[] getUtf8Bytes(String str) throws Exception {
        byte[] result = null;
        try {
            result = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinginfo = cm.getActiveNetworkInfo();
        // No active network at all counts as disconnected, the same as a network that is present
        // but not connected.
        if (workinginfo == null || !workinginfo.isConnected()) {
            return false;
        }
        return true;
    }

    /** limitLength, limitInput and limitTextLength are the names callers use for limitInputLength. */
    public static void limitLength(Context context, Editable s, EditText editText, int maxLength, TextWatcher textWatcher) {
        limitInputLength(context, s, editText, maxLength, textWatcher);
    }

    public static void limitInput(Context context, Editable s, EditText editText, int maxLength, TextWatcher textWatcher) {
        limitInputLength(context, s, editText, maxLength, textWatcher);
    }

    public static void limitTextLength(Context context, Editable s, EditText editText, int maxLength, TextWatcher textWatcher) {
        limitInputLength(context, s, editText, maxLength, textWatcher);
    }

    /**
     * 限制输入长度，超出时提示并截断
     */
    public static void limitInputLength(final Context context, Editable s, EditText
            mEditText, int maxLength, TextWatcher textWatcher) {
        // Detaching the watcher first keeps the delete and setTextKeepState below from firing it
        // again while the text is being changed.
        mEditText.removeTextChangedListener(textWatcher);
        int selectionStart = s.length();
        if (s.length() > maxLength) {
            ToastUtils.show(context, "最多可输入" + maxLength + "字");
            // Removes everything past maxLength: with maxLength 10 and 13 characters, delete(10,
            // 13) drops the last three.
            s.delete(maxLength, selectionStart);
            mEditText.setTextKeepState(s);
        }
        mEditText.addTextChangedListener(textWatcher);
    }
}
