/*
 * Pairs the view and presenter of the colour-option screen: the view receives its Presenter
 * through setPresenter and is given the options, the contact or app filter, and the all, call,
 * missed-call and message choices. It is also told when it may go next or must finish.
 */
package com.solrerio;

import com.portfolio.platform.data.ColorOption;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;

import java.util.List;

/**
 * Contract for the screen that picks the colour of one app filter or contact.
 */
public interface ColorOptionContract {
    interface ColorOptionView extends BaseView<Presenter> {
        void setActive(boolean active);

        void showColorOptions(List<ColorOption> listOption);

        void setColorOption(String id, ColorOption colorOption);

        void setCanGoNext(boolean canGoNext);

        void showContact(Contact contact);

        void showAppFilter(AppFilter appFilter);

        void setAllSelected(boolean isAll);

        void setCallSelected(boolean isCall);

        void setMissedCallSelected(boolean isMissCall);

        void setMessageSelected(boolean isMessage);

        void finish();
    }

    interface Presenter extends BasePresenter {
    }
}
