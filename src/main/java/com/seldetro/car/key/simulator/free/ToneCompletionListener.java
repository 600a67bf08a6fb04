/*
 * Resets and releases a player once its sound finishes, then clears the owning KeyFiveFragment's
 * playing flag.
 */
package com.seldetro.car.key.simulator.free;

import android.media.MediaPlayer;

class ToneCompletionListener implements MediaPlayer.OnCompletionListener {

    private final KeyFiveFragment owner;

    ToneCompletionListener(KeyFiveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        mp.release();
        owner.playing = false;
    }
}
