/*
 * Shows a non-cancelable page of announcements passed in as a Parcelable list. showAnnounces packs
 * the list into the fragment's arguments and shows it through OperationBuilder. The BaseFragment
 * hooks then unpack the list (initArgument), inflate one lg_item_announce row per entry
 * (initView), save a record for each entry in GameDatabase (initData) and wire the close button
 * (initListener). initListener depends on initView having found closeButton.
 */
package com.ss.union.game.sdk.core.announce;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.database.GameDatabase;

import java.util.ArrayList;

/**
 * Lists the announcements to show: each with its title, content and, when it has one, a button
 * named clickName that opens clickUrl. Every shown entry is recorded, which is what the rate
 * filter of AnnounceHelper reads.
 */
public class AnnounceFragment extends BaseFragment {
    /**
     * Bundle key shared by showAnnounces and initArgument.
     */
    private static final String ANNOUNCES_KEY = "announces";

    private ArrayList<AnnounceInfo> announces;
    private ViewGroup listView;
    private View closeButton;

    /**
     * May be called from any thread; the page is shown on the main thread.
     */
    public static void showAnnounces(final ArrayList<AnnounceInfo> list) {
        // Creating the fragment and showing it happen on the main thread, whatever thread the
        // caller is on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Passing the list as arguments, not as a field, lets the fragment read it back if
                // the system recreates it.
                bundle.putParcelableArrayList(ANNOUNCES_KEY, list);
                AnnounceFragment fragment = new AnnounceFragment();
                fragment.setArguments(bundle);
                // Built as not cancelable, which leaves the close button as the way out.
                new OperationBuilder(fragment).cancelable(false).show();
            }
        });
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        // Missing arguments or a missing list become an empty list, so initView and initData loop
        // over nothing instead of failing. The return value only reports whether arguments were
        // present.
        if (argument != null) {
            announces = argument.getParcelableArrayList(ANNOUNCES_KEY);
        }
        if (announces == null) {
            announces = new ArrayList<>();
        }
        return argument != null;
    }

    @Override
    protected void initView() {
        // Views are looked up by resource name, so a host that overrides lg_fragment_announce must
        // keep these names.
        listView = (ViewGroup) findViewById("lg_announce_list");
        closeButton = findViewById("lg_announce_close_btn");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final AnnounceInfo info : announces) {
            // Inflated against the list so its layout params apply, but not attached yet; addView
            // at the end of the loop attaches it.
            View item = inflater.inflate(ResourceUtils.getLayoutIdByName("lg_item_announce"), listView, false);
            ((TextView) item.findViewById(ResourceUtils.getIdByName("lg_announce_title_tv"))).setText(info.title);
            ((TextView) item.findViewById(ResourceUtils.getIdByName("lg_announce_content_tv"))).setText(info.content);
            Button button = (Button) item.findViewById(ResourceUtils.getIdByName("lg_announce_action_btn"));
            // An entry without a clickUrl hides its button. An entry with a url but no clickName
            // is labelled with the lg_announce_open string.
            if (TextUtils.isEmpty(info.clickUrl)) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(TextUtils.isEmpty(info.clickName) ? ResourceUtils.getString("lg_announce_open") : info.clickName);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own loop entry, so every button opens the url
                        // of its own announcement.
                        openUrl(info.clickUrl);
                    }
                });
            }
            listView.addView(item);
        }
    }

    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The link opens as a new task in whichever app handles ACTION_VIEW.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null getActivity(), for example after the fragment is detached, also ends in the
            // catch below.
            getActivity().startActivity(intent);
        } catch (Exception ignored) {
            // no app can open the link
        }
    }

    @Override
    protected void initData() {
        // Saves one record per entry, whether or not the player taps its button.
        for (AnnounceInfo info : announces) {
            GameDatabase.getInstance(GlobalApplicationUtils.getContext()).getAnnounceRecord().saveRecord(info);
        }
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only way to dismiss the page, since it is not cancelable.
                back();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        // A layout resource name, not an id.
        return "lg_fragment_announce";
    }

    @Override
    protected void loadData() {
    }
}
