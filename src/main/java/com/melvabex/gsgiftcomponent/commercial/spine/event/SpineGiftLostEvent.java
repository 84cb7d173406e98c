/*
 * Event object carrying one gift resource model, marked @Keep so shrinking leaves its class and
 * field intact.
 */
package com.melvabex.gsgiftcomponent.commercial.spine.event;

import androidx.annotation.Keep;

import com.melvabex.gs.repository.data.gift.GSGift;

@Keep
public class SpineGiftLostEvent {

    public GSGift.GiftResModel model;

    public SpineGiftLostEvent(GSGift.GiftResModel model) {
        this.model = model;
    }
}
