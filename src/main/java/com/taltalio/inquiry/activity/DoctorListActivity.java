/*
 * Shows a paged list of doctors for one department, optionally tied to a hospital, and sends taps
 * on the list or its header to doctor details, a consultation check or the search and hospital
 * screens. doInitView reads the launch extras and an optional "param" query string into
 * mParamsMap, builds the adapter, adds the header through initHeadView and asks for the first
 * page. onNewIntent resets mPageNo and runs the same set-up again for the new intent.
 * requestDoctorSummary picks one of three endpoints from isRecent and isRetreat, and each
 * load-more raises mPageNo before it asks again. The hospital and department ids set during set-up
 * (mPhospId, mDepartId, mDepart, hospital) are shared by the header clicks, the common-department
 * grid and the doctor request.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.ConsultDoctorDeptAdapter;
import com.taltalio.inquiry.adapter.DoctorAdapter;
import com.taltalio.inquiry.avchatkit.common.util.DataLoadTemplateUtil;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.Hospital;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.GlobalConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.ConsultTypeUtil;
import com.taltalio.inquiry.utils.SPHelperUtil;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.ToastUtils;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 医生列表页
 */

public class DoctorListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    RecyclerView mDoctorContent;
    DoctorAdapter mAdapter;

    private LinearLayout mConsultDoctorTip;

    private ConsultDoctorDeptAdapter mConsultDoctorDeptAdapter;
    private RecyclerView mCommonDeptSummary;

    /**
     * Given to DoctorAdapter when it is built; the item click handler reads the tapped doctor from
     * this list by position.
     */
    List<Doctor> mSearchResultDoctors = new ArrayList<>();

    /**
     * Hospital id sent with both requests; it comes from the "phospId" extra, and the Hospital
     * extra's own id replaces it when that extra is present.
     */
    private String mPhospId;
    private Depart mDepart;
    private Hospital hospital;
    private boolean isRetreat;
    /**
     * Together with isRetreat this picks the doctor endpoint; isRecent is tested first, so it wins
     * when both are true.
     */
    private boolean isRecent;

    /**
     * Page counter that starts at 1; when a response arrives while it is 1, the list is cleared
     * first, so the new page replaces the old rows instead of being added to them.
     */
    private int mPageNo = 1;
    /**
     * Department id handed to the search screens; the parsed "deptId" param is used first, and
     * mDepart only when that param is absent.
     */
    private String mDepartId;

    /**
     * Holds the key/value pairs parsed from the "param" extra, always as strings; doInitView makes
     * a new map each time so a deptId from an earlier intent is not reused.
     */
    private HashMap<String, Object> mParamsMap;

    /**
     * Launch intent for a known hospital; the Hospital extra makes initHeadView show the hospital
     * and department chooser row and supplies the hospital id.
     */
    public static Intent getIntent(Context context, Depart depart, Hospital hospital, boolean isRetreat, String title,
                                   boolean isRecent) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("depart", depart);
        intent.putExtra("hospital", hospital);
        intent.putExtra("retreat", isRetreat);
        intent.putExtra("title", title);
        intent.putExtra("recent", isRecent);
        return intent;
    }

    /**
     * Launch intent with only a hospital id, so no Hospital extra is set and the chooser row in
     * the header stays hidden.
     */
    public static Intent getIntent(Context context, Depart depart, String phospId, boolean isRetreat, String title,
                                   boolean isRecent) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra("depart", depart);
        intent.putExtra("phospId", phospId);
        intent.putExtra("retreat", isRetreat);
        intent.putExtra("title", title);
        intent.putExtra("recent", isRecent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_doctor_list);
        doInitView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent must be replaced before doInitView runs, because doInitView reads
        // every extra through getIntent().
        setIntent(intent);
        // 重置列表
        mPageNo = 1;
        doInitView();
    }

    /**
     * Order matters: the params are parsed and the extras read before initHeadView, which needs
     * mParamsMap, mDepart and mPhospId, and the adapter must exist before initHeadView attaches
     * the header to it.
     */
    public void doInitView() {
        mParamsMap = new HashMap<>();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        // 解析传入的参数
        String params = intent.getStringExtra("param");
        if (!TextUtils.isEmpty(params)) {
            parseParams(params);
        }

        // 设置titlebar
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, TextUtils.isEmpty(title) ? "" : title, R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();


        mDepart = intent.getParcelableExtra("depart");
        //hospital：可选
        hospital = (Hospital) getIntent().getSerializableExtra("hospital");
        isRetreat = intent.getBooleanExtra("retreat", false);//是否是复诊
        isRecent = intent.getBooleanExtra("recent", false);//是否是最近问诊医生
        mPhospId = intent.getStringExtra("phospId");

        // A Hospital extra takes priority over a plain "phospId" extra.
        if (hospital != null) {
            mPhospId = hospital.getPhospId();
        }

        mDoctorContent = findViewById(R.id.rc_hosp);
        mDoctorContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoctorAdapter(R.layout.inquiry_item_doctor_list, mSearchResultDoctors);
        //子条目点击监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Doctor doctor = mSearchResultDoctors.get(position);
                Intent intent = DoctorDetailActivity.getIntent(DoctorListActivity.this, doctor.getStaffId(),
                        doctor.getDeptId(), isRetreat);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped button carries its Doctor as a view tag, so the position argument is
                // not used here.
                Doctor doctor = (Doctor) view.getTag();
                // Image consultation goes ahead only when statusImage is exactly "1"; any other
                // value, including null, shows a hint and stops. A follow-up visit (isRetreat)
                // uses the READVICE_IMAGE type, otherwise ADVICE_IMAGE.
                if (view.getId() == R.id.tv_image) {//图文问诊
                    if (!"1".equals(doctor.getStatusImage())) {
                        ToastUtils.showHint(DoctorListActivity.this, "");
                        return;
                    }
                    if (isRetreat) {//复诊
                        ConsultTypeUtil.checkUserConsultInfo(DoctorListActivity.this,
                                GlobalConstant.READVICE_IMAGE, doctor.getStaffId(), doctor);
                    } else {
                        ConsultTypeUtil.checkUserConsultInfo(DoctorListActivity.this,
                                GlobalConstant.ADVICE_IMAGE, doctor.getStaffId(), doctor);
                    }
                } else if (view.getId() == R.id.tv_video) {//视频问诊
                    // Same rule for video: only a statusVideo of "1" continues, and isRetreat
                    // chooses READVICE_VIDEO over ADVICE_VIDEO.
                    if (!"1".equals(doctor.getStatusVideo())) {
                        ToastUtils.showHint(DoctorListActivity.this, "");
                        return;
                    }
                    if (isRetreat) {
                        ConsultTypeUtil.checkUserConsultInfo(DoctorListActivity.this,
                                GlobalConstant.READVICE_VIDEO, doctor.getStaffId(), doctor);
                    } else {
                        ConsultTypeUtil.checkUserConsultInfo(DoctorListActivity.this,
                                GlobalConstant.ADVICE_VIDEO, doctor.getStaffId(), doctor);
                    }
                }
            }
        });
        // Scrolling to the end of the list calls onLoadMoreRequested on this activity.
        mAdapter.setOnLoadMoreListener(this, mDoctorContent);
        mDoctorContent.setAdapter(mAdapter);

        initHeadView();

        // An empty string means no "content" search term is sent.
        requestDoctorSummary("");
    }

    /**
     * True only for the exact id "203"; a null id gives false.
     */
    private boolean isFeverClinic(String deptId) {
        return "203".equals(deptId);
    }

    /**
     * 头部视图初始化
     */
    private void initHeadView() {
        View headView = View.inflate(this, R.layout.inquiry_activity_doctor_list_head, null);

        View layout = headView.findViewById(R.id.rg_hosp_dept_head);
        // The chooser row is shown only when a Hospital extra exists, which happens only through
        // the first getIntent factory.
        Serializable serializable = getIntent().getSerializableExtra("hospital");
        if (serializable != null) {
            hospital = (Hospital) serializable;
            layout.setVisibility(View.VISIBLE);
            TextView hospChoice = layout.findViewById(R.id.rb_choice_hosp);
            RelativeLayout relHospChoice = layout.findViewById(R.id.rel_rb_choice_hosp);

            hospChoice.setText(hospital.getName());

            relHospChoice.setOnClickListener(this);

            TextView deptChoice = layout.findViewById(R.id.rb_choice_dept);
            RelativeLayout relDeptChoice = layout.findViewById(R.id.rel_rb_choice_dept);
            relDeptChoice.setOnClickListener(this);
        } else {
            layout.setVisibility(View.GONE);
        }
        mAdapter.setHeaderView(headView);

        mConsultDoctorTip = headView.findViewById(R.id.ll_consult_doctor_tip); // 挂号有效期的提示语

        // The registration-validity tip starts hidden unless this resource flag is set; the close
        // button hides it again.
        if (getResources().getBoolean(R.bool.inquiry_show_consult_doctor_tip)) {
            mConsultDoctorTip.setVisibility(View.VISIBLE);
        }

        headView.findViewById(R.id.iv_consult_pay_timeout_tip_close).setOnClickListener(this);
        headView.findViewById(R.id.tv_search_key).setOnClickListener(this);
        // If neither source has a department, mDepartId keeps its earlier value, which is null on
        // a first launch.
        if (mParamsMap.containsKey("deptId")) {
            mDepartId = String.valueOf(mParamsMap.get("deptId"));
        } else if (mDepart != null) {
            mDepartId = mDepart.getPhospDeptId();
        }

        // The fever-clinic check looks at the parsed deptId first, then at mDepart; in either case
        // the common-department strip is hidden and the search box is left as the layout has it.
        if (mParamsMap.containsKey("deptId") && isFeverClinic(String.valueOf(mParamsMap.get("deptId")))) {
            headView.findViewById(R.id.ll_common_departs).setVisibility(View.GONE);
        } else if (mDepart != null && isFeverClinic(mDepart.getPhospDeptId())) {
            headView.findViewById(R.id.ll_common_departs).setVisibility(View.GONE);
        } else {
            headView.findViewById(R.id.tv_search_key).setVisibility(View.VISIBLE);
        }

        // Only outside the fever clinic, the one case above that leaves the search box hidden.
        if (getResources().getBoolean(R.bool.inquiry_show_common_dept_view)
                && headView.findViewById(R.id.tv_search_key).getVisibility() == View.VISIBLE) {
            headView.findViewById(R.id.ll_common_departs).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.rl_consult_doctor_depart_more).setOnClickListener(this);
            mCommonDeptSummary = headView.findViewById(R.id.id_rv_consult_doctor_dept_summary);
            // Four columns, so the eight departments asked for in requestConsultDepart fill two
            // rows.
            mCommonDeptSummary.setLayoutManager(new GridLayoutManager(this, 4));

            requestConsultDepart();
        }
    }

    private void requestConsultDepart() {
        // A TreeMap keeps the request keys in sorted order.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("phospId", mPhospId);
        params.put("selectType", "1");  // 1 :获取常用科室
        params.put("content", "");
        // Only the first page of at most 8 common departments is fetched, and there is no
        // load-more for this grid.
        params.put("pageNo", 1);
        params.put("rows", 8);
        NetRequest.doPostRequest("/hospInfo/findConsultDepart", params, new Callback() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                // Unchecked cast; the request was made with Depart.class as its last argument.
                List<Depart> departs = (List<Depart>) xBaseResponse.getParam();
                loadConsultDepartSummary(departs);
            }

            @Override
            public void onError(String errType, String errorMsg) {
                showToast(errorMsg);
            }
        }, true, Depart.class);
    }

    private void loadConsultDepartSummary(List<Depart> departs) {
        // A new adapter is made for each response and replaces the grid's previous one.
        mConsultDoctorDeptAdapter = new ConsultDoctorDeptAdapter(departs, R.layout.inquiry_item_consult_depart);
        mConsultDoctorDeptAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Depart> data = mConsultDoctorDeptAdapter.getData();
                Depart depart = data.get(position);

                // The search screen gets a one-item list holding only the tapped department,
                // together with that department's id.
                ArrayList<Depart> departs = new ArrayList<>();
                departs.add(depart);
                Intent intent = SearchDoctorOrDeptActivity.getIntent(SearchDoctorOrDeptActivity.SEARCH_TYPE_DEPART,
                        departs, depart.getDeptId(), mPhospId, isRecent, isRetreat);
                startActivity(intent);
            }
        });
        mCommonDeptSummary.setAdapter(mConsultDoctorDeptAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so the response is added below the rows already
        // shown.
        mPageNo++;
        requestDoctorSummary("");
    }

    @Override
    public void onBackPressed() {
        // Back goes through doAfterBack and does not call the default back handling.
        doAfterBack();
    }

    @Override
    public void onClick(View v) {
        // Handles the header views registered in initHeadView: closing the tip, opening search,
        // opening department search and switching hospital.
        if (v.getId() == R.id.iv_consult_pay_timeout_tip_close) {
            //关闭挂号有效期的提示语
            mConsultDoctorTip.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_search_key) {
            //搜索
            Intent intent = SearchDoctorOrDeptActivity.getIntent(SearchDoctorOrDeptActivity.SEARCH_TYPE_ALL,
                    SPHelperUtil.getSearchHistory(), mDepartId, mPhospId, isRecent, isRetreat);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_consult_doctor_depart_more || v.getId() == R.id.rel_rb_choice_dept) {
            Intent intent = SearchDoctorOrDeptActivity.getIntent(SearchDoctorOrDeptActivity.SEARCH_TYPE_DEPART,
                    null, mDepartId, mPhospId, isRecent, isRetreat);
            startActivity(intent);
        } else if (v.getId() == R.id.rel_rb_choice_hosp) {
            //切换医院
            Intent intent = HospitalListActivity.getIntent(this, isRetreat, "", true);
            startActivity(intent);
        }

    }

    /**
     * 解析传入的参数
     *
     * @param param 传入的参数，格式(p=2&q=1&o=4)
     */
    private void parseParams(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        String[] split = param.split("&");
        for (String str : split) {
            if (!str.contains("=")) {
                continue;
            }
            String[] split2 = str.split("=");
            if (split2.length < 2) {
                continue;
            }
            String key = split2[0];
            String value = split2[1];
            mParamsMap.put(key, value);

        }
    }

    /**
     * 请求医生列表
     *
     * @param content 搜索内容
     */
    public void requestDoctorSummary(String content) {
        // Both callbacks close this progress dialog.
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();

        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        // The hospital id falls back to the Hospital extra only when mPhospId is empty.
        if (!StringUtil.isEmpty(mPhospId)) {
            params.put("phospId", mPhospId);
        } else if (hospital != null) {
            params.put("phospId", hospital.getPhospId());
        }

        if (mDepart != null && !StringUtil.isEmpty(mDepart.getPhospDeptId())) {
            params.put("deptId", mDepart.getPhospDeptId());
        }

        // A parsed "deptId" param overwrites the department taken from mDepart.
        if (mParamsMap.containsKey("deptId")) {
            params.put("deptId", mParamsMap.get("deptId"));
        }

        params.put("pageNo", mPageNo);
        // Pages hold 20 doctors each.
        params.put("rows", 20);
        String url;
        if (isRecent) {
            url = "/consult/queryInquiryDoctor";
        } else if (isRetreat) {
            url = "/hospInfo/queryDoctorRetreat";
        } else {
            url = "/hospInfo/queryConsultDoctor";
        }
        NetRequest.doPostRequest(url, params, new Callback() {
            @Override
            public void onResponse(XBaseResponse xBaseResponse) {
                dismissDialog();
                List<Doctor> doctors = (List<Doctor>) xBaseResponse.getParam();
                // Page 1 replaces the list, which covers the first load and a reload after
                // onNewIntent.
                if (mPageNo == 1) {
                    mAdapter.getData().clear();
                }
                DataLoadTemplateUtil.loadData(mDoctorContent, mAdapter, doctors);
            }

            @Override
            public void onError(String errType, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
                // The failed page is asked for again by the next load-more.
                if (mPageNo > 1) {
                    mPageNo--;
                }
                // Ends the load-more state so the footer can start another request.
                mAdapter.loadMoreComplete();
            }
        }, true, Doctor.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetRequest.cleanTask();
    }

}
