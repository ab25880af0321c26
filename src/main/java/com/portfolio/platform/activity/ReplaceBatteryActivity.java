/*
 * Shows a battery-replacement screen for one device, identified by the serial passed to start.
 * onCreate inflates the layout, then looks up the views, wires their clicks and fills in text and
 * links, in that order, because each step uses fields the step before it set. populateData picks
 * the subtitle and advice strings by device family and builds two web links from the locale code
 * and the serial. onClick later opens those links in a web view screen, or closes this one.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrerio.BaseActivity;
import com.solrerio.ResourceHelper;
import com.solrerio.UrlConstants;
import com.solrerio.AppInfoHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.Locale;

public class ReplaceBatteryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ReplaceBatteryActivity.class.getSimpleName();

    private ImageView closeButton;
    private ScrollView contentScrollView;

    private TextView titleText;
    private TextView subtitleText;
    private TextView recommendText;

    private View shopBatteriesView;
    private View instructionsView;

    private String shopBatteriesUrl;
    private String instructionsUrl;

    private String deviceSerial;

    /**
     * The serial travels under the DEVICE_SERIAL extra, which populateData reads back; if the
     * extra is absent, populateData gets null.
     */
    public static void start(Context context, String serial) {
        Intent intent = new Intent(context, ReplaceBatteryActivity.class);
        intent.putExtra("DEVICE_SERIAL", serial);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this one brand value gets a translucent status bar, and it is set before the layout
        // is inflated.
        if (PortfolioApp.getInstance().getBrand() == FossilBrand.KATESPADE) {
            setTranslucentStatusBar(true);
        }
        setContentView(R.layout.activity_replace_battery);
        initViews();
        setClickListeners();
        populateData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar colour is set again on every resume, not only at creation, so it is
        // reapplied whenever the screen returns to the foreground.
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_replace_battery));
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        contentScrollView = (ScrollView) findViewById(R.id.sv_content);

        titleText = (TextView) findViewById(R.id.tv_title1);
        subtitleText = (TextView) findViewById(R.id.tv_title_sub_2);
        recommendText = (TextView) findViewById(R.id.tv_recommend_2);

        shopBatteriesView = findViewById(R.id.tv_shop_batteries);
        instructionsView = findViewById(R.id.tv_instructions);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        shopBatteriesView.setOnClickListener(this);
        instructionsView.setOnClickListener(this);
    }

    private void populateData() {
        deviceSerial = getIntent().getStringExtra("DEVICE_SERIAL");

        String title = ResourceHelper.getString(this, R.string.replace_battery_title_1);
        // The title resource is a format pattern, and its placeholder takes the device's display
        // name, looked up from the serial.
        title = String.format(title, DeviceHelper.getDeviceDisplayName(deviceSerial));
        titleText.setText(title);

        // Only the family checked here gets the _se1 texts; every other family falls through to
        // the _slim texts.
        if (DeviceHelper.getDeviceFamily(deviceSerial) == MFDeviceFamily.DEVICE_FAMILY_SAM) {
            subtitleText.setText(ResourceHelper.getString(this, R.string.replace_battery_title_sub_2_se1));
            recommendText.setText(ResourceHelper.getString(this, R.string.replace_battery_title_info_2_se1));
        } else {
            subtitleText.setText(ResourceHelper.getString(this, R.string.replace_battery_title_sub_2_slim));
            recommendText.setText(ResourceHelper.getString(this, R.string.replace_battery_title_info_2_slim));
        }

        // Locale.US stops locale-sensitive conversions in the patterns from following the device
        // locale. Each URL takes the app's locale code first and the serial second, and both are
        // built once here and reused on every click.
        shopBatteriesUrl = String.format(Locale.US, UrlConstants.SHOP_BATTERIES_URL, AppInfoHelper.getLocaleCode(this), deviceSerial);
        instructionsUrl = String.format(Locale.US, UrlConstants.BATTERY_INSTRUCTIONS_URL, AppInfoHelper.getLocaleCode(this), deviceSerial);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view match no case and do nothing. The two link rows open a web view
        // with a localized title and the URL built in populateData.
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_shop_batteries:
                BaseWebViewActivity.start(this, ResourceHelper.getString(this,  R.string.replace_battery_shop_batteries), shopBatteriesUrl);
                break;
            case R.id.tv_instructions:
                BaseWebViewActivity.start(this, ResourceHelper.getString(this,  R.string.replace_battery_instructions), instructionsUrl);
                break;
        }
    }
}
