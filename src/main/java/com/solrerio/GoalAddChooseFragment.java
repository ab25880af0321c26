/*
 * Lets the user pick what kind of goal to add, with a back button that leaves the screen. Each of
 * the three choices calls onGoalTypeSelected on the host, which must be a GoalAddActivity.
 * Drinking water and exercise pass their own string resource ids, while custom passes 0.
 */
package com.solrerio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;

public class GoalAddChooseFragment extends BaseFragment implements View.OnClickListener {

    public static GoalAddChooseFragment newInstance() {
        return new GoalAddChooseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goal_add_choose_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get View UI
        ImageView leftButton = (ImageView) view.findViewById(R.id.left_button);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(ResourceHelper.getString(getContext(), R.string.activity_add_goal));
        // Custom View UI
        leftButton.setImageResource(R.drawable.ic_back);
        // Assign Listener
        leftButton.setOnClickListener(this);
        view.findViewById(R.id.drink_water).setOnClickListener(this);
        view.findViewById(R.id.exercise).setOnClickListener(this);
        view.findViewById(R.id.custom).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                // The back arrow goes through the activity's normal back handling, the same as the
                // system back key.
                getActivity().onBackPressed();
                break;
            case R.id.drink_water:
                ((GoalAddActivity) getActivity()).onGoalTypeSelected(R.string.activity_add_goal_drink_water);
                break;
            case R.id.exercise:
                ((GoalAddActivity) getActivity()).onGoalTypeSelected(R.string.activity_add_goal_exercise);
                break;
            // 0 is never a valid resource id, so it sets the custom choice apart from the two
            // preset strings.
            case R.id.custom:
                ((GoalAddActivity) getActivity()).onGoalTypeSelected(0);
                break;
            default:
                break;
        }
    }
}
