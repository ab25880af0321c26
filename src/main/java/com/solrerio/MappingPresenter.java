/*
 * Loads the saved favourites, asks the device for its active mappings through a use case, and
 * matches them against the saved, featured and default sets to pick the one shown. currentSet
 * holds that set and feeds the gesture, save, edit and rename actions, while savedSets is reloaded
 * on each start. Writing a set runs an asynchronous use case between onSetupStarted and
 * onSetupFinished, and currentSet moves to the new set only on success.
 */
package com.solrerio;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DefaultMappingSet;
import com.portfolio.platform.helper.FitnessHelper;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.solrerio.wearables.fsl.fitness.SampleDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Drives the button mapping screen: shows the set the device runs, the saved and the featured
 * sets, and writes a chosen set to the device.
 */
public class MappingPresenter implements MappingContract.Presenter {
    private final MappingContract.View view;
    private final String serial;
    private final MFDeviceFamily deviceFamily;
    /**
     * Null until the first device query or write answers; save, edit and rename then do nothing,
     * and a gesture gets a fresh mapping with no set id.
     */
    private FavoriteMappingSet currentSet;
    /**
     * Searched first both when matching the device's mappings and when applying a set by name.
     */
    private List<FavoriteMappingSet> savedSets = new ArrayList<>();

    public MappingPresenter(MappingContract.View view, String serial) {
        this.view = view;
        this.serial = serial;
        this.deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        savedSets = FavoriteMappingStore.load();
        view.showSavedFavorites(savedSets);
        // Runs after savedSets is loaded, so the device's mappings can match a saved set.
        loadCurrentSet();
    }

    @Override
    public void stop() {
        // Nothing keeps running while the screen is hidden.
    }

    private void loadCurrentSet() {
        // Without a serial nothing is queried, nothing is shown and currentSet stays null.
        if (serial == null || serial.isEmpty()) {
            return;
        }
        UseCaseHandler.getInstance().execute(new GetActiveMappingSet(), new GetActiveMappingSet.MappingSetRequest(serial), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                showSet(findSet(((GetActiveMappingSet.MappingSetResponse) responseValue).getMappingSet().getMappingList()));
            }

            @Override
            public void onError(Object errorValue) {
                // On failure the defaults are only shown, not written to the device.
                showSet(getDefaultSet());
            }
        });
    }

    /**
     * The saved, featured or default set that holds the same {gesture, action} pairs as the
     * device, else an unnamed set of the user's; a device without mappings runs its defaults.
     */
    private FavoriteMappingSet findSet(List<Mapping> mappings) {
        if (mappings.isEmpty()) {
            return getDefaultSet();
        }
        // Order matters: saved sets come first, so a saved set wins over a featured or default one
        // with the same pairs.
        List<FavoriteMappingSet> known = new ArrayList<>(savedSets);
        known.addAll(getFeaturedSets());
        known.add(getDefaultSet());
        for (FavoriteMappingSet set : known) {
            // Equal size plus every device pair being found makes a match; a device with BT1 on
            // the play/pause action and BT2 on next track matches the music set.
            if (set.getMappingList().size() == mappings.size() && containsAll(set.getMappingList(), mappings)) {
                return set;
            }
        }
        // The unmatched set takes the serial as its id.
        return new FavoriteMappingSet(serial, getString(R.string.custom_mapping_set), FavoriteMappingSet.MappingSetType.CUSTOM, mappings);
    }

    private static boolean containsAll(List<Mapping> set, List<Mapping> mappings) {
        for (Mapping mapping : mappings) {
            boolean found = false;
            for (Mapping other : set) {
                // found accumulates with |=, so the inner loop scans the whole set even after a
                // match.
                found |= other.getGesture() == mapping.getGesture() && other.getAction() == mapping.getAction();
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Built afresh on each call from the serial's default mapping list.
     */
    private FavoriteMappingSet getDefaultSet() {
        return new FavoriteMappingSet("default", getString(R.string.default_mapping_set), FavoriteMappingSet.MappingSetType.DEFAULT,
                DefaultMappingSet.getDefaultMappingList(serial));
    }

    private static String getString(int resId) {
        return PortfolioApp.getInstance().getString(resId);
    }

    private void showSet(FavoriteMappingSet set) {
        currentSet = set;
        view.displayMappingSet(set, deviceFamily, savedSets.contains(set));
        // Passes today's step total along with the device family.
        view.refreshDoubleTapMapping(deviceFamily, getCurrentSteps());
    }

    @Override
    public int getCurrentSteps() {
        Calendar from = Calendar.getInstance();
        // Counts from the start of today up to the same time tomorrow, summing the steps of each
        // sample day in that range.
        from.setTime(DateUtils.getStartOfDay(new Date()));
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_YEAR, 1);
        int steps = 0;
        for (SampleDay sampleDay : FitnessHelper.getInstance().getSampleDays(from, to)) {
            // Each day's steps are cast to int before adding.
            steps += (int) sampleDay.getSteps();
        }
        return steps;
    }

    @Override
    public int getStepGoal() {
        return FitnessHelper.getInstance().getStepGoal(new Date());
    }

    /**
     * Opens the feature choice with the gesture's mapping in the shown set, or a new one.
     */
    @Override
    public void onGestureSelected(Gesture gesture) {
        Mapping selected = null;
        if (currentSet != null) {
            // The loop does not stop at a match, so the last mapping for the gesture wins.
            for (Mapping mapping : currentSet.getMappingList()) {
                if (mapping.getGesture() == gesture) {
                    selected = mapping;
                }
            }
        }
        if (selected == null) {
            // A gesture absent from the set gets a mapping with only its gesture and device id
            // set.
            selected = new Mapping();
            selected.setGesture(gesture);
            selected.setDeviceId(serial);
        }
        view.saveMapping(selected, currentSet != null ? currentSet.getId() : null);
    }

    @Override
    public void saveToFavorites() {
        if (currentSet != null) {
            view.openAddFavorite(currentSet, currentSet.getName());
        }
    }

    @Override
    public void editFavorites() {
        if (currentSet != null) {
            view.openEditFavorite(currentSet.getName());
        }
    }

    @Override
    public void resetToDefault() {
        // The default set is shown only once the device accepts it.
        writeSet(getDefaultSet());
    }

    @Override
    public void applyMappingSet(String name) {
        // A saved set shadows a featured one of the same name; an unknown name writes nothing.
        FavoriteMappingSet set = FavoriteMappingStore.find(savedSets, name);
        if (set == null) {
            set = FavoriteMappingStore.find(getFeaturedSets(), name);
        }
        if (set != null) {
            writeSet(set);
        }
    }

    private void writeSet(final FavoriteMappingSet set) {
        // The callback runs later, so the view shows setup progress until one of its branches
        // calls onSetupFinished.
        view.onSetupStarted();
        UseCaseHandler.getInstance().execute(new SetMappingsUseCase(), new SetMappingsUseCase.SetMappingsRequest(serial, set.getMappingList()), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object responseValue) {
                view.onSetupFinished();
                // currentSet changes only here, after the device accepted the set.
                showSet(set);
            }

            @Override
            public void onError(Object errorValue) {
                view.onSetupFinished();
                // On failure currentSet and the screen keep the previous set.
                view.showSetMappingError();
            }
        });
    }

    /**
     * Renames the shown set when it is one the user saved.
     */
    @Override
    public void updateSetName(String name) {
        // Only CUSTOM sets are renamed; featured and default sets ignore the call.
        if (currentSet != null && currentSet.getType() == FavoriteMappingSet.MappingSetType.CUSTOM) {
            // The saved copy is found by the old name, so this lookup must run before currentSet
            // is renamed; an unsaved custom set is renamed only in memory.
            FavoriteMappingSet saved = FavoriteMappingStore.find(savedSets, currentSet.getName());
            if (saved != null) {
                saved.setName(name);
                FavoriteMappingStore.save(savedSets);
            }
            currentSet.setName(name);
            view.refreshSavedFavorites();
        }
    }

    @Override
    public void onAddOrEditResult(boolean hasChange) {
        if (hasChange) {
            // Reloads the saved sets and queries the device again.
            start();
        }
    }

    @Override
    public void loadFeaturedFavorites() {
        view.showFeaturedFavorites(getFeaturedSets());
    }

    /**
     * The sets the app offers, for the top and middle buttons of a watch: music control, and a
     * daily set.
     */
    private List<FavoriteMappingSet> getFeaturedSets() {
        // A new list with new set objects is built on each call.
        List<FavoriteMappingSet> featured = new ArrayList<>();
        featured.add(new FavoriteMappingSet("featured_music", getString(R.string.featured_music), FavoriteMappingSet.MappingSetType.FEATURE,
                mappings(FeatureLink.PLAY_PAUSE, FeatureLink.NEXT_TRACK)));
        featured.add(new FavoriteMappingSet("featured_daily", getString(R.string.featured_daily), FavoriteMappingSet.MappingSetType.FEATURE,
                mappings(FeatureLink.ALARM, FeatureLink.NOTIFICATIONS)));
        return featured;
    }

    private List<Mapping> mappings(FeatureLink top, FeatureLink middle) {
        List<Mapping> mappings = new ArrayList<>();
        FeatureLink[] features = {top, middle};
        // Pairs by index: top goes to SAM_BT1_PRESSED and middle to SAM_BT2_PRESSED.
        Gesture[] gestures = {Gesture.SAM_BT1_PRESSED, Gesture.SAM_BT2_PRESSED};
        for (int i = 0; i < features.length; i++) {
            Mapping mapping = new Mapping();
            mapping.setAction(features[i].getLinkAction());
            mapping.setGesture(gestures[i]);
            mapping.setDeviceId(serial);
            mappings.add(mapping);
        }
        return mappings;
    }
}
