/*
 * Builds a two-tab meeting screen from a ViewPager linked to a TabLayout. The first page is a
 * MeetingSubscribeListFragment given OperatorType "1", the second a MyMeetingSubscribeListFragment
 * given "2", and both are handed to GwblTotalPagerAdapter with the titles in names.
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

public class MeetingManagerFragment extends JHZWBaseFragment {
    private ViewPager viewpager;//分页
    private TabLayout tablayout2;
    /**
     * Tab titles, listed in the same order the pages are added to mFragments in initData.
     */
    private String[] names = { "我的会议","区级会议"};

    private GwblTotalPagerAdapter imAdapter ;
    private List<Fragment> mFragments ;
    private Context con ;
    @Override
    public int getLayoutResID() {

        return R.layout.fragment_total_pending_doc;
    }

    @Override
    public void initView()
    {
        StatusBarUtils.setStatusTextColor(true,getActivity());
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void initData()
    {
        con=getActivity();
        viewpager = findView(R.id.viewpager2);
        tablayout2 = findView(R.id.tablayout2);

        mFragments = new ArrayList<Fragment>();

        MeetingSubscribeListFragment myClaimForDoneDocfragement =MeetingSubscribeListFragment.newInstance();
        Bundle bundle=new Bundle();
        bundle.putString("OperatorType","1");
        myClaimForDoneDocfragement.setArguments(bundle);
        mFragments.add(myClaimForDoneDocfragement);

        MyMeetingSubscribeListFragment myDwbOverDocfragement =MyMeetingSubscribeListFragment.newInstance();
        Bundle bundle1=new Bundle();
        bundle1.putString("OperatorType","2");
        myDwbOverDocfragement.setArguments(bundle1);
        mFragments.add(myDwbOverDocfragement);

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        imAdapter = new GwblTotalPagerAdapter(getChildFragmentManager(), mFragments, java.util.Arrays.asList(names));
        viewpager.setAdapter(imAdapter);
        // setupWithViewPager creates one tab per adapter page and keeps the selected tab and page
        // in step.
        tablayout2.setupWithViewPager(viewpager);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }
}
