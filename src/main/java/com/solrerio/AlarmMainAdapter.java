/*
 * Shows a list of alarms as RecyclerView rows. Each row has the title, a time string built from
 * the alarm's minute count in either 24-hour or 12-hour form, an enable switch, a not-synced
 * indicator and seven weekday labels. onCreateViewHolder inflates a row and wires its switch and
 * click callbacks to the listener. onBindViewHolder fills every view from the alarm at that
 * position. The list is held by reference, so the owner changes its contents in place and then
 * notifies the adapter.
 */
package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Alarm;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Locale;

/**
 * One row per Alarm in the list passed to create. Taps, removes and switch toggles are reported to
 * AlarmItemListener, with the value of getAdapterPosition() as the position.
 */
class AlarmMainAdapter extends RecyclerView.Adapter {
    private final float enabledAlpha = 1.f;
    /**
     * Dims rows of inactive alarms in setItemAlpha, and is also the alpha given to the AM/PM
     * suffix in the 12-hour time text.
     */
    private final float disabledAlpha = 0.5f;
    /**
     * Read on every bind, both for the system 24-hour setting and for the weekday label colors.
     */
    private Context mContext;
    /**
     * The same list object the fragment passes in and later clears and refills, so getItemCount
     * and bindItemView always see its current contents.
     */
    private List<Alarm> alarms;
    private AlarmItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemView is the only place rows are made, and it always
        // returns an AlarmViewHolder.
        bindItemView((AlarmViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    /**
     * Private so that instances come only from create. Each null argument fails at construction
     * with a NullPointerException carrying the given message, rather than later during binding.
     */
    private AlarmMainAdapter(Context context, List<Alarm> alarms, AlarmItemListener listener) {
        mContext = Preconditions.checkNotNull(context, "context cannot be null!");
        this.alarms = Preconditions.checkNotNull(alarms, "alarms cannot be null!");
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null!");
    }

    public static AlarmMainAdapter create(Context context, List<Alarm> alarms, AlarmItemListener listener) {
        return new AlarmMainAdapter(context, alarms, listener);
    }

    public AlarmViewHolder createItemView(ViewGroup parentView, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the row XML are applied.
        return new AlarmViewHolder(LayoutInflater.from(parentView.getContext()).inflate(R.layout.alarm_main_adapter, parentView, false));
    }

    public void bindItemView(AlarmViewHolder holder, int position) {

        // position must be a valid index into alarms, as guaranteed by getItemCount.
        Alarm alarm = alarms.get(position);
        holder.nameView.setText(alarm.getAlarmTitle());
        // The count is split into hours and minutes after midnight. For example, 525 gives hour 8
        // and min 45.
        int minuteCount = alarm.getAlarmMinute();
        int hour = minuteCount / 60;
        int min = minuteCount % 60;
        if (DateFormat.is24HourFormat(mContext)) {
            // Locale.US keeps ASCII digits, and %02d pads each part, so hour 8 and min 5 become
            // "08:05".
            String timeString = String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", min);
            holder.timeView.setText(timeString);
        } else {
            // 720 minutes is 12 × 60, i.e. noon, so any smaller count is a morning time.
            if (minuteCount < 720) {
                // The midnight hour is shown as 12. For example, 30 minutes becomes "12:30 AM"
                // instead of "00:30 AM".
                if (hour == 0) {
                    hour = 12;
                }
                String timeString = String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", min);
                CharSequence span = AmPmSpanHelper.appendSuffix(timeString, "AM", disabledAlpha);
                holder.timeView.setText(span);
            } else {
                // After noon the hour is shifted into 1..12. For example, 810 minutes is hour 13,
                // shown as "01:30 PM", while 750 minutes is hour 12 and falls to the else branch,
                // showing "12:30 PM".
                if (hour > 12) {
                    hour -= 12;
                } else {
                    hour = 12;
                }
                String timeString = String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", min);
                CharSequence span = AmPmSpanHelper.appendSuffix(timeString, "PM", disabledAlpha);
                holder.timeView.setText(span);

            }
        }

        // Because rows are recycled, every view below is set on each bind so nothing is left over
        // from the alarm previously shown in this holder.
        holder.enableView.setChecked(alarm.isActive());
        // The indicator is shown only while the alarm is not synced.
        holder.syncedView.setVisibility(alarm.isSynced() ? View.GONE : View.VISIBLE);
        holder.setItemAlpha(alarm.isActive());
        int[] days = alarm.getDays();
        // A null days array is treated like an empty one, which sends the row to the all-dimmed
        // branch.
        final int length = days != null ? days.length : 0;
        if (length > 0 && alarm.isRepeat()) {
            // Highlight the week days (1 = Sunday ... 7 = Saturday) on which the alarm repeats
            for (int i = 1; i <= 7; i++) {
                // For each weekday i, the days array is scanned. A match colors that label white
                // and stops the scan, and reaching the last index without a match dims it. For
                // example, with days {2, 4}, Sunday finds no match and is dimmed at j = 1, while
                // Monday matches at j = 0. Values outside 1..7 match no weekday and have no
                // effect, and duplicates change nothing.
                for (int j = 0; j < length; j++) {
                    int day = days[j];
                    if (i == day) {
                        switch (i) {
                            case 1:
                                holder.sundayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;

                            case 2:
                                holder.mondayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;

                            case 3:
                                holder.tuesdayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;

                            case 4:
                                holder.wednesdayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;

                            case 5:
                                holder.thursdayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;


                            case 6:
                                holder.fridayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;


                            case 7:
                                holder.saturdayView.setTextColor(mContext.getResources().getColor(R.color.white));
                                break;

                        }
                        // Leaving the inner loop here also skips the last-index check below.
                        // Without it, a match found at the final element would be dimmed again
                        // straight away.
                        break;
                    }
                    if (j == length - 1) {
                        switch (i) {
                            case 1:
                                holder.sundayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;

                            case 2:
                                holder.mondayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;

                            case 3:
                                holder.tuesdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;

                            case 4:
                                holder.wednesdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;

                            case 5:
                                holder.thursdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;


                            case 6:
                                holder.fridayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;


                            case 7:
                                holder.saturdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
                                break;

                        }
                    }
                }
            }
        } else {
            // Non-repeating alarms, or alarms without days, get all seven labels dimmed. This also
            // clears any highlight left from a recycled row.
            holder.sundayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
            holder.mondayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
            holder.tuesdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
            holder.wednesdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
            holder.thursdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
            holder.fridayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
            holder.saturdayView.setTextColor(mContext.getResources().getColor(R.color.white_30_percent));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the fragment must call notifyDataSetChanged after
        // changing it.
        return alarms.size();
    }

    /**
     * An inner class, so its callbacks can reach the adapter's listener and alpha values.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds the child view with id itemView, not the row root that ViewHolder's own itemView
         * refers to. Taps and dimming apply to that child.
         */
        private final View itemView;

        private final View splitterBottom;

        private final View daysRepeat;

        private final TextView nameView;

        private final TextView timeView;

        private final SwitchCompat enableView;

        private final View syncedView;

        private final TextView sundayView;

        private final TextView mondayView;

        private final TextView tuesdayView;

        private final TextView wednesdayView;

        private final TextView thursdayView;

        private final TextView fridayView;

        private final TextView saturdayView;

        private AlarmViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView.findViewById(R.id.itemView);
            splitterBottom = itemView.findViewById(R.id.splitter_bottom);
            daysRepeat = itemView.findViewById(R.id.days_repeat);

            this.nameView = (TextView) itemView.findViewById(R.id.nameView);
            this.timeView = (TextView) itemView.findViewById(R.id.timeView);
            this.enableView = (SwitchCompat) itemView.findViewById(R.id.enableView);
            this.syncedView = itemView.findViewById(R.id.syncedView);
            sundayView = (TextView) itemView.findViewById(R.id.day_sunday);
            mondayView = (TextView) itemView.findViewById(R.id.day_monday);
            tuesdayView = (TextView) itemView.findViewById(R.id.day_tuesday);
            wednesdayView = (TextView) itemView.findViewById(R.id.day_wednesday);
            thursdayView = (TextView) itemView.findViewById(R.id.day_thursday);
            fridayView = (TextView) itemView.findViewById(R.id.day_friday);
            saturdayView = (TextView) itemView.findViewById(R.id.day_saturday);


            // Set once per holder rather than on each bind. getAdapterPosition is read when the
            // event fires, so the reported index reflects the row's current place and can be
            // RecyclerView.NO_POSITION while a data change has not yet been laid out.
            this.enableView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only react to changes made by the user, not by binding
                    if (buttonView.isPressed()) {
                        listener.onEnableChanged(getAdapterPosition(), isChecked);
                    }
                }
            });
            // Both views share this holder's onClick, which tells them apart by view id.
            itemView.findViewById(R.id.removeView).setOnClickListener(this);
            itemView.findViewById(R.id.itemView).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ids other than the two registered ones are ignored.
            switch (view.getId()) {
                case R.id.removeView:
                    listener.onRemoveClick(getAdapterPosition());
                    break;

                case R.id.itemView:
                    listener.onItemClick(getAdapterPosition());
                    break;
                default:
                    break;
            }
        }

        /**
         * Dims only the content child, the bottom splitter and the days area. The AM/PM suffix
         * dimming is handled separately when the time text is built.
         */
        public void setItemAlpha(boolean enable) {
            float alpha = enable ? enabledAlpha : disabledAlpha;
            itemView.setAlpha(alpha);
            splitterBottom.setAlpha(alpha);
            daysRepeat.setAlpha(alpha);
        }
    }

    /**
     * Each position is the value of getAdapterPosition() when the event fired. AlarmMainFragment uses it as an
     * index into its alarm list.
     */
    interface AlarmItemListener {
        void onItemClick(int position);

        void onRemoveClick(int position);

        /**
         * enabled is the switch's new checked state after the user's toggle.
         */
        void onEnableChanged(int position, boolean enabled);
    }
}
