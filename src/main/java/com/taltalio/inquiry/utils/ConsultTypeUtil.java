/*
 * Posts doctorId and consultType to the consult-info endpoint. Any successful response opens
 * PatientDescActivity with the given Doctor; an error shows the server's message in a warning
 * toast. The body is parsed as a plain Object and never inspected.
 */
package com.taltalio.inquiry.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltalio.inquiry.activity.PatientDescActivity;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.weight.ToastUtils;

import java.util.TreeMap;

/**
 * 发起咨询前的检查：向后台取这位医生这种咨询的发起信息（问诊项、问诊费、可用卡），
 * 可以发起时打开病情描述页，否则提示后台的原因
 */
public class ConsultTypeUtil {

    public static void checkUserConsultInfo(final Context context, final String consultType, String doctorId, final Doctor doctor) {
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("doctorId", doctorId);
        param.put("consultType", consultType);
        NetRequest.doPostRequest(UrlConstant.GET_USER_CONSULT_INFO, param, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                Intent intent = PatientDescActivity.getIntent(context, doctor, consultType);
                // Starting an activity from a non-Activity context, such as the application
                // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void onError(String code, String msg) {
                // The server's message is shown as it is, and no screen opens.
                ToastUtils.showWarn(context, msg);
            }
        }, false, Object.class);
    }
}
