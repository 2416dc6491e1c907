/*
 * Chooses a default avatar drawable from a sex code string.
 */
package com.taltalio.inquiry.utils;

import com.taltalio.inquiry.R;

/**
 * 默认头像
 */
public class HeadUtil {

    /**
     * 性别 "1" 男，"2" 女，其余为未知性别的头像
     */
    public static int getDoctortDefaultHeadBySex(String sex) {
        // Calling equals on the literal means a null sex causes no exception and falls through to
        // the no-sex avatar.
        if ("1".equals(sex)) {
            return R.drawable.inquiry_nim_patient_avatar_default;
        }
        if ("2".equals(sex)) {
            return R.drawable.inquiry_nim_patient_avatar_default_female;
        }
        return R.drawable.inquiry_base_core_default_patien_no_sex;
    }
}
