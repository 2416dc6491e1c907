/*
 * Converts custom IM message attachments between objects and the JSON text the messaging SDK
 * carries. When a message arrives, parse reads the integer type, creates the matching
 * CustomAttachment subclass, fills it from the nested fields object and copies the top-level
 * orderNo onto it. When a message is sent, each CustomAttachment.toJson calls back into packData
 * here, so both directions use the same key names. The parser only takes part once
 * SessionHelper.init registers it with the SDK's message service.
 */
package com.taltalio.inquiry.ImMessage;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.taltalio.inquiry.ImMessage.attachment.AdmittedHospitalAttachment;
import com.taltalio.inquiry.ImMessage.attachment.ApplePrescriptionAttachment;
import com.taltalio.inquiry.ImMessage.attachment.CancleOrderAttachment;
import com.taltalio.inquiry.ImMessage.attachment.CheckPrescriptionAttachment;
import com.taltalio.inquiry.ImMessage.attachment.ConfirmContinueConsultAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorCancleAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorEndAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorInquaryAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorNoTimeAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorOffLineAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorStartVideoAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorTimeoutAttachment;
import com.taltalio.inquiry.ImMessage.attachment.EndConsultAttachment;
import com.taltalio.inquiry.ImMessage.attachment.EndInquiryAttachment;
import com.taltalio.inquiry.ImMessage.attachment.HealthMissionsAttachment;
import com.taltalio.inquiry.ImMessage.attachment.IMBeforeSurveyAttachment;
import com.taltalio.inquiry.ImMessage.attachment.IMBeforeSurveyResultAttachment;
import com.taltalio.inquiry.ImMessage.attachment.InquaryTimeoutAttachment;
import com.taltalio.inquiry.ImMessage.attachment.KjcjyAttachment;
import com.taltalio.inquiry.ImMessage.attachment.KzdAttachment;
import com.taltalio.inquiry.ImMessage.attachment.OpenPrescriptionAttachment;
import com.taltalio.inquiry.ImMessage.attachment.PatientCanVideoAttachment;
import com.taltalio.inquiry.ImMessage.attachment.PatientCancelPrescriptionAttachment;
import com.taltalio.inquiry.ImMessage.attachment.PayTimeoutAttachment;
import com.taltalio.inquiry.ImMessage.attachment.StartInquaryAttachment;
import com.taltalio.inquiry.ImMessage.attachment.StickerAttachment;
import com.taltalio.inquiry.ImMessage.attachment.TipAttachment;
import com.taltalio.inquiry.ImMessage.attachment.VideoErrorAttachment;
import com.taltalio.inquiry.ImMessage.attachment.WaitTimeoutAttachment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

/**
 * 自定义消息的解析器
 * <p/>
 * 用于创建自定义消息的附件对象。
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Top-level key holding the integer message type; parse switches on it and packData always
     * writes it.
     */
    private static final String KEY_TYPE = "type";
    /**
     * Most types nest their own fields under this key, and parse looks here first.
     */
    private static final String KEY_BODY = "body";
    /**
     * Sticker messages nest their fields here instead of under body; parse falls back to this key
     * only when body is absent.
     */
    private static final String KEY_DATA = "data";
    /**
     * Read from the top level beside type, not from inside body or data. packData writes no such
     * key, so the value is null unless the sender's JSON contains it.
     */
    private static final String ORDER_NO = "orderNo";

    /**
     * Builds the wire text for an outgoing attachment. Example: type 3 (Sticker) with fields {a:1}
     * gives an object with type 3 and data {a:1}, while type 5 gives type 5 and body {a:1}. A null
     * data yields only the type key, which parse turns into an attachment whose fields stay unset.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        if (data != null) {
            if (type == CustomAttachmentType.Sticker) {
                json.put(KEY_DATA, data);
            } else {
                json.put(KEY_BODY, data);
            }
        }
        return json.toJSONString();
    }

    /**
     * Returns the filled attachment for one incoming message, or null when the type matches no
     * creating case or the text cannot be parsed.
     */
    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue reads a missing type as 0, which matches no case and falls to default,
            // so parse returns null.
            int type = object.getIntValue(KEY_TYPE);
            final String orderNo = object.getString(ORDER_NO);
            // Only body is read here. The data fallback used by stickers happens after the switch,
            // once an attachment exists.
            JSONObject data = object.getJSONObject(KEY_BODY);
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                // SnapChat and RTS match a case but create nothing, so, like the default, they
                // make parse return null; the Guess constant has no case at all.
                case CustomAttachmentType.SnapChat:
                    break;
                case CustomAttachmentType.RTS:
                    break;
                case CustomAttachmentType.PATIEND_DESC:
                    attachment = new PatientDescAttachment();
                    break;
                case CustomAttachmentType.IM_START_INQUARY:
                    attachment = new StartInquaryAttachment();
                    break;
                case CustomAttachmentType.IM_CANCLE_ORDER:
                    attachment = new CancleOrderAttachment();
                    break;
                case CustomAttachmentType.IM_APPLE_PRESCRIPTION:
                    attachment = new ApplePrescriptionAttachment();
                    break;
                case CustomAttachmentType.IM_END_INQUARY:
                    attachment = new EndInquiryAttachment();
                    break;
                case CustomAttachmentType.IM_WAIT_TIMEOUT:
                    attachment = new WaitTimeoutAttachment();
                    break;
                case CustomAttachmentType.IM_INQUARY_TIMEOUT:
                    attachment = new InquaryTimeoutAttachment();
                    break;
                case CustomAttachmentType.IM_PAY_TIMEOUT:
                    attachment = new PayTimeoutAttachment();
                    break;
                case CustomAttachmentType.IM_PATIENT_CANCEL_PRESCRIPTION:
                    attachment = new PatientCancelPrescriptionAttachment();
                    break;
                case CustomAttachmentType.IM_BEFORE_SURVEY_RESULT:
                    attachment = new IMBeforeSurveyResultAttachment();
                    break;
                case CustomAttachmentType.IM_CONFIRM_CONTINUE_CONSULT:
                    attachment = new ConfirmContinueConsultAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_NOTIME:
                    attachment = new DoctorNoTimeAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_INQUARY:
                    attachment = new DoctorInquaryAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_CANCLE:
                    attachment = new DoctorCancleAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_END:
                    attachment = new DoctorEndAttachment();
                    break;
                case CustomAttachmentType.IM_CHECK_PRESCRIPTION:
                    attachment = new CheckPrescriptionAttachment();
                    break;
                case CustomAttachmentType.IM_OPEN_PRESCRIPTION:
                    attachment = new OpenPrescriptionAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_TIMEOUT:
                    attachment = new DoctorTimeoutAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_VIDEO_TIP:
                    attachment = new DoctorStartVideoAttachment();
                    break;
                case CustomAttachmentType.IM_PATIENT_CAN_VIDEO:
                    attachment = new PatientCanVideoAttachment();
                    break;
                case CustomAttachmentType.IM_TIP:
                    attachment = new TipAttachment();
                    break;
                // Created only when body exists and its cardType string equals "1". Any other card
                // type, or a missing body, leaves attachment null, so parse returns null for that
                // message.
                case CustomAttachmentType.IM_ADMITTED_HOSPITAL:
                    if (data != null) {
                        if ("1".equals(data.getString("cardType")))
                            attachment = new AdmittedHospitalAttachment();
                    }
                    break;
                case CustomAttachmentType.IM_DOCTOR_OFF_LINE:
                    attachment = new DoctorOffLineAttachment();
                    break;
                case CustomAttachmentType.IM_VIDEO_ERROR:
                    attachment = new VideoErrorAttachment();
                    break;
                case CustomAttachmentType.IM_BEFORE_SURVEY:
                    attachment = new IMBeforeSurveyAttachment();
                    break;
                case CustomAttachmentType.IM_END_CONSULT:
                    attachment = new EndConsultAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_KZD:
                    attachment = new KzdAttachment();
                    break;
                case CustomAttachmentType.IM_DOCTOR_KJCJY:
                    attachment = new KjcjyAttachment();
                    break;
                case CustomAttachmentType.IM_HEALTH_MISSIONS:
                    attachment = new HealthMissionsAttachment();
                    break;
                default:
                    break;
            }

            // The same step runs for every type: body if present, else data, which lets the
            // Sticker layout written by packData round-trip. fromJson ignores a null object, and
            // orderNo is set even when it is null.
            if (attachment != null) {
                attachment.fromJson(data == null ? object.getJSONObject(KEY_DATA) : data);
                attachment.setOrderNo(orderNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }
}
