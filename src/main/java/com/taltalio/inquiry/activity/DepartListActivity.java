/*
 * Lists the departments of the hospital whose id and title arrive in the intent. It loads them on
 * start and again on every keyboard search action. Each load posts the hospital id, the trimmed
 * search text when there is any, and a fixed first page of 100 rows. The result replaces the
 * shared list, and the adapter is given the key the list was loaded with. Tapping a row opens
 * DoctorListActivity for that department.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.DepartAdapter;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 一家医院的科室列表：可按名称搜索（命中的字高亮），点科室进入该科室的医生列表
 */
public class DepartListActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * mAdapter holds this same list object, so getDepartList refills it in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    List<Depart> mDeparts = new ArrayList<>();
    DepartAdapter mAdapter;
    EditText mSearchKey;

    private String mPhospId;
    private String mTitle;

    /**
     * These two extra keys must match the ones doInitView reads.
     */
    public static Intent getIntent(Context context, String phospId, String title) {
        Intent intent = new Intent(context, DepartListActivity.class);
        intent.putExtra("phospId", phospId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_depart_list);
        doInitView();
    }

    public void doInitView() {
        mPhospId = getIntent().getStringExtra("phospId");
        // A missing title shows as an empty title bar text rather than null.
        mTitle = getIntent().getStringExtra("title");
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, TextUtils.isEmpty(mTitle) ? "" : mTitle,
                        R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();

        mSearchKey = findViewById(R.id.et_depart_search);
        mSearchKey.setOnEditorActionListener(this);

        ListView listView = findViewById(R.id.lv_depart);
        mAdapter = new DepartAdapter(this, mDeparts, R.layout.inquiry_item_depart);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDeparts directly, which lines up with the rows because this
                // ListView gets no header views.
                Depart depart = mDeparts.get(position);
                startActivity(DoctorListActivity.getIntent(DepartListActivity.this, depart, mPhospId, false, mTitle, false));
            }
        });
        // The first load runs while the search field is empty, so no content filter is sent.
        getDepartList();
    }

    /**
     * 科室列表，有搜索词时按名称过滤
     */
    public void getDepartList() {
        showDialog();
        // The key is captured before the request, so the highlight uses the text that was searched
        // even if the field is edited while the request runs.
        final String key = mSearchKey.getText().toString().trim();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("phospId", mPhospId);
        if (!TextUtils.isEmpty(key)) {
            param.put("content", key);
        }
        // Always page 1 of 100 rows, and no further page is requested, so at most 100 departments
        // show.
        param.put("pageNo", 1);
        param.put("rows", 100);
        NetRequest.doPostRequest("/hospInfo/findConsultDepart", param, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // Cleared before the null check, so a response with no param empties the list
                // instead of keeping the previous results.
                mDeparts.clear();
                if (response.getParam() != null) {
                    // The elements are taken to be Depart, the class passed to doPostRequest
                    // below.
                    mDeparts.addAll((List<Depart>) response.getParam());
                }
                mAdapter.setKey(key);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        }, true, Depart.class);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action reloads and is consumed; returning false hands other actions to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getDepartList();
            return true;
        }
        return false;
    }
}
