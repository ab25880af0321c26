package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalPhase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Week lists of a goal's phases.
 */
public class GoalPhaseUtils {

    /**
     * The week hash of every Sunday-to-Saturday week the phases cover, oldest first, each once.
     * An open phase runs to today. The phases are sorted oldest first in place.
     */
    public static List<String> getPhaseWeekDates(List<GoalPhase> goalPhases) {
        Collections.sort(goalPhases, new Comparator<GoalPhase>() {
            @Override
            public int compare(GoalPhase first, GoalPhase second) {
                return first.getStartDate() < second.getStartDate() ? -1 : (first.getStartDate() == second.getStartDate() ? 0 : 1);
            }
        });
        List<String> weeks = new ArrayList<>();
        for (GoalPhase goalPhase : goalPhases) {
            Calendar week = Calendar.getInstance(Locale.US);
            week.setTimeInMillis(goalPhase.getStartDate());
            week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            week = DateUtils.startOfDay(week);
            long end = goalPhase.getEndDate() == 0 ? System.currentTimeMillis() : goalPhase.getEndDate();
            while (week.getTimeInMillis() <= end) {
                String weekHash = DateUtils.getWeekHash(week.getTime());
                if (!weeks.contains(weekHash)) {
                    weeks.add(weekHash);
                }
                week.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }
        return weeks;
    }
}
