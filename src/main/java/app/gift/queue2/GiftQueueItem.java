/*
 * Mutable record for one queued gift, with its resource model, two LocalProfile references, an
 * index, start and end times, and a cancellation flag.
 */
package app.gift.queue2;

import com.melvabex.gs.repository.data.gift.GSGift;

import app.model.profile.LocalProfile;

public class GiftQueueItem {
    public GSGift.GiftResModel giftRes;
    public LocalProfile loader;
    public LocalProfile fallbackLoader;

    public int index;
    public long startTime;
    public long endTime;

    public boolean cancelled = false;

}
