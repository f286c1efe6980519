/*
 * Supplies the gwbl_form_activity_zhengwen layout to the base fragment and adds no behavior of its
 * own: its view, data and listener hooks are empty, clicks match no case, and activity results
 * only reach the superclass.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;

public final class GwblFragmentFormHongTouZhenWen extends JHZWBaseFragment {

    private LinearLayout.LayoutParams layoutParams;


    @Override
    public void initView() {

    }

    /**
     * Creates the fragment without an arguments bundle, since none of its methods reads one.
     */
    public static GwblFragmentFormHongTouZhenWen newInstance() {
        GwblFragmentFormHongTouZhenWen fragment = new GwblFragmentFormHongTouZhenWen();
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.gwbl_form_activity_zhengwen;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
