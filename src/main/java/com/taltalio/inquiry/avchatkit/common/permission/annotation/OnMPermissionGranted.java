/*
 * Marks the no-argument method that MPermission runs when every permission of request code value
 * is granted. Runtime retention lets reflection find it.
 */
package com.taltalio.inquiry.avchatkit.common.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求结果的回调方法，value 为请求码
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionGranted {
    int value();
}
