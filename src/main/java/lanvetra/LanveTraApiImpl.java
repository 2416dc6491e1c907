/*
 * Serves as a Flutter plugin that forwards channel calls to the inquiry SDK. On engine attach it
 * keeps the application context, binds every handler through LanveTraApiSetup and initializes
 * InquirySDK; on detach it unbinds them and drops the context. Activity lifecycle callbacks hold
 * the current activity, which the navigation methods pass to the PatientTask singleton. The two
 * register methods return without a Result. The rest complete their Result, most right after
 * starting the SDK call, while loginLanveTra waits for the SDK's login callback.
 */
package lanvetra;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taltalio.inquiry.outer.InquirySDK;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.utils.LoginHelper;
import com.google.gson.Gson;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.Map;

public class LanveTraApiImpl implements FlutterPlugin, LanveTraMessages.LanveTraApi, ActivityAware {

    private Activity activity;
    private Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The context is kept for registerSDKAfterAgreePrivacyAgreement. It is set before handlers
        // are bound, and onDetachedFromEngine sets it back to null.
        context = flutterPluginBinding.getApplicationContext();
        LanveTraApiSetup.setUp(flutterPluginBinding.getBinaryMessenger(), this);
        // registerSDKAfterAgreePrivacyAgreement later calls InquirySDK again with this same stored
        // context.
        InquirySDK.init(context, false);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        LanveTraApiSetup.setUp(binding.getBinaryMessenger(), null);
        context = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Every navigation call receives this activity. After either onDetachedFromActivity* it is
        // null until onAttachedToActivity or onReattachedToActivityForConfigChanges sets it again.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void registerLanveTraSDK(LanveTraMessages.LanveTraConfig configModel) {
        // The first argument joins domain and path with no separator, so any slash between them
        // must already be in one of the two values; the argument order here differs from the field
        // order in LanveTraConfig.
        InquirySDK.setDefaultConfig(configModel.getBaseDpDomain() + configModel.getBaseDpPath(), configModel.getConsultDpAppId(), configModel.getBaseAppSecret(), configModel.getBaseDpPlatId());
    }


    @Override
    public void registerSDKAfterAgreePrivacyAgreement() {
        InquirySDK.initAfterAgreePrivacyAgreement(context);
    }

    @Override
    public void loginLanveTra(String sessionId, LanveTraMessages.Result<Void> result) {
        // The Result is completed from this callback, not before loginBySessionId returns.
        PatientTask.getInstance().loginBySessionId(sessionId, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                result.success(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The numeric code is dropped; only msg reaches Flutter, wrapped in a Throwable
                // whose simple name becomes the error code.
                result.error(new Throwable(msg));
            }
        });
    }

    @Override
    public void loginOutLanveTra(LanveTraMessages.Result<Void> result) {
        PatientTask.getInstance().logout();
        // Success is sent as soon as logout returns, with no SDK outcome to wait on.
        result.success(null);
    }

    @Override
    public void toOnlineCosult(String hospitalId, LanveTraMessages.Result<Void> result) {
        PatientTask.getInstance().inquiry(activity);
        result.success(null);
    }

    @Override
    public void toReturnCosult(String hospitalId, LanveTraMessages.Result<Void> result) {
        PatientTask.getInstance().retreat(activity);
        result.success(null);
    }

    @Override
    public void toPatientConsultOrderList(LanveTraMessages.Result<Void> result) {
        PatientTask.getInstance().orderList(activity);
        result.success(null);
    }

    @Override
    public void toDoctorDetail(String doctorId, LanveTraMessages.Result<Void> result) {
        PatientTask.getInstance().doctorDetail(activity, doctorId, "");
        result.success(null);
    }

    @Override
    public void toOnlineChatSession(String orderId, LanveTraMessages.Result<Void> result) {
        // The order id goes in the third position, after an empty string.
        PatientTask.getInstance().startP2PChat(activity, "", orderId);
        result.success(null);
    }

    @Override
    public void toOnlineWaiting(LanveTraMessages.Result<Void> result) {

        result.success(null);
    }

    @Override
    public void openInquiry2(Map<Object, Object> doctorInfoArg, LanveTraMessages.Result<Void> result) {
        // Gson turns the decoded map into one JSON string, e.g. a map with key name and value x
        // becomes {"name":"x"}.
        PatientTask.getInstance().openInquiry(activity, new Gson().toJson(doctorInfoArg));
        result.success(null);
    }

    @Override
    public void toConcernDoctorList(LanveTraMessages.Result<Void> result) {
        PatientTask.getInstance().followDoctors(activity);
        result.success(null);
    }


}
