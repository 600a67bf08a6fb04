/*
 * Runs a four-button key fob screen: top, left and right buttons work like the other key screens,
 * with a BlinkTwoRunnable chain after each release, while pressing the bottom button toggles the
 * alarm sound and a HoldBlinkRunnable loop that blinks and vibrates until playing turns false.
 * playing, set by playSound and cleared by stopSound or KeyTwoPlaybackListener, is the switch that
 * ends the hold loop, and holdBlinking holds the blink phase for both runnables.
 */
package com.seldetro.car.key.simulator.free;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class KeyTwoFragment extends Fragment implements View.OnTouchListener
{
    View rootView;
    /**
     * Static so both blink runnables can change it through the class.
     */
    static LinearLayout skinLayout;
    static Button topButton;
    static Button leftButton;
    static Button rightButton;
    static Button bottomButton;

    /**
     * Step count for BlinkTwoRunnable; HoldBlinkRunnable sets it back to 0 when the alarm ends.
     */
    int blinkCount = 0;
    boolean rightToggled = false;

    static MediaPlayer player;
    /**
     * Also the stop signal for HoldBlinkRunnable, which checks it on each tick.
     */
    boolean playing = false;
    /**
     * Blink phase shared by BlinkTwoRunnable and HoldBlinkRunnable, so a running chain and the
     * hold loop flip the same flag.
     */
    boolean holdBlinking = false;
    /**
     * When true, startHoldBlink builds the handler and runnable but posts nothing.
     */
    boolean holdDisabled = false;

    /**
     * The hold loop reposts through this static handler, so it follows whichever one
     * startHoldBlink made last.
     */
    static Handler handler;
    static Runnable holdRunnable;

    static int topSoundId;
    static int leftSoundId;
    static int rightSoundId;
    static int alarmSoundId;

    /**
     * Sets playing false; a running hold loop sees that on its next tick, blanks the skin and
     * stops reposting.
     */
    private void stopSound(){
        player.stop();
        player.reset();
        player.release();
        playing = false;

    }

    public void startHoldBlink(){

        handler = new Handler();
        holdRunnable = new HoldBlinkRunnable(this);
        if(!holdDisabled){
            // First tick runs 50 ms later on the UI thread; each tick then reposts 100 ms apart
            // while playing stays true.
            handler.postDelayed(holdRunnable, 50);
        }
    }

    public void startBlink(){

        blinkCount = 0;
        final Handler handler = new Handler();

        // The first blink step runs 50 ms after the release, once onTouch has blanked the skin.
        handler.postDelayed(new BlinkTwoRunnable(this, handler), 50);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //Initialize root view and grab all view elements.
        rootView = inflater.inflate(R.layout.fragment_b, container, false);

        skinLayout = (LinearLayout) rootView.findViewById(R.id.twoskin);
        topButton = (Button) rootView.findViewById(R.id.twotopbutton);
        leftButton = (Button) rootView.findViewById(R.id.twoleftmiddlebutton);
        rightButton = (Button) rootView.findViewById(R.id.tworightmiddlebutton);
        bottomButton = (Button) rootView.findViewById(R.id.twobottombutton);
        //Set listener on these view elements
        topButton.setOnTouchListener(this);
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        bottomButton.setOnTouchListener(this);
        skinLayout.setOnTouchListener(this);

        //loads the soundIds. These are use for sound to play when the user interacts.
        loadSoundIds();

        return rootView;
    }

    public void loadSoundIds(){
        topSoundId = R.raw.twobeeper;
        leftSoundId = R.raw.onebeeper;
        rightSoundId = R.raw.unlocktwo;

        // Used by the bottom button's press; its release plays nothing.
        alarmSoundId = R.raw.annoyingalarm;
    }

    public void playSound(Context c, int soundId){
        player = MediaPlayer.create(c, soundId);
        player.start();
        playing = true;
        // KeyTwoPlaybackListener frees the player and clears playing when the sound ends, which
        // also stops the hold loop.
        player.setOnCompletionListener(new KeyTwoPlaybackListener(this));

    }

    //Which button or skin (yes, skin) was pressed.
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(v.getId()){

            case R.id.twoskin:
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                }
                // Any action on the skin stops the sound; for the alarm this also ends the hold
                // loop on its next tick.
                if(playing) stopSound();
                break;
            case R.id.twotopbutton:
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    skinLayout.setBackgroundResource(R.drawable.twotoppressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    MainActivity.vibrate(rootView.getContext(), 0);
                    //if there is currently a sound effect, stop it.
                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), topSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }
                break;
            case R.id.twoleftmiddlebutton:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.twoleftmiddlepressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    MainActivity.vibrate(rootView.getContext(), 0);

                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), leftSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }

                break;
            case R.id.tworightmiddlebutton:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    // Each press alternates: first twoleftmiddlepressed, then twotoppressed, and
                    // so on.
                    if(!rightToggled){
                        skinLayout.setBackgroundResource(R.drawable.twoleftmiddlepressed);
                        rightToggled = true;
                    } else{
                        skinLayout.setBackgroundResource(R.drawable.twotoppressed);
                        rightToggled = false;
                    }
                } else if(event.getAction() == MotionEvent.ACTION_UP){

                    MainActivity.vibrate(rootView.getContext(), 0);

                    //if there is currently a sound effect, stop it.
                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), rightSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }
                break;
            case R.id.twobottombutton:
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //pressing toggles the alarm on and off
                    if(!playing){
                        playSound(rootView.getContext(), alarmSoundId);
                        startHoldBlink();
                    } else{
                        stopSound();
                    }

                    // Set on every press; while the hold loop runs, its ticks replace this and
                    // blank it once playing is false.
                    skinLayout.setBackgroundResource(R.drawable.twobottompressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                }
                break;
        }
        //Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The alarm and its hold blink end with the view.
        if(playing) stopSound();
        super.onDestroyView();
    }
}
