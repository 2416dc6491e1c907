/*
 * Shows the user's message templates as a paged list, together with counts of used and remaining
 * slots. It opens MsgTemplateAddActivity to add or edit entries and asks the server to delete
 * them. doInitView wires the title bar, adapter, row buttons and add button, registers load-more,
 * then fetches page 1. requestTemplateList posts pageNo with 30 rows per page, clears the rows
 * when loading page 1, hands the returned list to DataLoadTemplateUtil.loadData and refreshes the
 * counters from max. onActivityResult reloads from page 1 after an add, or updates the row at
 * mPosition after an edit.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.MsgTemplateAdapter;
import com.taltalio.inquiry.avchatkit.common.util.DataLoadTemplateUtil;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements RequestLoadMoreListener, so the adapter calls onLoadMoreRequested to fetch the next
 * page.
 */
public class MsgTemplateListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	RecyclerView mTemplateList;
	MsgTemplateAdapter mAdapter;
	/**
	 * Passed to the adapter when it is built; after that the code reads and edits rows through
	 * mAdapter.getData().
	 */
	List<MsgTemplate.ListBean> mTemplates = new ArrayList<>();
	/**
	 * 1-based page to request next; setting it back to 1 makes the next request replace the list
	 * instead of appending.
	 */
	private int mPageNo = 1;
	private TextView mTvTemplatePromptNum;
	private TextView mTvTemplatePromptLeaveNum;
	/**
	 * Template capacity reported by the server. It is updated only when a response carries a list
	 * and is used to work out the remaining count.
	 */
	private int max;
	/**
	 * The two request codes tell add results apart from edit results in onActivityResult.
	 */
	private int templateAddRequestCode = 98;
	private int templateEditRequestCode = 99;
	/**
	 * Row whose edit or delete button was tapped last; onActivityResult relies on it to find the
	 * edited row.
	 */
	private int mPosition;
	private TextView mTvTemplateAdd;

	public static Intent getIntent(Context context) {
		return new Intent(context, MsgTemplateListActivity.class);
	}

	public void doInitView() {
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.inquiry_icon_back)
				.setBackgroundColor(R.color.inquiry_white)
				.setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				})
				.build();
		mTemplateList = findViewById(R.id.rc_hosp);
		mTvTemplatePromptNum = findViewById(R.id.tv_template_list_prompt_num);
		mTvTemplatePromptLeaveNum = findViewById(R.id.tv_template_list_prompt_leave_num);
		mTvTemplateAdd = findViewById(R.id.tv_template_list_add);
		mTemplateList.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new MsgTemplateAdapter(R.layout.inquiry_item_msg_template_list, mTemplates);

		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			}
		});

		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				mPosition = position;
				// The row's bean comes from the tag on the tapped child view, and its id, name and
				// content feed the edit screen or the delete request.
				MsgTemplate.ListBean listBean = (MsgTemplate.ListBean) view.getTag();
				if (view.getId()  == R.id.tv_template_edit) {
					startActivityForResult(MsgTemplateAddActivity.getIntent(MsgTemplateListActivity.this, false, listBean.getName(),
							listBean.getContent(), listBean.getId()),templateEditRequestCode);
				} else if (view.getId() ==  R.id.tv_template_del) {
					delMsgTemplate(listBean.getId(), position);
				}

			}
		});
		mTvTemplateAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Add mode: the empty name, content and id are ignored because getIntent stores
				// them only for edits.
				startActivityForResult(MsgTemplateAddActivity.getIntent(MsgTemplateListActivity.this, true,  "","", ""),templateAddRequestCode);
			}
		});
		// Load-more is registered before the adapter is attached to the RecyclerView.
		mAdapter.setOnLoadMoreListener(this, mTemplateList);
		mTemplateList.setAdapter(mAdapter);
		requestTemplateList();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == templateAddRequestCode) {
			if (resultCode == RESULT_OK) {
				// After an add, the list is reloaded from page 1, because the new entry comes only
				// from the server.
				mPageNo = 1;
				requestTemplateList();
			}
		} else if (requestCode == templateEditRequestCode) {
			if (resultCode == RESULT_OK) {
				// Uses the extras returned by MsgTemplateAddActivity and assumes mPosition still
				// points at the row that was edited.
				mAdapter.getData().get(mPosition).setName(intent.getStringExtra("name"));
				mAdapter.getData().get(mPosition).setContent(intent.getStringExtra("content"));
				mAdapter.notifyItemChanged(mPosition);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_activity_msg_template_list);
		doInitView();
	}

	@Override
	public void onLoadMoreRequested() {
		// Moves to the next page before requesting it.
		++mPageNo;
		requestTemplateList();
	}
	@Override
	public void onBackPressed() {
		doAfterBack();
	}
	public void  requestTemplateList() {
		showDialog();
		TreeMap<String, Object>  treeMap = new TreeMap<String, Object>();
		if (mPageNo == 1) {
			// Clearing on page 1 makes a reload replace the rows instead of adding duplicates.
			mAdapter.getData().clear();
		}
		treeMap.put("pageNo", mPageNo);
		// Each page asks for 30 rows; pageNo is sent as a number and rows as a string.
		treeMap.put("rows", "30");
		NetRequest.doPostRequest("/custom/msg/list", treeMap, new Callback() {

			@Override
			public void onError(String respCode, String errorMessage) {
				dismissDialog();
				showToast(errorMessage);
			}

			@Override
			public void onResponse(XBaseResponse baseResponse) {
				dismissDialog();
				// The response param is cast to MsgTemplate, the class passed as the last argument
				// of the request.
				MsgTemplate msgTemplate =  (MsgTemplate) baseResponse.getParam();
				if (msgTemplate != null && msgTemplate.getList() != null) {
					max = msgTemplate.getMax();
				}
				// The page's list, or null when the response has no param, goes to loadData, which
				// updates the adapter's rows.
				DataLoadTemplateUtil.loadData(mTemplateList, mAdapter, msgTemplate == null ? null : msgTemplate.getList());
				mTvTemplatePromptNum.setText("" + mAdapter.getData().size() + " ");
				// Remaining equals max minus the rows loaded so far; for example, max 50 with 30
				// rows shown gives 20.
				mTvTemplatePromptLeaveNum.setText("" + (max - mAdapter.getData().size()));
			}
		}, false, MsgTemplate.class);
	}
	/**
	 * Asks the server to delete the template; on success the row is removed at the position
	 * captured when it was tapped.
	 */
	public void delMsgTemplate(String id, int position) {
		showDialog();
		TreeMap<String, Object>   treeMap = new TreeMap<String, Object>();
		treeMap.put("", id);
		NetRequest.doPostRequest("/custom/msg/delete", treeMap, new Callback() {

			@Override
			public void onError(String respCode, String errorMessage) {
				dismissDialog();
				showToast(errorMessage);
			}

			@Override
			public void onResponse(XBaseResponse baseResponse) {
				dismissDialog();
				if (baseResponse.getRespCode().equals("000000")) {
					mAdapter.getData().remove(position);
					// The whole list is refreshed, then both counters; for example, max 50 with 12
					// rows becomes 11 used and 39 left.
					mAdapter.notifyDataSetChanged();

					mTvTemplatePromptNum.setText("" + mAdapter.getData().size() + " ");
					mTvTemplatePromptLeaveNum.setText("" + (max - mAdapter.getData().size()));
				}
			}
		}, true, MsgTemplate.class);
	}


}
