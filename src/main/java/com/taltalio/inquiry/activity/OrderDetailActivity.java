/*
 * Shows one inquiry order by its id. onCreate sets up the title bar, reads the id and requests the
 * order's consult info. showDetail fills the screen once a detail with a record comes back. The
 * description images feed a grid, and tapping one opens ShowImageActivity on that image. A failed
 * request shows a toast and fills nothing.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.DescImageAdapter;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.HeadUtil;
import com.taltalio.inquiry.utils.ImageLoad;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 问诊订单详情：状态、医生、订单信息、病情描述和图片（点图片查看大图）
 */
public class OrderDetailActivity extends BaseActivity {

    private String mOrderId;

    /**
     * The id goes under "orderId", the key onCreate reads back.
     */
    public static Intent getIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_order_detail);
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "订单详情", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
        // Must be read before getOrderDetail, which sends it as orderNo.
        mOrderId = getIntent().getStringExtra("orderId");
        getOrderDetail();
    }

    public void getOrderDetail() {
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("orderNo", mOrderId);
        param.put("userType", "01");
        NetRequest.doPostRequest("/consult/getConsultInfoByOrderNo", param, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                InquiryOrderDetail detail = (InquiryOrderDetail) response.getParam();
                // A missing detail or record dismisses the dialog and fills nothing, with no
                // message shown.
                if (detail != null && detail.getRecord() != null) {
                    showDetail(detail);
                }
            }

            @Override
            public void onError(String code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        }, false, InquiryOrderDetail.class);
    }

    private void showDetail(InquiryOrderDetail detail) {
        // The status line comes from the detail's message, and every other field from its record.
        // Name and title are joined by a space, and hospital and department by "|", so "A" and "B"
        // give "A|B"; a null part prints as "null".
        final InquiryOrder record = detail.getRecord();
        ((TextView) findViewById(R.id.tv_order_status)).setText(detail.getMsg());
        ImageLoad.getInstance(this).display((ImageView) findViewById(R.id.iv_doctor_image),
                UrlConstant.getBaseUrl(record.getDoctorImg()), HeadUtil.getDoctortDefaultHeadBySex(null));
        ((TextView) findViewById(R.id.tv_doctor_name)).setText(record.getDoctorName() + " " + record.getDoctorTitle());
        ((TextView) findViewById(R.id.tv_doctor_baseinfo)).setText(record.getHospitalName() + "|" + record.getDeptName());
        ((TextView) findViewById(R.id.tv_order_no)).setText(record.getId());
        ((TextView) findViewById(R.id.tv_order_type)).setText(record.getConsultTypeText());
        ((TextView) findViewById(R.id.tv_order_patient)).setText(record.getUserName());
        ((TextView) findViewById(R.id.tv_order_amount)).setText(record.getConsultPrice());
        ((TextView) findViewById(R.id.tv_order_time)).setText(record.getCreateTime());
        ((TextView) findViewById(R.id.tv_order_desc)).setText(record.getSymptomDesc());

        // Empty entries are dropped so the grid has no blank cells. This filtered list is what
        // both the grid and the tap handler index, so a position names the same image in each.
        final ArrayList<String> images = new ArrayList<>();
        for (String url : record.getImgUrlList()) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        GridView imageGrid = findViewById(R.id.gv_order_images);
        imageGrid.setAdapter(new DescImageAdapter(this, images, R.layout.inquiry_item_desc_image));
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Full URLs are built with UrlConstant.getBaseUrl only on tap, from the same
                // filtered list, so the index passed along matches the tapped cell.
                ArrayList<String> urls = new ArrayList<>();
                for (String url : images) {
                    urls.add(UrlConstant.getBaseUrl(url));
                }
                Intent intent = new Intent(OrderDetailActivity.this, ShowImageActivity.class);
                Bundle bundle = new Bundle();
                // The URLs and the index travel inside a Bundle stored as the "bundle" extra, so
                // these three keys must match what the viewer reads.
                bundle.putStringArrayList("list_image", urls);
                bundle.putInt("index", position);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }
}
