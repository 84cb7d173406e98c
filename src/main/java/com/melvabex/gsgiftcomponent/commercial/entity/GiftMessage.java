package com.melvabex.gsgiftcomponent.commercial.entity;

import com.melvabex.gs.repository.data.gift.GSGift;

import app.model.profile.LocalProfile;

/**
 * A gift to show in a room: the gift's animation resource, who sent it and to whom.
 */
public class GiftMessage {

    private GSGift.GiftResModel giftModel;
    private LocalProfile from;
    private LocalProfile to;

    public GSGift.GiftResModel getGiftModel() {
        return giftModel;
    }

    public void setGiftModel(GSGift.GiftResModel giftModel) {
        this.giftModel = giftModel;
    }

    public LocalProfile getFrom() {
        return from;
    }

    public void setFrom(LocalProfile from) {
        this.from = from;
    }

    public LocalProfile getTo() {
        return to;
    }

    public void setTo(LocalProfile to) {
        this.to = to;
    }
}
