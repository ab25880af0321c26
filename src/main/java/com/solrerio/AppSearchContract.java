package com.solrerio;

import java.util.List;

/**
 * Contract for the app picker: at most six apps, the calls and messages entries included.
 */
public interface AppSearchContract {
    interface AppSearchView extends BaseView<AppSearchPresenter> {
        void showSelectedCount(int count);

        void showData(List<AppListAdapter.AppItem> appList);

        void finish();
    }

    interface AppSearchPresenter extends BasePresenter {
        void selectApp(AppListAdapter.AppItem appItem);

        void saveSelectedApps(List<AppListAdapter.AppItem> selectedApps);
    }
}
