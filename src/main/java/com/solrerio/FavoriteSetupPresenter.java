package com.solrerio;

import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved mapping sets for renaming; done stores the new names.
 */
public class FavoriteSetupPresenter implements FavoriteSetupContract.Presenter {
    private final FavoriteSetupContract.View view;
    private List<FavoriteMappingSet> savedSets = new ArrayList<>();
    private boolean changed;

    public FavoriteSetupPresenter(FavoriteSetupContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        savedSets = FavoriteMappingStore.load();
        view.showFavoriteSets(savedSets);
    }

    @Override
    public void stop() {
        // Nothing keeps running while the screen is hidden.
    }

    @Override
    public void onDoneClicked() {
        if (changed) {
            FavoriteMappingStore.save(savedSets);
        }
        view.finishWithResult(changed);
    }

    /**
     * The edited set already carries its new name; this marks the list for saving.
     */
    @Override
    public void updateSetName(String name) {
        changed = true;
    }

    @Override
    public void onAddOrEditResult(boolean hasChange) {
        if (hasChange) {
            changed = true;
            start();
        }
    }
}
