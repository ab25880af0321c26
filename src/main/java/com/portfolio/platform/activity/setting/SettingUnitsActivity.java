/*
 * Lets the current user pick imperial or metric units separately for height, weight and distance,
 * using three pairs of ticket views. initTicketViews marks one ticket in each pair from the user's
 * stored units. onClick flips a pair, writes the new unit to the in-memory MFUser and calls
 * SyncHelper.sync. UserInfoService.saveUserInfo is only called here on back press or the action
 * bar home button, so the unit changes are saved only through those two exits.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.solrerio.AnalyticsHelper;
import com.solrerio.BaseActivity;
import com.solrerio.ResourceHelper;
import com.solrerio.SyncHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.misfit.frameworks.profile.MFUser.Unit;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.TicketPunchCircleTextStyle;
import com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState;

public class SettingUnitsActivity extends BaseActivity implements OnClickListener {
    private Resources resources;
    /**
     * Paired tickets: ft/cm for height, lbs/kg for weight, mi/km for distance; in each pair
     * exactly one is SELECT once initTicketViews has run.
     */
    private TicketPunchCircleTextStyle ticketCm;
    private TicketPunchCircleTextStyle ticketFt;
    private TicketPunchCircleTextStyle ticketKg;
    private TicketPunchCircleTextStyle ticketKm;
    private TicketPunchCircleTextStyle ticketLbs;
    private TicketPunchCircleTextStyle ticketMi;
    /**
     * The profile's current user, changed in place by onClick and saved through UserInfoService
     * when leaving by back or home.
     */
    private MFUser user;

    /**
     * Starts this screen from any context with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingUnitsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_units);
        setTitle(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.setting_units));
        setStatusBarColor(getResources().getColor(R.color.color_status_setting));
        this.resources = getResources();
        // Read once on create; initTicketViews dereferences it straight away, so a current user
        // must exist when the screen opens.
        this.user = MFProfile.getInstance().getCurrentUser();
        setupActionBar(true, this.resources.getColor(R.color.actionbar_color_background), this.resources.getColor(R.color.actionbar_color_title), R.drawable.ic_back_actionbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_actionbar);
        initTicketViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back to the screen logs the event again.
        AnalyticsHelper.getInstance(this).logEvent("Settings_Units");
    }

    private void initTicketViews() {
        this.ticketFt = (TicketPunchCircleTextStyle) findViewById(R.id.ticket_ft);
        this.ticketCm = (TicketPunchCircleTextStyle) findViewById(R.id.ticket_cm);
        this.ticketLbs = (TicketPunchCircleTextStyle) findViewById(R.id.ticket_lbs);
        this.ticketKg = (TicketPunchCircleTextStyle) findViewById(R.id.ticket_kg);
        this.ticketMi = (TicketPunchCircleTextStyle) findViewById(R.id.ticket_mi);
        this.ticketKm = (TicketPunchCircleTextStyle) findViewById(R.id.ticket_km);
        this.ticketFt.setOnClickListener(this);
        this.ticketCm.setOnClickListener(this);
        this.ticketLbs.setOnClickListener(this);
        this.ticketKg.setOnClickListener(this);
        this.ticketMi.setOnClickListener(this);
        this.ticketKm.setOnClickListener(this);
        // Any unit other than IMPERIAL, including METRIC, shows the metric ticket as selected.
        if (this.user.getUserUnitsHeight() == Unit.IMPERIAL) {
            this.ticketFt.setTicketState(TicketState.SELECT);
            this.ticketCm.setTicketState(TicketState.DESELECT);
        } else {
            this.ticketFt.setTicketState(TicketState.DESELECT);
            this.ticketCm.setTicketState(TicketState.SELECT);
        }
        if (this.user.getUserUnitsWeight() == Unit.IMPERIAL) {
            this.ticketLbs.setTicketState(TicketState.SELECT);
            this.ticketKg.setTicketState(TicketState.DESELECT);
        } else {
            this.ticketLbs.setTicketState(TicketState.DESELECT);
            this.ticketKg.setTicketState(TicketState.SELECT);
        }
        if (this.user.getUserUnitsDistance() == Unit.IMPERIAL) {
            this.ticketMi.setTicketState(TicketState.SELECT);
            this.ticketKm.setTicketState(TicketState.DESELECT);
            return;
        }
        this.ticketMi.setTicketState(TicketState.DESELECT);
        this.ticketKm.setTicketState(TicketState.SELECT);
    }

    @Override
    public void onClick(View v) {
        // Tapping a ticket that is already selected leaves both its state and the user unchanged.
        // Clicks are only wired to the six tickets, so v always matches one case.
        switch (v.getId()) {
            case R.id.ticket_cm:
                // Example: height set to IMPERIAL, user taps cm; cm is DESELECT, so cm becomes
                // SELECT, ft becomes DESELECT and the height unit becomes METRIC.
                if (this.ticketCm.getTicketState() == TicketState.DESELECT) {
                    this.ticketCm.setTicketState(TicketState.SELECT);
                    this.ticketFt.setTicketState(TicketState.DESELECT);
                    this.user.setUserUnitsHeight(Unit.METRIC);
                    break;
                }
                break;
            case R.id.ticket_ft:
                if (this.ticketFt.getTicketState() == TicketState.DESELECT) {
                    this.ticketFt.setTicketState(TicketState.SELECT);
                    this.ticketCm.setTicketState(TicketState.DESELECT);
                    this.user.setUserUnitsHeight(Unit.IMPERIAL);
                    break;
                }
                break;
            case R.id.ticket_km:
                if (this.ticketKm.getTicketState() == TicketState.DESELECT) {
                    this.ticketKm.setTicketState(TicketState.SELECT);
                    this.ticketMi.setTicketState(TicketState.DESELECT);
                    this.user.setUserUnitsDistance(Unit.METRIC);
                    break;
                }
                break;
            case R.id.ticket_kg:
                if (this.ticketKg.getTicketState() == TicketState.DESELECT) {
                    this.ticketKg.setTicketState(TicketState.SELECT);
                    this.ticketLbs.setTicketState(TicketState.DESELECT);
                    this.user.setUserUnitsWeight(Unit.METRIC);
                    break;
                }
                break;
            case R.id.ticket_lbs:
                if (this.ticketLbs.getTicketState() == TicketState.DESELECT) {
                    this.ticketLbs.setTicketState(TicketState.SELECT);
                    this.ticketKg.setTicketState(TicketState.DESELECT);
                    this.user.setUserUnitsWeight(Unit.IMPERIAL);
                    break;
                }
                break;
            case R.id.ticket_mi:
                if (this.ticketMi.getTicketState() == TicketState.DESELECT) {
                    this.ticketMi.setTicketState(TicketState.SELECT);
                    this.ticketKm.setTicketState(TicketState.DESELECT);
                    this.user.setUserUnitsDistance(Unit.IMPERIAL);
                    break;
                }
                break;
        }
        // Runs after every click, even one that changed nothing, and before the user info is saved
        // by back or home.
        SyncHelper.sync(PortfolioApp.getInstance());
    }

    @Override
    public void onBackPressed() {
        // Saves before super so the units are written before the activity finishes.
        UserInfoService.saveUserInfo(this);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home saves the same way as back, then falls through to the default handling for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            UserInfoService.saveUserInfo(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
