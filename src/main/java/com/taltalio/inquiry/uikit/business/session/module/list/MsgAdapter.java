/*
 * Renders chat messages by choosing a holder class per message through MsgViewHolderFactory and
 * turning those classes into RecyclerView view types. getViewType gives each new class the next
 * free index in holderClasses, and onCreateDefViewHolder uses that index to build the holder
 * reflectively. ItemHolder keeps the holder next to its view so convert can call bind. The adapter
 * also carries per-list state that holders read back: the order number, the current order status
 * and the event listener.
 */
package com.taltalio.inquiry.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.uikit.business.session.module.Container;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器：每条消息由 MsgViewHolderFactory 选出的 holder 绘制；holder 从这里读问诊订单号、
 * 订单当前状态和事件监听
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.ItemHolder> {

    private final Container container;

    // 视图类型即 holder 类在此列表中的位置
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();

    private ViewHolderEventListener eventListener;

    private String orderId;

    private String currentOrderStatus;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    protected int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> clazz = MsgViewHolderFactory.getViewHolderByType(message);
        // View types are handed out in order of first use. If the first message is text it gets 0,
        // an image after it gets 1, and a later text message reuses 0. The numbers only have
        // meaning inside this adapter instance.
        int type = holderClasses.indexOf(clazz);
        if (type < 0) {
            holderClasses.add(clazz);
            type = holderClasses.size() - 1;
        }
        return type;
    }

    @Override
    protected ItemHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            // Every holder class needs a public constructor whose single parameter is declared as
            // BaseMultiItemFetchLoadAdapter. getConstructor matches the exact type, so a
            // constructor declared with MsgAdapter would not be found, and creation would fail
            // with IllegalStateException.
            holder = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClasses.get(viewType), e);
        }
        // create builds the item view once; the same holder object is then reused for every
        // message bound to this row.
        return new ItemHolder(holder.create(parent), holder);
    }

    @Override
    protected void convert(ItemHolder holder, IMMessage message, int position) {
        // Runs on every bind, including when a recycled row receives a different message.
        holder.holder.bind(message);
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 本会话的问诊订单号
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 问诊订单的当前状态
     */
    public String getCurrentOrderStatus() {
        return currentOrderStatus;
    }

    public void setCurrentOrderStatus(String currentOrderStatus) {
        this.currentOrderStatus = currentOrderStatus;
    }

    /**
     * 消息条目上的操作
     */
    public interface ViewHolderEventListener {
        void onItemClick(IMMessage message);

        void onPatientContinueInquiry();

        void onPatientEndInquiry();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * The holder that draws this row; RecyclerView itself only sees the wrapper.
         */
        final MsgViewHolderBase holder;

        ItemHolder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
