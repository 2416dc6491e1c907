/*
 * Wires custom messages into the chat UI in two steps. First it registers CustomAttachParser with
 * the SDK's message service, so incoming custom JSON becomes attachment objects. Then it maps each
 * attachment class to the view holder class that draws it. The mapping is keyed by class, so every
 * class the parser can create needs an entry here; the list covers all thirty that the parser's
 * switch produces, plus the SDK's own AVChatAttachment. init is the single entry point, and
 * messages parsed before it runs do not pass through CustomAttachParser.
 */
package com.taltalio.inquiry.ImMessage;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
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
import com.taltalio.inquiry.ImMessage.viewholder.AdmittedHospitalHolder;
import com.taltalio.inquiry.ImMessage.viewholder.ApplyPrescriptionHolder;
import com.taltalio.inquiry.ImMessage.viewholder.CancleOrderHolder;
import com.taltalio.inquiry.ImMessage.viewholder.CheckPrescriptionHolder;
import com.taltalio.inquiry.ImMessage.viewholder.ConfirmContinueConsultHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctorCancleHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctorEndHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctorInquiryHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctorOffLineHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctorTimeoutHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctotNoTimeHolder;
import com.taltalio.inquiry.ImMessage.viewholder.DoctotStartVideoHolder;
import com.taltalio.inquiry.ImMessage.viewholder.EndConsultHolder;
import com.taltalio.inquiry.ImMessage.viewholder.EndInquiryHolder;
import com.taltalio.inquiry.ImMessage.viewholder.HealthMissionsHolder;
import com.taltalio.inquiry.ImMessage.viewholder.IMBeforeSurveyHolder;
import com.taltalio.inquiry.ImMessage.viewholder.IMBeforeSurveyResultHolder;
import com.taltalio.inquiry.ImMessage.viewholder.InquiryTimeoutHolder;
import com.taltalio.inquiry.ImMessage.viewholder.KjcjyHolder;
import com.taltalio.inquiry.ImMessage.viewholder.KzdHolder;
import com.taltalio.inquiry.ImMessage.viewholder.MsgViewHolderSticker;
import com.taltalio.inquiry.ImMessage.viewholder.OpenPrescriptionHolder;
import com.taltalio.inquiry.ImMessage.viewholder.PatientCanVideoHolder;
import com.taltalio.inquiry.ImMessage.viewholder.PatientCancelPrescriptionHolder;
import com.taltalio.inquiry.ImMessage.viewholder.PayTimeoutHolder;
import com.taltalio.inquiry.ImMessage.viewholder.StartInquiryHolder;
import com.taltalio.inquiry.ImMessage.viewholder.TipHolder;
import com.taltalio.inquiry.ImMessage.viewholder.VideoErrorHolder;
import com.taltalio.inquiry.ImMessage.viewholder.WaitTimeoutHolder;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderAVChat;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderFactory;

/**
 * 注册自定义消息附件解析器及各消息类型的显示ViewHolder
 */
public class SessionHelper {

    private static SessionCustomization p2pCustomization;

    /**
     * Registers the parser first, then the holders. The attachment class chosen by parse is the
     * key the factory later looks up to pick a holder.
     */
    public static void init() {


        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();


    }


    /**
     * Each call pairs an attachment class with its holder. Adding a message type takes a constant
     * in CustomAttachmentType, a case in CustomAttachParser.parse, an attachment subclass and a
     * line here to give it a holder.
     */
    private static void registerViewHolders() {
        MsgViewHolderFactory.register(StickerAttachment.class, MsgViewHolderSticker.class);
        // AVChatAttachment comes from the SDK itself and is never created by CustomAttachParser,
        // so only its holder is registered here.
        MsgViewHolderFactory.register(AVChatAttachment.class, MsgViewHolderAVChat.class);
        // PatientDescAttachment (type 5) is drawn by MsgViewHolderLink, which casts the attachment
        // back to this class.
        MsgViewHolderFactory.register(PatientDescAttachment.class, MsgViewHolderLink.class);

        MsgViewHolderFactory.register(ApplePrescriptionAttachment.class, ApplyPrescriptionHolder.class);
        MsgViewHolderFactory.register(CancleOrderAttachment.class, CancleOrderHolder.class);
        MsgViewHolderFactory.register(CheckPrescriptionAttachment.class, CheckPrescriptionHolder.class);
        MsgViewHolderFactory.register(DoctorCancleAttachment.class, DoctorCancleHolder.class);
        MsgViewHolderFactory.register(DoctorEndAttachment.class, DoctorEndHolder.class);
        MsgViewHolderFactory.register(DoctorInquaryAttachment.class, DoctorInquiryHolder.class);
        MsgViewHolderFactory.register(DoctorTimeoutAttachment.class, DoctorTimeoutHolder.class);
        MsgViewHolderFactory.register(EndInquiryAttachment.class, EndInquiryHolder.class);
        MsgViewHolderFactory.register(InquaryTimeoutAttachment.class, InquiryTimeoutHolder.class);
        MsgViewHolderFactory.register(OpenPrescriptionAttachment.class, OpenPrescriptionHolder.class);
        MsgViewHolderFactory.register(PayTimeoutAttachment.class, PayTimeoutHolder.class);
        MsgViewHolderFactory.register(StartInquaryAttachment.class, StartInquiryHolder.class);
        MsgViewHolderFactory.register(WaitTimeoutAttachment.class, WaitTimeoutHolder.class);
        MsgViewHolderFactory.register(DoctorNoTimeAttachment.class, DoctotNoTimeHolder.class);
        MsgViewHolderFactory.register(DoctorStartVideoAttachment.class, DoctotStartVideoHolder.class);
        MsgViewHolderFactory.register(PatientCancelPrescriptionAttachment.class, PatientCancelPrescriptionHolder.class);
        MsgViewHolderFactory.register(PatientCanVideoAttachment.class, PatientCanVideoHolder.class);
        MsgViewHolderFactory.register(TipAttachment.class, TipHolder.class);
        MsgViewHolderFactory.register(DoctorOffLineAttachment.class, DoctorOffLineHolder.class);
        MsgViewHolderFactory.register(VideoErrorAttachment.class, VideoErrorHolder.class);
        MsgViewHolderFactory.register(IMBeforeSurveyAttachment.class, IMBeforeSurveyHolder.class);
        MsgViewHolderFactory.register(IMBeforeSurveyResultAttachment.class, IMBeforeSurveyResultHolder.class);
        MsgViewHolderFactory.register(ConfirmContinueConsultAttachment.class, ConfirmContinueConsultHolder.class);
        MsgViewHolderFactory.register(EndConsultAttachment.class, EndConsultHolder.class);
        MsgViewHolderFactory.register(KzdAttachment.class, KzdHolder.class);
        MsgViewHolderFactory.register(KjcjyAttachment.class, KjcjyHolder.class);
        // An AdmittedHospitalAttachment exists only for type 303002 messages whose body cardType
        // is "1". For other card types parse returns null, so they never reach this holder.
        MsgViewHolderFactory.register(AdmittedHospitalAttachment.class, AdmittedHospitalHolder.class);
        MsgViewHolderFactory.register(HealthMissionsAttachment.class, HealthMissionsHolder.class);
        // TipHolder is registered twice, for TipAttachment above and again here through
        // registerTipMsgViewHolder, so one class serves both registrations.
        MsgViewHolderFactory.registerTipMsgViewHolder(TipHolder.class);
    }


}
