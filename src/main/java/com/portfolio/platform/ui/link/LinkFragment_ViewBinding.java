/*
 * Connects a LinkFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id in the source hierarchy and writes it into the fragment's
 * fields. For clickable views it also installs a debouncing click listener that calls the matching
 * fragment method. It keeps its own references to those clickable views, so unbind can detach the
 * listeners, null every fragment field it set and drop its target. The constructor must run after
 * the layout exists, and unbind may run only once.
 */
package com.portfolio.platform.ui.link;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.katespade.connected.R;
import com.portfolio.platform.view.FlexibleTextView;

/**
 * Generic in the fragment type so subclasses of LinkFragment can use the same binding; target
 * becomes null after unbind, and that is how a second unbind is detected.
 */
public class LinkFragment_ViewBinding<T extends LinkFragment> implements Unbinder {
    protected T target;
    /**
     * Each private view field holds a view that received a click listener, and unbind needs these
     * to remove the listeners; btn_close has no fragment field, so this binding is the only holder
     * of it.
     */
    private View viewBtnClose;
    private View viewRingPhone;
    private View viewRingtoneHolder;
    private View viewControlMusic;
    private View viewControlMusicHolder;
    private View viewTakePhoto;
    private View viewGoalTracking;

    public LinkFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException when the id is absent from the layout,
        // and the typed variant also throws when the view is not of the given class; the quoted
        // description names the field or method in that message.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw_enable_link_feature, "field 'mSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.ring_phone, "field 'mRingPhone' and method 'onRingPhoneSelected'");
        target.mRingPhone = view;
        this.viewRingPhone = view;
        // The debouncing listener drops rapid repeat taps instead of passing each one to the
        // fragment, so a quick double tap does not run onRingPhoneSelected twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRingPhoneSelected();
            }
        });
        target.mRingPhoneDescription = Utils.findRequiredViewAsType(source, R.id.ring_phone_description, "field 'mRingPhoneDescription'", FlexibleTextView.class);
        // The holder rows have their own handlers: the ringtone holder calls onSelectControl and
        // the music holder calls onSetlectControlMusic, apart from the handlers on ring_phone and
        // control_music.
        view = Utils.findRequiredView(source, R.id.ringtone_holder, "field 'mRingtoneHolder' and method 'onSelectControl'");
        target.mRingtoneHolder = view;
        this.viewRingtoneHolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectControl();
            }
        });
        target.mRingtone = Utils.findRequiredViewAsType(source, R.id.ringtone, "field 'mRingtone'", FlexibleTextView.class);
        view = Utils.findRequiredView(source, R.id.control_music, "field 'mControlMusic' and method 'onControlMusicSelected'");
        target.mControlMusic = view;
        this.viewControlMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onControlMusicSelected();
            }
        });
        target.mControlMusicDescription = Utils.findRequiredViewAsType(source, R.id.control_music_description, "field 'mControlMusicDescription'", FlexibleTextView.class);
        view = Utils.findRequiredView(source, R.id.control_music_holder, "field 'mControlMusicHolder' and method 'onSetlectControlMusic'");
        target.mControlMusicHolder = view;
        this.viewControlMusicHolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetlectControlMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto' and method 'onTakePhotoSelected'");
        target.mTakePhoto = view;
        this.viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakePhotoSelected();
            }
        });
        target.mTakePhotoDescription = Utils.findRequiredViewAsType(source, R.id.take_photo_description, "field 'mTakePhotoDescription'", FlexibleTextView.class);
        // take_photo_holder is bound as a field only; no listener is set, so unbind has nothing to
        // detach for it.
        target.mTakePhotoHolder = Utils.findRequiredView(source, R.id.take_photo_holder, "field 'mTakePhotoHolder'");
        view = Utils.findRequiredView(source, R.id.goal_tracking, "field 'mGoalTracking' and method 'onGoalTrackingSelected'");
        target.mGoalTracking = view;
        this.viewGoalTracking = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoalTrackingSelected();
            }
        });
        target.mGoalTrackingDescription = Utils.findRequiredViewAsType(source, R.id.goal_tracking_description, "field 'mGoalTrackingDescription'", FlexibleTextView.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // These two music views are bound as plain View with no cast, so a view of any type with
        // these ids satisfies the lookup.
        target.mControlMusicTracker = Utils.findRequiredView(source, R.id.rl_control_music_tracker, "field 'mControlMusicTracker'");
        target.mControlMusicWatch = Utils.findRequiredView(source, R.id.ll_control_music_watch, "field 'mControlMusicWatch'");
        target.mMusicAction = Utils.findRequiredViewAsType(source, R.id.music_action, "field 'mMusicAction'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        // btn_close is looked up only for its click handler; the description names just the method
        // because the fragment has no field for this view.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onLeftItemSelected'");
        this.viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftItemSelected();
            }
        });
    }

    /**
     * Clears every fragment field the constructor set, then removes each click listener and drops
     * the stored views, and finally nulls target; calling it again throws IllegalStateException
     * because target is already null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mSwitch = null;
            target.mRingPhone = null;
            target.mRingPhoneDescription = null;
            target.mRingtoneHolder = null;
            target.mRingtone = null;
            target.mControlMusic = null;
            target.mControlMusicDescription = null;
            target.mControlMusicHolder = null;
            target.mTakePhoto = null;
            target.mTakePhotoDescription = null;
            target.mTakePhotoHolder = null;
            target.mGoalTracking = null;
            target.mGoalTrackingDescription = null;
            target.photo = null;
            target.name = null;
            target.mControlMusicTracker = null;
            target.mControlMusicWatch = null;
            target.mMusicAction = null;
            target.mScrollView = null;
            // Listeners are removed through the views kept here rather than through the fragment
            // fields, which were nulled just above.
            this.viewRingPhone.setOnClickListener(null);
            this.viewRingPhone = null;
            this.viewRingtoneHolder.setOnClickListener(null);
            this.viewRingtoneHolder = null;
            this.viewControlMusic.setOnClickListener(null);
            this.viewControlMusic = null;
            this.viewControlMusicHolder.setOnClickListener(null);
            this.viewControlMusicHolder = null;
            this.viewTakePhoto.setOnClickListener(null);
            this.viewTakePhoto = null;
            this.viewGoalTracking.setOnClickListener(null);
            this.viewGoalTracking = null;
            this.viewBtnClose.setOnClickListener(null);
            this.viewBtnClose = null;
            // Nulling target last makes this binding single-use: the null check at the top fails
            // on any later call.
            this.target = null;
        }
    }
}
