/*
 * Holds what both sides of the channels share: wrapError, which turns any Throwable into the error
 * map sent to Flutter; LanveTraConfig, the SDK settings carried as string fields; the codec that
 * tags a config with type byte 128; and the Result and LanveTraApi interfaces that
 * LanveTraApiSetup calls and LanveTraApiImpl implements. A config is decoded through fromMap when
 * the codec meets its tag and encoded through toMap on the way out, so both methods must use the
 * same keys.
 */
package lanvetra;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Data types, codec and handler interface shared with Flutter over the online consult channels.
 */
@SuppressWarnings("unused")
public class LanveTraMessages {

    @NonNull
    static Map<String, Object> wrapError(@NonNull Throwable exception) {
        // Builds the three-key error map that every channel handler puts under its error key.
        Map<String, Object> errorMap = new HashMap<>();
        // toString gives the full class name and message, e.g. new Throwable("bad session")
        // becomes "java.lang.Throwable: bad session".
        errorMap.put("message", exception.toString());
        // The simple name carries no package, e.g. NullPointerException for the null argument
        // checks.
        errorMap.put("code", exception.getClass().getSimpleName());
        // For exceptions without a cause this reads "Cause: null, Stacktrace: " followed by the
        // trace text from Log.getStackTraceString.
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }

    /**
     * 问诊SDK配置
     */
    public static class LanveTraConfig {
        /**
         * Getters exist only for the five fields LanveTraApiImpl reads; the rest travel through
         * fromMap and toMap alone.
         */
        private String baseDpDomain;


        public String getBaseDpDomain() {
            return baseDpDomain;
        }


        public String getBaseDpPath() {
            return baseDpPath;
        }


        public String getBaseDpPlatId() {
            return baseDpPlatId;
        }


        public String getBaseAppSecret() {
            return baseAppSecret;
        }


        public String getConsultDpAppId() {
            return consultDpAppId;
        }

        private String baseDpPath;
        private String baseDpPlatId;
        private String consultDpDomain;
        private String consultDpPath;
        private String consultDpAppId;
        private String consultDpPlatId;
        private String isEncrypt;
        private String isSign;
        private String baseEncryptType;
        private String baseSignType;
        private String baseAppSecret;
        private String cerName;
        private String userRole;

        /**
         * Every field is a String and each value is cast with (String), so a non-string from
         * Flutter, such as a boolean for isEncrypt, throws ClassCastException while the message is
         * decoded.
         */
        static @NonNull
        LanveTraConfig fromMap(@NonNull Map<String, Object> map) {
            LanveTraConfig fromMapResult = new LanveTraConfig();
            // A missing key gives null, and the cast keeps it null, so an absent setting leaves
            // its field null instead of failing.
            Object baseDpDomain = map.get("baseDpDomain");
            fromMapResult.baseDpDomain = (String) baseDpDomain;
            Object baseDpPath = map.get("baseDpPath");
            fromMapResult.baseDpPath = (String) baseDpPath;
            Object baseDpPlatId = map.get("baseDpPlatId");
            fromMapResult.baseDpPlatId = (String) baseDpPlatId;
            Object consultDpDomain = map.get("consultDpDomain");
            fromMapResult.consultDpDomain = (String) consultDpDomain;
            Object consultDpPath = map.get("consultDpPath");
            fromMapResult.consultDpPath = (String) consultDpPath;
            Object consultDpAppId = map.get("consultDpAppId");
            fromMapResult.consultDpAppId = (String) consultDpAppId;
            Object consultDpPlatId = map.get("consultDpPlatId");
            fromMapResult.consultDpPlatId = (String) consultDpPlatId;
            Object isEncrypt = map.get("isEncrypt");
            fromMapResult.isEncrypt = (String) isEncrypt;
            Object isSign = map.get("isSign");
            fromMapResult.isSign = (String) isSign;
            Object baseEncryptType = map.get("baseEncryptType");
            fromMapResult.baseEncryptType = (String) baseEncryptType;
            Object baseSignType = map.get("baseSignType");
            fromMapResult.baseSignType = (String) baseSignType;
            // The key is baseappSecret with a lowercase a, unlike the field name. toMap writes the
            // same key, so Flutter must send exactly this spelling or the field stays null.
            Object baseAppSecret = map.get("baseappSecret");
            fromMapResult.baseAppSecret = (String) baseAppSecret;
            Object cerName = map.get("cerName");
            fromMapResult.cerName = (String) cerName;
            Object userRole = map.get("userRole");
            fromMapResult.userRole = (String) userRole;
            return fromMapResult;
        }

        @NonNull
        Map<String, Object> toMap() {
            // Puts every field, nulls included, so the map always holds the same fourteen keys
            // that fromMap reads.
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("baseDpDomain", baseDpDomain);
            toMapResult.put("baseDpPath", baseDpPath);
            toMapResult.put("baseDpPlatId", baseDpPlatId);
            toMapResult.put("consultDpDomain", consultDpDomain);
            toMapResult.put("consultDpPath", consultDpPath);
            toMapResult.put("consultDpAppId", consultDpAppId);
            toMapResult.put("consultDpPlatId", consultDpPlatId);
            toMapResult.put("isEncrypt", isEncrypt);
            toMapResult.put("isSign", isSign);
            toMapResult.put("baseEncryptType", baseEncryptType);
            toMapResult.put("baseSignType", baseSignType);
            toMapResult.put("baseappSecret", baseAppSecret);
            toMapResult.put("cerName", cerName);
            toMapResult.put("userRole", userRole);
            return toMapResult;
        }
    }

    /**
     * Adds one custom type on top of the superclass: LanveTraConfig, tagged with type byte
     * 128.
     */
    static class LanveTraMessageCodec extends StandardMessageCodec {
        /**
         * The one instance used by all channels, reached through LanveTraApiSetup.getCodec; the
         * private constructor keeps others from being made.
         */
        public static final LanveTraMessageCodec INSTANCE = new LanveTraMessageCodec();

        private LanveTraMessageCodec() {
        }

        @Override
        protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
            switch (type) {
                // This must match the 128 written in writeValue. The payload is cast to a map, so it must
                // have been written as a config's toMap output. Other type bytes go to the
                // superclass unchanged.
                case (byte) 128:
                    return LanveTraConfig.fromMap((Map<String, Object>) readValue(buffer));

                default:
                    return super.readValueOfType(type, buffer);
            }
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof LanveTraConfig) {
                // The tag is written before the map so readValueOfType can select the config branch. write(128)
                // stores the low eight bits, which equals (byte) 128.
                stream.write(128);
                // Recursing with the plain map reaches the superclass branch, so the map is
                // written in standard form right after the tag.
                writeValue(stream, ((LanveTraConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Asynchronous result callback for API methods.
     */
    public interface Result<T> {
        /**
         * Success case callback method for handling returns.
         */
        void success(T result);

        /**
         * Failure case callback method for handling errors.
         */
        void error(@NonNull Throwable error);
    }

    /**
     * 原生端问诊SDK接口
     * <p>
     * Handler of messages from Flutter.
     */
    public interface LanveTraApi {

        /**
         * 注册问诊SDK
         */
        void registerLanveTraSDK(@NonNull LanveTraConfig configModel);

        /**
         * 隐私协议同意后注册SDK
         */
        void registerSDKAfterAgreePrivacyAgreement();

        /**
         * 登录问诊SDK
         */
        void loginLanveTra(@NonNull String sessionId, @NonNull Result<Void> result);

        /**
         * 退出问诊SDK
         */
        void loginOutLanveTra(@NonNull Result<Void> result);

        /**
         * 去线预约页面
         */
        void toOnlineCosult(@NonNull String hospitalId, @NonNull Result<Void> result);

        /**
         * =====退回预约====
         */
        void toReturnCosult(@NonNull String hospitalId, @NonNull Result<Void> result);

        /**
         * =====我的问诊(在线问诊列表)====
         */
        void toPatientConsultOrderList(@NonNull Result<Void> result);

        /**
         * ========医生详情=======
         */
        void toDoctorDetail(@NonNull String doctorId, @NonNull Result<Void> result);

        /**
         * ======问诊聊天页面===========
         */
        void toOnlineChatSession(@NonNull String orderId, @NonNull Result<Void> result);

        /**
         * ======待接诊/问诊中=========
         */
        void toOnlineWaiting(@NonNull Result<Void> result);

        /**
         * ===问诊===附近医院
         */
        void openInquiry2(@NonNull Map<Object, Object> doctorInfoArg, @NonNull Result<Void> result);

        /**
         * ======关注医生列表==========
         */
        void toConcernDoctorList(@NonNull Result<Void> result);
    }
}
