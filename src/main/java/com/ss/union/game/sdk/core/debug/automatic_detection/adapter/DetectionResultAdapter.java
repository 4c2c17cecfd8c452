/*
 * Adapts a DetectionReport to a list with two row types: position 0 shows the report's ID, item
 * count and created and finished times, and each later position shows one result item at index
 * position - 1. Rows reuse convertView with a tag-stored holder that looks up child views by
 * resource name. Failed items can be expanded by tapping their title, which toggles the error
 * text, rotates the arrow and records the choice in the item's expanded flag so a rebound row
 * shows the same state.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionResultItem;

public class DetectionResultAdapter extends BaseAdapter {

    /**
     * 显示头布局的view type
     */
    private static final int TYPE_BASIC = 0;
    /**
     * 显示检测结果item的view type
     */
    private static final int TYPE_DETECTION = 1;
    /**
     * May be null, which makes the list empty; replace it through setData so the list view is
     * refreshed.
     */
    private DetectionReport detectionData;

    public DetectionResultAdapter(DetectionReport detectionData) {
        this.detectionData = detectionData;
    }

    public void setData(DetectionReport detectionData) {
        this.detectionData = detectionData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (detectionData == null) {
            return 0;
        }
        // A report with no item list still shows its header row, so the count is 1; otherwise it
        // is items plus one header, e.g. 3 items give 4 rows.
        if (detectionData.items == null) {
            return 1;
        }
        return detectionData.items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from detectionData, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types returned by getItemViewType so the list view recycles header
        // and result rows separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BASIC;
        }
        return TYPE_DETECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type picks the holder class, which keeps the cast on convertView.getTag valid
        // for recycled views.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_BASIC) {
            return getBasicInfoView(position, convertView, parent);
        }
        return getDetectionItemView(position, convertView, parent);

    }

    private View getBasicInfoView(int position, View convertView, ViewGroup parent) {
        BasicInfoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceUtils.getLayoutIdByName("lg_automatic_detection_basic_info_item"), parent, false);
            holder = new BasicInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BasicInfoHolder) convertView.getTag();
        }

        bindBasicInfo(holder);
        return convertView;
    }

    /**
     * Each text comes from a format string resource filled with one report field.
     */
    private void bindBasicInfo(BasicInfoHolder holder) {

        // ID
        holder.idText.setText(String.format(
                ResourceUtils.getString("lg_automatic_detection_id_format"),
                detectionData.id));

        // number
        if (detectionData.items != null) {
            // Set only when the report has an item list.
            holder.numberText.setText(String.format(
                    ResourceUtils.getString("lg_automatic_detection_number_format"),
                    detectionData.items.size()));
        }

        // create time
        holder.createTimeText.setText(String.format(
                ResourceUtils.getString("lg_automatic_detection_created_time_format"),
                detectionData.getCreatedTime()));

        // finish time
        holder.finishTimeText.setText(String.format(
                ResourceUtils.getString("lg_automatic_detection_finished_time_format"),
                detectionData.getFinishedTime()));
    }

    private View getDetectionItemView(final int position, View convertView, ViewGroup parent) {
        DetectionItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceUtils.getLayoutIdByName("lg_automatic_detection_detection_item"), parent, false);
            holder = new DetectionItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetectionItemHolder) convertView.getTag();
        }
        // Shifted by one because position 0 is the header; position 1 maps to items index 0.
        final DetectionResultItem item = detectionData.items.get(position-1);
        bindDetectionItem(holder, position, item);

        return convertView;
    }

    /**
     * The divider is hidden only on the last row, position getCount() - 1, e.g. row 3 when there
     * are 4 rows.
     */
    private void bindDetectionItem(final DetectionItemHolder holder, int position, final DetectionResultItem item) {
        // name
        holder.nameText.setText(item.name);

        // state
        switch (item.getState()){
            // Any state other than PASS or FAIL shows the un-handled icon and text.
            case PASS:
                holder.stateIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_pass"));
                holder.stateText.setText(ResourceUtils.getString("lg_automatic_detection_state_pass"));
                break;
            case FAIL:
                holder.stateIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_fail"));
                holder.stateText.setText(ResourceUtils.getString("lg_automatic_detection_state_fail"));
                break;
            default:
                holder.stateIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_un_handle"));
                holder.stateText.setText(ResourceUtils.getString("lg_automatic_detection_state_un_handle"));
        }

        // the item is expanded or not
        if (item.expanded) {
            // A rotation of 180 marks the expanded state; visibility and rotation follow
            // item.expanded so a recycled row does not keep another item's state.
            holder.expandIcon.setRotation(180);
            holder.errorText.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setRotation(0);
            holder.errorText.setVisibility(View.GONE);
        }

        // error reason
        holder.errorText.setText(item.getErrorReason());

        // expand icon
        boolean isFail = item.getState() == LGDetectionConstant.DetectionState.FAIL;
        // Only failed items show the arrow and take title clicks.
        holder.expandIcon.setVisibility(isFail ? View.VISIBLE : View.GONE);

        // divider
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        if (isFail) {
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // click event, to 展开/收起 的状态
                    if (item.expanded) {
                        item.expanded = false;
                        holder.errorText.setVisibility(View.GONE);
                        holder.expandIcon.setRotation(0);
                    } else {
                        item.expanded = true;
                        holder.errorText.setVisibility(View.VISIBLE);
                        holder.expandIcon.setRotation(180);
                    }
                }
            });
        } else {
            // Clearing matters for recycled rows: a view last bound to a failed item would
            // otherwise still toggle that item and this row's error text.
            holder.titleLayout.setOnClickListener(null);
        }
    }


    /**
     * Base holder that keeps the row root and resolves children by resource name through
     * ResourceUtils; the generic return type lets subclasses assign to TextView or ImageView
     * fields without casts.
     */
    private static class ViewHolder{
        private View itemView;
        ViewHolder(View itemView){
            this.itemView = itemView;
        }

        <T extends View> T findView(String resIdName) {
            return itemView.findViewById(ResourceUtils.getIdByName(resIdName));
        }
    }

    /**
     * Caches the four header text views so rebinding avoids repeated lookups.
     */
    private static class BasicInfoHolder extends ViewHolder{

        TextView idText;
        TextView numberText;
        TextView createTimeText;
        TextView finishTimeText;

        BasicInfoHolder(View itemView) {
            super(itemView);
            idText=findView("lg_automatic_detection_basic_info_id");
            numberText=findView("lg_automatic_detection_basic_info_number");
            createTimeText=findView("lg_automatic_detection_basic_info_create_time");
            finishTimeText=findView("lg_automatic_detection_basic_info_finish_time");
        }
    }

    /**
     * Caches the result row's views; titleLayout receives the expand click.
     */
    private static class DetectionItemHolder extends ViewHolder{
        TextView nameText;
        ImageView stateIcon;
        TextView stateText;
        ImageView expandIcon;
        TextView errorText;
        LinearLayout titleLayout;
        View divider;

        DetectionItemHolder(View itemView) {
            super(itemView);
            nameText= findView("lg_automatic_detection_item_name");
            stateIcon=findView("lg_automatic_detection_item_iv_state");
            stateText=findView("lg_automatic_detection_item_tv_state");
            expandIcon=findView("lg_automatic_detection_item_iv_expand");
            errorText=findView("lg_automatic_detection_item_tv_error_reason");
            titleLayout=findView("lg_automatic_detection_item_title_layout");
            divider=findView("lg_automatic_detection_item_divider_view");
        }
    }

}
