/*
 * Shows a list of DetectionItem key and value pairs, one row per item, reusing rows through a
 * tag-stored holder. Each row's click is wrapped in AntiShakeClickListener and forwarded with that
 * row's item to the single registered OnItemClickListener; with no listener set, clicks do
 * nothing.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.debug.automatic_detection.model.DetectionItem;

import java.util.List;

public class ParameterAdapter extends BaseAdapter {

    public ParameterAdapter(List<DetectionItem> items) {
        this.items = items;
    }

    /**
     * A null list gives an empty adapter; the list reference is kept as passed, not copied.
     */
    private List<DetectionItem> items;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Callers get the item through the click listener, not through getItem, which returns
        // null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParameterHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResourceUtils.getLayoutIdByName("lg_automatic_detection_parameter_item"), parent, false);
            holder = new ParameterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParameterHolder) convertView.getTag();
        }

        // 标题
        final DetectionItem item = items.get(position);
        holder.nameText.setText(item.key);
        // 值
        holder.valueText.setText(item.getValue());

        // Only the last row hides its divider; both branches are set because recycled rows may
        // carry the other state.
        if (position == getCount() - 1) {
            // 最后一个 item 去掉分割线
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 整个item的点击事件
        holder.layout.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }));

        return convertView;
    }

    public interface OnItemClickListener{
        void onItemClick(DetectionItem item);
    }


    /**
     * Looks up child views by resource name once per inflated row; itemView is assigned before the
     * findView calls, which depend on it.
     */
    private static class ParameterHolder{
        View itemView;
        ParameterHolder(View itemView){
            this.itemView = itemView;
            layout=findView("lg_detection_parameter_item_layout");
            nameText=findView("lg_detection_parameter_tv_name");
            valueText=findView("lg_detection_parameter_tv");
            divider=findView("lg_detection_parameter_divider_view");
        }
        LinearLayout layout;
        TextView nameText;
        TextView valueText;
        View divider;



        <T extends View> T findView(String resIdName) {
            return itemView.findViewById(ResourceUtils.getIdByName(resIdName));
        }
    }

}
