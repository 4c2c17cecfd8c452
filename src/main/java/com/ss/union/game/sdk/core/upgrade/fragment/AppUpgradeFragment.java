/*
 * Shows a non-cancelable upgrade dialog built from the values passed to show. show packs those
 * values into the fragment arguments and stores the listener statically. initArgument reads the
 * arguments back, initView fills the texts and hides cancel for a forced upgrade, and initListener
 * wires the two buttons. Each button closes the page with back() before it tells the listener.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.upgrade.callback.AppUpgradeListener;

/**
 * The app upgrade prompt. Upgrading opens the url and completes; cancel is offered only when the
 * upgrade is not forced.
 */
public class AppUpgradeFragment extends BaseFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_URL = "url";
    private static final String KEY_VERSION = "version";
    private static final String KEY_FORCE = "force";
    /** Static, so that the page restored after a re-creation of the activity still reaches init. */
    private static AppUpgradeListener listener;

    /**
     * Copies of the arguments, filled by initArgument and read by initView and by the upgrade
     * click.
     */
    private String title;
    private String content;
    private String url;
    private String version;
    private boolean force;

    /**
     * Found in initView; initListener dereferences both, so it relies on initView having run
     * first.
     */
    private View cancelButton;
    private View upgradeButton;

    public static void show(String title, String content, String url, String version, boolean force, AppUpgradeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_VERSION, version);
        bundle.putBoolean(KEY_FORCE, force);
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        fragment.setArguments(bundle);
        // Each show replaces the listener of any prompt shown before it.
        AppUpgradeFragment.listener = listener;
        new OperationBuilder(fragment).cancelable(false).show();
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        if (argument == null) {
            // Without arguments nothing is read and false is returned.
            return false;
        }
        title = argument.getString(KEY_TITLE);
        content = argument.getString(KEY_CONTENT);
        url = argument.getString(KEY_URL);
        version = argument.getString(KEY_VERSION);
        force = argument.getBoolean(KEY_FORCE);
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_app_upgrade";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_upgrade_title")).setText(title);
        ((TextView) findViewById("lg_upgrade_version")).setText(String.format(ResourceUtils.getString("lg_upgrade_version"), version));
        ((TextView) findViewById("lg_upgrade_content")).setText(content);
        cancelButton = findViewById("lg_upgrade_cancel");
        upgradeButton = findViewById("lg_upgrade_confirm");
        // For a forced upgrade only the upgrade button is left, so the prompt can end only in
        // onComplete.
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    /**
     * Nothing to prepare here, because all content comes from the arguments.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    // A url that cannot be opened is only logged; the page still closes and
                    // onComplete is still called below.
                    LogUtils.log("open upgrade url failed: " + url);
                }
                back();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * Returns true for every back press, whether or not the upgrade is forced.
     */
    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
