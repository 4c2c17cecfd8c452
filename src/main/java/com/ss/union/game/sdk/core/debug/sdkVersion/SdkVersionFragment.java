/*
 * Shows a page listing the SDK version name and code, the AppLog version and each dependency
 * version from the build config, under a header whose left button goes back. BaseFragment drives
 * it: initView looks the views up by resource name, initData fills them and initListener wires the
 * back button. Both of those use headerLayout, so initView must run first. show opens the page
 * through OperationBuilder.
 */
package com.ss.union.game.sdk.core.debug.sdkVersion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.SdkBuildConfig;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;

/**
 * Page with the SDK version, the versions of its dependencies and the AppLog version.
 */
public class SdkVersionFragment extends BaseFragment {
    /**
     * The order of this array sets the numbering on the page: index 0 is shown as dependency 1.
     */
    private static final String[] DEPENDENCY_VERSIONS = {
            SdkBuildConfig.dependencyVersion1,
            SdkBuildConfig.dependencyVersion2,
            SdkBuildConfig.dependencyVersion3,
            SdkBuildConfig.dependencyVersion4,
            SdkBuildConfig.dependencyVersion5,
            SdkBuildConfig.dependencyVersion6,
            SdkBuildConfig.dependencyVersion7,
            SdkBuildConfig.dependencyVersion8,
            SdkBuildConfig.dependencyVersion9,
            SdkBuildConfig.dependencyVersion10,
            SdkBuildConfig.dependencyVersion11
    };

    private LGCommonHeaderLayout headerLayout;
    private TextView contentView;

    public static void show() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    @Override
    protected void initView() {
        // The root view is needed only to be passed to fitStatusBar.
        View rootView = findViewById("lg_sdk_version_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_sdk_version_header_layout");
        contentView = (TextView) findViewById("lg_sdk_version_tv_content");
        fitStatusBar(rootView);
    }

    @Override
    protected void initData() {
        headerLayout.setTitle(ResourceUtils.getString("lg_sdk_version_title")).setLeftVisibility(View.VISIBLE);
        // The format gets the version name and then the code, so its placeholders must take them
        // in that order.
        StringBuilder text = new StringBuilder(String.format(ResourceUtils.getString("lg_sdk_version_sdk_format"),
                SdkBuildConfig.VERSION_NAME, SdkBuildConfig.VERSION_CODE));
        text.append('\n').append(String.format(ResourceUtils.getString("lg_sdk_version_applog_format"),
                AppLogManager.getInstance().getVersion()));
        // i + 1 makes the numbering start at 1, so with eleven entries the last line is dependency
        // 11.
        for (int i = 0; i < DEPENDENCY_VERSIONS.length; i++) {
            text.append('\n').append(String.format(ResourceUtils.getString("lg_sdk_version_dependency_format"),
                    i + 1, DEPENDENCY_VERSIONS[i]));
        }
        // All lines go into one TextView joined by newlines: the SDK first, then AppLog, then
        // dependencies 1 to 11.
        contentView.setText(text);
    }

    @Override
    protected void initListener() {
        headerLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Nothing is loaded here. Every value is fixed at build time except the AppLog version, which
     * initData reads.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Returns true whatever the bundle holds, null included, since the page reads no
        // arguments.
        return true;
    }
}
