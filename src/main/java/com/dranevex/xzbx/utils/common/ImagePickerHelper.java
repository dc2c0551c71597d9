/*
 * Static wrappers that launch the album picker and the Durban crop screen from an Activity, and
 * that read the chosen or cropped paths back from the result Intent. Each launcher takes a request
 * code that the caller's onActivityResult must match before calling the matching get method. The
 * class holds no state, so each flow is one start call followed by one result read.
 */
package com.dranevex.xzbx.utils.common;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开相册及裁剪图片的相关操作
 */
public class ImagePickerHelper {
    /**
     * 裁剪图片
     *
     * @param activity 打开活动
     * @param reqcode  请求码
     * @param imgPath  待裁剪的图片路径
     */
    public static void cropImage(Activity activity, int reqcode, String imgPath) {
        // Crops a single image to a square 1:1 aspect with output bounded to 750×750, showing
        // rotation and scale controls. The result arrives under reqcode and is read with
        // getCropPath.
        Durban.with(activity)
                .title("图片剪切")
                .inputImagePaths(new String[]{imgPath})
                .maxWidthHeight(750, 750)
                .compressFormat(0)
                .gesture(3)
                .aspectRatio(1.0F, 1.0F)
                .controller(Controller.newBuilder()
                        .enable(true)
                        .rotation(true)
                        .rotationTitle(true)
                        .scale(true)
                        .scaleTitle(true)
                        .build())
                .requestCode(reqcode)
                .start();
    }

    /**
     * 打开图库，不能多选
     *
     * @param activity  打开活动
     * @param reqcode   请求码
     * @param hasCamera 相册列表是否带拍照
     */
    public static void openGallery(Activity activity, int reqcode, boolean hasCamera) {
        // Same chain as openGalleryWithSelection, but with the maximum fixed at one and no
        // preselected paths.
        Album.a(activity)
                .a(reqcode) //请求码
                .c(-11426049) //状态栏颜色
                .b(-11426049) //标题栏颜色
                .d(-11426049) //checkbox颜色
                .a("图库") //标题栏文字
                .f(1)//可选最大数量
                .e(3)//列数
                .a(hasCamera) //是否有拍照选择
                .a(); //打开图库
    }

    /**
     * 打开带有选项的图库
     *
     * @param activity  打开活动
     * @param reqcode   请求码
     * @param hasCamera 相册列表是否带拍照
     * @param maxNum    选择图片的数量
     * @param selected  已选中的图片列表
     */
    public static void openGalleryWithSelection(Activity activity, int reqcode, boolean hasCamera, int maxNum, ArrayList<String> selected) {
        // Differs from openGallery only by the caller's maximum count and the preselected paths in
        // selected.
        Album.a(activity)
                .a(reqcode) //请求码
                .c(-11426049) //状态栏颜色
                .b(-11426049) //标题栏颜色
                .d(-11426049) //checkbox颜色
                .a("图库") //标题栏文字
                .f(maxNum)//可选最大数量
                .a(selected)
                .e(3)//列数
                .a(hasCamera) //是否有拍照选择
                .a(); //打开图库
    }

    /**
     * 返回选择的第一张图片的路径
     */
    public static String getFirstPath(Intent data) {
        // A null Intent gives an empty string here, while getPathList returns null for the same
        // case, so callers must check each one differently.
        if (data == null) return "";
        List<String> pathList = Album.a(data);
        return pathList.get(0);
    }

    /**
     * 获取图片路径列表（用于图片多选）
     */
    public static ArrayList<String> getPathList(Intent data) {
        if (data == null) return null;
        return Album.a(data);
    }

    /**
     * 获取裁剪后的图片路径
     */
    public static String getCropPath(Intent data) {
        if (data == null) return "";
        // Only the first entry is read, matching the single input path passed by cropImage.
        List<String> pathList = Durban.parseResult(data);
        return pathList.get(0);
    }
}
