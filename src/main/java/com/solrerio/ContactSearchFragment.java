/*
 * Shows a searchable, letter-indexed contact list, lets the user pick contacts and saves them
 * through the presenter. Loading waits for READ_CONTACTS: onResume starts the presenter only when
 * that permission is held, and otherwise asks for it; a refusal closes the screen. The presenter
 * drives the view back with the data, the selection count, the save-button text and the save
 * result, while taps on contacts go to presenter.selectContact. Saving also needs phone-state and
 * SMS permissions. After a save the screen closes and may open the hour editor for a selected
 * contact.
 */
package com.solrerio;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.model.ContactWrapper;
import com.portfolio.platform.provider.HourNotification;
import com.portfolio.platform.view.LetterFastScroller;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchFragment extends BaseFragment
        implements View.OnClickListener, ContactContract.ContactView, PermissionHelper.PermissionCallbacks {

    public static final String TAG = ContactSearchFragment.class.getSimpleName();

    private ContactContract.ContactPresenter presenter;
    /**
     * Same list object for the fragment's life; the adapter holds it, so showData clears and
     * refills it before refresh().
     */
    private List<ContactWrapper> contactList;
    private ContactSearchAdapter adapter;
    /**
     * True only between a presenter.start() in onResume and the matching stop in onPause, so stop
     * is never called for a start that was skipped while READ_CONTACTS was missing.
     */
    private boolean presenterStarted;

    private TextView selectedCountView;
    private TextView saveButton;

    public static ContactSearchFragment newInstance() {
        return new ContactSearchFragment();
    }

    public ContactSearchFragment() {
        contactList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MFLogger.d(TAG, "onCreateView - R.layout.notifications_search_contact_fragment");
        return inflater.inflate(R.layout.notifications_search_contact_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        final TextView leftButtonView = (TextView) view.findViewById(R.id.left_button);
        saveButton = (TextView) view.findViewById(R.id.right_button);
        selectedCountView = (TextView) view.findViewById(R.id.contacts_selected_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        itemDecorator.setDrawable(ColorHelper.getDrawable(getContext(), R.drawable.notification_item_decoration));
        recyclerView.addItemDecoration(itemDecorator);
        adapter = new ContactSearchAdapter(contactList);
        recyclerView.setAdapter(adapter);

        leftButtonView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        EditText search = (EditText) view.findViewById(R.id.search_view);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke filters by the full current text with a newly obtained Filter.
                adapter.getFilter().filter(charSequence);
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        adapter.setContactClickListener(new ContactSearchAdapter.OnContactSelectedListener() {
            public void onContactSelected(ContactWrapper contactWrapper) {
                // After the presenter changes the selection, every row is redrawn so the new state
                // shows.
                presenter.selectContact(contactWrapper);
                adapter.notifyDataSetChanged();
            }
        });
        LetterFastScroller fastScroller = (LetterFastScroller) view.findViewById(R.id.fast_scroller);
        fastScroller.setOnTouchingLetterChangedListener(new LetterFastScroller.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(char letter) {
                // -1 means the adapter has no position for this letter, and the list stays where
                // it is; otherwise the returned row is scrolled to the top edge with offset 0.
                int sectionPosition = adapter.getPositionForSection(letter);
                if (sectionPosition != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(sectionPosition, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] perms = {Manifest.permission.READ_CONTACTS};
        // Without READ_CONTACTS nothing is loaded; the request below uses code 1, which
        // onPermissionsDenied checks for.
        if (PermissionHelper.hasPermissions(getContext(), perms)) {
            presenter.start();
            presenterStarted = true;
            return;
        }
        PermissionRequester.requestPermissions(this, 1, perms);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded so that a pause following a skipped start does not stop the presenter.
        if (presenterStarted) {
            presenterStarted = false;
            presenter.stop();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a refused contacts request closes the screen; request 1 asks for READ_CONTACTS
        // alone, so list.get(0) is that permission.
        if (requestCode == 1) {
            Log.d(TAG, "onPermissionsDenied: " + list.get(0));
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setPresenter(ContactContract.ContactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateSaveButtonText(boolean enabled) {
        // true shows the next text and false the save text, both in upper case.
        this.saveButton.setText(ResourceHelper.getString(getContext(), enabled ? R.string.next : R.string.save).toUpperCase());
    }

    @Override
    public void showSelectedCount(int count, boolean showCount) {
        // With showCount false the counter is hidden whatever the count. Otherwise a count of 6
        // shows the full-selection message on light pink, and a lower count such as 2 becomes
        // "2/6" in the contacts_selected text on dark pink.
        if (showCount) {
            this.selectedCountView.setVisibility(View.VISIBLE);
            if (count == 6) {
                this.selectedCountView.setText(ResourceHelper.getString(getContext(), R.string.contact_max_selected));
                this.selectedCountView.setBackgroundResource(R.color.light_pink);
                return;
            }
            this.selectedCountView.setText(String.format(ResourceHelper.getString(getContext(), R.string.contacts_selected),
                    count + "/6"));
            this.selectedCountView.setBackgroundResource(R.color.dark_pink);
            return;
        }
        this.selectedCountView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<ContactWrapper> contactList) {
        this.contactList.clear();
        this.contactList.addAll(contactList);
        adapter.refresh();
    }

    @Override
    public void clearSelection() {
        // Clears the flag on each contact the adapter returns; the rows are not redrawn here.
        for (ContactWrapper contactWrapper : adapter.getContacts()) {
            if (contactWrapper.isSelected()) {
                contactWrapper.setSelected(false);
            }
        }
    }

    @Override
    public void onContactsSaved(String deviceId, boolean enabled, String notificationType, HourNotification hourNotification) {
        // Leaves the screen first; the hour editor, if any, is started afterwards from this
        // fragment's context.
        getActivity().onBackPressed();
        if (enabled) {
            // Opens the hour editor for the first selected contact only
            for (ContactWrapper contactWrapper : adapter.getContacts()) {
                if (contactWrapper.isSelected()) {
                    // The loop ends at the first selected contact even when hourNotification is
                    // null, so in that case no editor opens and later contacts are not tried.
                    if (hourNotification != null) {
                        NotificationsEditHourActivity.start(getContext(), deviceId, contactWrapper.getContact(), hourNotification);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                save();
                return;
            case R.id.left_button:
                getActivity().onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * The request code 2 passed to requestPermissions below matches this annotation's value.
     */
    @AfterPermissionGranted(2)
    private void save() {
        // All three permissions must be held; if any is missing, nothing is saved and they are
        // requested instead.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        if (PermissionHelper.hasPermissions(getContext(), perms)) {
            List<ContactWrapper> selectedList = new ArrayList<>();
            // selectedList keeps the adapter's order, and an empty selection is still passed to
            // saveContacts.
            for (ContactWrapper contactWrapper : adapter.getContacts()) {
                if (contactWrapper.isSelected()) {
                    selectedList.add(contactWrapper);
                }
            }
            presenter.saveContacts(selectedList);
            return;
        }
        PermissionRequester.requestPermissions(this, 2, perms);
    }
}
