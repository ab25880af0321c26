package com.solrerio;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.WindowManager;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.portfolio.platform.data.LoginCriteria;
import com.portfolio.platform.helper.DeviceHelper;

/**
 * Base of the app's screens: status and action bar set-up, a modal progress dialog, the bus
 * registration while resumed, and the binding to the device service.
 */
public class BaseActivity extends AppCompatActivity implements AlertDialogFragment.DialogListener {
    protected String TAG = getClass().getSimpleName();

    /**
     * The device service, set once bindButtonService() has connected.
     */
    protected ButtonService buttonService;
    protected boolean isServiceBound;

    private boolean bindRequested;
    private ProgressDialog progressDialog;
    private boolean actionBarSetUp;
    private Integer actionBarTitleColor;

    private final ServiceConnection buttonServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof ButtonService.LocalBinder)) {
                return;
            }
            buttonService = ((ButtonService.LocalBinder) binder).getService();
            PortfolioApp.setDeviceService(buttonService);
            isServiceBound = true;
            onButtonServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            buttonService = null;
            isServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureScreen();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!actionBarSetUp && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PortfolioApp.registerSubscriber(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PortfolioApp.unregisterSubscriber(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bindRequested) {
            unbindService(buttonServiceConnection);
            bindRequested = false;
            isServiceBound = false;
            buttonService = null;
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    /**
     * Runs in onCreate, before the content is set.
     */
    protected void configureScreen() {
    }

    /**
     * Runs right after the content is set.
     */
    protected void setupToolbar() {
    }

    /**
     * Set-up that a screen runs itself.
     */
    protected void initialize() {
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Lets the content show under a see-through status bar, or ends that.
     */
    public void setTranslucentStatusBar(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Shows the action bar in these colours, with an up button when showBackButton is set.
     */
    public void setupActionBar(boolean showBackButton, int backgroundColor, int titleColor) {
        setupActionBar(showBackButton, backgroundColor, titleColor, -1, -1);
    }

    public void setupActionBar(boolean showBackButton, int backgroundColor, int titleColor, int upIcon) {
        setupActionBar(showBackButton, backgroundColor, titleColor, -1, upIcon);
    }

    /**
     * logo and upIcon are drawables, -1 for none.
     */
    public void setupActionBar(boolean showBackButton, int backgroundColor, int titleColor, int logo, int upIcon) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBarSetUp = true;
        actionBarTitleColor = titleColor;
        actionBar.show();
        actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        actionBar.setDisplayHomeAsUpEnabled(showBackButton);
        if (upIcon != -1) {
            actionBar.setHomeAsUpIndicator(upIcon);
        }
        if (logo != -1) {
            actionBar.setLogo(logo);
            actionBar.setDisplayUseLogoEnabled(true);
        }
        actionBar.setTitle(colorTitle(getTitle()));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(colorTitle(title), color);
    }

    private CharSequence colorTitle(CharSequence title) {
        if (actionBarTitleColor == null || title == null) {
            return title;
        }
        SpannableString coloredTitle = new SpannableString(title.toString());
        coloredTitle.setSpan(new ForegroundColorSpan(actionBarTitleColor), 0, coloredTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return coloredTitle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a modal progress dialog until hideProgress().
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isNetworkConnected() {
        return PortfolioApp.getInstance().hasInternetConnection();
    }

    /**
     * Keeps the user who just signed in as the current user.
     */
    public void completeLogin() {
        MFProfile.getInstance().saveCurrentUser();
    }

    /**
     * Signs the user out, clears the user's data and, unless this is the welcome screen, opens
     * the welcome screen; the callback may be null.
     */
    public void signOut(MFProfile.Callback callback) {
        MFProfile.getInstance().signOut(callback);
        DeviceHelper.getInstance().clearDeviceCache();
        DeviceHelper.clearSelectedDevice();
        PortfolioApp.getInstance().getDatabaseHelper().clearUserTables();
        LoginCriteria.getInstance().reset();
        if (!(this instanceof WelcomeActivity)) {
            WelcomeActivity.launchWelcome(this);
        }
    }

    public void showTermsOfUse() {
        BaseWebViewActivity.start(this, getString(R.string.terms_of_use), UrlConstants.TERMS_OF_USE_URL);
    }

    public void showPrivacyPolicy() {
        BaseWebViewActivity.start(this, getString(R.string.privacy_policy), UrlConstants.PRIVACY_POLICY_URL);
    }

    public void addFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * The device serial in the given extra, else the active device's serial.
     */
    protected String getDeviceSerialExtra(String name) {
        String serial = getIntent().getStringExtra(name);
        return TextUtils.isEmpty(serial) ? PortfolioApp.getInstance().getActiveDeviceSerial() : serial;
    }

    /**
     * Binds the device service; onButtonServiceConnected() follows once it is connected. The
     * binding ends in onStop.
     */
    public void bindButtonService() {
        if (!bindRequested) {
            bindRequested = bindService(new Intent(this, ButtonService.class), buttonServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    protected void onButtonServiceConnected() {
    }

    /**
     * Handler of the device connection event; a screen that wants it overrides it with
     * {@code @Subscribe}, since the bus finds handlers on the registered class only.
     */
    public void onDeviceConnectionStateChanged(AnalyticsEvents.ConnectionStateChangedEvent event) {
    }

    @Override
    public void onDialogFragmentResult(String tag, int buttonId, Intent data) {
    }
}
