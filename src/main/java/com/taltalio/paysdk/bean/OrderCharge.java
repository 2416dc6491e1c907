/*
 * Holds the charge and channel list of a cashier answer, and can be filled in two ways. Gson goes
 * through the ObjectOnly adapter, while parse reads the same keys from an org.json JSONObject.
 * Charge and Channel expose only getters, so their fields are set only by Gson reflection or by
 * parse. Every type is Serializable, so an Order carrying this object fits in an Intent.
 */
package com.taltalio.paysdk.bean;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 订单的业务数据：充值单和可用的支付渠道。失败时服务端的 result 是一段文字，Gson 解析为 null
 */
@JsonAdapter(OrderCharge.ObjectOnly.class)
public class OrderCharge implements Serializable {
    private Charge charge;
    private List<Channel> channels;

    /**
     * Replaces charge and channels only for keys present with the right JSON type; a missing or
     * non-object charge leaves the old one, and a null data changes nothing. Channel entries that
     * aren't objects are skipped, so [{...}, 5, {...}] yields two channels.
     */
    public void parse(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject js = data.optJSONObject("charge");
        if (js != null) {
            charge = new Charge();
            charge.chargeNo = optString(js, "chargeNo");
            charge.amount = optString(js, "amount");
            charge.subject = optString(js, "subject");
            charge.chargeStat = optString(js, "chargeStat");
        }
        JSONArray array = data.optJSONArray("channels");
        if (array != null) {
            channels = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    Channel channel = new Channel();
                    channel.channelId = optString(item, "channelId");
                    channel.channelName = optString(item, "channelName");
                    channels.add(channel);
                }
            }
        }
    }

    /**
     * Returns null for an absent key or a JSON null, where optString alone would return the text
     * "null". Numbers and booleans come back as text, e.g. amount 12.5 becomes "12.5".
     */
    private static String optString(JSONObject js, String key) {
        return js.isNull(key) ? null : js.optString(key);
    }

    public Charge getCharge() {
        return charge;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        return "OrderCharge{" +
                "charge=" + charge +
                ", channels=" + channels +
                '}';
    }

    /** 充值单；chargeStat 0 已支付，1 待支付，2 已关闭 */
    public static class Charge implements Serializable {
        private String chargeNo;
        private String amount;
        private String subject;
        private String chargeStat;

        public String getChargeNo() {
            return chargeNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getSubject() {
            return subject;
        }

        public String getChargeStat() {
            return chargeStat;
        }

        @Override
        public String toString() {
            return "Charge{" +
                    "chargeNo='" + chargeNo + '\'' +
                    ", amount='" + amount + '\'' +
                    ", subject='" + subject + '\'' +
                    ", chargeStat='" + chargeStat + '\'' +
                    '}';
        }
    }

    /** 支付渠道 */
    public static class Channel implements Serializable {
        private String channelId;
        private String channelName;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        @Override
        public String toString() {
            // Only the id is printed, so the enclosing toString lists channel ids.
            return channelId;
        }
    }

    /** Reads an object as usual; any other JSON value (the error text) as null. */
    static class ObjectOnly implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The delegate is the adapter Gson would use without this factory, so reading an
            // object doesn't loop back into ObjectOnly.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // A string, number, array or null result is consumed by skipValue, so the
                    // reader stays in step for the rest of the Order. For example, "result":"some
                    // text" gives a null OrderCharge while status is still read.
                    if (in.peek() != JsonToken.BEGIN_OBJECT) {
                        in.skipValue();
                        return null;
                    }
                    return delegate.read(in);
                }
            };
        }
    }
}
