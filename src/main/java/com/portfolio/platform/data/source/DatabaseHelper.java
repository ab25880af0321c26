package com.portfolio.platform.data.source;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.portfolio.platform.data.HandAngles;
import com.solrerio.SleepSession;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.fitness.SampleDay;
import com.solrerio.wearables.fsl.fitness.SampleRaw;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import java.sql.SQLException;

/**
 * The app's one ORMLite database. Each area lists the table classes it keeps in TABLES; they are
 * created with the database, and dropped and created again when VERSION goes up.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "portfolio.db";
    public static final int VERSION = 1;

    /**
     * The annotated table classes of the app.
     */
    static final Class<?>[] TABLES = {
            GoalTracking.class, GoalPhase.class, GoalTrackingEvent.class, CountDown.class,
            SampleRaw.class, SampleDay.class, MFSleepDay.class, SleepSession.class,
            ContactGroup.class, Contact.class, PhoneNumber.class, EmailAddress.class, AppFilter.class,
            HandAngles.class,
    };

    /**
     * The signed-in user's activity, sleep and goal tables, which the downloads refill at sign-in.
     */
    private static final Class<?>[] USER_TABLES = {
            GoalTracking.class, GoalPhase.class, GoalTrackingEvent.class,
            SampleRaw.class, SampleDay.class, MFSleepDay.class, SleepSession.class,
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot create the tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot drop the tables", e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Empties the USER_TABLES on sign-out. Their ids keep counting up, so the upload markers stay
     * below the next user's rows.
     */
    public void clearUserTables() {
        try {
            for (Class<?> table : USER_TABLES) {
                TableUtils.clearTable(getConnectionSource(), table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot clear the tables", e);
        }
    }
}
