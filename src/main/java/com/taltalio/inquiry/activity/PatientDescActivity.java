/*
 * Collects a patient's symptom description and up to nine images, submits them as a consultation
 * order for a doctor, and then sends the patient either to chat or to payment. onCreate reads the
 * doctor, the consult type and an optional schedule from the intent, and doInitView wires the
 * title bar, text counter, submit button and image grid. Images picked in Matisse are added to
 * mUploadFiles and handed to ImageUpdate. Its progress callbacks set mUpdateImageSuccess and
 * re-run checkSubmitEnable, while a chosen history record replaces both the description and the
 * images. submitSymptom posts the form, and getOrderDetail then reads the order's price to pick
 * the next screen.
 */
package com.taltalio.inquiry.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.History;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.Schedule;
import com.taltalio.inquiry.bean.UploadFiles;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.dialog.CommonTwoBtnDialog;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.api.NimUIKit;
import com.taltalio.inquiry.uikit.business.session.emoji.EmojiFilter;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.DensityUtil;
import com.taltalio.inquiry.utils.ImageUpdate;
import com.taltalio.inquiry.utils.InquiryLogs;
import com.taltalio.inquiry.utils.PatientDesc;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.GlideEngine;
import com.taltalio.inquiry.weight.ProgressImageView;
import com.taltalio.inquiry.weight.ToastUtils;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PatientDescActivity extends BaseActivity {

    /**
     * 从相机或者相册返回的回调
     */
    private static final int REQUEST_CODE_CHOOSE = 101;
    /**
     * 选择病例的回调
     */
    private static final int REQUEST_CODE_HISYORY = 102;
    GridLayout mGlImages;
    TextView mTvName;
    TextView mTvDescNum;
    TextView mTvHistory;
    EditText mEtDesc;
    Button mSubmit;
    //上传图片
    List<UploadFiles> mUploadFiles = new ArrayList<>();
    /**
     * Guards submitSymptom against a second request while one is pending; it is cleared in both
     * callbacks of the submission request, not after the order-detail request.
     */
    boolean mLoading = false; //是否正在请求

    private Schedule mSchedule;
    Doctor mDoctorDetail;
    History mHistory;
    String mConsultType;
    /**
     * Set to each index while the grid is built, then overwritten in a tile's click handler with
     * the tapped position just before the preview starts.
     */
    private int mImgIndex;
    /**
     * Lets the first tap on the add tile request permissions even when the system gives no
     * rationale; later taps consult the rationale first.
     */
    boolean mPermissionRequested = false; //是否已申请过权限

    /**
     * Starts true so that, with no images, the submit state depends only on the description; it
     * goes false when images are picked and true again once the uploader reports that every file
     * has finished.
     */
    boolean mUpdateImageSuccess = true;//更新图片是否完成(完成包括成功与失败)

    ImageUpdate mImageUpdate;

    TextView mTvImageTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_patient_desc);
        // submitSymptom reads this doctor's fields without a null check, so every caller must
        // supply the "doctor" extra.
        mDoctorDetail = (Doctor) getIntent().getSerializableExtra("doctor");
        mConsultType = getIntent().getStringExtra("consultType");
        // The schedule is optional; when it is present, submitSymptom adds the lock and
        // reservation fields.
        if (getIntent().getSerializableExtra("schedule") != null) {
            mSchedule = (Schedule) getIntent().getSerializableExtra("schedule");
        }
        mImageUpdate = new ImageUpdate(this);
        mGlImages = findViewById(R.id.gl_images);
        mTvName = findViewById(R.id.tv_name);
        mTvDescNum = findViewById(R.id.tv_desc_num);
        mTvHistory = findViewById(R.id.tv_history);
        mEtDesc = findViewById(R.id.et_desc);
        EmojiFilter emojiFilter = new EmojiFilter();
        // setFilters replaces any filters declared in the layout, so the layout's 100-character
        // limit is set again here with the emoji filter.
        mEtDesc.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(100)});
        mEtDesc.setFocusable(true);
        mEtDesc.setFocusableInTouchMode(true);
        mEtDesc.requestFocus();
        mSubmit = findViewById(R.id.btn_submit);
        mTvImageTip = findViewById(R.id.tv_addimage_tip);
        FrameLayout.LayoutParams tipLayoutParams = (FrameLayout.LayoutParams) mTvImageTip.getLayoutParams();
        // The add-image tip is pushed right by one third of the screen width, measured from the
        // FrameLayout's left edge.
        tipLayoutParams.leftMargin = DensityUtil.getScreenWidth(this) / 3;
        mTvImageTip.setLayoutParams(tipLayoutParams);
        // Must run after every view above is looked up, because doInitView and setGlImages
        // dereference them.
        doInitView();
    }

    /**
     * Builds the launch intent without a schedule, so the submitted order carries no lock fields.
     */
    public static Intent getIntent(Context context, Doctor doctor, String consultType) {
        return getIntent(context, doctor, consultType, null);
    }

    /**
     * The schedule extra is written only when it is non-null, which leaves mSchedule null in
     * onCreate otherwise.
     */
    public static Intent getIntent(Context context, Doctor doctor, String consultType, Schedule schedule) {
        Intent intent = new Intent(context, PatientDescActivity.class);
        intent.putExtra("doctor", doctor);
        intent.putExtra("consultType", consultType);
        if (schedule != null) {
            intent.putExtra("schedule", schedule);
        }
        return intent;
    }

    public void doInitView() {
        // Types "03" and "04" need no description, so their button is enabled right away; other
        // types wait for checkSubmitEnable.
        if ("03".equals(mConsultType) || "04".equals(mConsultType)) {
            mEtDesc.setHint("请描述您的问题");
            mSubmit.setEnabled(true);
            mSubmit.setText("提交咨询");
        }
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.inquiry_icon_back).setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "提交咨询", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
        mTvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen record comes back through onActivityResult under
                // REQUEST_CODE_HISYORY.
                startActivityForResult(HistoryListActivity.getIntent(PatientDescActivity.this), REQUEST_CODE_HISYORY);
            }
        });
        mTvName.setText(UserHelper.getInstance().getUserName());
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter's limit of 100 matches the LengthFilter set in onCreate.
                if (s != null) {
                    mTvDescNum.setText(s.length() + "/100");
                } else {
                    mTvDescNum.setText("0/100");
                }
                checkSubmitEnable();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSymptom();
            }
        });
        // On first entry the list is empty, so the grid holds only the add tile and three blank
        // placeholders.
        setGlImages();
    }

    /**
     * Sets the button from the consult type, the description length and the upload state. For type
     * "01" with one character it shows "请描述症状". With two characters and uploads still running it
     * is disabled with "图片上传中". Once uploads finish it is enabled.
     */
    private void checkSubmitEnable() {
        if ("03".equals(mConsultType) || "04".equals(mConsultType)) {
            // 这两种类型不要求填写描述
            if (mUpdateImageSuccess) {
                mSubmit.setEnabled(true);
                mSubmit.setText("提交咨询");
            } else {
                mSubmit.setEnabled(false);
                mSubmit.setText("图片上传中");
            }
        } else {
            // Two characters are enough to enable the button, but submitSymptom still rejects
            // fewer than ten trimmed characters.
            if (mEtDesc.length() > 1) {
                if (mUpdateImageSuccess) {
                    mSubmit.setEnabled(true);
                    mSubmit.setText("提交咨询");
                } else {
                    mSubmit.setEnabled(false);
                    mSubmit.setText("图片上传中");
                }
            } else {
                mSubmit.setEnabled(false);
                mSubmit.setText("请描述症状");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> mSelectedImageList = Matisse.obtainPathResult(data);
            if (mSelectedImageList != null) {
                for (int i = 0; i < mSelectedImageList.size(); i++) {
                    UploadFiles fileInfo = new UploadFiles();
                    fileInfo.setPath(mSelectedImageList.get(i));
                    // List.contains relies on UploadFiles.equals, so a path that is already listed
                    // is not added twice.
                    if (!mUploadFiles.contains(fileInfo)) {
                        mUploadFiles.add(fileInfo);
                    }
                }
            }
            // Any non-empty list marks uploads as pending until the uploader's first callback
            // reports otherwise.
            if (mUploadFiles.size() > 0) {
                mUpdateImageSuccess = false;
            } else {
                mUpdateImageSuccess = true;
            }
            checkSubmitEnable();
            // The grid is rebuilt before the upload starts, so each entry already carries its
            // ProgressImageView when it is handed to ImageUpdate.
            setGlImages();
            mImageUpdate.update(mUploadFiles, new ImageUpdate.OnImageUpdateListener() {
                @Override
                public void onUpdate(int tatal, int success, int failure, int unUpdate) {
                    InquiryLogs.d("上传总进度：" + "tatal:" + tatal + "   success:" + success + "   failure:" + failure + "   unUpdate:" + unUpdate);
                    // Failures count as finished. With total 3, success 2 and failure 1 the flag
                    // becomes true, but with total 3 and success 2 it stays false.
                    if (tatal <= success + failure) {
                        mUpdateImageSuccess = true;
                    } else {
                        mUpdateImageSuccess = false;
                    }
                    // The button is updated through runOnUiThread, so the view is touched on the
                    // main thread whichever thread the listener runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkSubmitEnable();
                        }
                    });
                }
            });
        } else if (requestCode == REQUEST_CODE_HISYORY && resultCode == RESULT_OK) {
            // Expects HistoryListActivity to return the record as "history" inside a "bundle"
            // extra whenever the result is RESULT_OK.
            mHistory = (History) data.getBundleExtra("bundle").getSerializable("history");
            setHistory();
        }
    }

    private void setHistory() {
        if (mHistory != null) {
            // Setting the text fires the TextWatcher, so the counter and the submit button update
            // too. mUpdateImageSuccess is left unchanged.
            mEtDesc.setText(mHistory.getSymptomDesc());
            if (!StringUtil.isEmpty(mHistory.getImgUrl())) {
                // String.split drops trailing empty strings, so the trailing comma written by
                // getImageUrls does not add an entry. The current list is replaced only when the
                // history has a non-empty image string.
                String[] urls = mHistory.getImgUrl().split(",");
                if (urls.length > 0) {
                    mUploadFiles.clear();
                    for (int i = 0; i < urls.length; i++) {
                        String url = urls[i];
                        UploadFiles fileInfo = new UploadFiles();
                        // History images are marked with status "1" and hold only a remote URL.
                        // setGlImages loads them with Glide, and getImageUrls submits the same
                        // URLs again.
                        fileInfo.setStatus("1");
                        fileInfo.setLubanPath("");
                        fileInfo.setRemotePath(url);
                        fileInfo.setPath("");
                        mUploadFiles.add(fileInfo);
                    }
                    setGlImages();
                }
            }
        }
    }

    /**
     * Rebuilds the whole grid on every call: one tile per file, then the add tile, then blank
     * placeholders that fill out a short first row. Rows hold four tiles, each 60dp wide with 18dp
     * gaps.
     */
    public void setGlImages() {
        mGlImages.removeAllViews();
        if (mUploadFiles.size() > 0) {
            mTvImageTip.setVisibility(View.GONE);
        } else {
            mTvImageTip.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mUploadFiles.size(); i++) {
            mImgIndex = i;
            UploadFiles file = mUploadFiles.get(i);
            final ProgressImageView imageView = new ProgressImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The delete handler builds a probe whose local and remote paths both equal the tile's
            // tip. Removal therefore depends on UploadFiles.equals matching the entry through
            // either field, and the grid is rebuilt afterwards.
            imageView.setOnDeleteClickListener(new ProgressImageView.OnDeleteClickListener() {
                @Override
                public void onDelete(String path) {
                    UploadFiles fileInfo = new UploadFiles();
                    fileInfo.setPath(path);
                    fileInfo.setRemotePath(path);
                    mUploadFiles.remove(fileInfo);
                    setGlImages();
                }
            });
            imageView.showDelete(true);
            imageView.setRadius(DensityUtil.dip2px(12));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    new ViewGroup.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60)));
            // Indexes above 3 begin the second row and get a top margin, and every column but the
            // first gets a left margin. For example, index 5 gets 18dp on top and 18dp on the
            // left, while index 4 gets only the top margin.
            if (i > 3) {
                params.topMargin = DensityUtil.dip2px(18);
            } else {
                params.topMargin = DensityUtil.dip2px(0);
            }
            if (i % 4 != 0) {
                params.leftMargin = DensityUtil.dip2px(18);
            } else {
                params.leftMargin = DensityUtil.dip2px(0);
            }
            imageView.setLayoutParams(params);
            // A local path takes precedence. Remote-only entries, such as those from history, load
            // through Glide, and an entry with neither path shows no image.
            if (StringUtil.isEmpty(file.getPath())) {
                if (!StringUtil.isEmpty(file.getRemotePath())) {
                    imageView.setTip(file.getRemotePath());
                    Glide.with(this).load(file.getRemotePath()).into(imageView);
                }
            } else {
                // The compressed copy is used only for display; the entry keeps its original path
                // for upload and preview.
                imageView.setTip(file.getPath());
                // 压缩本地图片后显示，gif 不压缩
                Luban.with(this)
                        .load(file.getPath())
                        .ignoreBy(100)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                            }
                        })
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file2) {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(file2.getPath()));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If compression fails, the original file is decoded and shown
                                // instead.
                                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                            }
                        }).launch();
            }
            // Attaching the view lets the click handler below find the tapped entry by identity.
            mUploadFiles.get(i).setProgressImageView(imageView);
            mGlImages.addView(imageView);
            // Builds the preview list from every entry, taking the local path when it is set and
            // otherwise the remote one, and finds the tapped index by comparing views.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imgs = new ArrayList<>();
                    for (int j = 0; j < mUploadFiles.size(); j++) {
                        if (TextUtils.isEmpty(mUploadFiles.get(j).getPath())) {
                            imgs.add(mUploadFiles.get(j).getRemotePath());
                        } else {
                            imgs.add(mUploadFiles.get(j).getPath());
                        }
                        if (mUploadFiles.get(j).getProgressImageView() == v) {
                            mImgIndex = j;
                        }
                    }
                    Intent intent = new Intent(PatientDescActivity.this, ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list_image", imgs);
                    bundle.putInt("index", mImgIndex);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });
        }

        // The add tile is placed as if it were the next index. With four images it has a top
        // margin and no left margin, so it starts the second row.
        final ProgressImageView imageView = new ProgressImageView(this);
        imageView.setProgress(imageView.getTotalProgress());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                new ViewGroup.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60)));
        if (mUploadFiles.size() > 3) {
            params.topMargin = DensityUtil.dip2px(18);
        } else {
            params.topMargin = DensityUtil.dip2px(0);
        }
        if (mUploadFiles.size() % 4 != 0) {
            params.leftMargin = DensityUtil.dip2px(18);
        } else {
            params.leftMargin = DensityUtil.dip2px(0);
        }
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.inquiry_sympton_add_image);
        mGlImages.addView(imageView);
        // Pads the first row to four tiles. One image gives 3 − 1 = 2 placeholders, after the
        // image and the add tile. Placeholders always follow a tile, so each gets the left margin.
        if (mUploadFiles.size() < 3) {
            for (int i = 0; i < 3 - mUploadFiles.size(); i++) {
                final ProgressImageView imageView1 = new ProgressImageView(this);
                imageView1.setProgress(imageView1.getTotalProgress());
                GridLayout.LayoutParams params1 = new GridLayout.LayoutParams(
                        new ViewGroup.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60)));

                params1.leftMargin = DensityUtil.dip2px(18);
                imageView1.setLayoutParams(params1);
                mGlImages.addView(imageView1);
            }
        }
    }

    // 打开相册，选择图片
    private void openAlbum() {
        int ReadPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WritePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (ReadPermissionCheck != PackageManager.PERMISSION_GRANTED ||
                WritePermissionCheck != PackageManager.PERMISSION_GRANTED ||
                CameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            // All three permissions are requested together, but only the read rationale is
            // checked. The first tap on this screen asks the system; after that, a false rationale
            // (denied for good) shows the settings dialog instead of the system prompt.
            if (!mPermissionRequested || ActivityCompat.shouldShowRequestPermissionRationale(PatientDescActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mPermissionRequested = true;
                ActivityCompat.requestPermissions(PatientDescActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 110);
            } else {
                showAuthDialog();
            }
        } else {
            // The nine-image cap counts history images as well as picked ones.
            if (mUploadFiles.size() >= 9) {
                ToastUtils.showHint(this, "最多只能选择9张照片");
                return;
            }
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                    .countable(true)
                    .maxSelectable(9 - mUploadFiles.size())
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, (getPackageName() + ".medicareMain.fileprovider")))
                    .gridExpectedSize(DensityUtil.dip2px(80))
                    .restrictOrientation(-1)
                    .showSingleMediaType(true)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 110 is the code sent by openAlbum. grantResults follows the requested order: read,
        // write, camera; it is empty when the request was cancelled.
        if (requestCode == 110) {
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // With all three permissions granted, openAlbum now passes its check and opens the
                // picker, unless nine images are already listed.
                openAlbum();
            } else {
                Toast.makeText(PatientDescActivity.this, "you denied the permission",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void submitSymptom() {
        if (mLoading) {
            return;
        }
        if (!"03".equals(mConsultType) && !"04".equals(mConsultType)) {
            // 其他类型要求描述至少 10 字
            if (mEtDesc.getText().toString().trim().length() < 10) {
                ToastUtils.showHint(this, "症状描述至少输入10字");
                return;
            }
        }

        mLoading = true;
        showDialog();
        // A TreeMap keeps the request keys in sorted order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("deptId", mDoctorDetail.getDeptId());
        params.put("deptName", mDoctorDetail.getDeptName());
        params.put("doctorId", mDoctorDetail.getStaffId());
        params.put("doctorName", mDoctorDetail.getName());
        params.put("doctorProfessional", mDoctorDetail.getPostName());
        params.put("hospId", mDoctorDetail.getPhospId());
        params.put("hospName", mDoctorDetail.getPhospName());
        // The fee follows the consult type: image for "01"/"03", video for "02"/"04", and the
        // telephone fee for every other type. Types "09" and "11" also send the sign-service id.
        if ("01".equals(mConsultType) || "03".equals(mConsultType)) {
            params.put("money", mDoctorDetail.getCostsImage());
        } else if ("02".equals(mConsultType) || "04".equals(mConsultType)) {
            params.put("money", mDoctorDetail.getCostsVideo());
        } else {
            params.put("money", mDoctorDetail.getCostsTel());
            if ("09".equals(mConsultType) || "11".equals(mConsultType)) {
                params.put("patientSignServiceTimesId", mDoctorDetail.getPatientSignServiceTimesId());
            }
        }
        if (mSchedule != null) {
            params.put("lockType", "02");
            params.put("numberId", mSchedule.getId());
            // resTime joins the schedule's date and start time with a single space.
            params.put("resTime", String.format("%s %s", mSchedule.getResDate(), mSchedule.getResTimeIntervalStart()));
        }
        params.put("consultType", mConsultType);
        params.put("symptomDesc", mEtDesc.getText().toString());
        // The image field is a comma-separated string of remote paths, taken in list order.
        params.put("imgUrl", getImageUrls());

        NetRequest.doPostRequest("/consult/submissionSymptomDesc", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                mLoading = false;
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                // The dialog stays up on success, because getOrderDetail shows it again and
                // dismisses it only when the second request returns.
                mLoading = false;
                if (response.getParam() == null) {
                    dismissDialog();
                    showToast("下单失败");
                } else {
                    // The cast matches PatientDesc.class, which is passed as the response type
                    // below.
                    getOrderDetail(((PatientDesc) response.getParam()).getOrderNo());
                }
            }
        }, false, PatientDesc.class);
    }

    /**
     * Appends every entry's remote path followed by a comma. Two entries give "u1,u2,", and an
     * empty list gives an empty string.
     */
    private String getImageUrls() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mUploadFiles.size(); i++) {
            buffer.append(mUploadFiles.get(i).getRemotePath() + ",");
        }
        return buffer.toString();
    }

    private void getOrderDetail(String orderNo) {
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("orderNo", orderNo);
        // Fetches the new order as the patient, using user type "01".
        params.put("userType", "01");
        NetRequest.doPostRequest("/consult/getConsultInfoByOrderNo", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                InquiryOrderDetail detail = (InquiryOrderDetail) response.getParam();
                if (detail != null && detail.getRecord() != null) {
                    // -1 is kept when the price cannot be parsed, so that case reaches the
                    // invalid-amount toast.
                    double money = -1;
                    try {
                        money = Double.parseDouble(detail.getRecord().getConsultPrice());
                    } catch (Exception e) {
                    }
                    // A zero price needs no payment. The patient goes straight to a P2P chat with
                    // the lower-cased doctor id, unless the record's status is "00", in which case
                    // nothing happens.
                    if (money == 0) {
                        if (!"00".equals(detail.getRecord().getStatus())) {
                            NimUIKit.startChatting(PatientDescActivity.this, detail.getRecord().getDoctorId().toLowerCase(), SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, detail.getRecord().getId());
                        }
                    } else if (money > 0) {
                        // Any positive price sends the patient to PayActivity with the full order
                        // detail.
                        startActivity(PayActivity.getIntent(PatientDescActivity.this, detail));
                    } else {
                        showToast("非法金额数");
                    }
                } else {
                    showToast("下单失败");
                }
            }
        }, false, InquiryOrderDetail.class);
    }

    /**
     * 拒绝权限时弹框显示
     */
    private void showAuthDialog() {
        // Shown after a permission has been denied again and no rationale is offered. The negative
        // button only closes the dialog.
        CommonTwoBtnDialog commonTwoBtnDialog = new CommonTwoBtnDialog(PatientDescActivity.this, 0);
        commonTwoBtnDialog.setContent("温馨提示", "添加图片需要申请使用照片读写及摄像头权限，是否前往手机设置中授权？", "取消", "确定");
        commonTwoBtnDialog.setOnSubmitClickListener(new CommonTwoBtnDialog.OnSubmitClickListener() {
            @Override
            public void onNegative() {

            }

            @Override
            public void onPositive() {
                simpleSetting(PatientDescActivity.this);
            }
        });
        commonTwoBtnDialog.show();
    }

    /**
     * 跳转到系统应用权限设置界面
     */
    public void simpleSetting(Context context) {
        // Opens this app's details page in system settings and falls back to the general settings
        // screen if that launch throws. FLAG_ACTIVITY_NEW_TASK lets the call work with a
        // non-activity context.
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
