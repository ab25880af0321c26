/*
 * Sets up the countdown detail screen for one of four preset kinds or a custom one. Kinds 0 to 3
 * are birthday, wedding, vacation and festival, in that order. The static starters put the kind
 * and an edit flag into the intent, plus either a goal name or a stored countdown's client id.
 * applyCountDownType turns a kind into its name, description and icon, and for the birthday kind
 * may seed the date from the user's birthday. refreshDateTexts lowercases the day and month labels
 * for that kind only.
 */
package com.portfolio.platform.activity.countdown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrerio.AppDataManager;
import com.solrerio.BusEvents;
import com.solrerio.ResourceHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.profile.MFUser;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddCountDownDetailActivity extends BaseAddCountDownDetailActivity {
    /**
     * This field is private and only case 0 sets it, so once true it stays true for the life of
     * this activity.
     */
    private boolean isBirthday = false;
    /**
     * The fixed pattern and US locale make the stored birthday string parse the same way whatever
     * the device locale is.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * A new countdown of the given kind, with no goal text and no countdown id.
     */
    public static void startForResult(Activity activity, int countDownModel, int requestCode) {
        Intent intent = new Intent(activity, AddCountDownDetailActivity.class);
        intent.putExtra("COUNT_DOWN_MODEL", countDownModel);
        intent.putExtra("COUNT_DOWN_EDIT", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a custom countdown with that name; NEW_TASK lets it start from the application
     * context.
     */
    public static void start(Context context, String countdownGoal) {
        Intent intent = new Intent(context, AddCountDownDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COUNT_DOWN_MODEL", MODEL_CUSTOM);
        intent.putExtra("COUNT_DOWN_EDIT", false);
        intent.putExtra("COUNT_DOWN_GOAL", countdownGoal);
        context.startActivity(intent);
    }

    /**
     * Opens the stored countdown of that client id for editing, as the kind its name tells.
     */
    public static void startForEdit(Activity activity, String uri, int requestCode) {
        CountDown countDown = AppDataManager.getInstance().getCountDownData().getCountDownByClientId(uri);
        // The array index becomes the kind, so this order must match cases 0 to 3 of
        // applyCountDownType.
        int[] presetNames = {R.string.activity_add_count_down_birthday_girl, R.string.activity_add_count_down_wedding_bell,
                R.string.activity_add_count_down_vacation, R.string.activity_add_count_down_festival};
        // The kind stays custom if no countdown has that id or its name equals none of the preset
        // strings.
        int countDownModel = MODEL_CUSTOM;
        for (int i = 0; i < presetNames.length; i++) {
            // Names are compared exactly against the strings of the current resources.
            if (countDown != null && activity.getString(presetNames[i]).equals(countDown.getName())) {
                countDownModel = i;
            }
        }
        Intent intent = new Intent(activity, AddCountDownDetailActivity.class);
        intent.putExtra("COUNT_DOWN_MODEL", countDownModel);
        intent.putExtra("COUNT_DOWN_EDIT", true);
        intent.putExtra("COUNT_DOWN_URI", uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @Subscribe
    public void onSetCountDownEnable(BusEvents.SetCountDownEnableEvent event) {
        // Otto looks up @Subscribe methods on the registered object's own class. Redeclaring the
        // handler here lets the event reach the base implementation.
        super.onSetCountDownEnable(event);
    }

    @Override
    protected void applyCountDownType(int countDownModel) {
        MFUser currentUser;
        switch (countDownModel) {
            case 0:
                this.isBirthday = true;
                this.name = ResourceHelper.getString(this, R.string.activity_add_count_down_birthday_girl);
                this.descriptionView.setText(ResourceHelper.getString(this, R.string.activity_add_count_down_birthday_girl_description));
                this.ivIcon.setImageResource(R.drawable.ksthebirthdaygirl_3x);
                // With no current user, or a date already picked, the calendar is left as it is.
                currentUser = MFUser.getCurrentUser(this);
                // Default to the user's next birthday unless a date was already chosen
                if (currentUser != null && !this.hasDateSet) {
                    try {
                        Calendar today = Calendar.getInstance();
                        // The parsed date lies at midnight and still carries the birth year until
                        // the next line replaces it.
                        this.calendar.setTime(this.dateFormat.parse(currentUser.getBirthday()));
                        // This moves the birthday into the current year.
                        this.calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
                        // If the birthday has passed this year, it moves one year ahead. For
                        // example, a March birthday checked in June lands in next March, while a
                        // September birthday stays this year.
                        if (this.calendar.compareTo(today) == -1) {
                            this.calendar.add(Calendar.YEAR, 1);
                            return;
                        }
                        return;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 1:
                this.name = ResourceHelper.getString(this, R.string.activity_add_count_down_wedding_bell);
                this.descriptionView.setText(ResourceHelper.getString(this, R.string.activity_add_count_down_wedding_bell_description));
                this.ivIcon.setImageResource(R.drawable.ksweddingbells_3x);
                return;
            case 2:
                this.name = ResourceHelper.getString(this, R.string.activity_add_count_down_vacation);
                this.descriptionView.setText(ResourceHelper.getString(this, R.string.activity_add_count_down_vacation_description));
                this.ivIcon.setImageResource(R.drawable.ksvacation_3x);
                return;
            case 3:
                this.name = ResourceHelper.getString(this, R.string.activity_add_count_down_festival);
                this.descriptionView.setText(ResourceHelper.getString(this, R.string.activity_add_count_down_festival_description));
                this.ivIcon.setImageResource(R.drawable.ksfestive_3x);
                return;
            // Custom is the only kind that enables the name input. Its name starts as the input's
            // hint string and its description is blanked.
            case MODEL_CUSTOM:
                this.name = ResourceHelper.getString(this, R.string.activity_add_goal_hint_custom_countdown_editext);
                this.customEventInput.setEnabled(true);
                this.descriptionView.setText("");
                this.ivIcon.setImageResource(R.drawable.kscustomevent_3x);
                return;
            // An unknown kind changes nothing on screen.
            default:
                return;
        }
    }

    @Override
    protected void refreshDateTexts() {
        super.refreshDateTexts();
        // Other kinds keep the text the base class wrote.
        if (this.isBirthday) {
            this.dayText.setText(this.dayFormat.format(this.calendar.getTime()).toLowerCase());
            this.monthText.setText(this.monthFormat.format(this.calendar.getTime()).toLowerCase());
        }
    }
}
