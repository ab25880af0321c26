/*
 * Builds the pick list from a calls entry and a messages entry followed by the sorted launchable
 * apps, marks each item whose type already has a stored AppFilter, and keeps the list in apps.
 * Picks toggle the items' selected flag in place up to MAX_SELECTED; saving brings the stored
 * filters in line with the passed selection and sends them to the device.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.katespade.connected.R;
import com.portfolio.platform.data.AppType;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.model.InstalledApp;
import com.solrerio.wearables.fsl.appfilter.AppFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the calls entry, the messages entry and the launchable apps, and keeps up to six of them
 * picked.
 */
public class NotificationsSearchAppPresenter implements AppSearchContract.AppSearchPresenter {
    /**
     * The calls and messages entries count toward this cap like any app.
     */
    private static final int MAX_SELECTED = 6;

    private final Context context;
    private final AppSearchContract.AppSearchView view;
    private final String deviceId;
    private final NotificationsRepository repository = new NotificationsRepository();
    /**
     * Null until the first start.
     */
    private List<AppListAdapter.AppItem> apps;

    public NotificationsSearchAppPresenter(Context context, AppSearchContract.AppSearchView view, String deviceId) {
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        view.setPresenter(this);
    }

    /**
     * The list is read once, so picks survive the pause of a permission request.
     */
    @Override
    public void start() {
        if (apps == null) {
            apps = loadApps();
        }
        view.showData(apps);
        view.showSelectedCount(countSelected());
    }

    @Override
    public void stop() {
    }

    private List<AppListAdapter.AppItem> loadApps() {
        PackageManager packageManager = context.getPackageManager();
        List<AppListAdapter.AppItem> launchable = new ArrayList<>();
        Set<String> packages = new HashSet<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // The package set keeps one row per package when a package has several launcher
            // activities; the first one found is kept.
            if (packages.add(info.activityInfo.packageName)) {
                launchable.add(createItem(new InstalledApp(info.loadLabel(packageManager).toString(), info.activityInfo.packageName),
                        info.loadIcon(packageManager)));
            }
        }
        // Only the launchable apps are sorted, so the calls and messages entries stay at the top.
        Collections.sort(launchable);
        List<AppListAdapter.AppItem> items = new ArrayList<>();
        // The special entries pass an AppType name where apps pass their package name.
        items.add(createItem(new InstalledApp(ResourceHelper.getString(context, R.string.notifications_all_calls), AppType.ALL_CALLS.name()),
                ColorHelper.getDrawable(context, R.drawable.sign_phone_icon)));
        items.add(createItem(new InstalledApp(ResourceHelper.getString(context, R.string.notifications_all_messages), AppType.ALL_SMS.name()),
                ColorHelper.getDrawable(context, R.drawable.sign_message_icon)));
        items.addAll(launchable);
        Set<String> storedTypes = new HashSet<>();
        for (AppFilter appFilter : repository.getAppFilters(deviceId)) {
            storedTypes.add(appFilter.getType());
        }
        for (AppListAdapter.AppItem item : items) {
            // An item starts selected when a stored filter has its type.
            item.installedApp.setSelected(storedTypes.contains(item.installedApp.getType()));
        }
        return items;
    }

    private static AppListAdapter.AppItem createItem(InstalledApp installedApp, Drawable icon) {
        AppListAdapter.AppItem item = new AppListAdapter.AppItem();
        item.installedApp = installedApp;
        item.icon = icon;
        return item;
    }

    private int countSelected() {
        int count = 0;
        for (AppListAdapter.AppItem item : apps) {
            if (item.installedApp.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Toggles the app; a seventh pick is refused.
     */
    @Override
    public void selectApp(AppListAdapter.AppItem appItem) {
        // A selected item is always deselected; with six already picked, tapping an unpicked item
        // leaves it unpicked and the count at 6.
        if (appItem.installedApp.isSelected()) {
            appItem.installedApp.setSelected(false);
        } else if (countSelected() < MAX_SELECTED) {
            appItem.installedApp.setSelected(true);
        }
        // The count is shown again even when a pick was refused.
        view.showSelectedCount(countSelected());
    }

    @Override
    public void saveSelectedApps(List<AppListAdapter.AppItem> selectedApps) {
        // Filters are stored before the send so the device gets the new set.
        storeAppFilters(selectedApps);
        repository.sendFilters(deviceId);
        view.finish();
    }

    /**
     * Stores an AppFilter per picked app that has none yet, and removes the unpicked ones.
     */
    private void storeAppFilters(List<AppListAdapter.AppItem> selectedApps) {
        // Stored {A, B} with selection {B, C}: A is deleted, B is kept, C is created.
        Set<String> selectedTypes = new HashSet<>();
        for (AppListAdapter.AppItem item : selectedApps) {
            selectedTypes.add(item.installedApp.getType());
        }
        for (AppFilter appFilter : repository.getAppFilters(deviceId)) {
            // remove returns true for a type still picked, which keeps its filter and drops the
            // type from the set of ones to create.
            if (!selectedTypes.remove(appFilter.getType())) {
                repository.delete(appFilter, null);
            }
        }
        for (AppListAdapter.AppItem item : selectedApps) {
            // Types left in the set after the loop above have no stored filter yet.
            if (selectedTypes.contains(item.installedApp.getType())) {
                repository.createAppFilter(deviceId, item.installedApp.getType(), item.installedApp.getTitle());
            }
        }
    }
}
