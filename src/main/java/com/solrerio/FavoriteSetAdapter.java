package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved mapping sets with editable names. A finished edit renames the set it belongs to and
 * reports the new name.
 */
public class FavoriteSetAdapter extends RecyclerView.Adapter<FavoriteSetAdapter.SetViewHolder> {

    public interface FavoriteSetAdapterListener {
        void onSetNameEdited(String newName);
    }

    private final Context context;
    private final FavoriteSetAdapterListener listener;
    private final List<FavoriteMappingSet> favorites = new ArrayList<>();

    public FavoriteSetAdapter(Context context, FavoriteSetAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<FavoriteMappingSet> data) {
        favorites.clear();
        if (data != null) {
            favorites.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SetViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite_set_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(final SetViewHolder holder, int position) {
        holder.name.setText(favorites.get(position).getName());
        holder.name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                String newName = view.getText().toString().trim();
                FavoriteMappingSet favorite = favorites.get(holder.getAdapterPosition());
                if (!TextUtils.isEmpty(newName) && !newName.equals(favorite.getName())) {
                    favorite.setName(newName);
                    listener.onSetNameEdited(newName);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        final EditText name;

        SetViewHolder(View itemView) {
            super(itemView);
            name = (EditText) itemView.findViewById(R.id.et_name);
        }
    }
}
