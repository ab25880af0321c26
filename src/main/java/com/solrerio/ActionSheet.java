package com.solrerio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet with one row per item: its icon when it has one and its title. A disabled row is
 * greyed and takes no click; a click on another row reports the item and its position and closes
 * the sheet. Every row but the last ("1") has a divider under it. The sheet has one look, whatever
 * the style number.
 */
public class ActionSheet extends ActionSheetDialog {
    private final List<ActionItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ActionSheet(Context context, int style) {
        super(context);
    }

    public void addItem(final ActionItem item) {
        final int position = items.size();
        items.add(item);
        View row = LayoutInflater.from(context).inflate(R.layout.action_sheet_item, container, false);
        ImageView iconView = (ImageView) row.findViewById(R.id.iv_action_icon);
        TextView titleView = (TextView) row.findViewById(R.id.tv_action_title);
        iconView.setImageDrawable(item.getIcon());
        iconView.setVisibility(item.getIcon() == null ? View.GONE : View.VISIBLE);
        titleView.setText(item.getTitle());
        row.findViewById(R.id.v_action_divider).setVisibility("1".equals(item.getType()) ? View.GONE : View.VISIBLE);
        row.setEnabled(item.isEnabled());
        row.setAlpha(item.isEnabled() ? 1f : 0.4f);
        if (item.isEnabled()) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(ActionSheet.this, item.getId(), position);
                    }
                    dismiss();
                }
            });
        }
        container.addView(row);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
