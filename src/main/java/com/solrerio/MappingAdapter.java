/*
 * Binds mapping items to rows, each showing its feature's name and icon. The row whose link action
 * equals the current mapping's action gets the tick, and rows for features the device family does
 * not support are disabled. A status switch shows for every item whose status is not -1. Switch
 * changes and row taps go to the listener by adapter position. setMapping only replaces the field,
 * so rows already bound keep the old tick until the adapter is notified.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;

import java.util.List;

/**
 * The features a gesture can run, with a tick on the one its mapping runs now. A row whose status
 * is 0 or 1 also shows a switch, on or off.
 */
public class MappingAdapter extends RecyclerView.Adapter<MappingAdapter.FeatureViewHolder> {
    private final List<MappingItem> mappingItems;
    private final MFDeviceFamily deviceFamily;
    private final FeatureItemContract.ItemListener listener;
    private Mapping mapping;

    public MappingAdapter(List<MappingItem> mappingItems, MFDeviceFamily deviceFamily, FeatureItemContract.ItemListener listener, Mapping mapping) {
        this.mappingItems = mappingItems;
        this.deviceFamily = deviceFamily;
        this.listener = listener;
        this.mapping = mapping;
    }

    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mapping_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(final FeatureViewHolder holder, int position) {
        MappingItem item = mappingItems.get(position);
        holder.name.setText(item.getFeature().getName());
        holder.icon.setImageResource(item.getFeature().getImageActive());
        // A null mapping ticks no row; otherwise every feature whose link action equals the
        // mapping's action is ticked.
        boolean selected = mapping != null && mapping.getAction() == item.getFeature().getLinkAction();
        holder.selected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setEnabled(item.getFeature().isSupportedBy(deviceFamily));
        // The old listener is cleared first, so setChecked on a recycled row is not reported to
        // the listener as a user change.
        holder.statusSwitch.setOnCheckedChangeListener(null);
        holder.statusSwitch.setVisibility(item.getStatus() == -1 ? View.GONE : View.VISIBLE);
        // Status 0 shows the switch on; any other shown status, such as 1, shows it off.
        holder.statusSwitch.setChecked(item.getStatus() == 0);
        holder.statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The position is read when the event happens, so it stays correct after rows
                    // move; it is RecyclerView.NO_POSITION (-1) if the row has been removed.
                    listener.onSwitchOn(holder.getAdapterPosition());
                } else {
                    listener.onSwitchOff(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gesture comes from the mapping held at click time, so a later setMapping
                // changes what is passed; it is null when there is no mapping.
                listener.onItemClick(holder.getAdapterPosition(), mapping != null ? mapping.getGesture() : null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mappingItems.size();
    }

    public static class FeatureViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView selected;
        final SwitchCompat statusSwitch;

        FeatureViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            statusSwitch = (SwitchCompat) itemView.findViewById(R.id.sw_status);
        }
    }
}
