/*
 * Runs the four-step red and blank flash after a six-button press, reposting every 75 ms until
 * blinkCount reaches 4; blinkOn is shared with SixAlarmBlinkTask.
 */
package com.seldetro.car.key.simulator.free;

import android.os.Handler;

class SixBlinkTask implements Runnable {
  private final SixButtonFragment fragment;
  private final Handler handler;

  SixBlinkTask(SixButtonFragment fragment, Handler handler) {
    this.fragment = fragment;
    this.handler = handler;
  }

  @Override
  public void run() {
    if (fragment.blinkCount < 4) {
      
        if (!fragment.blinkOn) {
          SixButtonFragment.skinLayout.setBackgroundResource(R.drawable.sixalarmred);
          fragment.blinkOn = true;

          // Reached only if blinkOn was true when the sequence began, for instance left on by an
          // alarm tick, so the last step still ends blank.
          if (fragment.blinkCount == 3) {
        	  SixButtonFragment.skinLayout.setBackgroundResource(R.drawable.blank);
          }
          
          fragment.blinkCount++;
        } else {
        	SixButtonFragment.skinLayout.setBackgroundResource(R.drawable.blank);
          fragment.blinkOn = false;
          fragment.blinkCount++;
        }
        // Re-trigger the code after 75 milliseconds
        handler.postDelayed(this, 75);
    }
  }
}
