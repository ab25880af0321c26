/*
 * Shows three pairs of tickets, for height, weight and distance, each with an imperial and a
 * metric member, and keeps one of each pair selected. onCreate reads the current user's units to
 * set the starting states, and each ticket tap flips its pair and writes the chosen unit onto the
 * user object held in the field. The Next button saves the user info and opens the fitness
 * onboarding screen. With no current user the tickets start on metric and ticket taps change
 * nothing.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.activity.FitnessOnboarding1Activity;
import com.portfolio.platform.activity.SetupUnitsActivity;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.TicketPunchCircleTextStyle;
import com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState;

/**
 * The units step of onboarding: one selected ticket per pair (ft/cm, lbs/kg, mi/km), written to
 * the current user; Next saves the user and opens the height step.
 */
public class SetupUnitsBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate; the ticket taps write to this same object, which Next then saves.
     */
    private MFUser user;

    public static void start(Context context) {
        // Starts SetupUnitsActivity rather than this class.
        context.startActivity(new Intent(context, SetupUnitsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_units);
        user = MFProfile.getInstance().getCurrentUser();
        MFUser.Unit height = user == null ? MFUser.Unit.METRIC : user.getUserUnitsHeight();
        MFUser.Unit weight = user == null ? MFUser.Unit.METRIC : user.getUserUnitsWeight();
        MFUser.Unit distance = user == null ? MFUser.Unit.METRIC : user.getUserUnitsDistance();
        initPair(R.id.ticket_ft, R.id.ticket_cm, height);
        initPair(R.id.ticket_lbs, R.id.ticket_kg, weight);
        initPair(R.id.ticket_mi, R.id.ticket_km, distance);
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    /**
     * Imperial is selected only when the unit is IMPERIAL; any other value, null included, selects
     * metric. For example, weight METRIC leaves lbs deselected and kg selected.
     */
    private void initPair(int imperialId, int metricId, MFUser.Unit unit) {
        TicketPunchCircleTextStyle imperial = (TicketPunchCircleTextStyle) findViewById(imperialId);
        TicketPunchCircleTextStyle metric = (TicketPunchCircleTextStyle) findViewById(metricId);
        imperial.setTicketState(unit == MFUser.Unit.IMPERIAL ? TicketState.SELECT : TicketState.DESELECT);
        metric.setTicketState(unit == MFUser.Unit.IMPERIAL ? TicketState.DESELECT : TicketState.SELECT);
        // Both tickets report to this activity, so onClick tells them apart by view id.
        imperial.setOnClickListener(this);
        metric.setOnClickListener(this);
    }

    /**
     * Selects the tapped ticket, deselects its partner and returns the unit it stands for.
     */
    private MFUser.Unit select(int selectedId, int otherId, MFUser.Unit unit) {
        ((TicketPunchCircleTextStyle) findViewById(selectedId)).setTicketState(TicketState.SELECT);
        ((TicketPunchCircleTextStyle) findViewById(otherId)).setTicketState(TicketState.DESELECT);
        // Returns the unit unchanged so the call can sit inside the user's setter.
        return unit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next is handled before the user check, so it works even without a user; finish is not
        // called here.
        if (id == R.id.bt_next) {
            UserInfoService.saveUserInfo(this);
            startActivity(new Intent(this, FitnessOnboarding1Activity.class));
            return;
        }
        // Without a user, taps return before select, so the tickets keep their starting states.
        if (user == null) {
            return;
        }
        if (id == R.id.ticket_ft) {
            // select updates both views and returns the unit, so the screen and the user change
            // together: tapping ft selects ft, deselects cm and sets height to IMPERIAL.
            user.setUserUnitsHeight(select(R.id.ticket_ft, R.id.ticket_cm, MFUser.Unit.IMPERIAL));
        } else if (id == R.id.ticket_cm) {
            user.setUserUnitsHeight(select(R.id.ticket_cm, R.id.ticket_ft, MFUser.Unit.METRIC));
        } else if (id == R.id.ticket_lbs) {
            user.setUserUnitsWeight(select(R.id.ticket_lbs, R.id.ticket_kg, MFUser.Unit.IMPERIAL));
        } else if (id == R.id.ticket_kg) {
            user.setUserUnitsWeight(select(R.id.ticket_kg, R.id.ticket_lbs, MFUser.Unit.METRIC));
        } else if (id == R.id.ticket_mi) {
            user.setUserUnitsDistance(select(R.id.ticket_mi, R.id.ticket_km, MFUser.Unit.IMPERIAL));
        } else if (id == R.id.ticket_km) {
            user.setUserUnitsDistance(select(R.id.ticket_km, R.id.ticket_mi, MFUser.Unit.METRIC));
        }
    }
}
