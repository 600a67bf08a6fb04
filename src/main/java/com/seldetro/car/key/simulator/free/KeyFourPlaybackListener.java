/*
 * Frees a finished KeyFourFragment player and clears playing, so that fragment won't call
 * stopSound on the released player.
 */
package com.seldetro.car.key.simulator.free;

import android.media.MediaPlayer;

class KeyFourPlaybackListener implements MediaPlayer.OnCompletionListener {

    final KeyFourFragment fragment;

    KeyFourPlaybackListener(KeyFourFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer m) {
        m.reset();
        m.release();
        this.fragment.playing = false;
    }

}
