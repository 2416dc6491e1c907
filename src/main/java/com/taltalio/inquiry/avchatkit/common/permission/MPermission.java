/*
 * Routes a runtime permission result to a method on the requesting Activity or Fragment, chosen by
 * annotation and request code. dispatch folds all grant results into a granted flag and a
 * never-ask-again flag. invoke then finds the matching annotated method and calls it with no
 * arguments. The caller forwards its onRequestPermissionsResult arguments unchanged.
 */
package com.taltalio.inquiry.avchatkit.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionDenied;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionGranted;
import com.taltalio.inquiry.avchatkit.common.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 运行时权限请求的结果：调用 target 上标注了该请求码的方法。
 * 全部授予调 @OnMPermissionGranted；有拒绝时，不再询问的调 @OnMPermissionNeverAskAgain，否则调 @OnMPermissionDenied
 */
public class MPermission {

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(activity, activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // A detached Fragment has no Activity. With null, the never-ask-again check is skipped, so
        // a denial goes to the Denied method.
        dispatch(fragment, fragment.getActivity(), requestCode, permissions, grantResults);
    }

    private static void dispatch(Object target, Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Starting from length > 0 makes an empty result count as not granted. With no denied
        // entry, neverAskAgain stays false and the Denied method runs.
        boolean granted = grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (granted) {
            invoke(target, OnMPermissionGranted.class, requestCode);
        } else if (!neverAskAgain || !invoke(target, OnMPermissionNeverAskAgain.class, requestCode)) {
            invoke(target, OnMPermissionDenied.class, requestCode);
        }
    }

    /**
     * 调用 target 上标注了 annotation(requestCode) 的方法，返回是否有这样的方法
     */
    private static boolean invoke(Object target, Class<? extends Annotation> annotation, int requestCode) {
        // getDeclaredMethods covers only the target's own class, not its superclasses, and returns
        // methods in no fixed order, so with two matches just one of them runs. An annotated
        // method that takes parameters makes invoke throw IllegalArgumentException.
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a != null && value(a) == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        }
        return false;
    }

    private static int value(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        } else if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
