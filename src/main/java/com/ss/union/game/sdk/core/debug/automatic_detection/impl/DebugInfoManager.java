/*
 * Gathers SDK configuration values into keyed detection items, held by a lazily created singleton.
 * The private constructor calls loadDefaults once, which reads app, ID and login settings from the
 * config managers and passes each through addValue. Debug mode is rechecked on every addValue
 * call, so if debug is off when getInstance first runs the defaults are never loaded, yet later
 * addValue calls still add items once debug is on. All methods share the one items list.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.api.DetectionInfoApi;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionItem;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoManager implements DetectionInfoApi {

    public static DebugInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returned directly by getItems, so callers see and can change the live list rather than a
     * copy.
     */
    private List<DetectionItem> items = new ArrayList<>();

    private DebugInfoManager() {
        loadDefaults();
    }

    @Override
    public List<DetectionItem> getItems() {
        return items;
    }


    @Override
    public void addValue(String key, String value) {
        if (!isDebugMode()) return;
        DetectionItem item = new DetectionItem();
        item.key = key;
        // Existence is tested with DetectionItem's equals, but the update loop matches on key;
        // when equals finds a match, the first item whose key equals the argument gets the new
        // value and no duplicate is added.
        if (items.contains(item)) {
            for (DetectionItem detectionItem : items) {
                if (detectionItem.key.equals(key)) {
                    detectionItem.setValue(value);
                    break;
                }
            }
        } else {
            item.setValue(value);
            items.add(item);
        }
    }

    @Override
    public DetectionItem getItem(String key) {
        // Linear scan returning the first key match, or null when none exists, so callers must
        // handle null.
        for (DetectionItem item : items) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    // Values are only collected in debug mode.
    private void loadDefaults() {
        if (!isDebugMode()) return;
        addValue("", ConfigManager.AppConfig.appName());
        addValue("", GlobalApplicationUtils.getContext().getPackageName());
        addValue("", AppLogManager.getInstance().getDid());
        addValue("", ConfigManager.AppConfig.appChannel());
        addValue("", ConfigManager.AppConfig.appCompanyName());
        addValue("", ConfigManager.AppConfig.appCompanyRegisterAddress());
        addValue("", ConfigManager.AppConfig.appPrivacyUpdateTime());
        addValue("", ConfigManager.AppConfig.appPrivacyValidTime());
        addValue("", AppIdManager.secretAppId());
        addValue("", AppIdManager.apAppID());
        addValue("", ConfigManager.AppConfig.appLogSchema());
        addValue("", AppIdManager.adAppID());
        String loginType = "";
        if (ConfigManager.LoginConfig.isSilentLogin()) {
            loginType = "";
        } else if (ConfigManager.LoginConfig.isDialogLogin()) {
            loginType = "";
        } else {
            ConfigManager.LoginConfig.isNoUserLogin();
        }
        addValue("", loginType);
        // The six one-key values are added only when the CM app ID is non-empty; TextUtils.isEmpty
        // treats null as empty too.
        if (!TextUtils.isEmpty(ConfigManager.LoginConfig.oneKeyCMAppID())) {
            addValue("", ConfigManager.LoginConfig.oneKeyCMAppID());
            addValue("", ConfigManager.LoginConfig.getOneKeyCMAppKey());
            addValue("", ConfigManager.LoginConfig.oneKeyCUAppID());
            addValue("", ConfigManager.LoginConfig.getOneKeyCUAppKey());
            addValue("", ConfigManager.LoginConfig.oneKeyCTAppID());
            addValue("", ConfigManager.LoginConfig.getOneKeyCTAppKey());
        }
    }

    private boolean isDebugMode() {
        return ConfigManager.AppConfig.isDebug();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the manager and its
     * defaults are built lazily and only once under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        static DebugInfoManager INSTANCE = new DebugInfoManager();
    }
}
