package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One page of a BaseDialogFragment. Order: initArgument(getArguments()) -> inflate the layout
 * named by getLayoutId() -> initView -> initData -> initListener -> loadData.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArgument(getArguments());
        rootView = inflater.inflate(resId(getLayoutId(), "layout"), container, false);
        // A page smaller than the screen (a card) sits in the middle unless its layout says otherwise.
        if (rootView.getLayoutParams() instanceof FrameLayout.LayoutParams
                && ((FrameLayout.LayoutParams) rootView.getLayoutParams()).gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            ((FrameLayout.LayoutParams) rootView.getLayoutParams()).gravity = Gravity.CENTER;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
        loadData();
    }

    protected abstract boolean initArgument(Bundle argument);

    /**
     * @return the NAME of the layout resource.
     */
    protected abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    /**
     * @return true when the page consumed the back key.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    /**
     * true = dark status bar icons (for a light page).
     */
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    /**
     * Name of a color resource for the status bar; "" keeps the default.
     */
    protected String statusBarColor() {
        return "";
    }

    protected View findViewById(String idName) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(resId(idName, "id"));
    }

    /**
     * Pages are laid out under a shown status bar; this pads the view by the status bar height.
     */
    protected void fitStatusBar(View view) {
        if (view == null || !isShowStatusBar()) {
            return;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : getResources().getDimensionPixelSize(id);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Closes the top page of the dialog; the last page closes the dialog.
     */
    protected void back() {
        BaseDialogFragment dialog = getDialog();
        if (dialog != null) {
            dialog.pop();
        }
    }

    /**
     * Opens another page in the same dialog, above this one.
     */
    protected void navigation(BaseFragment fragment) {
        BaseDialogFragment dialog = getDialog();
        if (dialog != null) {
            dialog.push(fragment);
        }
    }

    public BaseDialogFragment getDialog() {
        return getParentFragment() instanceof BaseDialogFragment ? (BaseDialogFragment) getParentFragment() : null;
    }

    int resId(String name, String type) {
        Context context = getActivity();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
