/*
 * Sets up the inquiry module for a host app and stores its context and debug flag in one static
 * instance. init must run first: it builds that instance, which loads default URLs from the
 * context, then starts the preference, app and database helpers and configures the NIM client.
 * initAfterAgreePrivacyAgreement comes later and starts the NIM SDK, the login-sync and cache
 * observers, sessions and AVChatKit, all only in the main process. setDefaultConfig replaces the
 * URLs taken from the context.
 */
package com.taltalio.inquiry.outer;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltalio.inquiry.DbFlow.DBFlowDatabaseHolder;
import com.taltalio.inquiry.ImMessage.SessionHelper;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.avchatkit.AVChatKit;
import com.taltalio.inquiry.avchatkit.config.AVChatOptions;
import com.taltalio.inquiry.avchatkit.model.ITeamDataProvider;
import com.taltalio.inquiry.avchatkit.model.IUserInfoProvider;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.taltalio.inquiry.uikit.business.team.helper.TeamHelper;
import com.taltalio.inquiry.uikit.business.uinfo.UserInfoHelper;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.uikit.impl.cache.ChatRoomCacheManager;
import com.taltalio.inquiry.uikit.impl.cache.DataCacheManager;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.ApplicationUtils;
import com.taltalio.inquiry.utils.SPHelperUtil;

import java.io.File;

public class InquirySDK {
    /**
     * Null until init runs; each call to init replaces it, so getInstance returns whatever the
     * most recent init built.
     */
    private static InquirySDK instance;
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    /**
     * Set from init and changeable afterwards through setDebug; nothing in this class reads it
     * except getDebug.
     */
    private boolean mDebug;

    public boolean getDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    private InquirySDK(Context context, boolean debug) {
        mDebug = debug;
        mContext = context;
        // Runs inside init before any other setup, so a later call to setDefaultConfig overrides
        // these context-derived URLs.
        UrlConstant.setDefaultConfig(context);
    }

    public static void init(Context appContext, boolean debug) {
        instance = new InquirySDK(appContext, debug);
        SPHelperUtil.init(appContext);
        AppManager.init(appContext);
        ApplicationUtils.init(appContext);
        // Registers the database holder, so DBFlow database access has to happen after init.
        FlowManager.init(new FlowConfig.Builder(appContext).addDatabaseHolder(DBFlowDatabaseHolder.class).build());
        SDKOptions options = new SDKOptions();
        // Keeps NIM data inside the app's private files directory, e.g. a files dir of
        // /data/data/pkg/files gives /data/data/pkg/files/nim.
        options.sdkStorageRootPath = appContext.getFilesDir().getPath() + File.separator + "nim";
        // The null argument passes no login info to this configuration call; the SDK itself is
        // started later, in initAfterAgreePrivacyAgreement.
        NIMClient.config(appContext, null, options);
        // The UI kit is set up only in the main process, so other processes get the configured
        // client without it.
        if (NIMUtil.isMainProcess(appContext)) {
            NimUIKitImpl.init(appContext, false);
        }
    }

    public static void initAVChatKit(Context context) {
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };
        avChatOptions.notificationIconRes = R.drawable.nim_actionbar_dark_logo_icon;
        AVChatKit.init(avChatOptions);

        // 设置用户相关资料提供者
        AVChatKit.setContext(context);
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                // Uses the UI kit's provider, which init sets up only in the main process.
                return NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }

    public static void initAfterAgreePrivacyAgreement(Context appContext) {
        // Expects init to have run, since it starts the client configured there; calls from other
        // processes do nothing.
        if (NIMUtil.isMainProcess(appContext)) {
            NIMClient.initSDK();
            LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
            DataCacheManager.observeSDKDataChanged(true);
            ChatRoomCacheManager.initCache();
            SessionHelper.init();

            initAVChatKit(appContext);

        }
    }


    public static InquirySDK getInstance() {
        return instance;
    }

    /**
     * 设置基础路径
     *
     * @param baseUrl
     * @param baseNimUrl
     * @param baseNimImageUrl
     * @param baseH5Url
     */
    public static void setDefaultConfig(String baseUrl
            , String baseNimUrl
            , String baseNimImageUrl
            , String baseH5Url) {
        UrlConstant.setDefaultConfig(baseUrl,
                baseNimUrl,
                baseNimImageUrl,
                baseH5Url);
    }

}
