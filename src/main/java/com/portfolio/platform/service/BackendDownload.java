package com.portfolio.platform.service;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.profile.MFUser;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * What the download services share: the signed-in user's rows of a kind from the account backend
 * and the app's table that keeps them.
 */
class BackendDownload {

    /**
     * The signed-in user's rows of the kind; null when nobody is signed in or the backend is
     * unavailable.
     */
    static <T> List<T> download(Context context, String kind, Class<T> type) {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        return user == null ? null : AccountBackend.getInstance(context).download(user.getUserId(), kind, type);
    }

    /**
     * Sends the rows, each under its key, as the signed-in user's; false when nobody is signed in
     * or the backend is unavailable.
     */
    static boolean upload(Context context, String kind, Map<String, ?> rows) {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        return user != null && AccountBackend.getInstance(context).upload(user.getUserId(), kind, rows);
    }

    static <T> Dao<T, Object> table(Class<T> type) throws SQLException {
        return PortfolioApp.getInstance().getDatabaseHelper().getDao(type);
    }

    /**
     * Stores each downloaded row whose id is not stored yet; false when nothing could be
     * downloaded.
     */
    static <T> boolean storeMissing(Context context, String kind, Class<T> type) throws SQLException {
        List<T> rows = download(context, kind, type);
        if (rows == null) {
            return false;
        }
        Dao<T, Object> table = table(type);
        for (T row : rows) {
            table.createIfNotExists(row);
        }
        return true;
    }
}
