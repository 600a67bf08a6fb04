/*
 * Releases a SevenButtonFragment sound's player once it finishes by itself and clears that
 * fragment's playing flag.
 */
package com.seldetro.car.key.simulator.free;

import android.media.MediaPlayer;

class SevenCompletionListener implements MediaPlayer.OnCompletionListener {

  private final SevenButtonFragment owner;

  SevenCompletionListener(SevenButtonFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    mp.reset();
    mp.release();
    owner.playing = false;
  }
}
