/*
 * Debug page listing the SDK parameter items from LGDetectionManager's params API, each opening a
 * detail page on tap. loadData builds the adapter from getItems() once and attaches a click
 * listener that navigates to LGAutomaticDetectionSdkParamsDetailFragment with the item's key as
 * title and its value as description. The header title reuses the same string resource as the
 * right-button text on the detection report screen.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.adapter.ParameterAdapter;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionItem;

public class LGAutomaticDetectionSdkParamsListFragment extends BaseFragment {

    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    private ParameterAdapter adapter;

    public static void show() {
        new OperationBuilder(newInstance()).show();
    }

    public static LGAutomaticDetectionSdkParamsListFragment newInstance() {
        // Empty arguments bundle: the page takes no parameters, but setArguments still gives
        // getArguments a non-null Bundle.
        Bundle bundle = new Bundle();
        LGAutomaticDetectionSdkParamsListFragment fragment = new LGAutomaticDetectionSdkParamsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        View rootView = findViewById("lg_automatic_detection_params_list_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_automatic_detection_params_list_header_layout");
        listView = (ListView) findViewById("lg_automatic_detection_params_list_view");
        fitStatusBar(rootView);
        // The title is fixed text, so it is set once here rather than in loadData.
        headerLayout.setTitle(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn")).setLeftVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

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

    @Override
    protected void loadData() {
        // The adapter and its listener are created only on the first load; later calls reuse them,
        // so getItems() is read just once per fragment instance.
        if (adapter == null) {
            adapter = new ParameterAdapter(LGDetectionManager.getDetectionParamsApi().getItems());
            adapter.setOnItemClickListener(new ParameterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DetectionItem item) {
                    navigation(LGAutomaticDetectionSdkParamsDetailFragment.newInstance(item.key, item.getValue()));
                }
            });
        }
        // setAdapter runs on every call, rebinding the same adapter to the list view.
        listView.setAdapter(adapter);
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_sdk_params_list";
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
