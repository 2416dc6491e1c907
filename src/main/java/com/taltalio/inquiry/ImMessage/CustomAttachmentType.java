/*
 * Numeric codes that CustomAttachParser switches on and packData writes under the type key, so
 * sender and receiver must agree on every value.
 */
package com.taltalio.inquiry.ImMessage;

/**
 * 自定义消息子类型，用于标识自定义消息类型，以及在{@link CustomAttachParser}中进行解析
 */
public interface CustomAttachmentType {
    /**
     * 石头剪刀布
     */
    int Guess = 1;
    /**
     * 阅后即焚
     */
    int SnapChat = 2;
    /**
     * 贴图
     */
    int Sticker = 3;
    /**
     * 白板
     */
    int RTS = 4;

    /**
     * 患者病情描述
     */
    int PATIEND_DESC = 5;

    /**
     * Six-digit codes are grouped by prefix into 3010xx, 3020xx and 3030xx. Each value must stay
     * unique, because two equal constants used as case labels in the parser's switch would not
     * compile.
     */
    int IM_START_INQUARY = 301001;
    int IM_CANCLE_ORDER = 301002;
    int IM_END_INQUARY = 301003;
    int IM_APPLE_PRESCRIPTION = 301004;
    int IM_WAIT_TIMEOUT = 301005;
    int IM_INQUARY_TIMEOUT = 301006;
    int IM_PAY_TIMEOUT = 301007;
    int IM_PATIENT_CANCEL_PRESCRIPTION = 301008;
    int IM_BEFORE_SURVEY_RESULT = 301009;
    int IM_CONFIRM_CONTINUE_CONSULT = 301010;

    int IM_DOCTOR_INQUARY = 302001; //医生开始问诊
    int IM_DOCTOR_CANCLE = 302002; //医生取消问诊
    int IM_DOCTOR_END = 302003; //医生结束问诊
    int IM_CHECK_PRESCRIPTION = 302004; //查看处方
    int IM_OPEN_PRESCRIPTION = 302005; //开处方
    int IM_DOCTOR_TIMEOUT = 302006; //医生超时
    int IM_DOCTOR_VIDEO_TIP = 302007; //医生视频提示消息
    int IM_PATIENT_CAN_VIDEO = 302008; //患者可以发起音视频
    int IM_VIDEO_ERROR = 302009; //视频拨号失败
    int IM_DOCTOR_NOTIME = 302010;//医生无出诊时间了
    int IM_DOCTOR_OFF_LINE = 302011; //医生离线
    int IM_BEFORE_SURVEY = 302012; //问诊前问卷
    int IM_END_CONSULT = 302013;    //结束应诊
    int IM_DOCTOR_KZD = 302014;    //开检查单
    int IM_DOCTOR_KJCJY = 302015;    //开检验单
    int IM_HEALTH_MISSIONS = 302018;    //健康宣教
    /**
     * In the parser, IM_ADMITTED_HOSPITAL additionally depends on the cardType field of the body.
     */
    int IM_TIP = 303001; //提示消息
    int IM_ADMITTED_HOSPITAL = 303002; //门诊入院
}
