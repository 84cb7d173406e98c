/*
 * Adds layout and chrome options for showing an H5 page in a dialog to the shared URL parameters.
 * Size, gravity, corner rounding, title bar, close buttons, a right-hand tip text and
 * outside-touch cancelling are plain fields with getter and setter pairs; nothing here checks or
 * combines them. By default gravity is Gravity.BOTTOM, every boolean is false, width and height
 * are 0 and rightTip is null. As a Serializable subclass, an instance can be put whole into an
 * Intent or Bundle extra.
 */
package com.melvabex.web.inke;

import android.view.Gravity;

public class InKeH5DialogParams extends InKeH5Params {
    //—— 位置信息
    public int width;
    public int height;
    /**
     * Takes android.view.Gravity values such as Gravity.CENTER; the default places the dialog at
     * the bottom.
     */
    public int gravity=Gravity.BOTTOM;
    public String rightTip;//右上角
    public boolean isAllCorner=false;
    public boolean showTitleBar=false;
    public boolean showCloseBtn=false;
    public boolean showFullCloseBtn=false;
    public boolean hqClosw=false;

    /**
     * Has no initializer, so like the flags above it starts false and a tap outside does not
     * cancel unless set.
     */
    public boolean canceledOnTouchOutside;

    public int getGravity() {
        return gravity;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isHqClosw() {
        return hqClosw;
    }

    public void setHqClosw(boolean hqClosw) {
        this.hqClosw = hqClosw;
    }

    public boolean isAllCorner() {
        return isAllCorner;
    }

    public int getHeight() {
        return height;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isShowFullCloseBtn() {
        return showFullCloseBtn;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public int getWidth() {
        return width;
    }

    public String getRightTip() {
        return rightTip;
    }

    public void setAllCorner(boolean allCorner) {
        isAllCorner = allCorner;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRightTip(String rightTip) {
        this.rightTip = rightTip;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowFullCloseBtn(boolean showFullCloseBtn) {
        this.showFullCloseBtn = showFullCloseBtn;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
