/*
 * EventBus payload wrapping a gift model, posted by CommercialQueueManager for gifts it does not
 * queue.
 */
package com.melvabex.gsgiftcomponent.commercial.event;

import androidx.annotation.Keep;

import com.melvabex.gs.repository.data.gift.GSGift;

@Keep
public class NormalGiftEvent {
    public GSGift.GiftResModel model;

    public NormalGiftEvent(GSGift.GiftResModel model) {
        this.model = model;
    }
}
