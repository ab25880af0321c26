/*
 * Base for screens that show settings as a list. onCreate stores context and resources, sets the
 * title, calls initData and then buildSettings once, and binds the rows to a ListView through
 * SettingsAdapter. A tap on a row that is not a header runs that row's click listener. Subclasses
 * supply getToolbarTitle and buildSettings and may override initData. Rows are built only during
 * onCreate, so changed data shows only after the activity is created again.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.model.SettingsWrapper;
import com.solrerio.BaseActivity;
import com.solrerio.ColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A support screen listing settings rows: headers and text rows whose click handler runs on tap.
 * Subclasses give the title, their data and the rows.
 */
public abstract class SettingSupportActivity extends BaseActivity {
    /**
     * context and resources are set first in onCreate, before initData and buildSettings run, so
     * subclasses can use them there. They stay null until onCreate.
     */
    protected Context context;
    protected Resources resources;
    protected boolean isDarkTheme;
    protected boolean isFromOnboarding;

    /**
     * The adapter and the click listener both index this list by position, so a list position is
     * always the row index.
     */
    private final List<SettingsWrapper> settings = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        setContentView(R.layout.activity_setting_support);
        // getToolbarTitle is called inside the base onCreate, before the subclass's own onCreate
        // body runs. It therefore cannot depend on fields the subclass sets there.
        setTitle(getToolbarTitle());
        // initData runs before buildSettings, so any data a subclass loads there is ready when its
        // rows are made.
        initData();
        settings.addAll(buildSettings());
        ListView listView = (ListView) findViewById(R.id.lv_settings);
        listView.setAdapter(new SettingsAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingsWrapper wrapper = settings.get(position);
                // Rows built with a null listener, and headers, do nothing when tapped.
                if (!wrapper.isHeader() && wrapper.getClickListener() != null) {
                    wrapper.getClickListener().onClick(wrapper);
                }
            }
        });
    }

    protected abstract String getToolbarTitle();

    /**
     * The settings screens' action bar: a back button, on the settings colours.
     */
    protected void setupSettingsActionBar() {
        // The base onCreate does not call this method, so each subclass calls it in its own
        // onCreate.
        setupActionBar(true, ColorHelper.getColor(this, R.color.status_settup_setting), ColorHelper.getColor(this, R.color.actionbar_color_title));
    }

    /**
     * Runs before the rows are built.
     */
    protected void initData() {
    }

    protected abstract List<SettingsWrapper> buildSettings();

    private class SettingsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return settings.size();
        }

        @Override
        public Object getItem(int position) {
            return settings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Headers are type 0 and text rows are type 1. getItemViewType must stay below this
            // count so the list recycles a view only into a row of the same kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return settings.get(position).isHeader() ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Headers report themselves disabled, so the list neither highlights them nor treats
            // them as clickable.
            return !settings.get(position).isHeader();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingsWrapper wrapper = settings.get(position);
            // Because of the declared view types, a recycled convertView already has the right
            // layout for this row, so inflating only when it is null is enough.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        wrapper.isHeader() ? R.layout.item_setting_header : R.layout.item_setting_text, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(wrapper.getTitle());
            if (!wrapper.isHeader()) {
                ((TextView) convertView.findViewById(R.id.tv_value)).setText(wrapper.getValue());
                // A value of -1 means no custom background. Setting resource 0 removes a
                // background left on a recycled view by an earlier row.
                if (wrapper.getBackgroundRes() != -1) {
                    convertView.setBackgroundResource(wrapper.getBackgroundRes());
                } else {
                    convertView.setBackgroundResource(0);
                }
            }
            return convertView;
        }
    }
}
