/*
 * Turns the items into label strings when the dialog is created and keeps them, with the starting
 * row, in the fragment arguments, so they survive re-creation. The listener lives only in a field,
 * so after the system re-creates the fragment it is null until set again, and callbacks are
 * skipped. checkedPosition holds the row last tapped, and OK reports that row.
 */
package com.solrerio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.katespade.connected.R;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;

/**
 * A one-choice list dialog of ringtones or other named options. Picking a row reports it as
 * selected, OK confirms the picked row, and the dialog closing in any way reports finish.
 */
public class RingtoneChooser extends DialogFragment {
    private static final String ARG_LABELS = "labels";
    private static final String ARG_SELECTED = "selected";
    private ChooserListener listener;
    /**
     * Seeded from the arguments in onCreateDialog and updated on each row tap.
     */
    private int checkedPosition;

    public interface ChooserListener {
        void onControlSelected(int position);

        void onControlConfirmed(int position);

        void onControlFinish();
    }

    /**
     * Items are Ringtones, shown by name, or anything else, shown as its string.
     */
    public static RingtoneChooser newInstance(ArrayList<?> items, int selected) {
        // Ringtones show their name and anything else its String.valueOf. Items ["Alarm", 3] give
        // labels "Alarm" and "3", and a null item gives "null".
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            labels[i] = item instanceof Ringtone ? ((Ringtone) item).getName() : String.valueOf(item);
        }
        Bundle args = new Bundle();
        args.putStringArray(ARG_LABELS, labels);
        args.putInt(ARG_SELECTED, selected);
        RingtoneChooser chooser = new RingtoneChooser();
        chooser.setArguments(args);
        return chooser;
    }

    public void setListener(ChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset from the arguments every time the dialog is built.
        checkedPosition = getArguments().getInt(ARG_SELECTED);
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(getArguments().getStringArray(ARG_LABELS), checkedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a row only moves the check. The dialog stays open until a button
                        // or an outside tap closes it.
                        checkedPosition = which;
                        if (listener != null) {
                            listener.onControlSelected(which);
                        }
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onControlConfirmed(checkedPosition);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes. After OK, onControlConfirmed comes first and
        // onControlFinish follows.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onControlFinish();
        }
    }
}
