/*
 * Provides a ColorOptionView with no layout and no state: newInstance sets no arguments and no
 * view-creating method is overridden.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.portfolio.platform.data.ColorOption;

import java.util.List;

/**
 * Implements every ColorOptionContract.ColorOptionView method as a no-op. The presenter passed in is not
 * kept, so calls from it have no visible effect.
 */
public class StubColorOptionFragment extends BaseFragment implements ColorOptionContract.ColorOptionView {
    public static StubColorOptionFragment newInstance() {
        return new StubColorOptionFragment();
    }

    @Override
    public void setPresenter(ColorOptionContract.Presenter presenter) {
    }

    /**
     * The active flag is dropped, so the screen's lifecycle state is never tracked.
     */
    @Override
    public void setActive(boolean active) {

    }

    @Override
    public void showColorOptions(List<ColorOption> listOption) {
    }

    @Override
    public void setColorOption(String id, ColorOption colorOption) {
    }

    @Override
    public void setCanGoNext(boolean canGoNext) {
    }

    @Override
    public void showContact(Contact contact) {
    }

    @Override
    public void showAppFilter(AppFilter appFilter) {
    }

    @Override
    public void setAllSelected(boolean isAll) {
    }

    @Override
    public void setCallSelected(boolean isCall) {
    }

    @Override
    public void setMissedCallSelected(boolean isMissCall) {
    }

    @Override
    public void setMessageSelected(boolean isMessage) {
    }

    /**
     * Does nothing, so a presenter that calls finish to close the screen leaves it open.
     */
    @Override
    public void finish() {
    }
}
