package com.quavatro.ingkee.base.ui.suit;

import java.io.Serializable;

/**
 * What a page view is opened with; handed from OnePageSwipebackActivity to the page.
 */
public class ViewParam implements Serializable {
}
