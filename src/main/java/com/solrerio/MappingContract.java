/*
 * Declares the two halves of the button mapping screen: a View that shows sets, opens the add,
 * edit and feature screens and reports errors, and a Presenter that takes the user's taps, saves,
 * renames and applies sets, and reads the day's steps and goal.
 */
package com.solrerio;

import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.List;

/**
 * The button mapping screen: the device's current set, the saved and featured sets.
 */
public interface MappingContract {

    interface View extends BaseView<Presenter> {
        void showSavedFavorites(List<FavoriteMappingSet> favorites);

        void showFeaturedFavorites(List<FavoriteMappingSet> favorites);

        /**
         * isSaved tells whether the shown set is among the user's saved favourites.
         */
        void displayMappingSet(FavoriteMappingSet mappingSet, MFDeviceFamily deviceFamily, boolean isSaved);

        void saveMapping(Mapping mapping, String mappingSetId);

        void openAddFavorite(FavoriteMappingSet mappingSet, String buttonFeatureName);

        void openEditFavorite(String displayName);

        void setFavoriteSaved(boolean isSaved);

        void showLockedFeatureError();

        void showSetMappingError();

        void refreshSavedFavorites();

        void refreshDoubleTapMapping(MFDeviceFamily deviceFamily, int totalSteps);

        /**
         * Called before a set is written to the device; onSetupFinished follows on success and on
         * failure alike.
         */
        void onSetupStarted();

        void onSetupFinished();
    }

    interface Presenter extends BasePresenter {
        int getCurrentSteps();

        int getStepGoal();

        void onGestureSelected(Gesture gesture);

        void saveToFavorites();

        void editFavorites();

        void resetToDefault();

        void applyMappingSet(String name);

        void updateSetName(String name);

        /**
         * hasChange is true when the add or edit screen changed the favourites.
         */
        void onAddOrEditResult(boolean hasChange);

        void loadFeaturedFavorites();
    }
}
