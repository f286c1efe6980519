/*
 * Turns visibility hints into onVisible and onInvisible callbacks and records the current state in
 * isVisible; by default onVisible calls lazyLoad.
 */
package com.galvovex.jh.MobileOffice.base.ui;

public abstract class BaseLazyFragment extends JHZWBaseFragment {

    /** Fragment 当前状态是否可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        /** 可见 */
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public boolean isVisle() {
        return isVisible;
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * Runs on every switch to visible, not only the first, and can run before the view exists, in
     * which case findView returns null.
     */
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }


}
