/*
 * Attachment screen with three selectable tabs, each highlighting a different combination of tab
 * views and showing the same list fragment in the container. initView must run before
 * initListener, because the listeners attach to the views it looks up. initData creates the single
 * fragment instance that every tab passes to switchContent. switchContent tracks the visible
 * fragment so that repeat selections skip the transaction.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.AttachFileListFragment;

/*
 附件界面
 */

public class AttachFileActivity extends JHZWBaseActivity {
    /**
     * ll_weixin_file is bound to the ll_PendingPage id and ll_qq_file to ll_receive, and the cases
     * in onClick use those id names.
     */
    private View ll_my, ll_all_file, ll_weixin_file, ll_qq_file;

    private JHZWBaseFragment currentFragment;//当前Tag的Fragment
    private FragmentTransaction transaction;
    private AttachFileListFragment attachFileListFragment;


    @Override
    public void initView() {
        ll_all_file = findView(R.id.ll_all_file);

        ll_weixin_file = findView(R.id.ll_PendingPage);
        ll_qq_file = findView(R.id.ll_receive);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_attach_file;
    }

    @Override
    public void initData() {
        attachFileListFragment = new AttachFileListFragment();
    }

    @Override
    public void initListener() {
        ll_all_file.setOnClickListener(this);
        ll_qq_file.setOnClickListener(this);
        ll_weixin_file.setOnClickListener(this);
    }

    @Override
    public void sendMessage(Message msg) {

    }

    /**
     * Convenience launcher that carries no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AttachFileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Every tab passes flag 2 and the same fragment, so only the highlighted tabs differ; for
        // example, tapping ll_receive selects all-files and ll_qq_file but clears ll_weixin_file.
        switch (view.getId()) {
            case R.id.ll_all_file:
                setEable(true, true, true);
                switchContent(attachFileListFragment, 2);
                break;
            case R.id.ll_PendingPage:
                setEable(true, true, false);
                switchContent(attachFileListFragment, 2);
                break;
            case R.id.ll_receive:
                setEable(false, true, true);
                switchContent(attachFileListFragment, 2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * 切换页面
     *
     * @param f
     * @param SendOrReceiveFlag 传给页面的标志
     */
    public void switchContent(JHZWBaseFragment f, int SendOrReceiveFlag) {

        transaction = getSupportFragmentManager().beginTransaction();
        // With one shared fragment, every call after the first takes this branch and returns
        // before the Bundle below is replaced, so the flag from the first call stays.
        if (currentFragment != null && currentFragment == f) {
            //the fragment 已经显示，什么都不做
            return;
        } else {
            // The previous fragment is hidden before the new one is added or shown, so only one is
            // visible in fl_container; isAdded decides between add and show so the same instance
            // is not added twice.
            if (currentFragment != null) {
                if (!f.isAdded()) {
                    //如果未添加，就添加上
                    transaction.hide(currentFragment).add(R.id.fl_container, f).commit();
                } else {
                    //已经添加过了，就直接显示
                    transaction.hide(currentFragment).show(f).commit();
                }
            } else {
                if (!f.isAdded()) {
                    //如果未添加，就添加上
                    transaction.add(R.id.fl_container, f).commit();
                } else {
                    //已经添加过了，就直接显示
                    transaction.show(f).commit();
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
        f.setArguments(bundle);
        // currentFragment is updated last so that the next call compares against this fragment.
        currentFragment = f;
    }

    /**
     * 待发送 已发送设置
     *
     * @param SendPending 待发
     * @param SendAll     全部
     * @param SendSent    已发
     */
    private void setEable(boolean SendPending, boolean SendAll, boolean SendSent) {
        // Sets each tab view's selected state from its flag: ll_weixin_file takes SendPending,
        // ll_all_file takes SendAll and ll_qq_file takes SendSent.
        ll_weixin_file.setSelected(SendPending);
        ll_all_file.setSelected(SendAll);
        ll_qq_file.setSelected(SendSent);
    }

}
