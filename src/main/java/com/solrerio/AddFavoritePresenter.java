package com.solrerio;

import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.List;
import java.util.UUID;

/**
 * Saves the shown mapping set under the name the user gives, as a set of their own.
 */
public class AddFavoritePresenter implements AddFavoriteContract.Presenter {
    private final AddFavoriteContract.View view;
    private final FavoriteMappingSet mappingSet;
    private final String serial;

    public AddFavoritePresenter(AddFavoriteContract.View view, FavoriteMappingSet mappingSet, String serial) {
        this.view = view;
        this.mappingSet = mappingSet;
        this.serial = serial;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The set to save comes with the screen; nothing to load.
    }

    @Override
    public void stop() {
        // Nothing keeps running while the screen is hidden.
    }

    /**
     * A set without mappings has nothing of the user's to keep.
     */
    @Override
    public void addFavorite(String name) {
        if (mappingSet == null || mappingSet.getMappingList().isEmpty()) {
            view.showFeatureCannotChangeDialog();
            return;
        }
        view.showLoading();
        List<FavoriteMappingSet> savedSets = FavoriteMappingStore.load();
        savedSets.add(new FavoriteMappingSet(UUID.randomUUID().toString(), name, FavoriteMappingSet.MappingSetType.CUSTOM, mappingSet.getMappingList()));
        FavoriteMappingStore.save(savedSets);
        view.hideLoading();
        view.onMappingSetSuccess();
    }

    @Override
    public String getDeviceSerial() {
        return serial;
    }
}
