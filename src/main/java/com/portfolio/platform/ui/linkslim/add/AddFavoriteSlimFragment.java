/*
 * Lets the user type a name for a new favorite, sends it to a presenter and then returns to the
 * previous screen. Edits to the text field enable or dim the confirm button. The confirm button
 * passes the trimmed text to presenter.addFavorite, and the presenter answers through
 * onMappingSetSuccess, which sets an OK result on the activity and exits. A global layout listener
 * tracks whether the soft keyboard is up, so exiting can hide it first and wait. The presenter is
 * started in onResume and stopped in onPause, so it must be set before the fragment resumes.
 */
package com.portfolio.platform.ui.linkslim.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrerio.AddFavoriteContract;
import com.solrerio.AlertDialogFragment;
import com.solrerio.BaseActivity;
import com.solrerio.BaseFragment;
import com.solrerio.ResourceHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.SingleLineTextView;

public class AddFavoriteSlimFragment extends BaseFragment implements TextWatcher, View.OnClickListener, AddFavoriteContract.View {
    public static final String TAG = AddFavoriteSlimFragment.class.getSimpleName();

    @BindView(R.id.bt_remove_favorite)
    View btRemoveFavorite;
    @BindView(R.id.et_add_favorite)
    EditText etAddFavorite;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.left_button)
    SingleLineTextView leftButton;
    @BindView(R.id.right_button)
    SingleLineTextView rightButton;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.view_underline)
    View viewUnderline;

    /**
     * keyboardShown is updated on each layout pass and read by exitFragment; hasText records
     * whether the field was non-empty after the last edit.
     */
    protected AddFavoriteContract.Presenter presenter;
    protected Boolean keyboardShown = false;
    protected Boolean hasText = false;

    /**
     * Starts the confirm button disabled and dimmed to 0.6 alpha, which matches an empty field.
     * The clear icon empties the field, which runs afterTextChanged and disables the button again.
     */
    private void setupViews() {
        this.etAddFavorite.addTextChangedListener(this);
        // The remove button and underline are hidden when adding.
        this.btRemoveFavorite.setVisibility(View.GONE);
        this.viewUnderline.setVisibility(View.GONE);
        this.rightButton.setEnabled(false);
        this.rightButton.setAlpha(0.6f);
        this.btRemoveFavorite.setVisibility(View.GONE);
        this.viewUnderline.setVisibility(View.GONE);
        this.tvTitle.setText(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.add_favorite_title));
        this.ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFavoriteSlimFragment.this.etAddFavorite.setText("");
            }
        });
    }

    private void listenKeyboardVisibility(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Example: a root view 2000 px tall whose visible frame ends at 1200 leaves 800 px
                // covered, which is above the 300 px threshold, so keyboardShown becomes true; a
                // frame ending at 1900 covers 100 px and gives false.
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // The keyboard counts as shown when it hides more than 15% of the screen.
                AddFavoriteSlimFragment.this.keyboardShown = screenHeight - r.bottom > screenHeight * 0.15;
            }
        });
    }

    public static AddFavoriteSlimFragment newInstance() {
        return new AddFavoriteSlimFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkslim_add_favorite, container, false);
        ButterKnife.bind(this, view);
        // Views are bound before setupViews and the keyboard listener run, because both use the
        // bound fields or the inflated root.
        setupViews();
        listenKeyboardVisibility(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(AddFavoriteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The test uses the untrimmed text, so a field holding only spaces enables the button,
        // while onClick trims that input and then ignores it.
        this.hasText = !TextUtils.isEmpty(this.etAddFavorite.getText().toString());
        this.rightButton.setEnabled(this.hasText);
        this.rightButton.setAlpha(this.hasText ? 1.0f : 0.6f);
    }

    @Override
    @OnClick({R.id.right_button, R.id.left_button})
    public void onClick(View view) {
        // Cancel leaves at once. Confirm only sends trimmed, non-empty text to the presenter and
        // leaves nothing here; leaving happens later in onMappingSetSuccess.
        switch (view.getId()) {
            case R.id.left_button:
                exitFragment();
                return;
            case R.id.right_button:
                String content = this.etAddFavorite.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    this.presenter.addFavorite(content);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onMappingSetSuccess() {
        // Skipped when the fragment is detached, so a late success callback neither sets a result
        // nor exits.
        if (getActivity() != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY", true);
            // The extra tells the caller that the mapping set was saved.
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            exitFragment();
        }
    }

    private void exitFragment() {
        // When the keyboard is up it is hidden and the back press runs 100 ms later, and the task
        // checks the activity again because the fragment may detach in the meantime; otherwise the
        // back press happens at once.
        if (this.keyboardShown) {
            hideKeyboard();
            // Give the keyboard time to close before leaving the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AddFavoriteSlimFragment.this.getActivity() != null) {
                        AddFavoriteSlimFragment.this.getActivity().onBackPressed();
                    }
                }
            }, 100);
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Uses the window token of the fragment's own view, so both the activity and the view must
     * exist when this runs.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void showFeatureCannotChangeDialog() {
        String description;
        // Devices in the RMM family get one description, and every other family returned for the
        // presenter's serial gets the watch description.
        switch (DeviceIdentityUtils.getDeviceFamily(this.presenter.getDeviceSerial())) {
            case DEVICE_FAMILY_RMM:
                description = ResourceHelper.getString(getContext(), R.string.feature_cannot_change_description);
                break;
            default:
                description = ResourceHelper.getString(getContext(), R.string.feature_cannot_change_description_watch);
                break;
        }
        // The dialog is shown through the child fragment manager with this class's tag and has a
        // single OK button.
        new AlertDialogFragment.Builder(R.layout.feature_cannot_change_fragment).addButton(R.id.tv_ok).setText(R.id.tv_description, description).show(getChildFragmentManager(), TAG);
    }

    @Override
    public void showLoading() {
        // The host activity must be a BaseActivity, since the progress indicator belongs to it;
        // the null check only covers a detached fragment.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field on every resume also runs afterTextChanged, so the confirm button is
        // disabled again before the presenter starts.
        this.etAddFavorite.setText("");
        this.presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.stop();
    }
}
