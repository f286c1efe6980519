/*
 * Combines two pending-document lists under tabs, each a PendingDocPageFragment given a different
 * OperatorType argument. initData builds both child fragments, wraps them with the names array in
 * a GwblTotalPagerAdapter and binds that to the ViewPager. The TabLayout then follows the pager.
 * The views are looked up in initData rather than initView.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.adapter.GwblTotalPagerAdapter;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特性 :待办合并页面
 */
public class TotalPendingDocPageFragment extends JHZWBaseFragment {

    private Context con;
    private GwblTotalPagerAdapter imAdapter;
    private List<Fragment> mFragments;
    /**
     * Tab titles in pager order: index 0 belongs to the OperatorType "1" page and index 1 to the
     * "2" page.
     */
    private String[] names = new String[]{
            "待办件",
            "待阅件"
    };
    private ViewPager viewpager;
    private TabLayout tablayout2;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_total_pending_doc;
    }

    @Override
    public void initView() {
        //系统状态栏字体颜色黑色
        StatusBarUtils.setStatusTextColor(true,getActivity());
    }

    @Override
    public void initData() {
        con = getActivity();
        viewpager = findView(R.id.viewpager2);
        tablayout2 = findView(R.id.tablayout2);
        mFragments = new ArrayList<>();
        // Each tab gets its own instance, told apart only by the OperatorType string in its
        // arguments.
        JHZWBaseFragment pdf = PendingDocPageFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("OperatorType","1");
        pdf.setArguments(bundle);
        mFragments.add(pdf);
        JHZWBaseFragment pdf2 = PendingDocPageFragment.newInstance();
        Bundle bundle2 = new Bundle();
        bundle2.putString("OperatorType","2");
        pdf2.setArguments(bundle2);
        mFragments.add(pdf2);

        // The child fragment manager makes both pages nested fragments of this one.
        imAdapter = new GwblTotalPagerAdapter(getChildFragmentManager(), mFragments, java.util.Arrays.asList(names));
        viewpager.setAdapter(imAdapter);
        // The tabs take their titles from the adapter and stay in step with pager swipes.
        tablayout2.setupWithViewPager(viewpager);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's id without acting on it.
        v.getId();
    }
}
