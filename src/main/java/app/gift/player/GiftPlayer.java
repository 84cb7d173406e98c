/*
 * Contract for a player that queues and removes GiftMessage entries, plays, skips and seeks them,
 * and follows its owner's lifecycle through Lifecycle2.
 */
package app.gift.player;

import com.melvabex.gsgiftcomponent.commercial.entity.GiftMessage;

public interface GiftPlayer extends Lifecycle2{

    void addGift(GiftMessage giftMessage);

    void removeGift(GiftMessage giftMessage);

    boolean startPlayback();

    void clearQueue();

    void skipCurrent();

    boolean isEmpty();

    boolean isPlaying();

    void seekTo(long position);

    void release();
}
