/*
 * Supplies one page of the what's-new screens by inflating a fixed layout, not attached to the
 * container, and keeps no state or behaviour of its own.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;

public class WhatsNewColorNotificationFragment extends Fragment {
    private static final String TAG = WhatsNewColorNotificationFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whats_new_color_notification, container, false);
    }
}
