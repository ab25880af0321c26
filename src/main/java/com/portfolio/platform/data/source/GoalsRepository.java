/*
 * Keeps goal rows, their phases and per-day events in three ORMLite tables and answers the
 * GoalsDataSource calls through their callbacks. Reads turn a missing row or a failed query into
 * onDataNotAvailable, while deleteGoalTracking and resumeGoal throw IllegalStateException and then
 * never call back. saveGoal of an ACTIVE goal and resumeGoal both go through startPhase, which
 * ends the other ACTIVE goals before opening the new phase. A phase counts as open while its
 * endDate is 0, and closeOpenPhases stamps it with the current time.
 */
package com.portfolio.platform.data.source;

import android.util.SparseArray;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalPhase;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The goals, their phases and their daily counts in the app's database. At most one goal is
 * ACTIVE: making a goal ACTIVE ends the one before, closes its open phase and opens a new phase
 * for the goal from now on.
 */
public class GoalsRepository implements GoalsDataSource {
    private final Dao<GoalTracking, Long> goalDao;
    private final Dao<GoalPhase, Long> phaseDao;
    private final Dao<GoalTrackingEvent, Long> eventDao;

    public GoalsRepository(DatabaseHelper databaseHelper) {
        try {
            goalDao = databaseHelper.getDao(GoalTracking.class);
            phaseDao = databaseHelper.getDao(GoalPhase.class);
            eventDao = databaseHelper.getDao(GoalTrackingEvent.class);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot open the goal tables", e);
        }
    }

    @Override
    public void getGoal(String name, Frequency frequency, int target, GetGoalCallback callback) {
        try {
            // Sorting by createdAt descending puts the newest match first; status is not in the
            // filter, so an ENDED goal can be returned.
            List<GoalTracking> goals = goalDao.queryBuilder().orderBy("createdAt", false).where()
                    .eq("name", new SelectArg(name)).and().eq("frequency", new SelectArg(frequency))
                    .and().eq("target", new SelectArg(target)).query();
            // No match gives a null, which answer reports as onDataNotAvailable.
            answer(goals.isEmpty() ? null : goals.get(0), callback);
        } catch (SQLException e) {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void getGoal(long goalId, GetGoalCallback callback) {
        // getGoalTracking yields null for both an unknown id and a failed query, so both reach
        // onDataNotAvailable.
        answer(getGoalTracking(goalId), callback);
    }

    @Override
    public void getActiveGoal(GetGoalCallback callback) {
        answer(getActiveGoalTracking(), callback);
    }

    @Override
    public void saveGoal(GoalTracking goalTracking, GetGoalCallback callback) {
        try {
            // The goal is created before startPhase because startPhase uses its id to spare it
            // from ending and to own the new phase.
            goalDao.create(goalTracking);
            // A goal saved with any other status gets no phase.
            if (goalTracking.getStatus() == GoalStatus.ACTIVE) {
                startPhase(goalTracking);
            }
            callback.onGoalLoaded(goalTracking);
        } catch (SQLException e) {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void updateGoal(GoalTracking goalTracking, GetGoalCallback callback) {
        try {
            goalDao.update(goalTracking);
            // Only leaving ACTIVE is handled here: a goal updated to ACTIVE opens no phase, which
            // is resumeGoal's job.
            if (goalTracking.getStatus() != GoalStatus.ACTIVE) {
                closeOpenPhases(goalTracking.getId(), System.currentTimeMillis());
            }
            callback.onGoalLoaded(goalTracking);
        } catch (SQLException e) {
            callback.onDataNotAvailable();
        }
    }

    @Override
    public void deleteGoalTracking(GoalTracking goalTracking, DeleteGoalCallback callback) {
        try {
            // Phases and events go first so no row is left pointing at a deleted goal id; a
            // failure part way throws and leaves the rows deleted so far.
            deleteWhereGoal(phaseDao.deleteBuilder(), goalTracking.getId());
            deleteWhereGoal(eventDao.deleteBuilder(), goalTracking.getId());
            goalDao.delete(goalTracking);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot delete the goal", e);
        }
        callback.onDeleteGoalFinished();
    }

    @Override
    public void resumeGoal(GoalTracking goalTracking, ResumeGoalCallback callback) {
        try {
            goalDao.update(goalTracking);
            // A phase is opened whatever the stored status; startPhase first closes this goal's
            // own open phase, so resuming twice leaves one open phase, not two.
            startPhase(goalTracking);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot resume the goal", e);
        }
        callback.onResumeGoalFinished();
    }

    /**
     * The goal with that id, or null.
     */
    public GoalTracking getGoalTracking(long goalId) {
        try {
            return goalDao.queryForId(goalId);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The running goal, or null when there is none.
     */
    public GoalTracking getActiveGoalTracking() {
        try {
            // queryForFirst returns a single row; which one is unordered if several rows are
            // ACTIVE.
            return goalDao.queryBuilder().where().eq("status", new SelectArg(GoalStatus.ACTIVE)).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The goal's phases, the newest first.
     */
    public List<GoalPhase> getGoalPhases(long goalId) {
        try {
            // A goal with no phase gives an empty list, and so does a failed query, rather than
            // null.
            return phaseDao.queryBuilder().orderBy("startDate", false).where().eq("goalId", new SelectArg(goalId)).query();
        } catch (SQLException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The goal's counts from one day to another (both included), keyed by the day's date hash.
     */
    public SparseArray<List<GoalTrackingEvent>> getGoalTrackingEvent(int fromDateHash, int toDateHash, long goalId) {
        SparseArray<List<GoalTrackingEvent>> eventsByDay = new SparseArray<>();
        try {
            // SQL BETWEEN includes both ends; each event lands in its day's list, so events with
            // hashes a, a and b give two keys, the first holding two events.
            List<GoalTrackingEvent> events = eventDao.queryBuilder().where().eq("goalId", new SelectArg(goalId))
                    .and().between("dateHash", new SelectArg(fromDateHash), new SelectArg(toDateHash)).query();
            for (GoalTrackingEvent event : events) {
                List<GoalTrackingEvent> dayEvents = eventsByDay.get(event.getDateHash());
                if (dayEvents == null) {
                    dayEvents = new ArrayList<>();
                    eventsByDay.put(event.getDateHash(), dayEvents);
                }
                dayEvents.add(event);
            }
        } catch (SQLException e) {
            // Clearing keeps the answer empty, never null, when the query fails.
            eventsByDay.clear();
        }
        return eventsByDay;
    }

    private static void answer(GoalTracking goalTracking, GetGoalCallback callback) {
        if (goalTracking == null) {
            callback.onDataNotAvailable();
        } else {
            callback.onGoalLoaded(goalTracking);
        }
    }

    /**
     * Ends every other ACTIVE goal with its open phase, then opens a phase for this goal.
     */
    private void startPhase(GoalTracking goalTracking) throws SQLException {
        // One timestamp serves every step, so each closed phase ends at exactly the moment the new
        // phase starts.
        long now = System.currentTimeMillis();
        // Excluding this goal's id keeps it from being ENDED alongside the others.
        for (GoalTracking other : goalDao.queryBuilder().where().eq("status", new SelectArg(GoalStatus.ACTIVE))
                .and().ne("id", new SelectArg(goalTracking.getId())).query()) {
            other.setStatus(GoalStatus.ENDED);
            goalDao.update(other);
            closeOpenPhases(other.getId(), now);
        }
        // Closing its own open phase first keeps a goal that was already ACTIVE from holding two
        // open phases.
        closeOpenPhases(goalTracking.getId(), now);
        phaseDao.create(new GoalPhase(goalTracking.getId(), now));
    }

    private void closeOpenPhases(long goalId, long now) throws SQLException {
        UpdateBuilder<GoalPhase, Long> updateBuilder = phaseDao.updateBuilder();
        // Sets endDate to now on every phase of the goal whose endDate is still 0; phases already
        // closed keep their end.
        updateBuilder.updateColumnValue("endDate", new SelectArg(now));
        updateBuilder.where().eq("goalId", new SelectArg(goalId)).and().eq("endDate", new SelectArg(0L));
        updateBuilder.update();
    }

    private static void deleteWhereGoal(DeleteBuilder<?, Long> deleteBuilder, long goalId) throws SQLException {
        // Works on any table with a goalId column; the phase and event builders are each used
        // once.
        deleteBuilder.where().eq("goalId", new SelectArg(goalId));
        deleteBuilder.delete();
    }
}
