package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the mapping set lists: one row per set, on the given layout, showing the set's name in
 * the view nameId; a tap on a row hands that name to onSetClicked.
 */
public abstract class BaseFavoritesAdapter extends RecyclerView.Adapter<BaseFavoritesAdapter.SetViewHolder> {
    protected final Context context;
    protected final List<FavoriteMappingSet> favorites = new ArrayList<>();
    private final int layoutId;
    private final int nameId;

    protected BaseFavoritesAdapter(Context context, int layoutId, int nameId) {
        this.context = context;
        this.layoutId = layoutId;
        this.nameId = nameId;
    }

    /**
     * Called with the name of the set on the tapped row.
     */
    protected void onSetClicked(String name) {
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
        return new SetViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), nameId);
    }

    @Override
    public void onBindViewHolder(final SetViewHolder holder, int position) {
        holder.name.setText(favorites.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetClicked(favorites.get(holder.getAdapterPosition()).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        SetViewHolder(View itemView, int nameId) {
            super(itemView);
            name = (TextView) itemView.findViewById(nameId);
        }
    }
}
