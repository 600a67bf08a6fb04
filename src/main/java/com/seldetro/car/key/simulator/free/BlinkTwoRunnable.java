/*
 * Runs the short blink that KeyTwoFragment.startBlink schedules: four steps 75 ms apart, flipping
 * the skin between twobottompressed and blank. Its phase flag is holdBlinking, the same one
 * HoldBlinkRunnable flips, so both loops running at once toggle one shared phase.
 */
package com.seldetro.car.key.simulator.free;

import android.os.Handler;

class BlinkTwoRunnable implements Runnable{

    final KeyTwoFragment fragment;
    final Handler handler;

    BlinkTwoRunnable(KeyTwoFragment fragment, Handler handler){
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run(){

        if(this.fragment.blinkCount < 4){

            if(!this.fragment.holdBlinking){
                KeyTwoFragment.skinLayout.setBackgroundResource(R.drawable.twobottompressed);

                this.fragment.holdBlinking = true;

                if(this.fragment.blinkCount == 3)
                    KeyTwoFragment.skinLayout.setBackgroundResource(R.drawable.blank);

                this.fragment.blinkCount++;

            } else{
                KeyTwoFragment.skinLayout.setBackgroundResource(R.drawable.blank);

                this.fragment.holdBlinking = false;

                this.fragment.blinkCount++;
            }
            this.handler.postDelayed(this, 75);
        }
    }
}
