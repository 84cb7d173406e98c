/*
 * Event object holding one integer result, kept by @Keep against code shrinking.
 */
package com.melvabex.gsgiftcomponent.commercial.spine.event;

import androidx.annotation.Keep;

@Keep
public class SpineGiftEndEvent {

    public int result;


    public SpineGiftEndEvent(int result) {
        this.result = result;
    }
}
