/*
 * Hosts a page stack in a dialog: pages is the in-memory list, and each page is also a child
 * fragment tagged PAGE_TAG plus its index, which is how the list is rebuilt from the saved depth
 * after re-creation. push and pop change the list and the child fragments in one transaction, then
 * re-apply the top page's status bar style. Arguments written by OperationBuilder choose the
 * window animation and whether back may close the last page; dismiss listeners run once per real
 * dismissal.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog hosting a stack of BaseFragment pages: the top page is shown, the others are
 * kept hidden below it. Back pops a page; the last one closes the dialog.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Package-private so OperationBuilder writes the same argument keys that onCreateDialog and
     * onBackKey read.
     */
    static final String KEY_ANIMATION = "lg_dialog_animation";
    static final String KEY_CANCELABLE = "lg_dialog_cancelable";
    private static final String KEY_DEPTH = "lg_dialog_depth";
    /**
     * Plus the stack index: the root page is "lg_dialog_page_0", the next "lg_dialog_page_1".
     */
    private static final String PAGE_TAG = "lg_dialog_page_";

    private final List<BaseFragment> pages = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    /**
     * The first page, set before the dialog is shown; pages after a re-creation come back by tag.
     */
    BaseFragment rootPage;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // super.onCreate has restored the child fragments, so looking up tags 0 to depth-1
            // rebuilds the list bottom to top; a tag not found is skipped.
            int depth = savedInstanceState.getInt(KEY_DEPTH);
            for (int i = 0; i < depth; i++) {
                Fragment page = getChildFragmentManager().findFragmentByTag(PAGE_TAG + i);
                if (page instanceof BaseFragment) {
                    pages.add((BaseFragment) page);
                }
            }
        } else if (rootPage != null) {
            // rootPage is a plain field, so it is only set on the first creation; after
            // re-creation the pages come from the tags above.
            push(rootPage);
        }
        if (pages.isEmpty()) {
            // With no page to show, such as a dialog never given a rootPage, it closes instead of
            // leaving an empty dimmed window.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is routed into the page stack instead of the Dialog's default cancel.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                onBackKey();
            }
        };
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5f);
        Bundle args = getArguments();
        // Only RIGHT is recognized; a missing or other value keeps the theme's default window
        // animation.
        if (args != null && OperationBuilder.Animation.RIGHT.name().equals(args.getString(KEY_ANIMATION))) {
            window.setWindowAnimations(resId("lg_dialog_anim_right", "style"));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        // push adds pages into the container with this id, so both must resolve the same resource
        // name.
        content.setId(resId("lg_dialog_page_container", "id"));
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart; the push in onCreate runs before it, so
        // applyStatusBar returned early there and is applied here.
        applyStatusBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the depth is saved; the pages themselves come back as tagged child fragments.
        outState.putInt(KEY_DEPTH, pages.size());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dialog also goes away while its activity is re-created; it comes back then, so that
        // is no dismiss for the listeners.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        // Iterates over a copy, and clears afterwards, so a listener may add listeners and each
        // one fires once.
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
        dismissListeners.clear();
    }

    void push(BaseFragment page) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!pages.isEmpty()) {
            // The previous page is hidden, not removed, so it keeps its state and pop can show it
            // again.
            transaction.hide(topPage());
        }
        // The tag takes the size before the add, so the new page's tag index equals its position
        // in pages.
        transaction.add(resId("lg_dialog_page_container", "id"), page, PAGE_TAG + pages.size());
        pages.add(page);
        // Allowing state loss keeps push from throwing after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
        applyStatusBar();
    }

    void pop() {
        // One page or none left: closing the dialog rather than leaving it empty.
        if (pages.size() <= 1) {
            dismissAllowingStateLoss();
            return;
        }
        BaseFragment top = pages.remove(pages.size() - 1);
        // Removal and showing happen in one transaction, so the lower page becomes visible as the
        // top one goes.
        getChildFragmentManager().beginTransaction().remove(top).show(topPage()).commitAllowingStateLoss();
        applyStatusBar();
    }

    BaseFragment topPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * The top page may consume the key; otherwise a lower page is popped, and the last page closes
     * the dialog only when it is cancelable.
     */
    void onBackKey() {
        BaseFragment top = topPage();
        if (top != null && top.onBackPressed()) {
            return;
        }
        Bundle args = getArguments();
        // With two pages back always pops; with one it closes the dialog only when KEY_CANCELABLE
        // is true, and missing arguments count as not cancelable.
        if (pages.size() > 1 || (args != null && args.getBoolean(KEY_CANCELABLE))) {
            pop();
        }
    }

    private void applyStatusBar() {
        BaseFragment top = topPage();
        Dialog dialog = getDialog();
        if (top == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A page without a status bar gets the fullscreen flag; the other settings below are left
        // as they were.
        if (!top.isShowStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is laid out behind the status bar; pages pad for it with fitStatusBar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (top.isStatusBarDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag, giving dark icons, exists from API 23; on older systems
            // the icons stay light.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        String color = top.statusBarColor();
        // An empty or unknown color name gives id 0 and the status bar color is left unchanged.
        int colorId = TextUtils.isEmpty(color) ? 0 : resId(color, "color");
        if (colorId != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    private int resId(String name, String type) {
        // Resources are looked up by name in the host app's package, so they must be present in
        // that app.
        return getActivity().getResources().getIdentifier(name, type, getActivity().getPackageName());
    }
}
