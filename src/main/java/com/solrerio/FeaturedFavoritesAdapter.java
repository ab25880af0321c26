/*
 * Lists featured mapping sets in read-only name rows. A tap passes the set's name to the listener,
 * which applies it.
 */
package com.solrerio;

import android.content.Context;

import com.katespade.connected.R;

/**
 * The featured mapping sets; tapping one applies it.
 */
public class FeaturedFavoritesAdapter extends BaseFavoritesAdapter {

    public interface FeaturedFavoritesListener {
        void onFeatureNameChanged(String name);
    }

    private final FeaturedFavoritesListener listener;

    public FeaturedFavoritesAdapter(Context context, FeaturedFavoritesListener listener) {
        super(context, R.layout.item_favorite_set, R.id.tv_name);
        this.listener = listener;
    }

    /**
     * Overrides the base adapter's tap hook and forwards the tapped set's name unchanged.
     */
    @Override
    protected void onSetClicked(String name) {
        listener.onFeatureNameChanged(name);
    }
}
