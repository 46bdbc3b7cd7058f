/*
 * Shows a login dialog as four pages in a ViewPager with a SlidingTabLayout above it: quick login,
 * phone login, password login and quick register. Every layout, view ID, string and background is
 * looked up by name through ResourceUtils with mActivity. initView builds the titles, pages and
 * adapter, links the tabs to the pager, and keeps the tab backgrounds in step with the selected
 * tab. getLayoutResId fills in mActivity when it is missing.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog extends BaseDialogFragment {
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private CustomViewpagerAdapter customViewpagerAdapter;
    private SlidingTabLayout loginTablayout;
    private List<String> mList = new ArrayList<>();
    private String[] list;

    private FragmentActivity mActivity;

    public LoginDialog() {
    }

    /**
     * Every resource lookup goes through mActivity; a dialog that the system recreates through the
     * no-argument constructor takes its activity in getLayoutResId.
     */
    public LoginDialog(FragmentActivity fragmentActivity) {
        super();
        this.mActivity = fragmentActivity;
    }

    @Override
    protected int getLayoutResId() {
        // Covers the no-argument constructor, which leaves mActivity null. The later lookups in
        // initView and initTitle use this same field.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        return ResourceUtils.getIdByLayout(mActivity, "xxyh_sdk_dialog_login_tap");
    }

    @Override
    protected void initView(View view) {
        // The titles go into the list array because the adapter's getPageTitle reads them by page
        // position. So title i must describe page i.
        List<String> titleList = initTitle();
        list = titleList.toArray(new String[titleList.size()]);
        viewPager = view.findViewById(ResourceUtils.getIdById(mActivity, "xxyh_sdk_loginViewPage"));
        loginTablayout = view.findViewById(ResourceUtils.getIdById(mActivity, "xxyh_sdk_loginTablayout"));
        // The order here is the tab order and must match initTitle. The phone and password pages
        // are handed this dialog.
        fragmentList.add(new QuickLoginDialog());
        fragmentList.add(new TelLoginDialogFragment(this));
        fragmentList.add(new PasswordLoginDialogFragment(this));
        fragmentList.add(new QuickRegisterDialog());
        customViewpagerAdapter = new CustomViewpagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(customViewpagerAdapter);
        loginTablayout.setViewPager(viewPager);
        // Opens on tab 1, the phone login page. The three backgrounds set below leave tab 1 bare,
        // which is how onTabSelect marks the selected tab.
        loginTablayout.setCurrentTab(1);
        RelativeLayout relativeLayout;
        // getTitleView gives the tab's title view. Its parent RelativeLayout is the tab cell, so
        // the background covers the whole tab.
        relativeLayout = (RelativeLayout) loginTablayout.getTitleView(0).getParent();
        relativeLayout.setBackgroundResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_dialog_tap_bg_left"));
        relativeLayout = (RelativeLayout) loginTablayout.getTitleView(2).getParent();
        relativeLayout.setBackgroundResource(ResourceUtils.getIdByColor(mActivity, "xxyh_sdk_tap_bg"));
        relativeLayout = (RelativeLayout) loginTablayout.getTitleView(3).getParent();
        relativeLayout.setBackgroundResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_dialog_tap_bg_right"));
        loginTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The count of 4 matches the four pages. Each unselected tab gets its styling
                // back, and only the selected one is cleared. For example, selecting 2 gives tab 0
                // the left drawable, tab 1 the plain color, tab 2 no background and tab 3 the
                // right drawable.
                for (int i = 0; i < 4; i++) {
                    RelativeLayout relativeLayout;
                    if (i != position) {
                        relativeLayout = (RelativeLayout) loginTablayout.getTitleView(i).getParent();
                        if (i == 0) {
                            relativeLayout.setBackgroundResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_dialog_tap_bg_left"));
                        } else if (i == 3) {
                            relativeLayout.setBackgroundResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_dialog_tap_bg_right"));
                        } else {
                            relativeLayout.setBackgroundResource(ResourceUtils.getIdByColor(mActivity, "xxyh_sdk_tap_bg"));
                        }
                    } else {
                        relativeLayout = (RelativeLayout) loginTablayout.getTitleView(i).getParent();
                        // A resource ID of 0 removes the background entirely.
                        relativeLayout.setBackgroundResource(0);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Appends four localized titles to mList and returns that same list. The order must match the
     * pages added in initView.
     */
    private List<String> initTitle() {
        mList.add(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_login_quicklogin"));
        mList.add(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_login_phonelogin"));
        mList.add(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_login_passwordlogin"));
        mList.add(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_login_reg"));
        return mList;
    }

    @Override
    protected void attachView() {

    }

    /**
     * Serves the pages from the fragment list it was given. Page titles come from the enclosing
     * dialog's list array.
     */
    public class CustomViewpagerAdapter extends FragmentPagerAdapter {
        //页面的集合
        private List<Fragment> fragments;

        public CustomViewpagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the array that initView fills before the adapter is created. A position of 4
            // or more would go past its four entries.
            return list[position];
        }
    }
}
