package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved mapping sets; tapping one applies it.
 */
public class SavedFavoritesAdapter extends RecyclerView.Adapter<SavedFavoritesAdapter.SetViewHolder> {

    public interface SavedFavoritesListener {
        void onMappingSetNameChanged(String name);

        void onSetNameChanged(String name);
    }

    private final Context context;
    private final SavedFavoritesListener listener;
    private final List<FavoriteMappingSet> favorites = new ArrayList<>();

    public SavedFavoritesAdapter(Context context, SavedFavoritesListener listener) {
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
        return new SetViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite_set, parent, false));
    }

    @Override
    public void onBindViewHolder(final SetViewHolder holder, int position) {
        holder.name.setText(favorites.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMappingSetNameChanged(favorites.get(holder.getAdapterPosition()).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        SetViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
