/*
 * Frees a finished KeyTwoFragment player and clears playing, which also ends any running
 * HoldBlinkRunnable loop on its next tick.
 */
package com.seldetro.car.key.simulator.free;

import android.media.MediaPlayer;

class KeyTwoPlaybackListener implements MediaPlayer.OnCompletionListener{

        final KeyTwoFragment fragment;

        KeyTwoPlaybackListener(KeyTwoFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public void onCompletion(MediaPlayer m) {
            m.reset();
            m.release();
            this.fragment.playing = false;
        }
    }
