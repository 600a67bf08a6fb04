/*
 * Flashes the six-button skin red and blank every 100 ms, vibrating on each red step, while the
 * fragment's playing flag is set; the first run that finds it false blanks the skin and stops
 * reposting.
 */
package com.seldetro.car.key.simulator.free;

class SixAlarmBlinkTask implements Runnable {
  private final SixButtonFragment fragment;

  SixAlarmBlinkTask(SixButtonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.playing) {
      if (!fragment.blinkOn) {
        SixButtonFragment.skinLayout.setBackgroundResource(R.drawable.sixalarmred);
        MainActivity.vibrate(fragment.rootView.getContext(), 100);
        fragment.blinkOn = true;
      } else {
        SixButtonFragment.skinLayout.setBackgroundResource(R.drawable.blank);
        fragment.blinkOn = false;
      }
      // Re-trigger the code after 100 milliseconds
      SixButtonFragment.blinkHandler.postDelayed(this, 100);
    } else {
      SixButtonFragment.skinLayout.setBackgroundResource(R.drawable.blank);
      fragment.blinkOn = false;
    }
  }
}
