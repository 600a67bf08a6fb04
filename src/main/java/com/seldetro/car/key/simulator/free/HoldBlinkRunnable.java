/*
 * Keeps the two-key skin blinking while the alarm plays: each tick checks the fragment's playing
 * flag, flips the skin between pressed and blank, and reposts itself 100 ms later.
 */
package com.seldetro.car.key.simulator.free;

class HoldBlinkRunnable implements Runnable{
    final KeyTwoFragment fragment;

    HoldBlinkRunnable(KeyTwoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run(){
        if(this.fragment.playing){
            if(!this.fragment.holdBlinking){
                KeyTwoFragment.skinLayout.setBackgroundResource(R.drawable.twobottompressed);
                MainActivity.vibrate(fragment.rootView.getContext(), 100);
                this.fragment.holdBlinking = true;
            } else{
                KeyTwoFragment.skinLayout.setBackgroundResource(R.drawable.blank);
                this.fragment.holdBlinking = false;
            }
            KeyTwoFragment.handler.postDelayed(this,100);
        } else{
            // Once playing is false it blanks the skin, resets phase and count, and stops
            // reposting.
            KeyTwoFragment.skinLayout.setBackgroundResource(R.drawable.blank);
            this.fragment.holdBlinking = false;
            this.fragment.blinkCount = 0;
        }
    }
}
