/*
 * Hosts the countdown dashboard fragment beneath one button that opens an action sheet of options
 * for the fragment's current menu type and date. onCreate binds views, wires the button and adds
 * the fragment built from the launch extras. Each click asks the fragment for its menu type and
 * date, rebuilds the sheet through showMenu and addMenuItems, and shows it only when itemCount is
 * not zero. Item clicks go back to the fragment by position. When the add-countdown screen returns
 * OK, an onboarding dialog is shown, and its switch value is stored when the user confirms.
 */
package com.portfolio.platform.activity.countdown;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrerio.ActionItem;
import com.solrerio.ActionSheet;
import com.solrerio.ActionSheetDialog;
import com.solrerio.AlertDialogFragment;
import com.solrerio.AppDataManager;
import com.solrerio.BaseActivity;
import com.solrerio.BusEvents;
import com.solrerio.CountDownDayFragment;
import com.solrerio.DateUtils;
import com.solrerio.LinkSlimHelper;
import com.solrerio.ResourceHelper;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.fragment.countdown.DashboardCountDownFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses fill in setupLayout and refreshState. Both run in onResume, and refreshState also
 * runs once from setupListeners during onCreate.
 */
public class BaseCountDownActivity extends BaseActivity {
    private static final String TAG = BaseCountDownActivity.class.getName();
    protected DashboardCountDownFragment countDownFragment;
    @BindView(R.id.btn_countdown)
    protected ImageView btnCountdown;
    /**
     * Starts as a placeholder from setupListeners and is replaced each time showMenu gets a menu
     * type from 0 to 3, so it holds the sheet from the latest click.
     */
    private ActionSheet actionSheet;
    /**
     * Count of titled items in the sheet last built by addMenuItems; at zero the button click
     * shows nothing.
     */
    private int itemCount = 0;
    private int gestureValue;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_countdown);
        ButterKnife.bind(this);
        setupLayout();
        setupListeners();
        // setupListeners has already run, but its click handler reads countDownFragment only when
        // clicked, so the fragment just has to exist by the first click.
        countDownFragment = DashboardCountDownFragment.newInstance(getIntent().getExtras());
        addFragment(R.id.fragment_countdown, countDownFragment, "");
        if (getIntent().getExtras() != null) {
            // Without extras, gestureValue keeps its default of 0.
            gestureValue = getIntent().getExtras().getInt("gesture");
        }
    }

    protected void setupLayout() {

    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        // No back stack entry is added, so Back closes the activity instead of removing the
        // fragment first.
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag).disallowAddToBackStack().commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.color_status_countdown));
        // setupLayout and refreshState run again on each resume, so subclasses can update their
        // views from the latest countdown data every time the screen returns.
        setupLayout();
        refreshState();
        // Closes a sheet of two or more items left open after the active countdown was cleared; a
        // one-item sheet, such as the jump-to-top menu, stays open.
        if (AppDataManager.getInstance().getCountDownData().getActiveCountDown() == null && actionSheet != null && actionSheet.getItemCount() > 1) {
            actionSheet.dismiss();
        }
    }

    public void finish(View view){
        // The view argument is ignored; the call only closes the activity.
        finish();
    }

    protected void setupListeners() {
        // Placeholder so the field is not null before the first click (onResume checks it);
        // showMenu replaces it.
        actionSheet = new ActionSheet(this, 1);
        btnCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showMenu sets itemCount as a side effect, so the check has to come after it.
                showMenu(countDownFragment.getMenuType(), countDownFragment.getCurrentDate());
                if (itemCount != 0) {
                    actionSheet.show(view);
                }
            }
        });
        refreshState();
    }

    protected void refreshState() {

    }

    /**
     * Builds the sheet for menuType (0 to 3). Any other value leaves the current sheet and
     * itemCount unchanged.
     */
    public void showMenu(int menuType, Date currentDate) {
        switch (menuType) {
            case 0:
                final CountDown activeCountDown = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
                // With no active countdown the sheet is left empty, so the button shows nothing
                // (the add-countdown kinds are on the page). The listener below then opens the
                // add-countdown screen for any item.
                if (activeCountDown != null) {
                    actionSheet = new ActionSheet(this, 1);
                    List<ActionItem> list = new ArrayList<>();

                    // Worked example: "  Trip\n\n to  Paris " trims to "Trip\n\n to  Paris",
                    // turning newlines into spaces gives "Trip   to  Paris", and collapsing
                    // whitespace runs gives "Trip to Paris".
                    String note = activeCountDown.getNote().trim().replace("\n", " ").replaceAll("\\s{2,}", " ");
                    // The note item is created first but placed second in the list, so the sheet
                    // order is edit, note, delete.
                    ActionItem noteItem = new ActionItem(11, note, getResources().getDrawable(R.drawable.ic_note_countdown), "0");
                    // The drawable is kept as the item's original icon and the shown icon is
                    // cleared, so the note row starts without an icon.
                    noteItem.setOriginalIcon(noteItem.getIcon());
                    noteItem.setIcon(null);
                    list.add(new ActionItem(2, ResourceHelper.getString(this, R.string.edit_countdown), getResources().getDrawable(R.drawable.ic_chevronrightgoal_countdown), "0"));
                    list.add(noteItem);
                    list.add(new ActionItem(3, ResourceHelper.getString(this, R.string.delete_countdown), getResources().getDrawable(R.drawable.ic_delete_countdown), "1"));
                    // If the cleaned note is empty, addMenuItems drops it and delete moves from
                    // position 2 to position 1, which is the position the fragment then receives.
                    addMenuItems(list);
                } else {
                    addMenuItems(new ArrayList<ActionItem>());
                }
                // The listener is set after addMenuItems because that call replaces actionSheet
                // with a new sheet, and a listener set earlier would sit on the discarded one.
                // activeCountDown is captured when the menu is built, so a later click acts on the
                // state seen at that moment.
                actionSheet.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheetDialog sheet, int name, int position) {
                        if (activeCountDown == null) {
                            countDownFragment.showAddCountDown();
                        } else {
                            countDownFragment.onMenuItemClick(position);
                        }
                    }
                });
                break;
            case 1:
                List<ActionItem> monthItems = new ArrayList<>();
                actionSheet = new ActionSheet(this, 1);
                // If there is no active countdown or another step fails, monthItems keeps only the
                // items added before the failure.
                try {
                    Calendar instance = Calendar.getInstance();
                    // The end time goes through a Calendar only to become a Date for day
                    // formatting.
                    instance.setTimeInMillis(AppDataManager.getInstance().getCountDownData().getActiveCountDown().getEndedAt());
                    Date time = instance.getTime();
                    // Check selected month
                    if (!DateUtils.isCurrentMonth(currentDate)) {
                        monthItems.add(new ActionItem(8, ResourceHelper.getString(this, R.string.jump_to_this_month), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "0"));
                    } else {
                        monthItems.add(new ActionItem(8, ResourceHelper.getString(this, R.string.jump_to_this_month), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "0", false));
                    }
                    // Days are compared as formatted strings, so an end time at any hour of the
                    // shown day counts as a match and the event item gets the false argument.
                    if (!DateUtils.formatDay(time).equals(DateUtils.formatDay(countDownFragment.getCurrentDate()))) {
                        monthItems.add(new ActionItem(10, ResourceHelper.getString(this, R.string.jump_to_event), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "1"));
                    } else {
                        monthItems.add(new ActionItem(10, ResourceHelper.getString(this, R.string.jump_to_event), getResources().getDrawable(R.drawable.ic_jumptocurrent_countdown), "1", false));
                    }
                } catch (Exception ex) {
                }
                addMenuItems(monthItems);
                // As in case 0, the listener goes on the sheet that addMenuItems just created.
                actionSheet.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheetDialog actionSheetDialog, int name, int position) {
                        countDownFragment.onMenuItemClick(position);
                    }
                });
                break;
            case 2:
                actionSheet = new ActionSheet(this, 1);
                List<ActionItem> topItems = new ArrayList<>();
                // The only item is also the last one, so addMenuItems would set its type to "1"
                // even if it had another type.
                topItems.add(new ActionItem(5, ResourceHelper.getString(this, R.string.jump_to_top), getResources().getDrawable(R.drawable.ic_jumptotop_countdown), "1"));

                addMenuItems(topItems);
                actionSheet.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheetDialog actionSheetDialog, int name, int position) {
                        countDownFragment.onMenuItemClick(position);
                    }
                });
                break;
            case 3:
                actionSheet = new ActionSheet(this, 1);
                List<ActionItem> disabledTopItems = new ArrayList<>();
                disabledTopItems.add(new ActionItem(5, ResourceHelper.getString(this, R.string.jump_to_top), getResources().getDrawable(R.drawable.ic_jumptotop_countdown), "1", false));
                // No item listener is attached for this menu type, so clicks on this item are not
                // passed to the fragment.
                addMenuItems(disabledTopItems);
                break;
        }
    }

    /**
     * Builds a new sheet from the titled items of list. It forces the final list entry's type to
     * "1" when that entry has a title, then removes untitled entries from list, so itemCount
     * counts only what the sheet holds. Example: [edit, note "", delete] adds edit and delete,
     * marks delete, records index 1, and leaves list and itemCount at 2.
     */
    private ActionSheetDialog addMenuItems(List<ActionItem> list) {
        int removed = 0;
        actionSheet = new ActionSheet(this, 1);
        List<Integer> untitledIndexes = new ArrayList<>();
        int i = 0;
        while (i < list.size()) {
            if (list.get(i).getTitle() == null || list.get(i).getTitle().length() == 0) {
                untitledIndexes.add(Integer.valueOf(i));
            } else {
                // Only the final entry of the input is checked; if that entry is untitled, the
                // last item actually added keeps its own type.
                if (i == list.size() - 1) {
                    ActionItem lastItem = list.get(i);
                    lastItem.setType("1");
                    list.set(i, lastItem);
                }
                actionSheet.addItem(list.get(i));
            }
            i++;
        }
        // By index: each removal moves the later entries down by one.
        while (removed < untitledIndexes.size()) {
            // Example: untitled indexes [1, 3] remove index 1, then index 3 - 1 = 2.
            list.remove(untitledIndexes.get(removed) - removed);
            removed++;
        }
        itemCount = list.size();
        return actionSheet;
    }

    @Subscribe
    public void onSetCountDownEnable(BusEvents.SetCountDownEnableEvent event) {
        MFLogger.d(TAG, "onSetCountDownEnable");
        // The result reaches the day fragment only when both the dashboard fragment and its day
        // fragment exist; otherwise the event is only logged.
        if (countDownFragment != null) {
            CountDownDayFragment dayFragment = countDownFragment.getCountDownDayFragment();
            if (dayFragment != null) {
                dayFragment.onCountDownEnableResult(event.isSuccess());
            }
        }
    }

    private void showOnboarding() {
        // The SAM device family gets one description text and every other family gets two. The
        // dialog tag has to match the case in onDialogFragmentResult for the button result to be
        // handled.
        if (PortfolioApp.getInstance().getActiveDeviceFamily() == MFDeviceFamily.DEVICE_FAMILY_SAM) {
            new AlertDialogFragment.Builder(R.layout.activity_add_count_down_onboarding)
                    .setImage(R.id.iv_device_image, PortfolioApp.getInstance().getDeviceImage())
                    .setText(R.id.description, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_count_down_onboarding_description_sam))
                    .addSwitch(R.id.sc_show_message_again)
                    .addButton(R.id.bt_got_it)
                    .show(getSupportFragmentManager(), "COUNTDOWN_ON_BOARDING");
        } else {
            new AlertDialogFragment.Builder(R.layout.activity_add_count_down_onboarding)
                    .setImage(R.id.iv_device_image, PortfolioApp.getInstance().getDeviceImage())
                    .setText(R.id.description, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_count_down_onboarding_description_slim))
                    .setText(R.id.description_2, ResourceHelper.getString(PortfolioApp.getInstance(), R.string.activity_count_down_onboarding_description_slim_2))
                    .addSwitch(R.id.sc_show_message_again)
                    .addButton(R.id.bt_got_it)
                    .show(getSupportFragmentManager(), "COUNTDOWN_ON_BOARDING");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the add-countdown request is handled: the activity reports OK to
        // its own caller and shows onboarding. Any other result or request code does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DashboardCountDownFragment.REQUEST_ADD_COUNT_DOWN: {
                    setResult(RESULT_OK);
                    showOnboarding();
                    break;
                }
            }
        }
    }

    @Override
    public void onDialogFragmentResult(String tag, int resultCode, Intent data) {
        // A switch on a String compares with equals, so the tag has to be exactly the one passed
        // to show in showOnboarding.
        switch (tag) {
            case "COUNTDOWN_ON_BOARDING":
                if (resultCode == R.id.bt_got_it) {
                    // Switch states come back in a map keyed by switch view id. The show-again
                    // value is unboxed to boolean, so the map must contain it.
                    HashMap switchResults = (HashMap) data.getSerializableExtra("EXTRA_SWITCH_RESULTS");
                    boolean switchResult = (Boolean) switchResults.get(R.id.sc_show_message_again);
                    LinkSlimHelper.setShowMessageAgain(this, switchResult);
                    MFLogger.d(TAG, "onDialogFragmentResult ONBOARDING_GOAL - switchResult: " + switchResult);
                }
                // Any result for this dialog, not only the button press, sets this activity's
                // result to OK.
                setResult(RESULT_OK);
                break;
        }
    }
}
