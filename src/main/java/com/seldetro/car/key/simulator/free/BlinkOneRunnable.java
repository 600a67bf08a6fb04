/*
 * Runs the one-key skin blink that KeyOneFragment.startBlink schedules, flipping the static skin
 * each 75 ms and counting steps on the fragment.
 */
package com.seldetro.car.key.simulator.free;

import android.os.Handler;

class BlinkOneRunnable implements Runnable{

    final KeyOneFragment fragment;
    final Handler handler;

    BlinkOneRunnable(KeyOneFragment fragment, Handler handler){
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run(){

        // Example from count 0 with blinkOn false: pressed, blank, pressed, blank, leaving count 4
        // and the skin blank.
        if(this.fragment.blinkCount < 4){

            if(!this.fragment.blinkOn){

                KeyOneFragment.skinLayout.setBackgroundResource(R.drawable.twored);

                this.fragment.blinkOn = true;

                if(this.fragment.blinkCount == 3)
                    KeyOneFragment.skinLayout.setBackgroundResource(R.drawable.blank);

                this.fragment.blinkCount++;

            }else{
                KeyOneFragment.skinLayout.setBackgroundResource(R.drawable.blank);

                this.fragment.blinkOn = false;

                this.fragment.blinkCount++;
            }

            this.handler.postDelayed(this, 75);
        }
    }
}
