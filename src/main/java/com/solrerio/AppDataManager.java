package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.CountDownRepository;
import com.portfolio.platform.data.source.GoalsRepository;

/**
 * Entry to the app's stored data, in the app's one database.
 */
public class AppDataManager {
    private static AppDataManager instance;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /**
     * The goals, their phases and their daily counts.
     */
    public GoalsRepository getGoalTrackingProvider() {
        return new GoalsRepository(PortfolioApp.getInstance().getDatabaseHelper());
    }

    public SkuProvider getSkuProvider() {
        return new SkuProvider();
    }

    public CountDownRepository getCountDownData() {
        return new CountDownRepository(PortfolioApp.getInstance().getDatabaseHelper());
    }
}
