/*
 * Shows each saved mapping set in an editable name field. When the user presses Done, the trimmed
 * text is written into that set and the new name goes to the listener. The base adapter holds the
 * favorites list and the row layout; this subclass adds only the binding and the editor-action
 * handling.
 */
package com.solrerio;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.model.link.FavoriteMappingSet;

/**
 * The saved mapping sets with editable names. A finished edit renames the set it belongs to and
 * reports the new name.
 */
public class FavoriteSetAdapter extends BaseFavoritesAdapter {

    public interface FavoriteSetAdapterListener {
        void onSetNameEdited(String newName);
    }

    private final FavoriteSetAdapterListener listener;

    public FavoriteSetAdapter(Context context, FavoriteSetAdapterListener listener) {
        super(context, R.layout.item_favorite_set_edit, R.id.et_name);
        this.listener = listener;
    }

    /**
     * Attaches a new editor listener every time a row is bound, so a recycled row never keeps the
     * previous row's callback.
     */
    @Override
    public void onBindViewHolder(final SetViewHolder holder, int position) {
        holder.name.setText(favorites.get(position).getName());
        holder.name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Handles only the Done action; any other editor action returns false untouched.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                String newName = view.getText().toString().trim();
                // Uses the holder's current adapter position, not the position from binding, so an
                // edit reaches the right set even after the list has shifted.
                FavoriteMappingSet favorite = favorites.get(holder.getAdapterPosition());
                // Blank or unchanged names are ignored. For example, "  Work " typed over a set
                // named "Work" trims to "Work", so nothing is renamed and the listener is not
                // called.
                if (!TextUtils.isEmpty(newName) && !newName.equals(favorite.getName())) {
                    favorite.setName(newName);
                    listener.onSetNameEdited(newName);
                }
                // Returning false even after a rename lets the field's default Done handling still
                // run.
                return false;
            }
        });
    }
}
