/*
 * Shows the privacy policy as a page that cannot be cancelled. Its title is filled with the app
 * name and its body with the company name, registered address and the policy's update and valid
 * times from ConfigManager. The only way out is the agree button, which closes the page and then
 * tells InitManager twice: first to store the agreement, then to go on with init.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.init.InitManager;

/**
 * The privacy policy page, with the app's name, company, registered address and policy dates.
 * It cannot be dismissed: agreeing is stored and lets init go on.
 */
public class PrivacyPolicyFragment extends BaseFragment {
    private View agreeButton;

    public static void show() {
        // cancelable(false), together with onBackPressed returning true, keeps the page up until
        // the user agrees.
        new OperationBuilder(new PrivacyPolicyFragment()).cancelable(false).show();
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_privacy_policy";
    }

    /**
     * The content format takes the company name, registered address, update time and valid time in
     * that order, so the string's placeholders must match.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById("lg_privacy_policy_title")).setText(String.format(
                ResourceUtils.getString("lg_privacy_policy_title"), ConfigManager.AppConfig.appName()));
        ((TextView) findViewById("lg_privacy_policy_content")).setText(String.format(
                ResourceUtils.getString("lg_privacy_policy_content"),
                ConfigManager.AppConfig.appCompanyName(),
                ConfigManager.AppConfig.appCompanyRegisterAddress(),
                ConfigManager.AppConfig.appPrivacyUpdateTime(),
                ConfigManager.AppConfig.appPrivacyValidTime()));
        agreeButton = findViewById("lg_privacy_policy_agree");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page closes first. The agreement is stored before onPrivacyAgreed is called,
                // so the flag is already set when init resumes.
                back();
                InitManager.getInstance().setPrivacyAgreed();
                InitManager.getInstance().onPrivacyAgreed();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back key, so the page stays open.
        return true;
    }
}
