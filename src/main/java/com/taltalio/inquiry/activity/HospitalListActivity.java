/*
 * Picks the hospital for a consultation. The static getIntent skips this screen and opens
 * DoctorListActivity directly when a hospital is already saved for the current account, unless
 * dataFlag forces the list. The list loads 20 rows per page. A search, submitted from the keyboard
 * or by clearing the field, restarts from page 1 with a new filter that later pages keep using.
 * Tapping a hospital saves it as JSON under the account key, so later calls to getIntent can use
 * it, and then opens the doctor list.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.HospAdapter;
import com.taltalio.inquiry.avchatkit.common.util.DataLoadTemplateUtil;
import com.taltalio.inquiry.bean.Hospital;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.DealJson;
import com.taltalio.inquiry.utils.SPHelperUtil;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HospitalListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        TextView.OnEditorActionListener, TextWatcher {

    List<Hospital> mHospitals = new ArrayList<>();

    private int mCurrentPageNo;    //查询的页码
    private String mSearchText = "";    //已提交的搜索内容，翻页沿用

    HospAdapter mAdapter;

    RecyclerView mHospSummary;

    EditText mSearchKey;

    /**
     * Read from the "retreat" extra. It shows the tip banner and is passed on to
     * DoctorListActivity.
     */
    boolean isRetreat;

    FrameLayout mTipLayout;
    ImageView mTipClose;

    public static Intent getIntent(Context context, boolean isRetreat, String title, boolean dataFlag) {

        // The preference is keyed by the account, with "" as default, so an empty value means no
        // hospital is saved. For example, the first visit opens this list, while a later visit
        // with dataFlag false goes straight to the saved hospital's doctors.
        if (TextUtils.isEmpty(SPHelperUtil.get(UserHelper.getInstance().getAccount(), "")) || dataFlag) {
            Intent intent = new Intent(context, HospitalListActivity.class);
            intent.putExtra("retreat", isRetreat);
            intent.putExtra("title", title);
            return intent;
        } else {
            // Restores the JSON written by the item click handler under the same account key.
            Hospital hospital = DealJson.toObject(SPHelperUtil.get(UserHelper.getInstance().getAccount(), ""), Hospital.class);
            return DoctorListActivity.getIntent(context, null, hospital, isRetreat, "医生咨询", false);
        }
    }

    /**
     * Page 1, a trimmed snapshot of the field, and an emptied adapter together start a new search.
     * Later load-more calls reuse this snapshot, so text typed but not submitted does not affect
     * paging.
     */
    private void resetAndSearch() {
        mCurrentPageNo = 1;
        mSearchText = mSearchKey.getText().toString().trim();
        mAdapter.getData().clear();
        getHospList();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A field that is empty or holds only spaces reruns the unfiltered search; non-blank
        // typing waits for the keyboard search action.
        if (TextUtils.isEmpty(mSearchKey.getText().toString().trim())) {
            resetAndSearch();
        }
    }

    public void doInitView() {
        CommonTitleBarManager.Builder titleMgr = new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "选择医院", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HospitalListActivity.this.finish();
                    }
                });
        titleMgr.build();
        this.isRetreat = getIntent().getBooleanExtra("retreat", false);
        mTipLayout = findViewById(R.id.fl_tip);
        if (isRetreat) {
            mTipLayout.setVisibility(View.VISIBLE);
        }
        mTipClose = findViewById(R.id.iv_tip_close);
        mTipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipLayout.setVisibility(View.GONE);
            }
        });

        // Unlike the history list, this paging starts at 1.
        mCurrentPageNo = 1;
        mSearchKey = findViewById(R.id.tv_search_key);
        mSearchKey.setOnEditorActionListener(this);
        mSearchKey.addTextChangedListener(this);

        //医院摘要
        mHospSummary = findViewById(R.id.rc_hosp);
        mAdapter = new HospAdapter(mHospitals, R.layout.inquiry_item_hosp_list);
        // Binds load-more to this RecyclerView, so scrolling to the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mHospSummary);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Hospital hospital = mAdapter.getData().get(position);

                String account = UserHelper.getInstance().getAccount();
                // Saving here makes the next getIntent call skip the list when dataFlag is false.
                SPHelperUtil.put(account, DealJson.toJson(hospital));

                startActivity(DoctorListActivity.getIntent(HospitalListActivity.this, null, hospital, isRetreat, "医生咨询", false));
            }
        });

        mHospSummary.setAdapter(mAdapter);
        // First load, with mSearchText still empty, so no filter is sent.
        getHospList();
    }

    public void getHospList() {
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        // The search text last submitted is sent only when it is non-blank after trimming.
        // Otherwise the unfiltered list is requested.
        if (!TextUtils.isEmpty(mSearchText)) {
            param.put("content", mSearchText);
        }
        param.put("pageNo", mCurrentPageNo);
        // Page size of 20 rows.
        param.put("rows", 20);

        NetRequest.doPostRequest("/hospInfo/findConsultHospital", param, new Callback() {
            @Override
            public void onError(String errorNo, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
                // The failed page is asked for again by the next load-more.
                if (mCurrentPageNo > 1) {
                    // For example, if page 3 fails the counter returns to 2, so the next load-more
                    // asks for 3 again. Page 1 is never decremented.
                    mCurrentPageNo--;
                }
                // Ends the adapter's loading state so load-more can fire again.
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onResponse(XBaseResponse rsp) {
                dismissDialog();
                if (rsp.getParam() != null) {
                    DataLoadTemplateUtil.loadData(mHospSummary, mAdapter, (List) rsp.getParam());
                }
            }
        }, true, Hospital.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_hospital_list);
        this.doInitView();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and the error path steps it back.
        mCurrentPageNo += 1;
        // For example, page 1 moves to page 2 before the request is sent.
        getHospList();
    }

    @Override
    public void onBackPressed() {
        doAfterBack();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed; any other action returns
        // false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resetAndSearch();
            return true;
        }
        return false;
    }
}
