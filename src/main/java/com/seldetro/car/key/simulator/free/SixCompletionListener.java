/*
 * Releases a finished player and clears SixButtonFragment.playing, so later touches skip
 * stopPlayback and the alarm blink loop ends.
 */
package com.seldetro.car.key.simulator.free;

import android.media.MediaPlayer;

class SixCompletionListener implements MediaPlayer.OnCompletionListener {

  private final SixButtonFragment owner;

  SixCompletionListener(SixButtonFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    mp.reset();
    mp.release();
    owner.playing = false;
  } 
}
