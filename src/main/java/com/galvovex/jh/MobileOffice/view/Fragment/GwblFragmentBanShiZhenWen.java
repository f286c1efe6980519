/*
 * Shows a fixed layout and loads no data; initView only prepares full-width, wrap-content layout
 * params with side and vertical margins, and the remaining hooks do nothing beyond the base calls.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;

public final class GwblFragmentBanShiZhenWen extends JHZWBaseFragment {

    private LinearLayout.LayoutParams layoutParams;

    public static GwblFragmentBanShiZhenWen newInstance() {
        GwblFragmentBanShiZhenWen fragment = new GwblFragmentBanShiZhenWen();
        return fragment;
    }

    @Override
    public void initView() {
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels: 10 left and right, 3 top and bottom.
        layoutParams.setMargins(10, 3, 10, 3);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.gwbl_form_activity_zhengwen;
    }


}
