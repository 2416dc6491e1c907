/*
 * Describes how to finish a payment after ordering: the channel, the charge number, and one of an
 * HTML bank form, a direct URL or a PayCredential. parseFromJson fills it from a JSON string or
 * object, and it is Serializable so it can travel in an Intent.
 */
package com.taltalio.paysdk.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 支付下单返回的实体：渠道、凭据、银行表单或外链
 */
public class PayBean implements Serializable {
    private String version;
    private String channel;
    private String chargeNo;
    private String html;
    private String directUrl;
    private PayCredential credential;

    /**
     * A String or a JSONObject; anything else leaves the fields as they were.
     */
    public void parseFromJson(Object data) {
        try {
            JSONObject js = null;
            if (data instanceof String) {
                // A string that isn't valid JSON throws here before any field is touched, so the
                // catch leaves the bean unchanged.
                js = new JSONObject((String) data);
            } else if (data instanceof JSONObject) {
                js = (JSONObject) data;
            }
            if (js != null) {
                version = optString(js, "version");
                channel = optString(js, "channel");
                chargeNo = optString(js, "chargeNo");
                html = optString(js, "html");
                directUrl = optString(js, "directUrl");
                // Whenever js exists, credential is replaced by a new PayCredential fed
                // js.optJSONObject, which is null when the key is absent or not an object.
                credential = new PayCredential();
                credential.parseFromJson(js.optJSONObject("credential"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** null for an absent key or a JSON null (optString would give "null") */
    private static String optString(JSONObject js, String key) {
        return js.isNull(key) ? null : js.optString(key);
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public String getHtml() {
        return html;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public PayCredential getCredential() {
        return credential;
    }

    @Override
    public String toString() {
        // credential is left out of this text.
        return "PayBean{" +
                "version='" + version + '\'' +
                ", channel='" + channel + '\'' +
                ", chargeNo='" + chargeNo + '\'' +
                ", html='" + html + '\'' +
                ", directUrl='" + directUrl + '\'' +
                '}';
    }
}
