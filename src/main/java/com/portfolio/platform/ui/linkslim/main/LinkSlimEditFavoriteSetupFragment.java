/*
 * Shows the favorite mapping sets in a list for editing and passes user actions to a
 * FavoriteSetupContract presenter, which sends data back through showFavoriteSets and showError.
 * The presenter must be set through setPresenter before the fragment resumes, because onResume and
 * onPause call its start and stop. When the presenter decides editing is over, it calls
 * finishWithResult, which marks the host activity's result and closes the screen. Results from
 * screens opened from here go back to the presenter through onActivityResult.
 */
package com.portfolio.platform.ui.linkslim.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrerio.AlertDialogFragment;
import com.solrerio.BaseFragment;
import com.solrerio.FavoriteSetAdapter;
import com.solrerio.FavoriteSetupContract;
import com.katespade.connected.R;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.view.SingleLineTextView;

import java.util.List;

public class LinkSlimEditFavoriteSetupFragment extends BaseFragment implements FavoriteSetAdapter.FavoriteSetAdapterListener, FavoriteSetupContract.View {
    // Tag
    public static final String TAG = LinkSlimEditFavoriteSetupFragment.class.getSimpleName();
    // UI
    @BindView(R.id.rv_edit_favorites)
    protected
    RecyclerView rvFavorites;

    @BindView(R.id.done_button)
    protected
    SingleLineTextView btDone;
    /**
     * Created in setupRecyclerView during onViewCreated, so showFavoriteSets can only run once the
     * view exists.
     */
    private FavoriteSetAdapter favoriteAdapter;

    // Presenter
    protected FavoriteSetupContract.Presenter presenter;

    /**
     * Instantiates a new link slim edit favorite setup fragment.
     */
    public LinkSlimEditFavoriteSetupFragment() {
    }

    public static LinkSlimEditFavoriteSetupFragment newInstance() {
        LinkSlimEditFavoriteSetupFragment fragment = new LinkSlimEditFavoriteSetupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.activity_link_slim_edit_favorite_setup, viewGroup, false);
        // Fills rvFavorites and btDone and wires the done click. It must run here, before
        // onViewCreated, because setupRecyclerView reads rvFavorites.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @OnClick(R.id.done_button)
    public void onClick(View view) {
        // The annotation binds only the done button, so every call that arrives here takes the
        // done case and reaches presenter.onDoneClicked.
        switch (view.getId()) {
            case R.id.done_button:
                presenter.onDoneClicked();
                break;
        }
    }

    @Override
    public void finishWithResult(boolean hasChanged) {
        // A detached fragment has no activity, so nothing happens. Only a change sets RESULT_OK
        // with the success flag; otherwise this method leaves the result untouched. In both cases
        // the back press closes the screen.
        if (getActivity() != null) {
            if (hasChanged) {
                Intent intent = new Intent();
                intent.putExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().onBackPressed();
        }
    }

    private void setupRecyclerView() {
        favoriteAdapter = new FavoriteSetAdapter(getContext(), this);
        rvFavorites.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFavorites.setAdapter(favoriteAdapter);
    }

    @Override
    public void showFavoriteSets(List<FavoriteMappingSet> favoriteSets) {
        favoriteAdapter.setData(favoriteSets);
    }

    @Override
    public void showError() {
        showErrorDialog();
    }

    @Override
    public void setPresenter(FavoriteSetupContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSetNameEdited(String newName) {
        presenter.updateSetName(newName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1997:
                // A missing data intent counts as no change, whatever the result code. Request
                // codes other than 1997 go to the base class unchanged.
                boolean hasChange = data != null && data.getBooleanExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY",
                        false);
                presenter.onAddOrEditResult(hasChange);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Show error dialog
     */
    private void showErrorDialog() {
        // The dialog sits in the child fragment manager under a fixed tag, with one OK button that
        // closes it.
        new AlertDialogFragment.Builder(R.layout.error_general_dialog_fragment)
                .addButton(R.id.ok)
                .show(getChildFragmentManager(), "GENERAL_ERROR_TAG");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and stop are paired with resume and pause, so the presenter runs only while this
        // fragment is resumed.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }
}
