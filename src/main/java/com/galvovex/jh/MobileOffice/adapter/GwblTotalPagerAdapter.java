/*
 * Feeds a ViewPager with a list of fragments and their tab titles, both held as the lists passed
 * to the constructor.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的适配器类
 */
public class GwblTotalPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    @Override
    public Fragment getItem(int position) {
        // A null or empty fragment list yields null here, though getCount then reports 0, so the
        // pager asks for no items.
        return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(position);
    }

    public GwblTotalPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list gives an empty title for the extra pages:
        // with three fragments and two titles, page 2 shows no title.
        return titleList.size() > position ? titleList.get(position) : "";
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

}
