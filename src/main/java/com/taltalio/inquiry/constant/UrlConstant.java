/*
 * Keeps request path constants and dotted method-name constants, plus four static settings that
 * start as empty strings and are filled in by setDefaultConfig. getBaseUrl turns a path into a
 * full address by prefixing BASE_URL, so setDefaultConfig has to run before any request address is
 * built; until then the result is the bare path. The Context overload reads the settings from the
 * application's manifest meta-data and passes them on only when the required ones are present, and
 * the String overload overwrites all four fields at once.
 */
package com.taltalio.inquiry.constant;

import android.content.Context;

import com.taltalio.inquiry.utils.DeviceUtils;
import com.taltalio.inquiry.utils.InquiryLogs;
import com.taltalio.inquiry.utils.StringUtil;

public class UrlConstant {
    /**
     * 是否生产环境
     */
    public static final boolean IS_ENTRY = false;
    /**
     * 请求服务器地址
     */
    public static String BASE_URL = "";

    /**
     * APP_ID, APP_SECRET and PLAT_ID, like BASE_URL, hold empty strings until setDefaultConfig
     * runs, and afterwards hold whatever its last call passed, including null.
     */
    public static String APP_ID = "";

    public static String APP_SECRET = "";

    public static String PLAT_ID = "";



    //------------------------------------------------------------
    /**常用码表表名接口*/
    public static final String REQUEST_DEPT_TABLES = "/hospInfo/getPubCodeList";
    /**常用码表请求成功返回码*/
    public static final String CODE_SUCCESS = "000000";
    /**医保基础资料初始化接口*/
    public static final String REQUEST_BASEBA_INIT = "/base/initial";
    /**医保获取个人信息接口*/
    public static final String REQUEST_MER = "/medical/getMedRecore";

    // IM

    /**登录流程用到的请求IM用户*/
    public static final String REQUEST_PATIENT_DETAIL = "/user/detail";
    /**跟换科室接口*/
    public static final String REQUEST_SWITCH_DEPT = "/doctor/account/switch";


    //呼医

    /**层级关系access+ appid  获取channelId*/
    public static final String GET_CHANNEL = "hopMMPayAppSms.getChannel";
    /**返回用户id*/
    public static final String GET_USER_BY_TOKEN = "hopMMPayAppSms.getUserInfoByToken";
    /**获取问诊信息（问诊项信息 + 问诊费 + 可用卡）*/
    public static final String GET_USER_CONSULT_INFO = "/consult/getInitiateConsultInfo";

    /**提交问诊信息*/
    public static final String PAY = "/consult/pay";
    /**查询待支付交易*/
    public static final String WAIT_PAY = "hop.query.wait.pay";

    /**查询交易*/
    public static final String QUERY_TRADE = "hop.trade.query";

    /**
     * Like WAIT_PAY and QUERY_TRADE, this and the next four names are dotted names with no leading
     * slash, unlike the path constants that getBaseUrl joins to BASE_URL.
     */
    public static final String BIND_CARD = "hop.mmpay.bind.card";

    public static final String BIND_QUERY = "hop.mmpay.bind.query";

    public static final String COMMON = "hop.sdk.common";

    public static final String QUERY_SETTLE = "hop.query.settle";

    public static final String TRADE_RECPAY = "hop.trade.recpay";

    /**最近问诊医生列表*/
    public static final String RECENT_DOCTOR_LIST = "/consult/queryInquiryDoctor";

    /**呼医其它接口*/
    public static final String MIS_COUNT = "hopMMPayAppSms.mmpay";

    public static final String VALIDATE_SIGN = "hopMMPayAppSms.validateSign";
    public static final String SEND_MSG = "hopMMPayAppSms.sendSms";



    // 请求我的关注列表
    public static final String FOLLOW_DOCTOR_LIST = "/user/follow/doctors";
    // IM

    // 针对消息顶部更多操作接口
    public static final String P2P_MORE_ACTION = "/consult/getPlatImResourceList";

    //APP


    /**登陆接口*/
    public static final String LOGIN = "/account/login";


    /**获取支付方式*/
    public static final String PAY_CHANNEL = "/consult/chargeChannel";

    //----------------------------------------------------------------

    /**根据订单号查询问诊状态*/
    public static final String REQUEST_CONSUTL_STATUS_BY_ORDER_NO = "/consult/getConsultStatusByOrderNo";

    /**重新下单*/
    public static final String RESEND_ORDER = "/consult/againOrder";

    /**关注医生*/
    public static final String FOLLOW_DOCTOR = "/hospInfo/followDoctor";


    /**医生详情*/
    public static final String DOCTOR_DETAIL = "/hospInfo/queryDoctorInfoDetail";

    /**登录接口*/
    public static final String LOGIN_ACCOUNT = "/account/ext/login";

    /**医生登录接口*/
    public static final String LOGIN_DOCTOR = "/doctor/account/login";

    /**医生外部账号登录接口*/
    public static final String DOCTOR_LOGIN_ACCOUNT = "/doctor/account/extLogin";

    /**申请医生详情*/
    public static final String REQUEST_DOCTOR_DETAIL = "/doctor/patient/getDoctorDetail";

    /**当前预约-医生列表*/
    public static final String DOCTOR_LIST = "/hospInfo/queryConsultDoctor";

    /**查询申请医院*/
    public static final String HOSP_LIST = "/hospInfo/findConsultHospital";

    /**查询科室*/
    public static final String DEPART_LIST = "/hospInfo/findConsultDepart";

    /**查询退诊医生---首页医生列表*/
    public static final String RETREAT_DOCTOR_LIST = "/hospInfo/queryDoctorRetreat";

    /**根据条件显示医生日期*/
    public static final String GET_SCHEDULE_LIST = "/reservation/getSchedulList";

    /**点击根据条件显示医生日期——当前可预约时间段*/
    public static final String GET_SCHEDULE_CURRENT = "/reservation/getSchedulCurrent";

    /**消息模板接口*/
    public static final String MSG_TEMPLATE_ADD = "/custom/msg/save";
    /**
     * Each template operation has its own path under /custom/msg. Separately, READ_MESSAGE and
     * UPDATE_MSG_STATUS below both hold /cms/msg/update, so changing one leaves the other on the
     * old path.
     */
    public static final String MSG_TEMPLATE_LIST = "/custom/msg/list";
    public static final String MSG_TEMPLATE_EDIT = "/custom/msg/update";
    public static final String MSG_TEMPLATE_DEL = "/custom/msg/delete";

    /**更新在线状态*/
    public static final String UPDATE_DOCTOR_ONLINE_STATUS = "/doctor/update/status";

    /**查询消息列表接口*/
    public static final String REQUEST_MSG_SUMMARY = "/cms/msg/list";


    /**我的申请条数（含未读消息）*/
    public static final String REQUEST_MSG_CONSULT_COUNT2 = "/consult/getConsultCountWithUnreadMsg";

    /**我的申请条数*/
    public static final String REQUEST_MSG_CONSULT_COUNT = "/consult/getConsultCount";

    /**查询未读的消息条数*/
    public static final String REQUEST_MSG_UNREAD_CNT = "/cms/msg/unread/cnt";

    /**查询健康档案SessionId*/
    public static final String REQUEST_HEALTH_RECORD_SESSION_ID = "/third/cert/getJdyHealthRecordSessionId";
    //====================================================================

    /**获取问诊科室接口*/
    public static final String REQUEST_CONSULT_DEPART = "portal.app.getConsultDepart";

    /** 获取问诊症状描述列表接口*/
    public static final String SYMPTOM_LIST = "/consult/getSymptomDescList";

    /** 获取问诊订单详情接口*/
    public static final String ORDER_DETAIL = "/consult/getConsultInfoByOrderNo";

    /** 获取问诊订单列表接口*/
    public static final String ORDER_LIST = "/consult/getConsultList";

    /**提交症状描述接口*/
    public static final String SUBMIT_SYMPTOM = "/consult/submissionSymptomDesc";

    /**发送指令给患者*/
    public static final String SEND_ORDER = "/consult/sendInstructionsMsg";

    /** 上传文件接口*/
    public static final String FILE_UPLOAD = "/file/upload";

    /** 搜索消息模板接口*/
    public static final String MSG_TEMPLATE_SEARCH = "/custom/msg/search";


    /**未读消息改为已读*/
    public static final String READ_MESSAGE = "/cms/msg/update";

    /**更新消息*/
    public static final String UPDATE_MSG_STATUS = "/cms/msg/update";

    /** 获取评估项汇总接口*/
    public static final String EVALUATION_SUMMARY = "/evaluation/items";

    /** 查看评价接口*/
    public static final String LOOK_OVER_EVALUATION = "/evaluation/recovery";

    /** 提交评价接口*/
    public static final String COMMIT_EVALUATION = "/evaluation/submit/app";




    /**
     * 返回具体的服务器访问地址
     */
    public static String getBaseUrl(String url) {
        if (url != null && url.startsWith("http")) {
            return url;
        }
        // This is plain concatenation with no separator handling: with the initial BASE_URL of "",
        // the path "/account/login" comes back as "/account/login". A null url also reaches this
        // line and yields BASE_URL followed by the text "null".
        return UrlConstant.BASE_URL + url;
    }


    /**
     * 从AndroidManifest的meta-data读取配置并初始化
     *
     * @param context android依赖
     */
    public static void setDefaultConfig(Context context) {
        String appId = DeviceUtils.getMetaDataFromAppication(context, "YLZ_INQUIRY_APP_ID");
        String platId = DeviceUtils.getMetaDataFromAppication(context, "YLZ_INQUIRY_PLAT_ID");
        String appSecret = DeviceUtils.getMetaDataFromAppication(context, "YLZ_PAY_MEDICARE_APP_SECRET");
        String baseUrl = DeviceUtils.getMetaDataFromAppication(context, "YLZ_INQUIRY_APP_URL");
        // platId is not part of this check, so a missing platform id still passes through and is
        // stored as the lookup returned it. If any of the other three is empty, the method logs
        // and returns, leaving all four fields at their earlier values.
        if (StringUtil.isEmpty(baseUrl) || StringUtil.isEmpty(appId) || StringUtil.isEmpty(appSecret) ) {
            InquiryLogs.d("没有在AndroidManifest配置医保移动支付相关参数。");
            return;
        }
        // Delegating here keeps a single place where the four fields are assigned.
        setDefaultConfig(baseUrl, appId, appSecret, platId);
    }

    /**
     * 初始化接口
     *
     * @param baseUrl   请求服务器地址
     * @param appId     应用ID
     * @param appSecret 应用密钥
     * @param platId    平台ID
     */
    public static void setDefaultConfig(String baseUrl, String appId, String appSecret, String platId) {
        // No validation happens in this overload: null or empty arguments are stored as given, and
        // a null baseUrl makes getBaseUrl return paths prefixed with the text "null".
        UrlConstant.BASE_URL = baseUrl;
        UrlConstant.APP_ID = appId;
        UrlConstant.APP_SECRET = appSecret;
        UrlConstant.PLAT_ID = platId;
    }



}
