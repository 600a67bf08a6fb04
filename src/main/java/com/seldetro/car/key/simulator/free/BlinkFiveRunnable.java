/*
 * Drives the skin blink that KeyFiveFragment.startBlink schedules: each run flips the static skin
 * between a pressed drawable and blank, using the fragment's blinkOn and blinkCount, and reposts
 * itself every 75 ms.
 */
package com.seldetro.car.key.simulator.free;

import android.os.Handler;

class BlinkFiveRunnable implements Runnable{

    final KeyFiveFragment fragment;
    final Handler handler;

    BlinkFiveRunnable(KeyFiveFragment fragment, Handler handler){
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run(){

        if(this.fragment.blinkCount < 4){

            if(!this.fragment.blinkOn){

                KeyFiveFragment.skinLayout.setBackgroundResource(R.drawable.keyonepressed);

                this.fragment.blinkOn = true;

                // Only reached when the chain began with blinkOn still true; the fourth step then
                // ends on blank instead of pressed.
                if(this.fragment.blinkCount == 3)
                    KeyFiveFragment.skinLayout.setBackgroundResource(R.drawable.blank);

                this.fragment.blinkCount++;

            }else{
                KeyFiveFragment.skinLayout.setBackgroundResource(R.drawable.blank);

                this.fragment.blinkOn = false;

                this.fragment.blinkCount++;
            }

            this.handler.postDelayed(this, 75);
        }



    }
}
