/*
 * Flashes the seven-button skin between its pressed image and blank, reposting itself every 75 ms
 * and keeping its progress in the fragment's blinkCount and blinkToggle.
 */
package com.seldetro.car.key.simulator.free;

import android.os.Handler;

class SevenBlinkTask implements Runnable {
  private final SevenButtonFragment fragment;
  private final Handler handler;

  SevenBlinkTask(SevenButtonFragment fragment, Handler handler) {
    this.fragment = fragment;
    this.handler = handler;
  }

  @Override
  public void run() {
    // Starting from count 0 and toggle false, the runs show pressed, blank, pressed, blank, then a
    // fifth run sees 4 and stops reposting.
    if (fragment.blinkCount < 4) {
      
        if (!fragment.blinkToggle) {
          SevenButtonFragment.skinLayout.setBackgroundResource(R.drawable.keysevenpressed);
          fragment.blinkToggle = true;
          
          // Reached only if the toggle was true when the sequence began, so the fourth step still
          // leaves the skin blank.
          if (fragment.blinkCount == 3) {
        	  SevenButtonFragment.skinLayout.setBackgroundResource(R.drawable.blank);
          }
          
          fragment.blinkCount++;
        } else {
        	SevenButtonFragment.skinLayout.setBackgroundResource(R.drawable.blank);
          fragment.blinkToggle = false;
          fragment.blinkCount++;
        }
        // Re-trigger the code after 75 milliseconds
        handler.postDelayed(this, 75);
    }
  }
}
