/*
 * Base fragment that inflates the layout and runs the UiOperation hooks at fixed points of the
 * fragment lifecycle. It also offers helpers for a loading dialog, a progress wait dialog and
 * toasts. initView runs in onCreateView, followed by initMap and initKeyBoard, while initListener
 * and initData run later in onActivityCreated.
 */
package com.galvovex.jh.MobileOffice.base.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.ui.BaseFragment;
import com.galvovex.base.utils.CommonUtil;
import com.galvovex.base.utils.ToastUtil;

public abstract class JHZWBaseFragment extends BaseFragment implements UiOperation {

    //会签按钮
    protected static final String GWBL_OPERATOR_DELETE = "operator_myopinion_del";
    protected static final String GWBL_OPERATOR_EDIT = "operator_myopinion_edit";
    protected static final String GWBL_OPERATOR_INSERT = "operator_myopinion_insert";
    // Signature permission declared in the manifest; below API 33 it keeps runtime receivers in-app.
    protected static final String RECEIVER_PERMISSION =
            "com.galvovex.jh.MobileOffice.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    protected String TAG = getClass().getSimpleName();

    protected View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResID(), container, false);
        initView();
        initMap(savedInstanceState);
        initKeyBoard(rootView);
        return rootView;
    }




    public Dialog AuditOpinionDialog;


    protected void startLoadingDialog(String msg){
        // Only the latest dialog is held, so an earlier one is dismissed first.
        closeLoadingDialog();
        AuditOpinionDialog = DialogUIUtils.showLoading(baseActivity, msg, false, false, true, true).show();
    }

    /**
     * Does nothing until startLoadingDialog has run; the reference is kept after the dialog is
     * dismissed.
     */
    protected void closeLoadingDialog() {
        if (AuditOpinionDialog != null) {
            DialogUIUtils.dismiss(AuditOpinionDialog);
        }
    }

    // 如果不用根据不同参数构造不同页面则不需要重写此方法
    protected void initMap(Bundle savedInstanceState) {

    }

    protected void initKeyBoard(View rootView) {


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // initListener runs before initData here, the reverse of JHZWBaseActivity, and both run
        // before the super call.
        initListener();

        initData();

        super.onActivityCreated(savedInstanceState);

    }
    /**
     * 子类可以不用findViewById
     * 
     * @param resId
     * @return
     */
    protected <T> T findView(int resId) {
        // Returns null until onCreateView assigns rootView; the cast is unchecked, as in the
        // activity version.
        if (rootView != null) {
            return (T) this.rootView.findViewById(resId);
        }
        return null;
    }

    private ProgressDialog mWaitDlg;

    /**
     * 开启等待框
     * 
     * @param title 标题
     * @param message 消息提示
     */
    public void startWaitingDialog(String title, String message) {
        // Each call replaces mWaitDlg, so dismissWaitingDialog acts only on the most recent
        // dialog.
        mWaitDlg = CommonUtil.getWaitDlg(getActivity(), title, message, false);
        mWaitDlg.show();
    }

    /**
     * 关闭等待框
     */
    public void dismissWaitingDialog() {
        // The isShowing check lets this be called repeatedly, or after the dialog has already
        // closed.
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtil.showMessage(getActivity(), message);
    }
}
