/*
 * Maps a bank name to one of two sizes of bank icon resource by testing substring keys in a fixed
 * order and returning the resource of the first key found.
 */
package com.dranevex.xzbx.ui.uitools;

import com.dranevex.xzbx.R;

/**
 * 按银行名称取图标，type 为 0 取 74 尺寸，否则取 90 尺寸，无匹配返回 0
 */

public class CompanyIconRes {

    /**
     * Order matters: the first key contained in the name wins, and the generic 中国 key is tested
     * after the specific ones. So a name containing both 中国 and 工商, with type 0, takes the 工商
     * branch and returns yh_gs_74, not yh_zg_74; a name holding both 中国 and 邮政 likewise gets the
     * 邮政 icon. Any type other than 0, negative included, selects the 90 size. A null name throws
     * NullPointerException from contains.
     */
    public static int getCompanyIcon(String companyShortName, int type) {
        // Stays 0 when no branch matches, which is what callers get back as the no-icon value.
        int shared = 0;
        if (companyShortName.contains("工商")) {
            if (type == 0) {
                shared = R.mipmap.yh_gs_74;
            } else {
                shared = R.mipmap.yh_gs_90;
            }
        } else if (companyShortName.contains("光大")) {
            if (type == 0) {
                shared = R.mipmap.yh_gd_74;
            } else {
                shared = R.mipmap.yh_gd_90;
            }
        } else if (companyShortName.contains("广发")) {
            if (type == 0) {
                shared = R.mipmap.yh_gf_74;
            } else {
                shared = R.mipmap.yh_gf_90;
            }
        } else if (companyShortName.contains("华夏")) {
            if (type == 0) {
                shared = R.mipmap.yh_hx_74;
            } else {
                shared = R.mipmap.yh_hx_90;
            }
        } else if (companyShortName.contains("建设")) {
            if (type == 0) {
                shared = R.mipmap.yh_js_74;
            } else {
                shared = R.mipmap.yh_js_90;
            }
        } else if (companyShortName.contains("交通")) {
            if (type == 0) {
                shared = R.mipmap.yh_jt_74;
            } else {
                shared = R.mipmap.yh_jt_90;
            }
        } else if (companyShortName.contains("民生")) {
            if (type == 0) {
                shared = R.mipmap.yh_ms_74;
            } else {
                shared = R.mipmap.yh_ms_90;
            }
        } else if (companyShortName.contains("农业")) {
            if (type == 0) {
                shared = R.mipmap.yh_ny_74;
            } else {
                shared = R.mipmap.yh_ny_90;
            }
        } else if (companyShortName.contains("平安")) {
            if (type == 0) {
                shared = R.mipmap.yh_pa_74;
            } else {
                shared = R.mipmap.yh_pa_90;
            }
        } else if (companyShortName.contains("浦发")) {
            if (type == 0) {
                shared = R.mipmap.yh_pf_74;
            } else {
                shared = R.mipmap.yh_pf_90;
            }
        } else if (companyShortName.contains("兴业")) {
            if (type == 0) {
                shared = R.mipmap.yh_xy_74;
            } else {
                shared = R.mipmap.yh_xy_90;
            }
        } else if (companyShortName.contains("邮政")) {
            if (type == 0) {
                shared = R.mipmap.yh_yz_74;
            } else {
                shared = R.mipmap.yh_yz_90;
            }
        } else if (companyShortName.contains("招商")) {
            if (type == 0) {
                shared = R.mipmap.yh_zs_74;
            } else {
                shared = R.mipmap.yh_zs_90;
            }
        } else if (companyShortName.contains("中国")) {
            if (type == 0) {
                shared = R.mipmap.yh_zg_74;
            } else {
                shared = R.mipmap.yh_zg_90;
            }
        } else if (companyShortName.contains("中信")) {
            if (type == 0) {
                shared = R.mipmap.yh_zx_74;
            } else {
                shared = R.mipmap.yh_zx_90;
            }
        }
        return shared;
    }

}
