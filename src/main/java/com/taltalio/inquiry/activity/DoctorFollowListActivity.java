/*
 * Lists the doctors the user follows and opens a doctor's home page through the host's H5 listener
 * when a row is tapped. onCreate calls doInitView, which builds the title bar, attaches an
 * initially empty DoctorFollowAdapter to the RecyclerView, shows the loading dialog and requests
 * the list. The response hands the data, the list and the adapter to
 * DataLoadTemplateUtil.loadData. Item clicks read the tapped entry back from the adapter's data.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.DoctorFollowAdapter;
import com.taltalio.inquiry.avchatkit.common.util.DataLoadTemplateUtil;
import com.taltalio.inquiry.bean.DoctorFollow;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.PatientTask;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DoctorFollowListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_doctor_follow_list);
        doInitView();
    }

    /**
     * Both are set in doInitView, before the request starts, and are used when the list response
     * arrives and in onItemClick.
     */
    private RecyclerView mFollowDoctor;
    private DoctorFollowAdapter mAdapter;
    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this,
                        "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        mFollowDoctor = findViewById(R.id.rv_follow_doctor);
        mAdapter = new DoctorFollowAdapter(R.layout.inquiry_item_doctor_follow_list, new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        mFollowDoctor.setAdapter(mAdapter);

        // The dialog shown here is dismissed in both callbacks of getFollowDoctorList.
        showDialog();
        getFollowDoctorList();
    }

    /**
     * 获取列表
     */
    public void getFollowDoctorList(){
        TreeMap<String, Object> params = new TreeMap<>();
        // A single request for page 1 with up to 1000 rows; follows beyond that are not fetched by
        // this screen.
        params.put("pageNo", "1");
        params.put("rows", "1000");
        NetRequest.doPostRequest("/user/follow/doctors", params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // A null param leaves the adapter with its initial empty list. The unchecked cast
                // expects the param to be a list of DoctorFollow.
                if(response.getParam() != null){
                    List<DoctorFollow> data = (List<DoctorFollow>)response.getParam();
                    DataLoadTemplateUtil.loadData(mFollowDoctor, mAdapter, data);
                }
            }
        }, true, DoctorFollow.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped item from the adapter's data at the given position.
        DoctorFollow item = (DoctorFollow)adapter.getData().get(position);
        StringBuilder homePageUrl = new StringBuilder("https://consult.example:8080/ihp/consult/index.html#/");
        // The doctor id is sent as staffId, followed by the department, the platform id and the
        // current session id. For example, doctor 12 in department 3 gives
        // docHomePage?staffId=12&deptId=3&platId=…&sessionId=… appended to the base path.
        homePageUrl.append(String.format("docHomePage?staffId=%s&deptId=%s&platId=%s&sessionId=%s",
                item.getDoctorId(), item.getDeptId(), UrlConstant.PLAT_ID, UserHelper.getInstance().getSessionId()));
        // Opening the page needs a listener registered on PatientTask; without one the tap does
        // nothing.
        if(PatientTask.getInstance().getInquiryListener() != null){
            PatientTask.getInstance().getInquiryListener().openH5(homePageUrl.toString(), "");
        }
    }

    /**
     * Adds no extras, because the screen loads everything it shows from the server.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, DoctorFollowListActivity.class);
        return intent;
    }
}
