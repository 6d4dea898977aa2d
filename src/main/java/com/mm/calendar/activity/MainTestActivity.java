/*
 * Hosts a bottom tab bar with four tabs and four fragments stacked in one container, and switches
 * tabs by showing one fragment and hiding the rest. onCreate calls initFragments. On a fresh start
 * it creates and adds the fragments; after recreation it finds them again by tag. Either way it
 * then selects tab 0. initView fills the tab bar from three parallel arrays and routes each tab
 * selection to switchTab, so tab positions 0 to 3 must line up with the cases there.
 */
package com.mm.calendar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ivali.calendar.R;
import com.mm.calendar.fragment.AlmanacFragment;
import com.mm.calendar.fragment.DiscoverFragment;
import com.mm.calendar.fragment.HomeFragment;
import com.mm.calendar.fragment.YellowFragment;
import com.mm.calendar.util.LogUtil;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;

import qyh.androidprojecthelper.base.BaseActivity;
import qyh.androidprojecthelper.bean.TabEntity;

public class MainTestActivity extends BaseActivity {
    /**
     * Titles, icons and selected icons are parallel arrays read by the same index in initTabs, so
     * all three must keep the same length or the loop fails with an index out of bounds.
     */
    private String[] tabTitles = {"日历", "黄历", "通胜", "发现"};

    private int[] tabIcons = {R.drawable.ic_rili, R.drawable.ic_huangli,
            R.drawable.ic_tongsheng, R.drawable.ic_faxian};
    private int[] tabIconsSelected = {R.drawable.ic_rili_p, R.drawable.ic_huangli_p,
            R.drawable.ic_tongsheng_p, R.drawable.ic_faxian_p};

    /**
     * Assigned in initView. initFragments calls setCurrentTab on it, so it must already be set
     * when onCreate reaches initFragments.
     */
    CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();


    /**
     * Filled by initFragments, either newly created or looked up by tag after recreation.
     * switchTab shows and hides these references directly, so none may be null by then.
     */
    private YellowFragment yellowFragment;
    private HomeFragment homeFragment;
    private AlmanacFragment almanacFragment;
    private DiscoverFragment discoverFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_test_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Initialises the Bugly Beta module with LogUtil.debug as its debug flag, before the tabs
        // are built.
        Beta.init(this, LogUtil.debug);
        tabLayout = findViewById(R.id.tab_layout);
        initTabs();

    }


    private void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            // Each entry pairs a title with its two icons, and the selected icon is passed before
            // the unselected one.
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
        }

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    /**
     * Each case shows exactly one fragment and hides the other three. An unknown position returns
     * before committing, so nothing changes. commitAllowingStateLoss lets a tab switch after
     * onSaveInstanceState go through without throwing, but that switch may not be restored.
     */
    private void switchTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (position) {
            case 0:
                transaction.show(homeFragment);
                transaction.hide(yellowFragment);
                transaction.hide(almanacFragment);
                transaction.hide(discoverFragment);
                break;
            case 1:
                transaction.show(yellowFragment);
                transaction.hide(homeFragment);
                transaction.hide(almanacFragment);
                transaction.hide(discoverFragment);
                break;
            case 2:
                transaction.show(almanacFragment);
                transaction.hide(homeFragment);
                transaction.hide(yellowFragment);
                transaction.hide(discoverFragment);
                break;
            case 3:
                transaction.show(discoverFragment);
                transaction.hide(homeFragment);
                transaction.hide(yellowFragment);
                transaction.hide(almanacFragment);
                break;
            default:
                return;
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On a fresh start, the four fragments are created and all added to fl_body in one
     * transaction. After recreation the fragment manager has already restored them, so they are
     * only looked up by the same tags used when adding. The tags link adding to lookup only, not
     * to tab positions: homeFragment, shown for tab 0, carries the second tag. Changing a tag in
     * one branch but not the other leaves a null reference for switchTab.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (savedInstanceState == null) {
            yellowFragment = new YellowFragment();
            homeFragment = new HomeFragment();
            almanacFragment = new AlmanacFragment();
            discoverFragment = new DiscoverFragment();

            transaction.add(R.id.fl_body, yellowFragment, "firstTabFragment");
            transaction.add(R.id.fl_body, homeFragment, "secondTabFragment");
            transaction.add(R.id.fl_body, almanacFragment, "thirdTabFragment");
            transaction.add(R.id.fl_body, discoverFragment, "fourTabFragment");
        } else {
            yellowFragment = (YellowFragment) getSupportFragmentManager().findFragmentByTag("firstTabFragment");
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("secondTabFragment");
            almanacFragment = (AlmanacFragment) getSupportFragmentManager().findFragmentByTag("thirdTabFragment");
            discoverFragment = (DiscoverFragment) getSupportFragmentManager().findFragmentByTag("fourTabFragment");
        }

        // Commits the adds before switchTab queues its own transaction, so the show/hide step runs
        // after the fragments exist. On recreation this transaction is empty.
        transaction.commit();

        // Shows the first tab's fragment and marks the first tab selected, so content and tab bar
        // agree both on start and after recreation.
        switchTab(0);
        tabLayout.setCurrentTab(0);
    }
}
