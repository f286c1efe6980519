package com.galvovex.jh.MobileOffice.view.viewpagerindicator;

/**
 * An adapter type that will provide icons for a page indicator to display.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code position} in the adapter.
     */
    int getIconResId(int position);

    /**
     * Number of pages, and so of icons the indicator draws.
     */
    int getCount();
}
