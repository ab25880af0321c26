/*
 * Every tab click and each resume go through refresh, which reads the active countdown from
 * AppDataManager, sets which areas are visible and fills only the visible one. The tab and
 * displayedMonth fields are the shared state. refresh draws from them, and the host-facing methods
 * getMenuType, getCurrentDate, getCountDownDayFragment and onMenuItemClick read them. Adding and
 * editing start AddCountDownDetailActivity with REQUEST_ADD_COUNT_DOWN, and the screen is redrawn
 * when this fragment resumes. Touches on the month grid come back through the CalendarListener
 * methods, which swap the month title for the touched day.
 */
package com.portfolio.platform.fragment.countdown;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.activity.countdown.AddCountDownDetailActivity;
import com.portfolio.platform.activity.countdown.ConfirmDeleteCountDownActivity;
import com.portfolio.platform.model.CalendarDate;
import com.portfolio.platform.view.PastCountDownItemView;
import com.solrerio.AppDataManager;
import com.solrerio.BaseFragment;
import com.solrerio.CalendarAdapter;
import com.solrerio.CountDownDayFragment;
import com.solrerio.CountDownManager;
import com.solrerio.CountdownCalendarAdapter;
import com.solrerio.DateUtils;
import com.solrerio.wearables.fsl.countdown.CountDown;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The countdown dashboard: the active countdown's day view, its month calendar or the past
 * countdowns, and the switch that shows the countdown on the watch. Without an active countdown it
 * offers the kinds of countdown to add. The menu type tells the host which action sheet fits: 0 the
 * day view, 1 the month, 2 the past list scrolled down, 3 the past list at its top.
 */
public class DashboardCountDownFragment extends BaseFragment implements View.OnClickListener, CalendarAdapter.CalendarListener {
    /**
     * These tab values are not the menu types: getMenuType maps the past tab to 2 or 3 and the day
     * tab to 0.
     */
    private static final int TAB_DAY = 0;
    private static final int TAB_MONTH = 1;
    private static final int TAB_PAST = 2;
    /**
     * One request code is used for both adding and editing a countdown.
     */
    public static final int REQUEST_ADD_COUNT_DOWN = 1000;

    /**
     * Kept only in this field, so a new instance starts on the day tab.
     */
    private int tab = TAB_DAY;
    /**
     * Starts at the current month and changes only through the month sheet's actions in
     * onMenuItemClick.
     */
    private final Calendar displayedMonth = Calendar.getInstance();
    private CountDownDayFragment countDownDayFragment;
    private TextView dayTab;
    private TextView monthTab;
    private TextView pastTab;
    private SwitchCompat enableSwitch;
    private View dayHolder;
    private View monthHolder;
    private TextView monthTitle;
    private GridView calendarGrid;
    private ScrollView pastScroll;
    private LinearLayout pastList;
    private View addHolder;

    public static DashboardCountDownFragment newInstance(Bundle extras) {
        DashboardCountDownFragment fragment = new DashboardCountDownFragment();
        // The bundle is copied, so later changes to the caller's extras do not reach the fragment.
        // A null gives an empty bundle, so getInt("gesture") in showDay returns 0 instead of
        // failing.
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_countdown, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dayTab = (TextView) view.findViewById(R.id.tv_countdown_tab_day);
        monthTab = (TextView) view.findViewById(R.id.tv_countdown_tab_month);
        pastTab = (TextView) view.findViewById(R.id.tv_countdown_tab_past);
        enableSwitch = (SwitchCompat) view.findViewById(R.id.sc_countdown_enable);
        dayHolder = view.findViewById(R.id.fl_countdown_day);
        monthHolder = view.findViewById(R.id.ll_countdown_month);
        monthTitle = (TextView) view.findViewById(R.id.tv_countdown_month);
        calendarGrid = (GridView) view.findViewById(R.id.gv_countdown_calendar);
        pastScroll = (ScrollView) view.findViewById(R.id.sv_countdown_past);
        pastList = (LinearLayout) view.findViewById(R.id.ll_countdown_past);
        addHolder = view.findViewById(R.id.ll_countdown_add);
        dayTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        pastTab.setOnClickListener(this);
        view.findViewById(R.id.tv_add_birthday).setOnClickListener(this);
        view.findViewById(R.id.tv_add_wedding).setOnClickListener(this);
        view.findViewById(R.id.tv_add_vacation).setOnClickListener(this);
        view.findViewById(R.id.tv_add_festival).setOnClickListener(this);
        view.findViewById(R.id.tv_add_custom).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up countdowns that were added, edited or deleted in the
        // activities started from here.
        refresh();
    }

    /**
     * Shows the chosen tab for the stored countdowns.
     */
    private void refresh() {
        CountDown activeCountDown = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        boolean hasCountDown = activeCountDown != null;
        // The add choices appear on the day or month tab only while no countdown is active. The
        // past tab never shows them.
        addHolder.setVisibility(hasCountDown || tab == TAB_PAST ? View.GONE : View.VISIBLE);
        dayHolder.setVisibility(hasCountDown && tab == TAB_DAY ? View.VISIBLE : View.GONE);
        // The switch belongs to the day view, so it follows the same rule as dayHolder.
        enableSwitch.setVisibility(hasCountDown && tab == TAB_DAY ? View.VISIBLE : View.GONE);
        monthHolder.setVisibility(hasCountDown && tab == TAB_MONTH ? View.VISIBLE : View.GONE);
        // The past list shows whether or not a countdown is active.
        pastScroll.setVisibility(tab == TAB_PAST ? View.VISIBLE : View.GONE);
        dayTab.setSelected(tab == TAB_DAY);
        monthTab.setSelected(tab == TAB_MONTH);
        pastTab.setSelected(tab == TAB_PAST);
        // With no active countdown on the day or month tab, nothing is filled and only the add
        // choices show.
        if (hasCountDown && tab == TAB_DAY) {
            showDay(activeCountDown);
        } else if (hasCountDown && tab == TAB_MONTH) {
            showMonth(activeCountDown);
        } else if (tab == TAB_PAST) {
            showPast();
        }
    }

    private void showDay(CountDown activeCountDown) {
        // Each refresh builds a new day fragment for the current time and replaces the old one, so
        // the day view never shows a stale date.
        countDownDayFragment = CountDownDayFragment.newInstance(new Date(), activeCountDown, getArguments().getInt("gesture"));
        getChildFragmentManager().beginTransaction().replace(R.id.fl_countdown_day, countDownDayFragment).commit();
        // The listener is removed before setChecked, so setting the stored state is not handled as
        // a user toggle. The new day fragment then takes the toggles.
        enableSwitch.setOnCheckedChangeListener(null);
        enableSwitch.setChecked(CountDownManager.isCurrentCountDown(activeCountDown.getUri()));
        enableSwitch.setOnCheckedChangeListener(countDownDayFragment);
    }

    /**
     * The displayed month, a week a row from Sunday: the countdown's end day is circled, the days
     * from its start to its end are checked.
     */
    private void showMonth(CountDown activeCountDown) {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(displayedMonth.getTime()));
        Calendar day = Calendar.getInstance();
        day.setTime(displayedMonth.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        ArrayList<CalendarDate> dates = new ArrayList<>();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so a month starting on a Wednesday
        // (4) gets 3 padding cells from the previous month, each of type 0.
        int leadingDays = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        Calendar padding = (Calendar) day.clone();
        padding.add(Calendar.DAY_OF_MONTH, -leadingDays);
        for (int i = 0; i < leadingDays; i++) {
            dates.add(new CalendarDate(padding.getTime(), 0));
            padding.add(Calendar.DAY_OF_MONTH, 1);
        }
        String createdDay = DateUtils.getDateHash(new Date(activeCountDown.getCreatedAt()));
        String endDay = DateUtils.getDateHash(new Date(activeCountDown.getEndedAt()));
        // No padding follows the last day, so the grid ends on the month's final date.
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < daysInMonth; i++) {
            String dayHash = DateUtils.getDateHash(day.getTime());
            int type = 1;
            // The end day gets type 3. Days whose hash is at or after the creation day's hash and
            // before the end day's hash get type 2. Every other day of the month gets type 1.
            if (dayHash.equals(endDay)) {
                type = 3;
            } else if (dayHash.compareTo(createdDay) >= 0 && dayHash.compareTo(endDay) < 0) {
                type = 2;
            }
            dates.add(new CalendarDate(day.getTime(), type));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        CountdownCalendarAdapter adapter = new CountdownCalendarAdapter(getContext(), dates);
        adapter.setDate(displayedMonth.getTime());
        // Touches on a date reach onDateTouched and onTouchReleased below.
        adapter.setListener(this);
        calendarGrid.setAdapter(adapter);
    }

    private void showPast() {
        // The rows are cleared first, so repeated refreshes do not stack duplicates.
        pastList.removeAllViews();
        List<CountDown> pastCountDowns = AppDataManager.getInstance().getCountDownData().getPastCountDowns();
        for (CountDown countDown : pastCountDowns) {
            PastCountDownItemView itemView = new PastCountDownItemView(getContext());
            itemView.setCountDown(countDown);
            pastList.addView(itemView);
        }
        // The empty label shows only when there are no past countdowns.
        getView().findViewById(R.id.tv_countdown_no_past).setVisibility(pastCountDowns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public int getMenuType() {
        if (tab == TAB_MONTH) {
            return 1;
        }
        if (tab == TAB_PAST) {
            return pastScroll.getScrollY() > 0 ? 2 : 3;
        }
        return 0;
    }

    /**
     * The displayed month on the month tab, else today.
     */
    public Date getCurrentDate() {
        return tab == TAB_MONTH ? displayedMonth.getTime() : new Date();
    }

    public CountDownDayFragment getCountDownDayFragment() {
        // Null on the other tabs even though the field still holds the last day fragment, so
        // callers must handle null.
        return tab == TAB_DAY ? countDownDayFragment : null;
    }

    /**
     * Shows the kinds of countdown to add.
     */
    public void showAddCountDown() {
        tab = TAB_DAY;
        refresh();
        // Set after refresh, which hides the choices when a countdown is active, so the kinds show
        // on the day tab even then.
        addHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the item at that position of the sheet the host built for the menu type.
     */
    public void onMenuItemClick(int position) {
        CountDown activeCountDown = AppDataManager.getInstance().getCountDownData().getActiveCountDown();
        // The menu type is read at click time. Both past-list types fall to the default branch, so
        // a scroll between opening the sheet and the click changes nothing.
        switch (getMenuType()) {
            case 0:
                // With no active countdown on the day tab, any item opens the add choices.
                if (activeCountDown == null) {
                    showAddCountDown();
                    return;
                }
                boolean hasNote = activeCountDown.getNote() != null && !activeCountDown.getNote().trim().isEmpty();
                if (position == 0) {
                    AddCountDownDetailActivity.startForEdit(getActivity(), activeCountDown.getUri(), REQUEST_ADD_COUNT_DOWN);
                } else if (position == (hasNote ? 2 : 1)) {
                    ConfirmDeleteCountDownActivity.start(getContext(), activeCountDown.getUri());
                }
                break;
            case 1:
                if (position == 0) {
                    // Position 0 returns the grid to the current month. Any other position jumps
                    // to the month holding the countdown's end, or leaves the month unchanged when
                    // no countdown is active.
                    displayedMonth.setTime(new Date());
                } else if (activeCountDown != null) {
                    displayedMonth.setTimeInMillis(activeCountDown.getEndedAt());
                }
                refresh();
                break;
            default:
                // Both past-list types bring the list back to its top.
                pastScroll.scrollTo(0, 0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown_tab_day:
                tab = TAB_DAY;
                refresh();
                break;
            case R.id.tv_countdown_tab_month:
                tab = TAB_MONTH;
                refresh();
                break;
            case R.id.tv_countdown_tab_past:
                tab = TAB_PAST;
                refresh();
                break;
            case R.id.tv_add_birthday:
                // The kinds are passed as 0 for birthday through 4 for custom, in the order of the
                // choices on screen.
                AddCountDownDetailActivity.startForResult(getActivity(), 0, REQUEST_ADD_COUNT_DOWN);
                break;
            case R.id.tv_add_wedding:
                AddCountDownDetailActivity.startForResult(getActivity(), 1, REQUEST_ADD_COUNT_DOWN);
                break;
            case R.id.tv_add_vacation:
                AddCountDownDetailActivity.startForResult(getActivity(), 2, REQUEST_ADD_COUNT_DOWN);
                break;
            case R.id.tv_add_festival:
                AddCountDownDetailActivity.startForResult(getActivity(), 3, REQUEST_ADD_COUNT_DOWN);
                break;
            case R.id.tv_add_custom:
                AddCountDownDetailActivity.startForResult(getActivity(), 4, REQUEST_ADD_COUNT_DOWN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateTouched(Date date) {
        // While a day is held, the title names that day.
        monthTitle.setText(DateUtils.formatDate(date, "EEEE, MMMM d"));
    }

    @Override
    public void onTouchReleased() {
        // Restores the month title in the same format as showMonth.
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(displayedMonth.getTime()));
    }
}
