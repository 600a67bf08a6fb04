/*
 * Frees a finished KeyOneFragment player and clears its playing flag, so the fragment will not
 * call stopSound on the released player.
 */
package com.seldetro.car.key.simulator.free;

import android.media.MediaPlayer;

class KeyOnePlaybackListener implements MediaPlayer.OnCompletionListener {

        final KeyOneFragment fragment;

        KeyOnePlaybackListener(KeyOneFragment fragment){
            this.fragment = fragment;
        }
        @Override
        public void onCompletion(MediaPlayer m) {
            m.reset();
            m.release();
            this.fragment.playing = false;
        }

    }
