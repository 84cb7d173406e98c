/*
 * Adds a page title and a swipe-back flag, which starts as true, to the shared URL parameters, so
 * swipe-back stays on unless turned off.
 */
package com.melvabex.web.inke;

public class InKeH5ActivityParams extends InKeH5Params {

    public String title;
    public boolean isSwipeBack=true;

    public String getTitle() {
        return title;
    }

    public boolean isSwipeBack() {
        return isSwipeBack;
    }

    public void setSwipeBack(boolean swipeBack) {
        isSwipeBack = swipeBack;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
