/*
 * Saves a feedback draft in the file named by PrefNames.EMPTY_PREFS through a lazily created
 * singleton. The draft is a list of image path beans stored as JSON, plus a message string.
 * saveImgs and getImgs round-trip the list through JsonUtils. clearQuest removes both entries in
 * one commit.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.dranevex.xzbx.bean.ImgPathBean;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuestPrefs {
    private static QuestPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private QuestPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.EMPTY_PREFS, Context.MODE_PRIVATE);
    }

    public static QuestPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new QuestPrefs(context);
        }
        return instance;
    }

    /**
     * 添加完图片后存储图片地址
     *
     * @param urlPaths
     */
    public void saveImgs(ArrayList<ImgPathBean> urlPaths) {
        Editor editor = prefs.edit();
        // Serialized with List.class as the declared type. getImgs parses it back with a TypeToken
        // for List<ImgPathBean>.
        editor.putString("qusterimgs", JsonUtils.toJson(urlPaths, List.class));
        editor.commit();
    }

    /**
     * 返回已加载的图片地址
     *
     * @return
     */
    public ArrayList<ImgPathBean> getImgs() {
        // Starts with an empty list, so a missing or empty stored string yields an empty list
        // instead of null. When a string is present, the parsed result replaces this list.
        ArrayList<ImgPathBean> paths = new ArrayList<ImgPathBean>();
        String status = prefs.getString("qusterimgs", "");
        if (!TextUtils.isEmpty(status)) {
            paths = JsonUtils.fromJson(status, new TypeToken<List<ImgPathBean>>() {
            }.getType());
        }
        return paths;
    }

    /**
     * 反馈问题的留言
     *
     * @param qusetMessage
     */
    public void setQusterMessage(String qusetMessage) {
        Editor editor = prefs.edit();
        editor.putString("qusterMessage", qusetMessage);
        editor.commit();
    }

    /**
     * 获得已存储在本地的内容
     *
     * @return
     */
    public String getQusterMessage() {
        return prefs.getString("qusterMessage", "");
    }

    /**
     * 清除已经存储的数据
     */
    public void clearQuest() {
        // Both removals go through one editor, so the message and the image list are cleared
        // together in one write.
        prefs.edit().remove("qusterMessage").remove("qusterimgs").commit();
    }
}
