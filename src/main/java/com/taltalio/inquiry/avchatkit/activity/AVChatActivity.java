// The call screen of the audio/video consultation. The NetEase RTC engine behind a real call (camera,
// microphone, media channel) is a device and is not rebuilt here: this screen names the peer and the
// kind of call, and hang-up ends it.
package com.taltalio.inquiry.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.InquiryOrder;

/**
 * 音视频通话界面
 */
public class AVChatActivity extends AppCompatActivity {

    /**
     * Shared by outgoingCall, which writes the extras, and onCreate, which reads back the name,
     * account and call type. A key changed on one side only leaves onCreate with its fallbacks.
     */
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_DISPLAY_NAME = "KEY_DISPLAY_NAME";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_INQUIRY_ORDER = "KEY_INQUIRY_ORDER";

    /**
     * 发起呼叫
     *
     * @param account     对方账号
     * @param displayName 对方的显示名
     * @param callType    AVChatType 的值
     * @param source      呼叫来源
     * @param order       问诊订单
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source, InquiryOrder order) {
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_DISPLAY_NAME, displayName);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_SOURCE, source);
        // The order travels as an Intent extra, so InquiryOrder must be Serializable or Parcelable
        // for a putExtra overload to accept it.
        intent.putExtra(KEY_INQUIRY_ORDER, order);
        // NEW_TASK lets the call screen start from a context that is not an Activity, such as an
        // application context, which Android otherwise refuses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_activity);
        Intent intent = getIntent();
        // An empty or missing display name falls back to the account. For the call type, a missing
        // extra defaults to video, and only the exact audio value picks the audio label, so any
        // other number shows the video label.
        String name = intent.getStringExtra(KEY_DISPLAY_NAME);
        ((TextView) findViewById(R.id.avchat_peer_name)).setText(
                name == null || name.isEmpty() ? intent.getStringExtra(KEY_ACCOUNT) : name);
        ((TextView) findViewById(R.id.avchat_call_type)).setText(
                intent.getIntExtra(KEY_CALL_TYPE, AVChatType.VIDEO.getValue()) == AVChatType.AUDIO.getValue()
                        ? R.string.nim_avchat_audio_record : R.string.nim_avchat_video_record);
        // Hang-up only calls finish, which closes this screen and returns to the one beneath it.
        findViewById(R.id.avchat_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
