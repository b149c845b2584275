/*
 * Adapter for the checked junk rows shown while a clean plays. JCResultFragment supplies the
 * JunkNode list with setItems and then removes entries from the list returned by getItems, so the
 * adapter and its caller share one list. Rows reuse a ViewHolder kept in the view tag, and icon
 * lookup is delegated to the JunkResultAdapter.
 */
package com.auto.speed.clean.inside.junk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.inside.junk.bean.JunkNode;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

public class SelectedJunkAdapter extends BaseAdapter {
    private List<JunkNode> items = new ArrayList<>();

    private Context context;

    private JunkResultAdapter junkAdapter;

    /**
     * Leaves context and junkAdapter null, and getView needs both, so rows can only be drawn after
     * the two-argument constructor.
     */
    public SelectedJunkAdapter() {
    }

    public SelectedJunkAdapter(JunkResultAdapter junkAdapter, Context context) {
        this.junkAdapter = junkAdapter;
        this.context = context;
    }

    public List<JunkNode> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later removals show up here.
     */
    public void setItems(List<JunkNode> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null at every position; getView reads rows straight from items.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;

        View inflate(ViewGroup parent) {
            View rowView = LayoutInflater.from(context).inflate(
                    R.layout.item_junk_selected, parent, false);
            iconView = (ImageView) rowView.findViewById(R.id.icon);
            nameView = (TextView) rowView.findViewById(R.id.name);
            sizeView = (TextView) rowView.findViewById(R.id.size);
            return rowView;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        JunkNode node = items.get(position);
        BaseJunk junk = node.getJunk();
        // The node type is mapped through the result adapter's header id, which selects the icon.
        int viewType = node.getType();
        JunkItem item = (JunkItem) junk.getData();

        ViewHolder holder;
        View rowView = view;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = holder.inflate(parent);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.sizeView.setText(SizeFormatter.formatFileSize(context, item.size));
        holder.nameView.setText(item.displayName);
        junkAdapter.setIcon(holder.iconView, item, (int) junkAdapter.getHeaderId(viewType));

        // Colour follows position, not item: the first three rows get fixed parsed colours and
        // later rows use the item_junk_bg resource. When the top row is removed, the next item
        // takes row 0's colour.
        switch (position) {
            case 0:
                rowView.setBackgroundColor(Color.parseColor("#7dcecece"));
                break;
            case 1:
                rowView.setBackgroundColor(Color.parseColor("#afcecece"));
                break;
            case 2:
                rowView.setBackgroundColor(Color.parseColor("#ffcecece"));
                break;
            default:
                rowView.setBackgroundColor(context.getResources().getColor(R.color.item_junk_bg));
                break;
        }

        return rowView;
    }

}
