/*
 * Shows the policy_pages string array as one TextView page per entry in a ViewPager and opens at a
 * clamped SCREEN_TYPE page. Clicks on the accept button and the three links are routed through
 * onClick to the host activity.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;

/**
 * The updated-policy pages. The SCREEN_TYPE argument picks the page shown first; the accept
 * button and the three links are handed to the host, a PolicyActionListener.
 */
public class BasePolicyFragment extends Fragment implements View.OnClickListener {

    public static PlaceholderPagerFragment newInstance() {
        return new PlaceholderPagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy, container, false);
        final String[] pages = getResources().getStringArray(R.array.policy_pages);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_policy);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                // Each page's key object is the TextView itself, as returned by instantiateItem.
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                TextView page = (TextView) LayoutInflater.from(pager.getContext()).inflate(R.layout.item_policy_page, pager, false);
                page.setText(pages[position]);
                // The adapter adds the page to the pager here, and destroyItem removes it again.
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        // No arguments, or no SCREEN_TYPE key, gives 0, the first page.
        int screenType = getArguments() == null ? 0 : getArguments().getInt("SCREEN_TYPE");
        // Clamped into the page range: with 3 pages, -2 becomes 0 and 5 becomes 2.
        viewPager.setCurrentItem(Math.min(Math.max(screenType, 0), pages.length - 1));
        view.findViewById(R.id.bt_accept).setOnClickListener(this);
        view.findViewById(R.id.tv_sign_out).setOnClickListener(this);
        view.findViewById(R.id.tv_terms_of_use).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The host activity must implement PolicyActionListener, or this cast throws
        // ClassCastException; it is null once the fragment is detached.
        PolicyActionListener listener = (PolicyActionListener) getActivity();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_accept:
                listener.onPolicyAccepted();
                break;
            case R.id.tv_sign_out:
                // Action codes passed to the host: 0 for sign out, 1 for terms of use, 2 for
                // privacy policy.
                listener.onPolicyAction(0);
                break;
            case R.id.tv_terms_of_use:
                listener.onPolicyAction(1);
                break;
            case R.id.tv_privacy_policy:
                listener.onPolicyAction(2);
                break;
            default:
                break;
        }
    }
}
