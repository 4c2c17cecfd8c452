/*
 * Debug page showing one parameter: a title in the header and a description in a text view, both
 * taken from the fragment's arguments. newInstance packs them into a Bundle, and initData reads
 * them back once initView has found the views; show() opens the page on its own, while the
 * parameter list pushes it via navigation.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;

public class LGAutomaticDetectionSdkParamsDetailFragment extends BaseFragment {
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_DETAIL = "key_detail";
    private LGCommonHeaderLayout headerLayout;
    private TextView descriptionView;

    public static void show(String title, String description) {
        // Unlike the detection report screen, no animation or cancelable option is set on the
        // builder.
        new OperationBuilder(newInstance(title, description)).show();
    }

    public static LGAutomaticDetectionSdkParamsDetailFragment newInstance(String title, String description) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DETAIL, description);
        LGAutomaticDetectionSdkParamsDetailFragment fragment = new LGAutomaticDetectionSdkParamsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        View rootView = findViewById("lg_detection_parameter_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_detection_parameter_detail_header_layout");
        descriptionView = (TextView) findViewById("lg_detection_parameter_detail_tv_params_description");
        fitStatusBar(rootView);
    }

    @Override
    protected void initData() {
        // The empty strings apply only when there are no arguments; with arguments,
        // Bundle.getString returns null for a missing key and that null is shown.
        String title = "";
        String detail = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            detail = bundle.getString(KEY_DETAIL);
        }
        // Relies on headerLayout and descriptionView from initView, so initView must run before
        // initData.
        headerLayout.setTitle(title).setLeftVisibility(View.VISIBLE);
        descriptionView.setText(detail);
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
     * Nothing to fetch, since all content arrives through the arguments.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_sdk_params_detail";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    protected String statusBarColor() {
        return "";
    }
}
