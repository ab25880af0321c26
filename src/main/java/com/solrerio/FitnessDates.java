package com.solrerio;

import com.j256.ormlite.dao.Dao;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The first days the stored activity and sleep data reach back to.
 */
public class FitnessDates {

    /**
     * The earliest stored activity day; the start of today when there is none.
     */
    public static Date getActivityStartDate() {
        try {
            Dao<SampleDay, Object> table = PortfolioApp.getInstance().getDatabaseHelper().getDao(SampleDay.class);
            SampleDay first = table.queryBuilder().orderBy("year", true).orderBy("month", true).orderBy("day", true).queryForFirst();
            if (first != null) {
                return new GregorianCalendar(first.getYear(), first.getMonth() - 1, first.getDay()).getTime();
            }
        } catch (SQLException e) {
            MFLogger.e("FitnessDates", "getActivityStartDate - " + e);
        }
        return DateUtils.getStartOfDay(new Date());
    }

    /**
     * The earliest stored sleep day, or null when there is none.
     */
    public static Date getSleepStartDate() {
        try {
            MFSleepDay first = PortfolioApp.getInstance().getDatabaseHelper().getDao(MFSleepDay.class).queryBuilder().orderBy("date", true).queryForFirst();
            if (first != null) {
                return DateUtils.parseDate(first.getDate());
            }
        } catch (SQLException | ParseException e) {
            MFLogger.e("FitnessDates", "getSleepStartDate - " + e);
        }
        return null;
    }
}
