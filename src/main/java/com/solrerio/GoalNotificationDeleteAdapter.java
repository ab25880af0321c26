/*
 * Lists the ticked goal notifications and lets the user delete one. setGoalNotifications removes
 * the unticked entries from the given list and resets the selection. A row tap makes that row the
 * only selected one and shows its delete icon, and a second tap on it clears the selection. A tap
 * on the delete icon turns off and clears the stored preferences for the step goal or the active
 * goal, then calls OnDeleteListener. The choice between the two depends on whether the selected
 * row hides its goal name, which bindViewHolder does only for the daily step goal.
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

public class GoalNotificationDeleteAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final String TAG = GoalNotificationDeleteAdapter.class.getName();
    private OnDeleteListener deleteListener;
    private List<GoalNotificationModel> goalNotifications = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * -1 means no row is selected; any other value is the position tag of the row showing its
     * delete icon.
     */
    private int selectedPosition = -1;

    public class SelectableViewHolder extends RecyclerView.ViewHolder {
        TextView goalTypeView;
        TextView goalNameView;
        LinearLayout goalNameLayout;
        ImageView deleteImage;

        public SelectableViewHolder(View itemView) {
            super(itemView);
        }

        public void showDeleteButton() {
            if (this.deleteImage != null) {
                this.deleteImage.setVisibility(View.VISIBLE);
            }
        }

        public void hideDeleteButton() {
            if (this.deleteImage != null) {
                this.deleteImage.setVisibility(View.GONE);
            }
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SelectableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectableViewHolder(parent, viewType);
    }

    public GoalNotificationDeleteAdapter(RecyclerView recyclerView, OnDeleteListener deleteListener) {
        this.recyclerView = recyclerView;
        this.deleteListener = deleteListener;
    }

    public void setGoalNotifications(List<GoalNotificationModel> goalNotifications) {
        // Positions change when a new list arrives, so any old selection is cleared.
        this.selectedPosition = -1;
        // 1996 marks a checked item, 1997 an unchecked one
        int[] visibilityStates = new int[goalNotifications.size()];
        int j = 0;
        // j walks the list in step with the array, so states[j] belongs to the j-th notification.
        for (GoalNotificationModel notification : goalNotifications) {
            if (notification.isCheckedToDoNotification()) {
                visibilityStates[j] = 1996;
            } else {
                visibilityStates[j] = 1997;
            }
            j++;
        }
        // Removes from the end so that earlier removals do not shift the remaining indices
        for (int i = visibilityStates.length - 1; i >= 0; i--) {
            if (visibilityStates[i] == 1997) {
                // The caller's list is changed in place. For example, [ticked, unticked, ticked,
                // unticked] loses index 3 and then index 1, leaving the first and third items.
                goalNotifications.remove(i);
            }
        }
        this.goalNotifications = goalNotifications;
        notifyDataSetChanged();
    }

    public SelectableViewHolder createSelectableViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goal_tracking_notification, parent, false);
        SelectableViewHolder viewHolder = new SelectableViewHolder(view);
        viewHolder.goalNameLayout = (LinearLayout) view.findViewById(R.id.ln_goal_name);
        viewHolder.goalTypeView = (TextView) view.findViewById(R.id.tv_goal_type);
        viewHolder.goalNameView = (TextView) view.findViewById(R.id.tv_goal_name);
        viewHolder.deleteImage = (ImageView) view.findViewById(R.id.img_delete);
        viewHolder.itemView.setOnClickListener(this);
        // Both the row and its delete icon send taps to onClick, which tells them apart by view
        // id.
        viewHolder.deleteImage.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        SelectableViewHolder viewHolder;
        int i;
        View child;
        // The delete icon is visible only on the selected row, so selectedPosition names the row
        // whose icon was tapped.
        if (view.getId() == R.id.img_delete) {
            child = this.recyclerView.getLayoutManager().findViewByPosition(this.selectedPosition);
            // A hidden name layout marks the daily step goal row, set in bindViewHolder, so the
            // step goal preferences are cleared. Any other row clears the active goal preferences.
            if (((SelectableViewHolder) this.recyclerView.getChildViewHolder(child)).goalNameLayout.getVisibility() != View.VISIBLE) {
                PreferencesManager.getInstance().setBoolean("keygoalnotificationstepgoalenable", false);
                PreferencesManager.getInstance().setObject("keygoalnotificationstepgoalobject", null);
            } else {
                PreferencesManager.getInstance().setBoolean("keygoalnotificationactivegoalenable", false);
                PreferencesManager.getInstance().setObject("keygoalnotificationactivegoalobject", null);
            }
            // Neither the list nor selectedPosition is changed here; the listener call is the only
            // follow-up.
            if (this.deleteListener != null) {
                this.deleteListener.onDelete();
                return;
            }
            return;
        }
        // Each attached row is visited. The tapped row toggles, and every other row hides its
        // icon, so at most one icon stays visible. With row 2 selected, tapping row 2 sets -1,
        // while tapping row 0 sets 0 and hides row 2's icon.
        for (i = 0; i < this.recyclerView.getChildCount(); i++) {
            child = this.recyclerView.getChildAt(i);
            viewHolder = (SelectableViewHolder) this.recyclerView.getChildViewHolder(child);
            if (isSameItem(viewHolder, view)) {
                if (this.selectedPosition == ((Integer) viewHolder.itemView.getTag()).intValue()) {
                    this.selectedPosition = -1;
                    viewHolder.hideDeleteButton();
                } else {
                    this.selectedPosition = ((Integer) viewHolder.itemView.getTag()).intValue();
                    viewHolder.showDeleteButton();
                }
            } else {
                viewHolder.hideDeleteButton();
            }
        }
    }

    private boolean isSameItem(SelectableViewHolder viewHolder, View view) {
        // The position tags are compared as int values. A missing tag on either view means no
        // match.
        if (viewHolder.itemView.getTag() == null || view.getTag() == null || ((Integer) viewHolder.itemView.getTag()).intValue() != ((Integer) view.getTag()).intValue()) {
            return false;
        }
        return true;
    }

    public void bindViewHolder(SelectableViewHolder viewHolder, int position) {
        GoalNotificationModel notificationModel = this.goalNotifications.get(position);
        // The name layout's visibility also tells onClick which preferences a delete clears.
        if (notificationModel.isDailyStepGoal()) {
            viewHolder.goalNameLayout.setVisibility(View.GONE);
            viewHolder.goalTypeView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.daily_step_goal_complete));
        } else {
            viewHolder.goalNameLayout.setVisibility(View.VISIBLE);
            if (notificationModel.getFrequency() == Frequency.DAILY) {
                viewHolder.goalTypeView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.daily_goal_complete));
            } else {
                viewHolder.goalTypeView.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.weekly_goal_complete));
            }
            viewHolder.goalNameView.setText(notificationModel.getName());
        }
        // The position tag drives isSameItem, the selection check below and the index stored in
        // selectedPosition.
        viewHolder.itemView.setTag(Integer.valueOf(position));
        // A reused holder shows the delete icon only if its new position is the selected one.
        if (((Integer) viewHolder.itemView.getTag()).intValue() == this.selectedPosition) {
            viewHolder.showDeleteButton();
        } else {
            viewHolder.hideDeleteButton();
        }
    }

    @Override
    public int getItemCount() {
        return this.goalNotifications.size();
    }
}
