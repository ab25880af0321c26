/*
 * Stores the saved mapping sets as a single Gson JSON string under one preferences key, and reads
 * them back the same way. The load and save methods read or replace the whole list; find searches
 * a list the caller has already loaded.
 */
package com.solrerio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapping sets the user saved, kept as JSON in the app's preferences.
 */
public class FavoriteMappingStore {
    private static final String KEY_SAVED_SETS = "saved_favorite_mapping_sets";

    /**
     * A missing key returns a new empty list, and so does stored JSON that parses to null. Callers
     * therefore always get a list they can iterate.
     */
    public static List<FavoriteMappingSet> load() {
        String json = PreferencesManager.getSharedPreferences().getString(KEY_SAVED_SETS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<FavoriteMappingSet> sets = new Gson().fromJson(json, new TypeToken<List<FavoriteMappingSet>>() {
        }.getType());
        return sets != null ? sets : new ArrayList<FavoriteMappingSet>();
    }

    public static void save(List<FavoriteMappingSet> sets) {
        // Replaces the whole stored list with the given one, so saving an empty list removes every
        // set. apply() commits the change asynchronously.
        PreferencesManager.getSharedPreferences().edit().putString(KEY_SAVED_SETS, new Gson().toJson(sets)).apply();
    }

    /**
     * The saved set with the name, or null.
     */
    public static FavoriteMappingSet find(List<FavoriteMappingSet> sets, String name) {
        for (FavoriteMappingSet set : sets) {
            // Names must match exactly, including case; if two sets share a name, the one earlier
            // in the list is returned.
            if (set.getName().equals(name)) {
                return set;
            }
        }
        return null;
    }
}
