/*
 * Shows goal-completion notifications as rows that each carry a tick the user can toggle.
 * visibilityStates runs parallel to the list by position and records 1996 for a ticked row and
 * 1997 for an unticked one; getVisibilityStates hands it to callers. setGoalNotifications replaces
 * the list, sizes the array to match, and marks every entry ticked. Each bind then sets the row's
 * tick and its entry from the model. A row tap reaches onClick, which finds the on-screen holder
 * whose position tag matches the tapped view and flips its tick. showTick and hideTick write the
 * new state into the array.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.GoalNotificationModel;

import java.util.ArrayList;
import java.util.List;

public class GoalNotificationAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final String TAG = GoalNotificationAdapter.class.getName();
    /**
     * The list starts empty, so no row is bound before setGoalNotifications has also created
     * visibilityStates.
     */
    private List<GoalNotificationModel> goalNotifications = new ArrayList();
    /**
     * Used only to search the attached rows for the holder of a tapped view.
     */
    private RecyclerView recyclerView;
    // 1996 marks a checked item, 1997 an unchecked one
    private int[] visibilityStates;

    public class GoalNotificationViewHolder extends RecyclerView.ViewHolder {
        TextView goalTypeView;
        ImageView tickImage;
        LinearLayout rootLayout;

        public GoalNotificationViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GoalNotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoalViewHolder(parent, viewType);
    }

    public GoalNotificationAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setGoalNotifications(List<GoalNotificationModel> goalNotifications) {
        this.goalNotifications = goalNotifications;
        // The array length matches the list, and every entry starts ticked. With three
        // notifications it holds [1996, 1996, 1996] until the rows are bound.
        this.visibilityStates = new int[goalNotifications.size()];
        int length = this.visibilityStates.length;
        for (int i = 0; i < length; i++) {
            this.visibilityStates[i] = 1996;
        }
        notifyDataSetChanged();
    }

    public GoalNotificationViewHolder createGoalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goal_tracking_notification, parent, false);
        GoalNotificationViewHolder viewHolder = new GoalNotificationViewHolder(view);
        viewHolder.goalTypeView = (TextView) view.findViewById(R.id.tv_goal_type);
        viewHolder.tickImage = (ImageView) view.findViewById(R.id.img_delete);
        viewHolder.rootLayout = (LinearLayout) view.findViewById(R.id.ln_root);
        viewHolder.tickImage.setImageResource(R.drawable.ic_tick);
        // The top margin is 1 pixel.
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.setMargins(0, 1, 0, 0);
        viewHolder.rootLayout.setLayoutParams(rootLayoutParams);
        // The adapter handles taps for every row and tells rows apart by the position tag set in
        // bindViewHolder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Returns nothing when no attached row carries the tapped view's tag, and the tap then
        // does nothing.
        GoalNotificationViewHolder viewHolder = findViewHolderForView(v);
        if (viewHolder != null) {
            toggleVisibility(viewHolder.tickImage);
        }
    }

    public void bindViewHolder(GoalNotificationViewHolder viewHolder, int position) {
        GoalNotificationModel notificationModel = this.goalNotifications.get(position);
        // The daily step goal check comes first, and only that branch sets a text color.
        if (notificationModel.isDailyStepGoal()) {
            viewHolder.goalTypeView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.daily_step_goal_complete));
            viewHolder.goalTypeView.setTextColor(PortfolioApp.getInstance().getResources().getColor(R.color.gray));
        } else if (notificationModel.getFrequency() == Frequency.DAILY) {
            viewHolder.goalTypeView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.daily_goal_complete));
        } else {
            viewHolder.goalTypeView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.weekly_goal_complete));
        }
        // The tags must be set before showTick and hideTick, which use the image's tag as the
        // index into visibilityStates.
        viewHolder.tickImage.setTag(Integer.valueOf(position));
        viewHolder.itemView.setTag(Integer.valueOf(position));
        // Each bind sets both the tick and its array entry from the model's checked flag, so
        // binding a position again replaces any earlier toggle for it.
        if (notificationModel.isCheckedToDoNotification()) {
            showTick(viewHolder.tickImage);
        } else {
            hideTick(viewHolder.tickImage);
        }
    }

    @Override
    public int getItemCount() {
        return this.goalNotifications.size();
    }

    private GoalNotificationViewHolder findViewHolderForView(View v) {
        // Only rows attached to the RecyclerView are searched, so a row scrolled off screen can
        // never match.
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            View child = this.recyclerView.getChildAt(i);
            GoalNotificationViewHolder viewHolder = (GoalNotificationViewHolder) this.recyclerView.getChildViewHolder(child);
            if (isSameItem(viewHolder, v)) {
                return viewHolder;
            }
        }
        return null;
    }

    private boolean isSameItem(GoalNotificationViewHolder viewHolder, View view) {
        // The position tags are compared as int values. A missing tag on either view means no
        // match.
        if (viewHolder.itemView.getTag() == null || view.getTag() == null || ((Integer) viewHolder.itemView.getTag()).intValue() != ((Integer) view.getTag()).intValue()) {
            return false;
        }
        return true;
    }

    private void toggleVisibility(View v) {
        // Any visibility other than VISIBLE, including INVISIBLE, counts as hidden, so a tap shows
        // the tick.
        if (v.getVisibility() == View.VISIBLE) {
            hideTick(v);
        } else {
            showTick(v);
        }
    }

    private void showTick(View view) {
        view.setVisibility(View.VISIBLE);
        if (view.getTag() != null) {
            // The tag is the row position and indexes the array directly, so it must fall within
            // the list set by setGoalNotifications.
            this.visibilityStates[((Integer) view.getTag()).intValue()] = 1996;
        }
    }

    private void hideTick(View view) {
        view.setVisibility(View.GONE);
        if (view.getTag() != null) {
            this.visibilityStates[((Integer) view.getTag()).intValue()] = 1997;
        }
    }

    /**
     * Returns the adapter's own array, so later toggles show up in the array a caller already
     * holds.
     */
    public int[] getVisibilityStates() {
        return this.visibilityStates;
    }
}
