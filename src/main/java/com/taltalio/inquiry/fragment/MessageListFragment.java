/*
 * Loads one batch of consultation entries from the consult list endpoint, parsed as MessageIm, and
 * shows them in a plain ListView through MessageImAdapter. onCreateView builds the adapter over
 * mMessages, attaches it and starts the load. Each successful response replaces the list contents,
 * and there is no paging or status filter.
 */
package com.taltalio.inquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.MessageImAdapter;
import com.taltalio.inquiry.bean.MessageIm;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.CustomFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class MessageListFragment extends CustomFragment {
    /**
     * Backing list shared with the adapter, cleared and refilled in place on each response.
     */
    List<MessageIm> mMessages = new ArrayList<>();
    MessageImAdapter mAdapter;
    View mContentView;
    ListView mListView;
    /**
     * Creates the fragment with an empty arguments Bundle; nothing is read from it.
     */
    public static MessageListFragment getFragment(){
        MessageListFragment f = new MessageListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }
    @Override
    protected void onVivible() {

    }

    @Override
    protected void onHiden() {

    }
    /**
     * A single request for page 0 with 500 rows; an error only shows a toast and leaves the list
     * unchanged.
     */
    public void getMessageList(){
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("pageNo", 0);
        param.put("rows", 500);
        NetRequest.doPostRequest("/consult/getConsultList", param, new Callback() {
            @Override
            public void onError(String code, String error) {
                dismissDialog();
                showToast(error);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // Cleared before adding, so each response replaces the rows; a null payload leaves
                // the list empty.
                mMessages.clear();
                if (response.getParam() != null) {
                    mMessages.addAll((Collection) response.getParam());
                }
                mAdapter.notifyDataSetChanged();

            }
        }, true, MessageIm.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_fragment_message_list, null);
        mListView = mContentView.findViewById(R.id.lv_message);
        mAdapter = new MessageImAdapter(getContext(), mMessages, R.layout.inquiry_item_order_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    mMessages.size();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        // The load starts only after the adapter is attached, so the response's notify reaches the
        // list view.
        getMessageList();
        return mContentView;
    }
}
