/*
 * Shows a doctor-title badge from a title code and an optional title text. create() takes a View
 * or an AppCompatActivity and looks up the badge frame, icon and text views by id.
 * setPositionStyle picks one of four icon and background drawable pairs from the code, or hides
 * the frame for any other code. setPositionText sets or hides the text independently. Both setters
 * return the same instance, so they can be chained in either order after create().
 */
package com.taltalio.inquiry.weight;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltalio.inquiry.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Styles a doctor position badge: a frame holding an icon and a text view, found by fixed ids from
 * either a view or an AppCompatActivity. Setters return this so calls can be chained.
 */
public class DoctorPositionBuilder {

    /**
     * Only the icon lookup is checked, so a layout without it fails here. The setters assume the
     * frame and text views are also present.
     */
    private DoctorPositionBuilder(View view) {
        mRootView = view;
        flDoctorPosition = view.findViewById(R.id.flMessageDoctorPosition);
        tvDoctorPosition = view.findViewById(R.id.tvDoctorPosition);
        ivDoctorPosition = view.findViewById(R.id.ivDoctorPosition);
        if (ivDoctorPosition == null) {
            throw new RuntimeException("未定义医生职称控件 参见 layout_doctor_position");
        }
    }

    /**
     * 接收医生职称信息编码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DoctorPositionCode {
        /**
         * The codes are compared as plain strings with equals. SOURCE retention means the
         * annotation is dropped at compile time, so any string can still be passed at runtime.
         */
        String DOCTOR_DIRECTOR = "231";
        String DOCTOR_DEPUTY = "232";
        String DOCTOR_IN_CHARGE = "233";
        String DOCTOR_RESIDENT = "234";

        /**
         * Not every code has a style of its own: "236" shares style 3 with "233", and "235" shares
         * style 4 with "234".
         */
        String DOCTOR_MANAGER = "236";
        String DOCTOR_COMMON = "235";
    }

    View mRootView;
    private FrameLayout flDoctorPosition;
    private TextView tvDoctorPosition;
    private ImageView ivDoctorPosition;

    public static DoctorPositionBuilder create(View mRootView) {
        return new DoctorPositionBuilder(mRootView);
    }

    /**
     * The icon goes on the image view, while the background goes on the text view, not on the
     * frame.
     */
    private DoctorPositionBuilder setPositionImg(int imgRes, int bgRes) {
        ivDoctorPosition.setImageResource(imgRes);
        tvDoctorPosition.setBackgroundResource(bgRes);
        return this;
    }

    /**
     * Each branch calls equals on the constant, so a null code just falls through to the hidden
     * case. Examples: "234" or "235" gives pair 4, "233" or "236" gives pair 3, "231" gives pair
     * 2, and "232" gives pair 1.
     */
    public DoctorPositionBuilder setPositionStyle(@DoctorPositionCode final String doctorPositionCode) {
        if (DoctorPositionCode.DOCTOR_RESIDENT.equals(doctorPositionCode)
                || DoctorPositionCode.DOCTOR_COMMON.equals(doctorPositionCode)) {
            flDoctorPosition.setVisibility(View.VISIBLE);
            setPositionImg(
                    R.drawable.inquiry_message_ic_doctor_position_4,
                    R.drawable.inquiry_message_bg_doctor_position_4
            );
        } else if (DoctorPositionCode.DOCTOR_IN_CHARGE.equals(doctorPositionCode)
                || DoctorPositionCode.DOCTOR_MANAGER.equals(doctorPositionCode)) {
            flDoctorPosition.setVisibility(View.VISIBLE);
            setPositionImg(
                    R.drawable.inquiry_message_ic_doctor_position_3,
                    R.drawable.inquiry_message_bg_doctor_position_3
            );
        } else if (DoctorPositionCode.DOCTOR_DIRECTOR.equals(doctorPositionCode)) {
            flDoctorPosition.setVisibility(View.VISIBLE);
            setPositionImg(
                    R.drawable.inquiry_message_ic_doctor_position_2,
                    R.drawable.inquiry_message_bg_doctor_position_2
            );
        } else if (DoctorPositionCode.DOCTOR_DEPUTY.equals(doctorPositionCode)) {
            flDoctorPosition.setVisibility(View.VISIBLE);
            setPositionImg(
                    R.drawable.inquiry_message_ic_doctor_position_1,
                    R.drawable.inquiry_message_bg_doctor_position_1
            );
        } else{
            // Only the frame is hidden; the drawables from an earlier call stay set. A later call
            // with a known code makes the frame visible again.
            flDoctorPosition.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Null or empty hides the text view. A non-empty value sets the text and shows it again.
     */
    public DoctorPositionBuilder setPositionText(final String positionText) {
        if (!TextUtils.isEmpty(positionText)) {
            tvDoctorPosition.setText(positionText);
            tvDoctorPosition.setVisibility(View.VISIBLE);
        } else {
            //设置不显示
            tvDoctorPosition.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Uses the same id lookups and the same missing-icon exception as the View path.
     */
    public static DoctorPositionBuilder create(AppCompatActivity rootActivity) {
        return new DoctorPositionBuilder(rootActivity);
    }

    /**
     * Same lookups as the view constructor, through the AppCompatActivity instead; mRootView stays null on this
     * path.
     */
    private DoctorPositionBuilder(AppCompatActivity rootActivity) {
        flDoctorPosition = rootActivity.findViewById(R.id.flMessageDoctorPosition);
        tvDoctorPosition = rootActivity.findViewById(R.id.tvDoctorPosition);
        ivDoctorPosition = rootActivity.findViewById(R.id.ivDoctorPosition);
        if (ivDoctorPosition == null) {
            throw new RuntimeException("未定义医生职称控件 参见 layout_doctor_position");
        }
    }
}
