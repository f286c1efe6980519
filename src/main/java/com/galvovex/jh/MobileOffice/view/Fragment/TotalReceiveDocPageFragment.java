/*
 * Combines the received-document list and the document-exchange list as two swipeable tabs.
 * initData creates one ReceiveDocPageFragment and one DocExchangePageFragment and pairs them with
 * the names array through a GwblTotalPagerAdapter. The TabLayout then follows the ViewPager.
 * Unlike the pending-document version, neither child receives arguments.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.content.Context;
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
 * 特性 :收文管理合并页面
 */
public class TotalReceiveDocPageFragment extends JHZWBaseFragment {

    private Context con;
    private GwblTotalPagerAdapter imAdapter;
    private List<Fragment> mFragments;
    /**
     * Titles match mFragments by index: receiving first, exchange second.
     */
    private String[] names = new String[]{
            "收文处理",
            "公文交换"
    };
    private ViewPager viewpager;
    private TabLayout tablayout2;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_total_receive_doc;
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
        ReceiveDocPageFragment rdp = new ReceiveDocPageFragment();
        mFragments.add(rdp);
        DocExchangePageFragment dep = new DocExchangePageFragment();
        mFragments.add(dep);
        // Nested under this fragment through the child fragment manager.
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
