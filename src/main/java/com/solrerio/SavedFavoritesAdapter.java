/*
 * A favorites adapter using the favorite-set row layout and its name view, which passes the name
 * of a tapped set to onMappingSetNameChanged.
 */
package com.solrerio;

import android.content.Context;

import com.katespade.connected.R;

/**
 * The user's saved mapping sets; tapping one applies it.
 */
public class SavedFavoritesAdapter extends BaseFavoritesAdapter {

    public interface SavedFavoritesListener {
        void onMappingSetNameChanged(String name);

        void onSetNameChanged(String name);
    }

    private final SavedFavoritesListener listener;

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public SavedFavoritesAdapter(Context context, SavedFavoritesListener listener) {
        super(context, R.layout.item_favorite_set, R.id.tv_name);
        this.listener = listener;
    }

    @Override
    protected void onSetClicked(String name) {
        // Only onMappingSetNameChanged is called from here.
        listener.onMappingSetNameChanged(name);
    }
}
