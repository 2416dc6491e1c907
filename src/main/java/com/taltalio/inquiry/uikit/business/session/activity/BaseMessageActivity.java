/*
 * Hosts a chat screen. onCreate sets the subclass layout, lets the subclass build its toolbar,
 * then reads the peer account and adds the subclass's MessageFragment. setToolBar, setSubTitle and
 * reeditMsg act on the toolbar and fragment kept here. Activity results started through the
 * more-actions bar are forwarded to the fragment.
 */
package com.taltalio.inquiry.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.business.session.fragment.MessageFragment;
import com.taltalio.inquiry.uikit.common.activity.ToolBarOptions;

/**
 * 聊天界面基类：标题栏，聊天 fragment
 */
public abstract class BaseMessageActivity extends BaseActivity {

    protected String sessionId;

    private MessageFragment messageFragment;

    private Toolbar toolbar;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    /**
     * 是否根据距离传感器切换听筒播放
     */
    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolBar and doInit, which look up the toolbar and the
        // fragment container in it.
        setContentView(getContentViewId());
        initToolBar();
        doInit();
    }

    /**
     * 读取聊天对象，放入聊天 fragment（只放一次，再次进入时沿用）
     */
    protected void doInit() {
        sessionId = getIntent().getStringExtra("account");
        messageFragment = fragment();
        // fragment() may return an instance that is already attached, and then the replace is
        // skipped. The target comes from getContainerId, so setContainerId must have run before
        // this point.
        if (!messageFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(messageFragment.getContainerId(), messageFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void setToolBar(int toolBarId, ToolBarOptions options) {
        toolbar = findViewById(toolBarId);
        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId);
        }
        setSupportActionBar(toolbar);
        if (options.navigateId != 0) {
            toolbar.setNavigationIcon(options.navigateId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    /**
     * Does nothing until setToolBar has run.
     */
    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    /**
     * 撤回的消息重新编辑
     */
    public void reeditMsg(String text) {
        if (messageFragment != null) {
            messageFragment.reeditMsg(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更多操作（如选图片）由界面发起，结果交给聊天 fragment 的输入栏；fragment 自己发起的（高16位非0）已由父类交给它
        if (messageFragment != null && (requestCode >> 16) == 0) {
            // Example: 769 from an action shifts right by 16 to 0, so it is forwarded, and the
            // fragment's InputPanel then picks action index 2.
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
