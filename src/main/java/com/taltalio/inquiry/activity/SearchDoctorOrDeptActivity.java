/*
 * Runs a search screen that either finds doctors by keyword or lets the user pick a department and
 * then lists that department's doctors, depending on the search type in its Intent. Start-up reads
 * the Intent extras, builds the title bar and fills the keyword area from the extras or from
 * network requests. Typed searches, taps on keyword or department rows, and tab changes each call
 * requestDoctorSummary or requestConsultDepart, and their callbacks send the results into one of
 * three RecyclerView lists. Each list keeps a page number and an in-flight flag: the load-more
 * listeners raise both, the load methods clear the flag, and onRespError steps the page back on
 * failure.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.DoctorAdapter;
import com.taltalio.inquiry.adapter.KeyWordAdapter;
import com.taltalio.inquiry.avchatkit.common.util.DataLoadTemplateUtil;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.bean.DeptTable;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.HistoryKeywordWrapEntity;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.GlobalConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.ConsultTypeUtil;
import com.taltalio.inquiry.utils.SPHelperUtil;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.ToastUtils;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/*
   搜索医生或科室界面
 */

public class SearchDoctorOrDeptActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Intent extra keys shared by getIntent and onInitialization. The list under
     * KEY_SEARCH_KEY_WORD is read as HistoryKeywordWrapEntity items for SEARCH_TYPE_ALL and as
     * Depart items for SEARCH_TYPE_DEPART.
     */
    private static final String KEY_SEARCH_TYPE = "searchType";
    private static final String KEY_DEPT_ID = "deptId";
    private static final String KEY_HSOP_ID = "hospId";
    public static final int SEARCH_TYPE_ALL = 1; // 搜索医生列表
    public static final int SEARCH_TYPE_DEPART = 2; // 搜索科室
    private static final String KEY_SEARCH_KEY_WORD = "searchKeyWord";
    private static final String KEY_RECENT = "recent";
    private static final String KEY_RETREAT = "retreat";

    /**
     * searchType picks the branch in inflateInfoByType, onEditorAction, onItemClick, the load-more
     * listeners and getTitleByType.
     */
    private int searchType;
    private String deptId, hospId;
    private DoctorAdapter mDoctorAdapter;
    private CommonTitleBarManager mCommonTitleBarManager;

    RecyclerView keyWordRawSummary; // 搜索历史记录
    RecyclerView keyWordFilterSummary; // 过滤后的历史记录
    RecyclerView doctorResultSummary; // 搜索结果的医生列表summary
    TextView mCleanHistory; // 清空历史搜索记录
    LinearLayout KeyWordLayout; //历史搜索记录layout（主要用于显示和隐藏）
    EditText mSearchInput;
    private KeyWordAdapter mRawKeyWordAdapter; // 用于显示搜索历史记录adapter
    private KeyWordAdapter mFilterKeyWordAdapter;  // 用于显示和过滤 搜索历史记录adapter

    /**
     * Each flag is true while a load-more request for its list is pending. It blocks a second
     * request for the same list, and it tells the load methods whether to append a page or replace
     * the list.
     */
    private volatile boolean keywordRawOnloadmore, keywordFilterOnloadmore, doctorResultOnloadmore;
    /**
     * Page numbers for the three lists. onInitialization sets each to 1, and each new search
     * resets its own counter to 1.
     */
    private int keywordRawCurrentPageNo, keywordFilterCurrentPageNo, mDoctorResultCurrentPageNo;
    /**
     * Chooses the doctor query endpoint in requestDoctorSummary. isRetreat also picks the
     * READVICE_ consult constants instead of ADVICE_ and is passed on to DoctorDetailActivity.
     */
    private boolean isRecent, isRetreat;
    /**
     * Last department tapped in department mode. Doctor load-more pages this department's id and
     * does nothing while it is null.
     */
    private Depart mLastDeptEntity;
    private TabLayout mDeptTables;
    /**
     * Tab definitions from requestDeptTables, kept in the same order as the tabs, so a selected
     * tab's position indexes its key.
     */
    private List<DeptTable> deptTables;

    /**
     * Builds the launch Intent on the top activity from AppManager; keyWord carries the initial
     * list described at KEY_SEARCH_KEY_WORD.
     */
    public static Intent getIntent(int searchType, ArrayList keyWord, String deptId, String hospId, boolean isHistoryDoctorList, boolean isRetreat) {
        Intent intent = new Intent(AppManager.getTopActivity(), SearchDoctorOrDeptActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, searchType);
        intent.putExtra(KEY_DEPT_ID, deptId);
        intent.putExtra(KEY_RECENT, isHistoryDoctorList);
        intent.putExtra(KEY_RETREAT, isRetreat);
        intent.putExtra(KEY_HSOP_ID, hospId);
        intent.putExtra(KEY_SEARCH_KEY_WORD, keyWord);
        return intent;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_search_doctor_or_dept);
        onInitialization();
    }

    /**
     * initView must run first because every later step uses the views. The counters are set to 1
     * before inflateInfoByType, because that method may send the first request.
     */
    private void onInitialization() {
        initView();
        // A missing extra falls back to doctor search.
        searchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, SEARCH_TYPE_ALL);
        deptId = getIntent().getStringExtra(KEY_DEPT_ID);
        hospId = getIntent().getStringExtra(KEY_HSOP_ID);
        isRecent = getIntent().getBooleanExtra(KEY_RECENT, false);
        isRetreat = getIntent().getBooleanExtra(KEY_RETREAT, false);
        // The title comes from getTitleByType, which reads searchType, so searchType must be
        // assigned before this builder runs. The back arrow finishes the activity.
        mCommonTitleBarManager = new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, getTitleByType(), R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        mDoctorResultCurrentPageNo = 1;
        keywordRawCurrentPageNo = 1;
        keywordFilterCurrentPageNo = 1;
        mSearchInput.setOnEditorActionListener(this);
        mSearchInput.addTextChangedListener(this);
        inflateInfoByType();
    }

    /**
     * Fills the initial lists for the current search type and sets the input hint for each type.
     */
    private void inflateInfoByType() {
        switch (searchType) {
            case SEARCH_TYPE_ALL:
                ArrayList<HistoryKeywordWrapEntity> historyKeywordWrapEntities =
                        getIntent().getParcelableArrayListExtra(KEY_SEARCH_KEY_WORD);
                // Only a non-empty history shows the clear button and the history rows. Otherwise
                // the keyword area is left empty and only the hint is set.
                if (historyKeywordWrapEntities != null && historyKeywordWrapEntities.size() > 0) {
                    mCleanHistory.setVisibility(View.VISIBLE);
                    mCleanHistory.setOnClickListener(this);
                    mRawKeyWordAdapter = new KeyWordAdapter(R.layout.inquiry_item_search_key_word, new ArrayList<>(), searchType);
                    mRawKeyWordAdapter.setOnLoadMoreListener(new KeywordRawLoadmoreListener(), keyWordRawSummary);
                    mRawKeyWordAdapter.setOnItemClickListener(this);
                    DataLoadTemplateUtil.loadData(keyWordRawSummary, mRawKeyWordAdapter, historyKeywordWrapEntities);
                }
                mSearchInput.setHint("搜索医生、科室、疾病");
                break;
            case SEARCH_TYPE_DEPART:
                ArrayList<Depart> mDeptEntities = getIntent().getParcelableArrayListExtra(KEY_SEARCH_KEY_WORD);
                // Exactly one department in the extras means it is already chosen. It is shown as
                // the only row and its doctors are requested at once using the deptId extra. With
                // none or several, departments are fetched instead, preceded by the tab
                // definitions when the inquiry_show_dept_tables resource is true.
                if (mDeptEntities != null && mDeptEntities.size() == 1) {
                    mRawKeyWordAdapter = new KeyWordAdapter(R.layout.inquiry_item_search_key_word, mDeptEntities, searchType);
                    keyWordRawSummary.setAdapter(mRawKeyWordAdapter);
                    // Marks the one-row list as complete so no further department pages are
                    // requested.
                    mRawKeyWordAdapter.loadMoreEnd(false);
                    mRawKeyWordAdapter.setOnItemClickListener(this);

                    Depart mLastKeyword = mDeptEntities.get(0);
                    requestDoctorSummary(null, deptId, mDoctorResultCurrentPageNo);
                    // setText fires onTextChanged, but because the text is not empty the keyword
                    // view is not restored over the results.
                    mSearchInput.setText(mLastKeyword.getDeptName());
                    mSearchInput.setSelection(mSearchInput.getText().length());
                }else {
                    if(getResources().getBoolean(R.bool.inquiry_show_dept_tables)){
                        requestDeptTables();
                    }else{
                        requestConsultDepart(null, keywordRawCurrentPageNo);
                    }
                }

                mSearchInput.setHint("搜索科室");
                break;
            default:
                mSearchInput.setHint("搜索");
                break;
        }
    }

    private void initView() {
        KeyWordLayout = findViewById(R.id.ll_search_doctor_key_word_record);
        doctorResultSummary = findViewById(R.id.rv_search_doctor_result_summary);
        doctorResultSummary.setLayoutManager(new LinearLayoutManager(this));
        keyWordRawSummary = findViewById(R.id.rv_search_doctor_key_word_raw_record);
        keyWordRawSummary.setLayoutManager(new LinearLayoutManager(this));
        keyWordFilterSummary = findViewById(R.id.rv_search_doctor_key_word_filter_record);
        keyWordFilterSummary.setLayoutManager(new LinearLayoutManager(this));
        mCleanHistory = findViewById(R.id.tv_history_record_clean);
        mSearchInput = findViewById(R.id.et_search_input);
        mDeptTables = findViewById(R.id.tl_dept_tables);
    }

    /**
     * 搜索与关键字相关的医生列表
     */
    public void requestDoctorSummary(String content, String deptId, int pageNo) {
        // Empty content, hospId and deptId are left out of the parameters, and rows is fixed at 20
        // per page. The response list goes to loadDoctorSummary and any error goes to onRespError.
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!StringUtil.isEmpty(hospId)) {
            params.put("phospId", hospId);
        }
        if (!TextUtils.isEmpty(deptId)) {
            params.put("deptId", deptId);
        }
        params.put("pageNo", pageNo);
        params.put("rows", 20);
        String queryUrl;
        // isRecent takes precedence over isRetreat; with both false the default consult-doctor
        // query is used.
        if (isRecent) {
            queryUrl = "/consult/queryInquiryDoctor";
        } else {
            if (isRetreat) {
                queryUrl = "/hospInfo/queryDoctorRetreat";
            } else {
                queryUrl = "/hospInfo/queryConsultDoctor";
            }
        }
        NetRequest.doPostRequest(queryUrl, params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                List<Doctor> list = (List<Doctor>) response.getParam();
                loadDoctorSummary(list);
            }

            @Override
            public void onError(String code, String msg) {
                onRespError(msg);
            }
        }, true, Doctor.class);
    }

    /**
     * Puts the doctor list in place of the keyword area. The first call creates the adapter and
     * wires the taps. Later calls append when a load-more page is pending and otherwise replace
     * the list. For example, page 2 arriving with the flag set is appended below page 1.
     */
    public void loadDoctorSummary(List<Doctor> mDoctorEntities) {
        dismissDialog();
        KeyWordLayout.setVisibility(View.GONE);
        doctorResultSummary.setVisibility(View.VISIBLE);
        // The adapter is created only once, so the listeners below are attached only once and
        // apply to every later page.
        if (mDoctorAdapter == null) {
            mDoctorAdapter = new DoctorAdapter(R.layout.inquiry_item_doctor_list, new ArrayList<>());
            mDoctorAdapter.setOnLoadMoreListener(new DoctorResultLoadmorelistener(), doctorResultSummary);
            DataLoadTemplateUtil.loadData(doctorResultSummary, mDoctorAdapter, mDoctorEntities);
            mDoctorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A row tap opens the doctor's detail screen with the staff id, the department
                    // id and isRetreat.
                    Doctor doctor = mDoctorAdapter.getData().get(position);
                    Intent intent = DoctorDetailActivity.getIntent(SearchDoctorOrDeptActivity.this, doctor.getStaffId(), doctor.getDeptId(), isRetreat);
                    startActivity(intent);
                }
            });

            mDoctorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each child view carries its Doctor as a tag. Picture and video consults go
                    // ahead only when the matching status is "1"; otherwise a hint says the
                    // service is not open yet.
                    Doctor doctor = (Doctor) view.getTag();
                    if (view.getId() == R.id.tv_image) {
                        if (!"1".equals(doctor.getStatusImage())) {
                            ToastUtils.showHint(SearchDoctorOrDeptActivity.this,"暂未开通");
                            return;
                        }
                        if (isRetreat) {
                            ConsultTypeUtil.checkUserConsultInfo(SearchDoctorOrDeptActivity.this, GlobalConstant.READVICE_IMAGE,
                                    doctor.getStaffId(), doctor);
                        } else {
                            ConsultTypeUtil.checkUserConsultInfo(SearchDoctorOrDeptActivity.this, GlobalConstant.ADVICE_IMAGE,
                                    doctor.getStaffId(), doctor);
                        }
                    } else if (view.getId() == R.id.tv_video) {
                        if (!"1".equals(doctor.getStatusVideo())) {
                            ToastUtils.showHint(SearchDoctorOrDeptActivity.this,"暂未开通");
                            return;
                        }
                        if (isRetreat) {
                            ConsultTypeUtil.checkUserConsultInfo(SearchDoctorOrDeptActivity.this, GlobalConstant.READVICE_VIDEO,
                                    doctor.getStaffId(), doctor);
                        } else {
                            ConsultTypeUtil.checkUserConsultInfo(SearchDoctorOrDeptActivity.this, GlobalConstant.ADVICE_VIDEO,
                                    doctor.getStaffId(), doctor);
                        }
                    }
                }
            });

        } else {
            // An empty load-more page ends paging and shows a no-more-data hint without changing
            // the rows already shown.
            if (doctorResultOnloadmore) {
                doctorResultOnloadmore = false;
                if (mDoctorEntities.size() == 0) {
                    mDoctorAdapter.loadMoreEnd(false);
                    ToastUtils.showHint(this, "暂无更多数据");
                    return;
                }
                DataLoadTemplateUtil.loadData(doctorResultSummary, mDoctorAdapter, mDoctorEntities);
            } else {
                // Not a load-more, so this is a new search, and the old results are cleared before
                // the new ones are loaded.
                mDoctorAdapter.getData().clear();
                DataLoadTemplateUtil.loadData(doctorResultSummary, mDoctorAdapter, mDoctorEntities);
            }
        }

    }

    /**
     * Shows the departments that match a typed name. An empty result shows a hint and leaves the
     * current filter rows in place. Any other result replaces the filter rows through
     * updateFilterSummary.
     */
    public void loadFilterConsultDepartSummary(List<Depart> mDeptEntities) {
        dismissDialog();
        if (mFilterKeyWordAdapter == null) {
            mFilterKeyWordAdapter = new KeyWordAdapter(R.layout.inquiry_item_search_key_word, new ArrayList<>(), searchType);
            keyWordFilterSummary.setAdapter(mFilterKeyWordAdapter);
            mFilterKeyWordAdapter.setOnLoadMoreListener(new KeywordFilterLoadmoreListener(), keyWordFilterSummary);
            mFilterKeyWordAdapter.setOnItemClickListener(this);
        }
        if (mDeptEntities.size() == 0) {
            ToastUtils.showHint(this,"暂无数据");
            mFilterKeyWordAdapter.loadMoreComplete();
            return;
        }
        // updateFilterSummary takes List<Parcelable>, and Java generics are invariant, so the
        // List<Depart> is copied into a new list rather than passed directly.
        List<Parcelable> mKeywordEntities = new ArrayList<>();
        mKeywordEntities.addAll(mDeptEntities);
        updateFilterSummary(mKeywordEntities);
    }

    /**
     * 搜索与关键字相关的科室
     */
    private void requestConsultDepart(String name, int pageIndex) {
        // A selected tab adds its key as tagKey. For example, with two tabs and the second one
        // selected, the position is 1 and deptTables.get(1).getKey() is sent. Without tab
        // definitions no tagKey is sent.
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("content", name);
        }
        if(!TextUtils.isEmpty(hospId)){
            params.put("phospId", hospId);
        }
        String tagKey = "";
        if(deptTables != null && deptTables.size() > 0){
            int position = mDeptTables.getSelectedTabPosition();
            tagKey = deptTables.get(position).getKey();
        }
        if(!TextUtils.isEmpty(tagKey)){
            params.put("tagKey", tagKey);
        }
        params.put("pageNo", pageIndex);
        params.put("rows", 20);
        NetRequest.doPostRequest("/hospInfo/findConsultDepart", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                List<Depart> dpartEntities = (List<Depart>) response.getParam();
                // The name captured by this callback decides the target list: a non-empty name
                // goes to the filter list and an empty one to the raw list, so the two kinds of
                // page never mix.
                if (!TextUtils.isEmpty(name)) {
                    loadFilterConsultDepartSummary(dpartEntities);
                } else {
                    loadRawConsultDepartSummary(dpartEntities);
                }
            }

            @Override
            public void onError(String code, String msg) {
                onRespError(msg);
            }
        }, true, Depart.class);
    }

    /**
     * Stops the load-more spinners and ends the page under way, its page number stepped back, so
     * the lists can load pages again.
     */
    private void onRespError(String msg) {
        ToastUtils.showWarn(this,msg);
        dismissDialog();
        if (mDoctorAdapter != null) {
            mDoctorAdapter.loadMoreComplete();
        }
        if (mRawKeyWordAdapter != null) {
            mRawKeyWordAdapter.loadMoreComplete();
        }
        if (mFilterKeyWordAdapter != null) {
            mFilterKeyWordAdapter.loadMoreComplete();
        }
        // The raised flag shows which list's page failed. Stepping that counter back makes the
        // next load-more ask for the same page again: a failed page 3 sets the counter back to 2,
        // and the next scroll raises it to 3 again.
        if (doctorResultOnloadmore) {
            doctorResultOnloadmore = false;
            mDoctorResultCurrentPageNo--;
        }
        if (keywordRawOnloadmore) {
            keywordRawOnloadmore = false;
            keywordRawCurrentPageNo--;
        }
        if (keywordFilterOnloadmore) {
            keywordFilterOnloadmore = false;
            keywordFilterCurrentPageNo--;
        }
    }

    /**
     * Loads unfiltered departments into the raw list. The first call builds the adapter. Later
     * calls append on load-more, stop with a hint on an empty page, and otherwise add the fetched
     * list; a null list clears the rows.
     */
    private void loadRawConsultDepartSummary(List<Depart> mDeptEntities) {
        dismissDialog();
        if (mRawKeyWordAdapter == null) {
            List<Depart> mKeywordEntities = new ArrayList<>();
            mKeywordEntities.addAll(mDeptEntities);
            mRawKeyWordAdapter = new KeyWordAdapter(R.layout.inquiry_item_search_key_word, new ArrayList<>(), searchType);
            mRawKeyWordAdapter.setOnLoadMoreListener(new KeywordRawLoadmoreListener(), keyWordRawSummary);
            DataLoadTemplateUtil.loadData(keyWordRawSummary, mRawKeyWordAdapter, mKeywordEntities);
            mRawKeyWordAdapter.setOnItemClickListener(this);
            keyWordRawSummary.setAdapter(mRawKeyWordAdapter);
        } else {
            if (keywordRawOnloadmore) {
                keywordRawOnloadmore = false;
                // The spinner is stopped before the empty check so that it ends in both cases.
                mRawKeyWordAdapter.loadMoreComplete();
                if (mDeptEntities.size() == 0) {
                    ToastUtils.showHint(this,"暂无更多数据");
                    return;
                }
                DataLoadTemplateUtil.loadData(keyWordRawSummary, mRawKeyWordAdapter, mDeptEntities);
            } else {
                if (mDeptEntities != null) {
                    DataLoadTemplateUtil.loadData(keyWordRawSummary, mRawKeyWordAdapter, mDeptEntities);
                } else {
                    mRawKeyWordAdapter.getData().clear();
                    mRawKeyWordAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The clear button is registered only in inflateInfoByType, after the raw adapter is created,
     * so mRawKeyWordAdapter is set when this runs. The handler clears the stored history, hides
     * the keyword area and empties the history rows.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_history_record_clean) {
            SPHelperUtil.cleanSearchHistory();
            KeyWordLayout.setVisibility(View.GONE);
            mRawKeyWordAdapter.getData().clear();
            mRawKeyWordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the keyboard search action is handled. Blank input returns false and leaves the
     * keyboard's default behaviour. Otherwise the keyword is saved to history, the keyboard is
     * closed, and page 1 of the list for the current type is requested.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final String name = mSearchInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            SPHelperUtil.putSearchHistory(name);
            closeIME(mSearchInput);

            showDialog();
            switch (searchType) {
                case SEARCH_TYPE_ALL:
                    mDoctorResultCurrentPageNo = 1;
                    requestDoctorSummary(name, deptId, 1);
                    break;
                case SEARCH_TYPE_DEPART:
                    keywordFilterCurrentPageNo = 1;
                    requestConsultDepart(name, 1);
                    break;
                default:
                    dismissDialog();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Shared by the raw and filter keyword adapters. The row object is a HistoryKeywordWrapEntity
     * in doctor mode and a Depart in department mode, and it is cast to match.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Object object = adapter.getData().get(position);
        // A tapped keyword or department is a new search: its doctors start from page 1.
        mDoctorResultCurrentPageNo = 1;
        switch (searchType) {
            case SEARCH_TYPE_ALL:
                final HistoryKeywordWrapEntity historyKeywordWrapEntity = (HistoryKeywordWrapEntity) object;
                closeIME(mSearchInput);
                requestDoctorSummary(historyKeywordWrapEntity.getName(), deptId, mDoctorResultCurrentPageNo);
                mSearchInput.setText(historyKeywordWrapEntity.getName());
                mSearchInput.setSelection(mSearchInput.getText().length());
                break;
            case SEARCH_TYPE_DEPART:
                final Depart mLastDeptEntity = (Depart) object;
                // The department is stored so that DoctorResultLoadmorelistener can request
                // further pages of its doctors.
                this.mLastDeptEntity = mLastDeptEntity;
                closeIME(mSearchInput);
                requestDoctorSummary(null, mLastDeptEntity.getDeptId(), mDoctorResultCurrentPageNo);
                mSearchInput.setText(mLastDeptEntity.getDeptName());
                mSearchInput.setSelection(mSearchInput.getText().length());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clearing the input returns to the history or department list. Non-empty edits do not search;
     * a search starts only from the keyboard action or a row tap.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String newSearchTEXT = mSearchInput.getText().toString().trim();
        if (TextUtils.isEmpty(newSearchTEXT)) {
            updateKeywordSummary();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Requests the next doctor page. In doctor mode it uses the current input text and in
     * department mode the last tapped department. Without that text or department it rolls back
     * the flag and the counter and only stops the spinner.
     */
    private class DoctorResultLoadmorelistener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            final String keyword = mSearchInput.getText().toString().trim();
            // While a page is pending, further scroll triggers are ignored.
            if (!doctorResultOnloadmore) {
                doctorResultOnloadmore = true;
                mDoctorResultCurrentPageNo++;
                TreeMap<String, String> treeMap = new TreeMap<>();
                treeMap.put("pageNo", String.valueOf(mDoctorResultCurrentPageNo));
                treeMap.put("rows", String.valueOf(20));
                switch (searchType) {
                    case SEARCH_TYPE_ALL:
                        if (TextUtils.isEmpty(keyword)) {
                            mDoctorAdapter.loadMoreComplete();
                            doctorResultOnloadmore = false;
                            mDoctorResultCurrentPageNo--;
                            return;
                        }
                        treeMap.put("content", keyword);
                        requestDoctorSummary(keyword, deptId, mDoctorResultCurrentPageNo);
                        break;
                    case SEARCH_TYPE_DEPART:
                        if (mLastDeptEntity == null) {
                            mDoctorAdapter.loadMoreComplete();
                            doctorResultOnloadmore = false;
                            mDoctorResultCurrentPageNo -= 1;
                            return;
                        }
                        treeMap.put("deptId", mLastDeptEntity.getDeptId());
                        requestDoctorSummary(null, mLastDeptEntity.getDeptId(), mDoctorResultCurrentPageNo);
                        break;
                }
            }
        }


    }


    /**
     * Requests the next unfiltered department page. requestConsultDepart adds the selected tab's
     * key itself.
     */
    private class KeywordRawLoadmoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            if (!keywordRawOnloadmore) {
                keywordRawOnloadmore = true;
                keywordRawCurrentPageNo++;
                switch (searchType) {
                    case SEARCH_TYPE_DEPART:
                        requestConsultDepart(null, keywordRawCurrentPageNo);
                        break;
                }
            }
        }
    }


    /**
     * Pages the filtered departments using the current input text. With blank input it only stops
     * the spinner and leaves the counter unchanged.
     */
    private class KeywordFilterLoadmoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            final String newSearchTEXT = mSearchInput.getText().toString().trim();
            if (TextUtils.isEmpty(newSearchTEXT)) {
                mFilterKeyWordAdapter.loadMoreComplete();
                return;
            }
            if (!keywordFilterOnloadmore) {
                keywordFilterOnloadmore = true;
                keywordFilterCurrentPageNo++;
                switch (searchType) {
                    case SEARCH_TYPE_DEPART:
                        requestConsultDepart(newSearchTEXT, keywordFilterCurrentPageNo);
                        break;
                }
            }
        }
    }


    /**
     * Shows the filter rows alone inside the keyword area and hides the raw rows and the doctor
     * results. The rows are cleared before loading, so each call replaces them instead of
     * appending.
     */
    private void updateFilterSummary(List<Parcelable> mDeptEntities) {
        keyWordFilterSummary.setVisibility(View.VISIBLE);
        KeyWordLayout.setVisibility(View.VISIBLE);
        keyWordRawSummary.setVisibility(View.GONE);
        doctorResultSummary.setVisibility(View.GONE);
        if (mFilterKeyWordAdapter == null) {
            mFilterKeyWordAdapter = new KeyWordAdapter(R.layout.inquiry_item_search_key_word, new ArrayList<>(), searchType);
            mFilterKeyWordAdapter.setOnLoadMoreListener(new KeywordFilterLoadmoreListener(), keyWordFilterSummary);
            mFilterKeyWordAdapter.setOnItemClickListener(this);
        } else {
            // A pending load-more is ended here, because this call replaces the rows rather than
            // adding a page.
            if (keywordFilterOnloadmore) {
                mFilterKeyWordAdapter.loadMoreComplete();
                keywordFilterOnloadmore = false;
            }
        }
        mFilterKeyWordAdapter.getData().clear();
        DataLoadTemplateUtil.loadData(keyWordFilterSummary, mFilterKeyWordAdapter, mDeptEntities);
    }

    /**
     * Switches back to the raw keyword list and empties any doctor rows shown before.
     */
    private void updateKeywordSummary() {
        KeyWordLayout.setVisibility(View.VISIBLE);
        doctorResultSummary.setVisibility(View.GONE);
        keyWordRawSummary.setVisibility(View.VISIBLE);
        keyWordFilterSummary.setVisibility(View.GONE);
        if (mDoctorAdapter != null && mDoctorAdapter.getItemCount() > 0) {
            mDoctorAdapter.getData().clear();
            mDoctorAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Hides the soft keyboard using the window token of the given field.
     */
    private void closeIME(EditText sendMessageEditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sendMessageEditText.getWindowToken(), 0);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Setting empty text fires onTextChanged, which switches the view back to the raw list
        // before that list is refilled for the new tab.
        mSearchInput.setText("");
        mRawKeyWordAdapter.getData().clear();
        mRawKeyWordAdapter.notifyDataSetChanged();
        // A newly chosen tab's list starts from its first page.
        keywordRawCurrentPageNo = 1;
        requestConsultDepart(null, keywordRawCurrentPageNo);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Department mode gets its own title and every other type shares the generic search title.
     */
    private String getTitleByType() {
        switch (searchType) {
            case SEARCH_TYPE_DEPART:
                return "科室筛选";
            default:
                return "搜索";
        }
    }

    /**
     * Fetches the tab definitions and adds one tab per entry, with the first one selected. The
     * listener is added after the tabs, so that initial selection does not call onTabSelected and
     * cause a second request. The first department page is requested whether or not any tabs came
     * back; with no tabs the bar stays hidden and no tagKey is sent.
     */
    private void requestDeptTables() {
        showDialog();
        NetRequest.doPostRequest("/hospInfo/getPubCodeList", null, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                deptTables = (List<DeptTable>) response.getParam();
                if(deptTables != null && deptTables.size() > 0){
                    mDeptTables.setVisibility(View.VISIBLE);
                    mCommonTitleBarManager.hidenTitleLine(true);
                    for(int i=0;i<deptTables.size();i++){
                        DeptTable deptTable = deptTables.get(i);
                        mDeptTables.addTab(mDeptTables.newTab().setText(deptTable.getValue()), i==0);
                    }
                    mDeptTables.addOnTabSelectedListener(SearchDoctorOrDeptActivity.this);
                }
                requestConsultDepart(null, keywordRawCurrentPageNo);
            }

            @Override
            public void onError(String code, String msg) {
                onRespError(msg);
            }
        }, true, DeptTable.class);
    }
}
