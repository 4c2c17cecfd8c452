/*
 * Debug screen that fetches a detection report and lists its results, with a header button leading
 * to the SDK parameter list. show() builds the fragment, which switches the top activity to
 * portrait and saves the previous orientation in its arguments; initData reads it back and the
 * dismiss listener restores it. loadData checks the network, then asks LGDetectionManager for a
 * report and routes the callback to showReport or showRetry. Four show methods switch between the
 * loading, list, no-network and retry views so that exactly one is visible at a time.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseDialogFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;
import com.ss.union.game.sdk.core.base.ui.layout.LGDarkCommonLoadingLayout;
import com.ss.union.game.sdk.core.base.ui.layout.LGDarkCommonNetWorkLayout;
import com.ss.union.game.sdk.core.base.ui.layout.LGDarkCommonRetryLayout;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.adapter.DetectionResultAdapter;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionReport;

public class LGAutomaticDetectionDetailFragment extends BaseFragment {
    private static final String TAG = "LGAutomaticDetectionDetailFragment";
    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    private DetectionResultAdapter adapter;
    private LGDarkCommonLoadingLayout loadingLayout;
    private LGDarkCommonNetWorkLayout networkLayout;
    private LGDarkCommonRetryLayout retryLayout;
    /**
     * Null when the arguments lack the saved orientation, in which case dismiss leaves the
     * orientation unchanged.
     */
    private Integer originalOrientation;

    public static void show() {
        // Opens with a slide-in from the right and can be cancelled; newInstance runs first, so
        // portrait is forced before the dialog shows.
        new OperationBuilder(newInstance()).animation(OperationBuilder.Animation.RIGHT).cancelable(true).show();
    }

    public static String orientationArgKey = "key_activity_orientation";

    // Forces portrait and keeps the previous orientation so it can be restored on dismiss.
    private static LGAutomaticDetectionDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt(orientationArgKey, ActivityUtils.replaceOrientation(ActivityUtils.getTopActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        LGAutomaticDetectionDetailFragment fragment = new LGAutomaticDetectionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        View rootView = findViewById("lg_automatic_detection_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_automatic_detection_detail_header_layout");
        listView = (ListView) findViewById("lg_automatic_detection_detail_list_view");
        loadingLayout = (LGDarkCommonLoadingLayout) findViewById("lg_automatic_detection_detail_list_loading");
        networkLayout = (LGDarkCommonNetWorkLayout) findViewById("lg_automatic_detection_detail_list_no_network");
        retryLayout = (LGDarkCommonRetryLayout) findViewById("lg_automatic_detection_detail_list_retry");
        fitStatusBar(rootView);
    }

    @Override
    protected void initData() {
        // Both checks are needed because getInt returns 0 for a missing key, and that 0 would then
        // be applied as an orientation on dismiss.
        if (getArguments() != null && getArguments().containsKey(orientationArgKey)) {
            originalOrientation = getArguments().getInt(orientationArgKey);
        }
    }

    @Override
    protected void initListener() {
        // Uses the views assigned in initView, so initView must have run before this.
        headerLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation(LGAutomaticDetectionSdkParamsListFragment.newInstance());
            }
        });
        networkLayout.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the network before reloading, so a tap while still offline only shows a
                // toast and keeps the no-network view.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.getInstance().toastRes("lg_common_toast_network_error");

                } else {
                    loadData();
                }
            }
        });
        retryLayout.setRetryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData does its own network check, so a retry while offline switches to the
                // no-network view instead.
                loadData();
            }
        });
        getDialog().addOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                if (null != originalOrientation) {
                    // Restores on the activity hosting this fragment, using the value
                    // replaceOrientation returned in newInstance.
                    ActivityUtils.replaceOrientation(getActivity(), originalOrientation);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Going offline returns here without calling the detection API; the loading view is shown
        // only once a request is actually made.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetwork();
            return;
        }
        showLoading();
        LGDetectionManager.getDetectionApi().generateDetectionReport(new ResultCallback<DetectionReport>() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.log(TAG, "code = " + code + "--message = " + message);
                // Failure details go only to the log; the user sees the retry view.
                showRetry();
            }

            @Override
            public void onSuccess(DetectionReport data) {
                showReport(data);
            }
        });
    }

    private void showReport(DetectionReport report) {
        // The adapter is built on the first successful load and reused afterwards, so retries and
        // reloads only swap its data via setData.
        if (this.adapter == null) {
            this.adapter = new DetectionResultAdapter(report);
            listView.setAdapter(this.adapter);
        } else {
            adapter.setData(report);
        }
        // String.format substitutes report.id into the localized format resource to build the
        // header title.
        String title = String.format(ResourceUtils.getString("lg_automatic_detection_id_format"), report.id);
        setHeaderTitle(title);
        showList();
    }


    private void setHeaderTitle(String titleStr) {
        // The right button's text and visibility are set only here, so they are applied once a
        // report has loaded; the null check guards calls made before initView.
        if (headerLayout != null)
            headerLayout.setTitle(titleStr).setLeftVisibility(View.VISIBLE).setRightText(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn")).setRightVisibility(View.VISIBLE);
    }


    private void showLoading() {
        // Each of the four state methods sets all four views, leaving exactly one visible, and
        // leaving the loading state also calls stopLoading.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();
        listView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    private void showRetry() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetwork() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    private void showList() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.VISIBLE);
        networkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }


    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_detail";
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
