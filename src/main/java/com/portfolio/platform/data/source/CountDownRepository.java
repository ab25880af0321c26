package com.portfolio.platform.data.source;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.solrerio.wearables.fsl.countdown.CountDown;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The countdowns in the app's database. The newest one is the active countdown; the others are
 * past countdowns.
 */
public class CountDownRepository {
    private final Dao<CountDown, String> countDownDao;

    public CountDownRepository(DatabaseHelper databaseHelper) {
        try {
            countDownDao = databaseHelper.getDao(CountDown.class);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot open the countdown table", e);
        }
    }

    /**
     * The newest countdown, or null when there is none.
     */
    public CountDown getActiveCountDown() {
        try {
            return countDownDao.queryBuilder().orderBy("createdAt", false).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The countdown with that client id, or null.
     */
    public CountDown getCountDownByClientId(String uri) {
        try {
            return countDownDao.queryBuilder().where().eq("uri", new SelectArg(uri)).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Every countdown but the active one, the newest first.
     */
    public List<CountDown> getPastCountDowns() {
        try {
            List<CountDown> countDowns = countDownDao.queryBuilder().orderBy("createdAt", false).query();
            return countDowns.isEmpty() ? countDowns : new ArrayList<>(countDowns.subList(1, countDowns.size()));
        } catch (SQLException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the countdown, stamped as updated now.
     */
    public void saveCountDown(CountDown countDown) {
        countDown.setUpdatedAt(System.currentTimeMillis());
        try {
            countDownDao.createOrUpdate(countDown);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot save the countdown", e);
        }
    }

    public void deleteCountDown(CountDown countDown) {
        try {
            countDownDao.delete(countDown);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot delete the countdown", e);
        }
    }
}
