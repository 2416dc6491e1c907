/*
 * Shows one doctor's profile, loaded by id from the server, and lets the patient follow or
 * unfollow the doctor and start an image or video consultation. onCreate reads the extras that
 * getIntent writes, binds the views, builds the title bar and then calls getDoctorDetail. Its
 * response stores the Doctor in mDoctorDetail and calls setDoctor, which fills the views and
 * attaches the click listeners, so the follow star and the consultation rows respond only after
 * that response arrives. mIsFollow holds the follow state shared by setDoctor, the star click and
 * followDoctor's callback, and isRetreat changes both the detail request and the consultation
 * type.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.GlobalConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.ConsultTypeUtil;
import com.taltalio.inquiry.utils.HeadUtil;
import com.taltalio.inquiry.utils.ImageLoad;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import com.google.gson.Gson;

import java.util.TreeMap;

public class DoctorDetailActivity extends BaseActivity {

    ImageView mDoctorImage;
    TextView mTvStatus;
    TextView mTvName;
    TextView mTvLevel;
    TextView mTvBaseinfo;
    TextView mTvInquiryNum;
    TextView mTvTextAmount;
    TextView mTvVideoAmount;
    TextView mTvCallAmount;
    TextView mTvSkill;
    TextView mTvDoctorInfo;
    TextView mTvStar;
    LinearLayout mLlImage;
    LinearLayout mLlVideo;
    LinearLayout mLlTel;

    /**
     * Set only by a detail response whose param is non-null, and null until then; setDoctor and
     * onShareClick both depend on that.
     */
    Doctor mDoctorDetail;

    String mDoctorId;
    String mDeptId;
    /**
     * Current follow state. A star tap requests the opposite of it, and it changes only when the
     * server accepts the change, so a failed request leaves the star as it was.
     */
    boolean mIsFollow;
    /**
     * True when the activity was opened with the retreat extra. It adds isRetreat=1 to the detail
     * request and makes the consultation rows use the READVICE types instead of the ADVICE ones.
     */
    boolean isRetreat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_doctor_detail);

        // Extras are read under the same keys that getIntent writes; a missing retreat extra
        // defaults to false.
        mDoctorId = getIntent().getStringExtra("doctorId");
        mDeptId = getIntent().getStringExtra("deptId");
        isRetreat = getIntent().getBooleanExtra("retreat", false);

        mDoctorImage = findViewById(R.id.iv_image);
        mTvStatus = findViewById(R.id.tv_state);
        mTvName = findViewById(R.id.tv_name);
        mTvLevel = findViewById(R.id.tv_level);
        mTvBaseinfo = findViewById(R.id.tv_baseinfo);
        mTvInquiryNum = findViewById(R.id.tv_inquiry_num);
        mTvStar = findViewById(R.id.tv_star);
        mTvTextAmount = findViewById(R.id.tv_inquiry_text_amount);
        mTvVideoAmount = findViewById(R.id.tv_inquiry_video_amount);
        mTvCallAmount = findViewById(R.id.tv_inquiry_call_amount);
        mTvSkill = findViewById(R.id.tv_skill);
        mTvDoctorInfo = findViewById(R.id.tv_doctor_info);
        mLlImage = findViewById(R.id.ll_image);
        mLlVideo = findViewById(R.id.ll_video);

        // The title bar is built before the request, so the back button works while loading;
        // setDoctor is reached only from getDoctorDetail's callback.
        doInitView();
        getDoctorDetail();
    }

    /**
     * A null deptId is stored as an empty string, so the detail request always carries a deptId
     * value; the doctor id is stored as given.
     */
    public static Intent getIntent(Context context, String id,String deptId,boolean isRetreat) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("doctorId", id);
        intent.putExtra("retreat", isRetreat);
        intent.putExtra("deptId", deptId == null?"":deptId);
        return intent;
    }

    /**
     * Does nothing while mDoctorDetail is null. Each status field counts as enabled only when it
     * equals the string "1"; any other value, including null, takes the else branch.
     */
    private void setDoctor(){
        if(mDoctorDetail != null){
            mTvName.setText(StringUtil.isEmpty(mDoctorDetail.getName())?"":mDoctorDetail.getName());
            if("1".equals(mDoctorDetail.getOnlineStatus())){
                mTvStatus.setText("");
                mTvStatus.setBackgroundResource(R.drawable.inquiry_shape_bg_green_radius_4);
            }else{
                mTvStatus.setText("");
                mTvStatus.setBackgroundResource(R.drawable.inquiry_shape_bg_gray_radius_4);
                // 离线时头像置灰
                Paint p = new Paint();
                // A colour matrix with saturation 0 removes all colour. It is applied through the
                // paint of a hardware layer, so it acts on whatever the image view draws,
                // including the image ImageLoad sets later.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                p.setColorFilter(new ColorMatrixColorFilter(cm));
                mDoctorImage.setLayerType(View.LAYER_TYPE_HARDWARE, p);
            }
            mTvLevel.setText(StringUtil.isEmpty(mDoctorDetail.getPostName())?"":mDoctorDetail.getPostName());
            mTvBaseinfo.setText(mDoctorDetail.getPhospName() + "|" + mDoctorDetail.getDeptName());
            // The empty-string prefix converts the consult count to a String before it is shown.
            mTvInquiryNum.setText("" + mDoctorDetail.getConsultCnt());
            mTvSkill.setText(StringUtil.isEmpty(mDoctorDetail.getDoctorSkill())?"":mDoctorDetail.getDoctorSkill());

            // The star sends the opposite of the current state. For example, when mIsFollow is
            // true a tap calls followDoctor(false), which posts type 1.
            mTvStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followDoctor(!mIsFollow);
                }
            });

            // The image row gets a listener only when image consultation is enabled; otherwise
            // this method attaches none, and taps on the row do nothing. This row passes the id
            // from the intent, while the video row passes the loaded staff id.
            if("1".equals(mDoctorDetail.getStatusImage())){
                mLlImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isRetreat){
                            ConsultTypeUtil.checkUserConsultInfo(DoctorDetailActivity.this, GlobalConstant.READVICE_IMAGE,
                                    mDoctorId,mDoctorDetail);
                        }else{
                            ConsultTypeUtil.checkUserConsultInfo(DoctorDetailActivity.this, GlobalConstant.ADVICE_IMAGE,
                                    mDoctorId,mDoctorDetail);
                        }
                    }
                });
                mTvTextAmount.setTextColor(Color.parseColor(""));
                mTvTextAmount.setText(mDoctorDetail.getCostsImage()+"");
            }else{
                mTvTextAmount.setTextColor(Color.parseColor(""));
                mTvTextAmount.setText("");
            }

            if("1".equals(mDoctorDetail.getStatusVideo())){
                mLlVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isRetreat){
                            ConsultTypeUtil.checkUserConsultInfo(DoctorDetailActivity.this, GlobalConstant.READVICE_VIDEO,
                                    mDoctorDetail.getStaffId(),mDoctorDetail);
                        }else{
                            ConsultTypeUtil.checkUserConsultInfo(DoctorDetailActivity.this, GlobalConstant.ADVICE_VIDEO,
                                    mDoctorDetail.getStaffId(),mDoctorDetail);
                        }
                    }
                });
                mTvVideoAmount.setTextColor(Color.parseColor(""));
                mTvVideoAmount.setText(mDoctorDetail.getCostsVideo()+"");
            }else{
                mTvVideoAmount.setTextColor(Color.parseColor(""));
                mTvVideoAmount.setText("");
            }

            if("1".equals(mDoctorDetail.getStatusTel())){
                mTvCallAmount.setTextColor(Color.parseColor(""));
                mTvCallAmount.setText(mDoctorDetail.getCostsTel()+"");
            }else{
                mTvCallAmount.setTextColor(Color.parseColor(""));
                mTvCallAmount.setText("");
            }

            mTvDoctorInfo.setText(StringUtil.isEmpty(mDoctorDetail.getIntroduce())?"":mDoctorDetail.getIntroduce());

            // The initial star icon and mIsFollow come from the server's follow flag, where "1"
            // again means followed.
            if("1".equals(mDoctorDetail.getIsFollow())){
                mIsFollow = true;
                mTvStar.setText("");
                mTvStar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.inquiry_star_icon), null, null, null);
            }else{
                mIsFollow = false;
                mTvStar.setText("");
                mTvStar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.inquiry_star_un_icon), null, null, null);
            }
            ImageLoad.getInstance(this).display(mDoctorImage, mDoctorDetail.getImgUrl(), HeadUtil.getDoctortDefaultHeadBySex(mDoctorDetail.getSex()));
        }
    }

    /**
     * The back arrow finishes the activity. The share icon is shown only when the
     * inquiry_show_doctor_share_icon boolean resource is true.
     */
    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setRightDrawable(R.drawable.inquiry_share_icon)
                .showRightView(getResources().getBoolean(R.bool.inquiry_show_doctor_share_icon))
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, ""
                        , R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(this::onBackClick)
                .setRightClickListener(this::onShareClick)
                .build();
    }

    /**
     * 关注或取消关注医生
     * @param isFollow 是否关注
     */
    public void followDoctor(boolean isFollow){
        // The dialog is dismissed in both callbacks. mDoctorDetail is non-null here because the
        // only caller is the star listener that setDoctor attaches.
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("doctorId", mDoctorDetail.getStaffId());
        // Type 0 requests a follow and type 1 an unfollow.
        if(isFollow){
            params.put("type", "0");
        }else{
            params.put("type", "1");
        }
        NetRequest.doPostRequest("/hospInfo/followDoctor", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                if(isFollow){
                    showToast("");
                }else{
                    showToast("");
                }
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // The captured isFollow, not mIsFollow, sets the new state, so the star icon and
                // the flag match the request that succeeded.
                if(isFollow){
                    mIsFollow = true;
                    showToast("");
                    mTvStar.setText("");
                    mTvStar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.inquiry_star_icon), null, null, null);
                }else{
                    mIsFollow = false;
                    showToast("");
                    mTvStar.setText("");
                    mTvStar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.inquiry_star_un_icon), null, null, null);
                }
            }
        }, false, String.class);
    }

    /**
     * 获取医生详情
     */
    public void getDoctorDetail(){
        TreeMap<String, Object> params = new TreeMap<>();
        // The doctor id from the intent is sent as staffId.
        params.put("staffId", mDoctorId);
        params.put("deptId", mDeptId);
        if(isRetreat){
            params.put("isRetreat", "1");
        }
        NetRequest.doPostRequest("/hospInfo/queryDoctorInfoDetail", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                // A response with a null param is ignored, which leaves the views empty and the
                // star and rows without listeners. An error only shows the server's message.
                if(response.getParam() != null){
                    mDoctorDetail = (Doctor)response.getParam();
                    setDoctor();
                }
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg);
            }
        }, false, Doctor.class);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        // Sharing needs a listener registered on PatientTask; without one the tap does nothing.
        // Before the detail has loaded, Gson serialises the null detail as the text null.
        if(PatientTask.getInstance().getInquiryListener() != null){
            PatientTask.getInstance().getInquiryListener().openShareDialog(new Gson().toJson(mDoctorDetail));
        }
    }
}
