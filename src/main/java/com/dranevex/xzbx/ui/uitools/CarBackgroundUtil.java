/*
 * Maps a bank name to one of three card background images by testing substrings in a fixed order,
 * and returns 0 when none matches.
 */
package com.dranevex.xzbx.ui.uitools;

import com.dranevex.xzbx.R;

public class CarBackgroundUtil {

	/**
	 * The first matching branch wins, so a name that contains several of the tested substrings
	 * gets the image of the earliest one. A null name throws NullPointerException. Callers must
	 * treat the result 0 as no image, since 0 is never a valid resource id.
	 */
	public static int getCarBackground(String name) {
		int drawbaleId;
		if (name.contains("工商")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("光大")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("广发")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("华夏")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("建设")) {
			drawbaleId = R.mipmap.car_bg_blue;
		} else if (name.contains("交通")) {
			drawbaleId = R.mipmap.car_bg_blue;
		} else if (name.contains("民生")) {
			drawbaleId = R.mipmap.car_bg_green;
		} else if (name.contains("农业")) {
			drawbaleId = R.mipmap.car_bg_green;
		} else if (name.contains("平安")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("浦发")) {
			drawbaleId = R.mipmap.car_bg_blue;
		} else if (name.contains("兴业")) {
			drawbaleId = R.mipmap.car_bg_blue;
		} else if (name.contains("邮政")) {
			drawbaleId = R.mipmap.car_bg_green;
		} else if (name.contains("招商")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("中国")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else if (name.contains("中信")) {
			drawbaleId = R.mipmap.car_bg_red;
		} else {
			drawbaleId = 0;
		}
		return drawbaleId;
	}
}
