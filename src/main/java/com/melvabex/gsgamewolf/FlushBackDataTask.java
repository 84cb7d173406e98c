/*
 * A one-shot timer task: when run, it hands each queued background message in SgWolf.backData to
 * argDataToJS in queue order, empties the queue, and then cancels itself.
 */
package com.melvabex.gsgamewolf;

import app.im.util.CollectionUtils;

import java.util.TimerTask;

public class FlushBackDataTask extends TimerTask {
    private final SgWolf wolf;

    public FlushBackDataTask(SgWolf wolf) {
        this.wolf = wolf;
    }

    @Override
    public void run() {
        if (!SgWolf.backData.isEmpty()) {
            CollectionUtils.forEach(SgWolf.backData, SgWolf::argDataToJS);
            SgWolf.backData.clear();
        }

        this.cancel();
    }
}
