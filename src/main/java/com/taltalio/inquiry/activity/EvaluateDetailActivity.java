/*
 * Shows one consultation's doctor header and either displays an evaluation already submitted (view
 * mode) or lets the user rate it and submit. onCreate runs doInit, which builds the title bar,
 * then initView, then initData. initView reads the view-mode flag and shows or hides the commit
 * and recommendation areas. initData reads the order and picks one of the two requests. Both
 * requests fill the same adapter with EvaluateSummaryResponse.ItemsBean objects. In evaluate mode,
 * onClick reads those items back from the adapter, turns them into a JSON list and passes it to
 * commitEva, which returns RESULT_OK and finishes on success.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.EvaluateContentAdapter;
import com.taltalio.inquiry.bean.CheckedEvaEntity;
import com.taltalio.inquiry.bean.EvaluateLookOverResponse;
import com.taltalio.inquiry.bean.EvaluateSummaryResponse;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.HeadUtil;
import com.taltalio.inquiry.utils.ImageLoad;
import com.taltalio.inquiry.utils.TimeUtils;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 查看评价
 * <p>
 * 使用此Activity需要传Intent，Intent携带字段：
 * 问诊单InquiryOrder  - key：KEY_PARAM_INQUIRY_ORDER
 * 是否查看标识        - key：KEY_LOOK_OVER       value：boolean
 */
public class EvaluateDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    // ============================================================ 变量 ============================================================

    private static final String KEY_PARAM_INQUIRY_ORDER = "inquiryOrder";
    /**
     * Extra keys used by getIntent to write the order and the mode, and read back by initData and
     * initView.
     */
    private static final String KEY_LOOK_OVER = "lookOver";

    /**
     * Read from the intent in initData; its id is sent as consultId on submit and as uniqueId when
     * loading a submitted evaluation.
     */
    private InquiryOrder mInquiryOrder;

    /**
     * 是否查看某条评价
     */
    private boolean isLookOver;

    /**
     * 医生头像
     */
    private ImageView mDoctorIcon;
    /**
     * Header views filled from mInquiryOrder in initData.
     */
    private TextView mDoctorName;
    private TextView mDoctorTitle;
    private TextView mConsultStartDate;

    /**
     * 评价内容列表（RecyclerView）和其适配器
     */
    private RecyclerView mEvaluateContent;
    /**
     * Created in initData with an empty list. Each request replaces its data through loadData, and
     * onClick reads the user's selections back through getDatas.
     */
    private EvaluateContentAdapter mEvaluateContentAdapter;

    /**
     * 评价描述
     */
    private EditText mEvaDescription;
    /**
     * Updated only by afterTextChanged, which is registered only in evaluate mode.
     */
    private TextView mEvaDescriptionCount;

    /**
     * Assigned only in view mode in initView. That is also the only mode in which initData calls
     * requestEvaluationLookOver, the one method that uses this view.
     */
    private TextView mLookOverRecommendation;

    // ============================================================ 业务处理 ============================================================

    /**
     * 提交评价
     *
     * @param evaluateContent 评价内容json
     */
    public void commitEva(String evaluateContent) {
        // Every callback path below calls dismissDialog, so the dialog never outlives the request.
        showDialog();

        TreeMap<String, Object> param = new TreeMap<>();

        param.put("consultId", mInquiryOrder.getId());
        // items is sent as a single JSON string, built in onClick, not as a nested object.
        param.put("items", evaluateContent);

        NetRequest.doPostRequest("/evaluation/submit/app", param, new Callback() {
            @Override
            public void onError(String errorNo, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
            }

            @Override
            public void onResponse(XBaseResponse rsp) {
                dismissDialog();
                showToast("提交成功");

                // The caller receives RESULT_OK with an update extra set to true.
                Intent intent = new Intent();
                intent.putExtra("update", true);
                setResult(RESULT_OK, intent);

                // The screen closes only on success; on error it stays open with the user's input
                // intact.
                finish();
            }
        }, false, EvaluateSummaryResponse.class);
    }

    /**
     * 查看评价详情请求
     */
    public void requestEvaluationLookOver() {
        showDialog();

        TreeMap<String, Object> param = new TreeMap<>();

        param.put("uniqueId", mInquiryOrder.getId());

        NetRequest.doPostRequest("/evaluation/recovery", param, new Callback() {
            @Override
            public void onError(String errorNo, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
            }

            @Override
            public void onResponse(XBaseResponse rsp) {
                dismissDialog();

                // The cast relies on NetRequest parsing the param into the class passed as the
                // last argument, EvaluateLookOverResponse.
                EvaluateLookOverResponse response = (EvaluateLookOverResponse) rsp.getParam();

                List<EvaluateSummaryResponse.ItemsBean> itemsBeanList = new ArrayList<>();
                EvaluateSummaryResponse.ItemsBean recommendItemsBean = null;

                // Items of type "1" become rating rows holding only the chosen score. Every other
                // item is taken as the recommendation text. If several such items arrive, the last
                // one wins.
                for (EvaluateLookOverResponse.ItemsBean itemsBean : response.getItems()) {
                    if ("1".equals(itemsBean.getType())) {
                        EvaluateSummaryResponse.ItemsBean mItemsBean = new EvaluateSummaryResponse.ItemsBean();
                        // Marked as viewed; the summary path sets false for the same flag.
                        mItemsBean.setLookOver(true);

                        mItemsBean.setType(itemsBean.getType());
                        mItemsBean.setItemId(itemsBean.getItemId());

                        // The stored score is reused as the checked item number, so a score of 4
                        // marks item 4.
                        mItemsBean.setCheckedScoreItem(itemsBean.getScore());
                        mItemsBean.setTitle(itemsBean.getTitle());

                        EvaluateSummaryResponse.ScoresBean mScoresBean = new EvaluateSummaryResponse.ScoresBean();
                        mScoresBean.setDescription(itemsBean.getDescription());
                        mScoresBean.setLabels(itemsBean.getLabels());
                        mScoresBean.setRemark(itemsBean.getRemark());
                        mScoresBean.setScore(String.valueOf(itemsBean.getScore()));
                        mScoresBean.setScoreId(itemsBean.getScoreId());

                        // Only the chosen score is kept, so this row's score list has exactly one
                        // entry.
                        List<EvaluateSummaryResponse.ScoresBean> scoresBeanList = new ArrayList<>();
                        scoresBeanList.add(mScoresBean);

                        mItemsBean.setScores(scoresBeanList);

                        itemsBeanList.add(mItemsBean);
                    } else {
                        recommendItemsBean = new EvaluateSummaryResponse.ItemsBean();

                        recommendItemsBean.setType(itemsBean.getType());
                        recommendItemsBean.setTitle(itemsBean.getTitle());
                        recommendItemsBean.setContent(itemsBean.getContent());
                    }
                }

                // The recommendation view is only made visible when a non-type-"1" item arrived
                // and its content is non-empty.
                if (recommendItemsBean != null && !TextUtils.isEmpty(recommendItemsBean.getContent())) {
                    mLookOverRecommendation.setVisibility(View.VISIBLE);
                    mLookOverRecommendation.setText(recommendItemsBean.getContent());
                }

                mEvaluateContentAdapter.loadData(itemsBeanList);
            }
        }, false, EvaluateLookOverResponse.class);
    }

    /**
     * 评价项摘要请求
     */
    public void requestEvaluationSummary() {
        showDialog();

        // No parameters are sent; the item list is the same for every consultation.
        TreeMap<String, Object> param = new TreeMap<>();

        NetRequest.doPostRequest("/evaluation/items", param, new Callback() {
            @Override
            public void onError(String errorNo, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
            }

            @Override
            public void onResponse(XBaseResponse rsp) {
                dismissDialog();

                EvaluateSummaryResponse response = (EvaluateSummaryResponse) rsp.getParam();

                // 根据 ItemsBean.type 筛选列表项
                for (Iterator<EvaluateSummaryResponse.ItemsBean> iterator = response.getItems().iterator(); iterator.hasNext(); ) {
                    EvaluateSummaryResponse.ItemsBean itemsBean = iterator.next();
                    if (itemsBean.isRatingBarType()) {
                        itemsBean.setLookOver(false);
                        // The default choice is the last score. With 5 scores, checkedScoreItem is
                        // 5, and onClick later reads getScores().get(4).
                        itemsBean.setCheckedScoreItem(itemsBean.getScores().size());
                    } else {
                        iterator.remove();
                    }
                }

                mEvaluateContentAdapter.loadData(response.getItems());
            }
        }, false, EvaluateSummaryResponse.class);
    }

    // ============================================================ 业务初始化 ============================================================

    /**
     * @param context：上下文对象
     * @param inquiryOrder：咨询订单
     * @param lookOver：是否查看标识
     */
    public static Intent getIntent(Context context, InquiryOrder inquiryOrder, boolean lookOver) {
        Intent intent = new Intent(context, EvaluateDetailActivity.class);
        // The order is put as a Serializable extra and read back with getSerializableExtra in
        // initData.
        intent.putExtra(KEY_PARAM_INQUIRY_ORDER, inquiryOrder);
        intent.putExtra(KEY_LOOK_OVER, lookOver);
        return intent;
    }

    // ============================================================ 组件初始化 ============================================================

    private void initData() {
        mEvaluateContent.setLayoutManager(new LinearLayoutManager(this));
        mEvaluateContentAdapter = new EvaluateContentAdapter(this, new ArrayList());
        mEvaluateContent.setAdapter(mEvaluateContentAdapter);
        // Change animations take zero time, so a row rebound after a selection change updates at
        // once.
        mEvaluateContent.getItemAnimator().setChangeDuration(0);
        // The list does not scroll on its own; it scrolls with the page's outer scroll view.
        mEvaluateContent.setNestedScrollingEnabled(false);

        // No null check: a missing order extra fails on the next line.
        mInquiryOrder = (InquiryOrder) getIntent().getSerializableExtra(KEY_PARAM_INQUIRY_ORDER);

        // The fallback head image is chosen by the user's sex.
        ImageLoad.getInstance(this).display(mDoctorIcon, mInquiryOrder.getDoctorImg(), HeadUtil.getDoctortDefaultHeadBySex(mInquiryOrder.getUserSex()));
        mDoctorName.setText(mInquiryOrder.getDoctorName());
        mDoctorTitle.setText(mInquiryOrder.getDoctorTitle());

        // The start time string is parsed with yyyyMMddHHmmss and shown again as yyyy/MM/dd
        // HH:mm:ss after the consult-name label.
        Date startDate = TimeUtils.getDateFromString(mInquiryOrder.getStartTime(), "yyyyMMddHHmmss");
        String consultName = getResources().getString(R.string.inquiry_consult_name);
        mConsultStartDate.setText(String.format("%s日期 | %s", consultName, TimeUtils.dateToString(startDate, "yyyy/MM/dd HH:mm:ss")));

        // 是查看标签直接调用接口填充评价
        if (isLookOver) {
            requestEvaluationLookOver();
        } else {
            // 如果不是查看页面，则发送请求，获取评价摘要
            requestEvaluationSummary();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_detail);

        doInit();
    }

    private void doInit() {
        CommonTitleBarManager.Builder titleMgr = new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white).hidenTitleLine()
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "查看评价", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EvaluateDetailActivity.this.finish();
                    }
                });

        titleMgr.build();

        // initView must run first, because initData uses isLookOver and the view fields assigned
        // there.
        initView();
        initData();
    }

    /**
     * 初始化所有控件
     */
    private void initView() {
        // Defaults to true, so an intent without the flag opens read-only view mode.
        isLookOver = getIntent().getBooleanExtra(KEY_LOOK_OVER, true);

        mDoctorIcon = findViewById(R.id.iv_doctor_icon);
        mDoctorName = findViewById(R.id.tv_doctor_name);
        mDoctorTitle = findViewById(R.id.tv_doctor_title);
        mConsultStartDate = findViewById(R.id.tv_consult_start_date);
        mEvaluateContent = findViewById(R.id.rv_evaluate_content);

        mEvaDescription = findViewById(R.id.et_eva_description);
        mEvaDescriptionCount = findViewById(R.id.et_eva_description_count);

        // 查看/评价
        if (isLookOver) {
            // View mode hides the commit bar and uses only the read-only recommendation text.
            findViewById(R.id.rl_eva_commit).setVisibility(View.GONE);

            mLookOverRecommendation = findViewById(R.id.tv_eva_look_over_recommendation);
        } else {
            // Evaluate mode shows the recommendation input and attaches this activity as its text
            // watcher for the counter.
            findViewById(R.id.ll_eva_recommendation).setVisibility(View.VISIBLE);
            mEvaDescription.addTextChangedListener(this);

            NestedScrollView nestedScrollView = findViewById(R.id.ns_eva_content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nestedScrollView.getLayoutParams();
            nestedScrollView.setLayoutParams(layoutParams);

            findViewById(R.id.rl_eva_commit).setVisibility(View.VISIBLE);
            // The commit button is the only view that uses this activity as click listener, so
            // onClick only handles submission.
            findViewById(R.id.bt_eva_commit).setOnClickListener(this);
        }
    }

    // ============================================================ 事件处理 ============================================================

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the current length out of 300, for example "12/300"; this method does
        // not enforce the limit.
        mEvaDescriptionCount.setText(String.format("%s/300", s.length()));
    }

    @Override
    public void onClick(View view) {
        List<CheckedEvaEntity> checkedEvaEntityList = new ArrayList<>();

        List<EvaluateSummaryResponse.ItemsBean> itemsBeans = mEvaluateContentAdapter.getDatas();
        for (EvaluateSummaryResponse.ItemsBean itemsBean : itemsBeans) {
            // checkedScoreItem is 1-based, so 3 selects getScores().get(2).
            EvaluateSummaryResponse.ScoresBean scoresBean = itemsBean.getScores().get(itemsBean.getCheckedScoreItem() - 1);

            CheckedEvaEntity checkedEvaEntity = new CheckedEvaEntity();
            checkedEvaEntity.setItemId(itemsBean.getItemId());
            checkedEvaEntity.setType(itemsBean.getType());
            checkedEvaEntity.setScoreId(scoresBean.getScoreId());

            // Only labels the user checked under the chosen score are sent.
            List<Integer> labels = new ArrayList<>();
            for (EvaluateSummaryResponse.LabelsBean labelsBean : scoresBean.getLabels()) {
                if (labelsBean.isChecked()) {
                    labels.add(labelsBean.getLabelId());
                }
            }
            // When no label is checked, the labels field is left at its default instead of set to
            // an empty list.
            if (labels.size() > 0) {
                checkedEvaEntity.setLabels(labels);
            }

            checkedEvaEntityList.add(checkedEvaEntity);
        }

        // Free text is sent only when it is non-blank after trimming. It is appended as an extra
        // entry with item id 3, type "2" and the text as content.
        String evaDescription = mEvaDescription.getText().toString().trim();
        if (!TextUtils.isEmpty(evaDescription)) {
            CheckedEvaEntity checkedEvaEntity = new CheckedEvaEntity();
            checkedEvaEntity.setItemId(3);
            checkedEvaEntity.setType("2");
            checkedEvaEntity.setContent(evaDescription);
            checkedEvaEntityList.add(checkedEvaEntity);
        }

        // 评价项序列化为json
        Gson serializer = new Gson();
        // Gson turns the list into a JSON array string, which commitEva sends as items.
        String evaluateContent = serializer.toJson(checkedEvaEntityList);

        commitEva(evaluateContent);
    }

}
