/*
 * Builds a text dump of the app, login and push configuration, read from AppIdManager and
 * ConfigManager, as one "label : value" line per setting. BaseChecker.dumpConfig logs and returns
 * it, but only in debug mode or when the caller passes dumpInNormalMode true. The dump includes
 * the one-key login app keys and the push vendor keys and secrets exactly as ConfigManager returns
 * them.
 */
package com.ss.union.game.sdk.core.checker;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class ConfigChecker extends BaseChecker {
    @Override
    protected String buildDebugInfo() {
        // Labels do not always match the getter names: "unionID" comes from secretAppId and
        // "agTipsType" from ageTipsType. Search logs by label. Every getter is called again each
        // time this runs, and the last line has no trailing newline.
        return "ConfigChecker\n" +
                "unionID : " + AppIdManager.secretAppId() + "\n" +
                "mChannel : " + ConfigManager.AppConfig.appChannel() + "\n" +
                "mAppName : " + ConfigManager.AppConfig.appName() + "\n" +
                "mAppCompanyName : " + ConfigManager.AppConfig.appCompanyName() + "\n" +
                "mAppCompanyRegisterAddress : " + ConfigManager.AppConfig.appCompanyRegisterAddress() + "\n" +
                "mAppPrivacyUpdateTime : " + ConfigManager.AppConfig.appPrivacyUpdateTime() + "\n" +
                "mAppPrivacyValidTime : " + ConfigManager.AppConfig.appPrivacyValidTime() + "\n" +
                "mIsDebug : " + ConfigManager.AppConfig.isDebug() + "\n" +
                "isOhayooProduct : " + ConfigManager.AppConfig.appIsOhayooProduct() + "\n" +
                "isOpenSplashEffect : " + ConfigManager.AppConfig.isOpenSplashEffect() + "\n" +
                "agTipsType : " + ConfigManager.AppConfig.ageTipsType() + "\n" +
                "envCheckSwitch : " + ConfigManager.AppConfig.isOpenEnvCheck() + "\n" +
                "adSwitch : " + ConfigManager.AppConfig.isOpenAdFunction() + "\n" +
                "loginMode : " + ConfigManager.LoginConfig.loginMode() + "\n" +
                "nickSystem : " + ConfigManager.LoginConfig.isUseNickNameSystem() + "\n" +
                "cm_app_id : " + ConfigManager.LoginConfig.oneKeyCMAppID() + "\n" +
                "cm_app_key : " + ConfigManager.LoginConfig.getOneKeyCMAppKey() + "\n" +
                "cu_app_id : " + ConfigManager.LoginConfig.oneKeyCUAppID() + "\n" +
                "cu_app_key : " + ConfigManager.LoginConfig.getOneKeyCUAppKey() + "\n" +
                "ct_app_id : " + ConfigManager.LoginConfig.oneKeyCTAppID() + "\n" +
                "ct_app_key : " + ConfigManager.LoginConfig.getOneKeyCTAppKey() + "\n" +
                "isOpenPushDebug : " + ConfigManager.PushConfig.isDebug() + "\n" +
                "hw_app_key : " + ConfigManager.PushConfig.getHw_app_key() + "\n" +
                "hw_app_id : " + ConfigManager.PushConfig.getHw_app_id() + "\n" +
                "umeng_app_key : " + ConfigManager.PushConfig.getUmeng_app_key() + "\n" +
                "umeng_message_secret : " + ConfigManager.PushConfig.getUmeng_message_secret() + "\n" +
                "xm_app_key : " + ConfigManager.PushConfig.getXm_app_key() + "\n" +
                "xm_app_id : " + ConfigManager.PushConfig.getXm_app_id() + "\n" +
                "mz_app_key : " + ConfigManager.PushConfig.getMz_app_key() + "\n" +
                "mz_app_id : " + ConfigManager.PushConfig.getMz_app_id() + "\n" +
                "oppo_app_key : " + ConfigManager.PushConfig.getOppo_app_key() + "\n" +
                "oppo_app_secret : " + ConfigManager.PushConfig.getOppo_app_secret() + "\n" +
                "vivo_app_key : " + ConfigManager.PushConfig.getVivo_app_key() + "\n" +
                "vivo_app_id : " + ConfigManager.PushConfig.getVivo_app_id();
    }
}
