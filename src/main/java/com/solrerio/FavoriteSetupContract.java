/*
 * Declares the view and presenter of the screen that renames saved mapping sets. The presenter
 * tells the view whether anything changed when the screen finishes.
 */
package com.solrerio;

import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.List;

/**
 * The screen that renames the saved mapping sets.
 */
public interface FavoriteSetupContract {

    interface View extends BaseView<Presenter> {
        void showFavoriteSets(List<FavoriteMappingSet> favoriteSets);

        void showError();

        /**
         * Ends the screen and reports to the caller whether the saved sets were changed.
         */
        void finishWithResult(boolean hasChanged);
    }

    interface Presenter extends BasePresenter {
        void onDoneClicked();

        void updateSetName(String name);

        void onAddOrEditResult(boolean hasChange);
    }
}
