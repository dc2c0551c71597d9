/*
 * Turns bracketed tokens in text into inline image spans, and splits a list of bottom-bar beans
 * into fixed-size pages. One shared instance holds the token-to-drawable-name map that
 * parseEmoticons looks up. parseEmoticons hands the text to replaceEmoticons, which resolves each
 * mapped token to a drawable resource and scales it into an ImageSpan. paginate and getPage are
 * static and share only pageSize: they cut a list into pages of eight and pad short pages with
 * empty beans.
 */
package com.dranevex.xzbx.view.talkbottom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.dranevex.xzbx.bean.ZhiXiaoBangBottomBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonManager {

    private static EmoticonManager instance;

    /**
     * Keys are whole bracketed tokens, brackets included, as the matcher returns them. Values are
     * drawable resource names resolved with getIdentifier.
     */
    private HashMap<String, String> emoticonMap;

    /**
     * Page length for paginate and getPage; FaceRelativeLayout shows each page as two rows of
     * four.
     */
    private static int pageSize = 8;

    private EmoticonManager() {
        emoticonMap = new HashMap<String, String>();
    }

    /**
     * Created on first call and reused afterwards, so the emoticon map persists between calls.
     */
    public static EmoticonManager getInstance() {
        if (instance == null)
            instance = new EmoticonManager();
        return instance;
    }


    public static ArrayList<ArrayList<ZhiXiaoBangBottomBean>> paginate(Context context, ArrayList<ZhiXiaoBangBottomBean> oData) {
        ArrayList<ArrayList<ZhiXiaoBangBottomBean>> divMsgArrayList = new ArrayList<ArrayList<ZhiXiaoBangBottomBean>>();

        int beanSize = oData.size();
        // Integer division, so this always yields one page more than the full pages
        int pages = (int) Math.ceil(beanSize / pageSize + 0.1);
        // For example, 10 beans give 10 / 8 = 1 and ceil(1.1) = 2 pages, the second holding 2
        // beans and 6 empty ones; 16 beans give 3 pages, the last made only of empty beans.
        for (int i = 0; i < pages; i++) {
            divMsgArrayList.add(getPage(oData, i));
        }

        return divMsgArrayList;
    }

    // Returns one page, padded with empty beans up to pageSize
    private static ArrayList<ZhiXiaoBangBottomBean> getPage(ArrayList<ZhiXiaoBangBottomBean> list, int page) {
        // Every page index paginate passes keeps _start at or below list.size(), so subList never
        // gets a start past the end; _end is clamped only for the last page.
        int _start = page * pageSize;
        int _end = _start + pageSize;
        if (_end > list.size()) {
            _end = list.size();
        }
        ArrayList<ZhiXiaoBangBottomBean> sub = new ArrayList<ZhiXiaoBangBottomBean>();
        sub.addAll(list.subList(_start, _end));
        if (sub.size() < pageSize) {
            for (int i = sub.size(); i < pageSize; i++) {
                sub.add(new ZhiXiaoBangBottomBean());
            }
        }
        return sub;
    }

    public SpannableString parseEmoticons(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);
        // Matches an opening bracket, one or more non-bracket characters and a closing bracket,
        // such as a token written [name].
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            // Any exception from resource lookup or decoding is logged, and the spans already set
            // are kept in the returned string.
            replaceEmoticons(context, spannableString, patten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    public SpannableString createIconSpannable(Context context, int resId, String text) {
        // Returns null for null or empty text; otherwise one 35x35 image span covers the whole
        // text.
        if (TextUtils.isEmpty(text))
            return null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        bitmap = Bitmap.createScaledBitmap(bitmap, 35, 35, true);
        ImageSpan span = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Each call scans from the start of the text but skips matches that begin before start. It
     * replaces the first usable token, recurses from just past it, then stops, so each call sets
     * at most one span and recursion depth grows with the number of replaced tokens.
     */
    private void replaceEmoticons(Context context, SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String value = emoticonMap.get(key);
            if (TextUtils.isEmpty(value))
                continue;
            int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so the token is left as
            // plain text.
            if (resId == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
            ImageSpan span = new ImageSpan(bitmap);
            int end = matcher.start() + key.length();
            spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Recursion stops once a replaced token reaches the end of the text, since nothing can
            // follow it.
            if (end < spannableString.length()) {
                replaceEmoticons(context, spannableString, patten, end);
            }
            break;
        }
    }

}
