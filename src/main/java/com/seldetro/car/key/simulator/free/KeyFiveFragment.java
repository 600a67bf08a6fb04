/*
 * Simulates a three-button key fob screen: onCreateView inflates the layout, stores the skin and
 * buttons in static fields and routes all their touches to onTouch. Pressing a button shows its
 * highlight; releasing it vibrates, stops any current sound, starts a BlinkFiveRunnable chain,
 * plays that button's raw sound and reports the button id to MainActivity. The playing flag and
 * the static player tie playSound and stopSound together, and touching the skin stops playback.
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

public class KeyFiveFragment extends Fragment implements View.OnTouchListener
{
    View rootView;
    /**
     * Static so BlinkFiveRunnable can reach it through the class; each onCreateView replaces it
     * with the newest view.
     */
    static LinearLayout skinLayout;
    static Button topButton;
    static Button middleButton;
    static Button bottomButton;

    /**
     * Only the most recent player is referenced, so the old one has to be stopped before playSound
     * replaces it.
     */
    static MediaPlayer player;
    /**
     * True from playSound until stopSound runs; it guards every stopSound call in onTouch.
     */
    boolean playing = false;

    static int topSoundId;
    static int middleSoundId;
    static int bottomSoundId;

    /**
     * Blink phase and step count, read and written by BlinkFiveRunnable; startBlink resets only
     * the count.
     */
    boolean blinkOn = false;
    int blinkCount = 0;
    boolean pending = false;

    /**
     * Assumes player holds a live player from playSound; after release it cannot be reused, so
     * playSound creates a new one.
     */
    private void stopSound(){
        player.stop();
        player.reset();
        player.release();
        playing = false;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        //Initialize root view and grab all view elements.
        rootView = inflater.inflate(R.layout.fragment_e, container, false);

        skinLayout = (LinearLayout) rootView.findViewById(R.id.fiveskin);
        topButton = (Button) rootView.findViewById(R.id.fivetopbutton);
        middleButton = (Button) rootView.findViewById(R.id.fivemiddlebutton);
        bottomButton = (Button) rootView.findViewById(R.id.fivebottombutton);

        //Set listener on these view elements
        topButton.setOnTouchListener(this);
        middleButton.setOnTouchListener(this);
        bottomButton.setOnTouchListener(this);
        skinLayout.setOnTouchListener(this);

        //loads the soundIds. These are use for sound to play when the user interacts.
        loadSoundIds();

        return rootView;
    }

    private void loadSoundIds(){
        topSoundId = R.raw.unlockbeepshortwait;
        middleSoundId = R.raw.onebeep;
        bottomSoundId = R.raw.doorajarhazard;
    }

    public void startBlink(){

        // Restarting at 0 gives the runnable four more steps, and an earlier chain still posting
        // would share this same counter.
        blinkCount = 0;
        // Created on the calling thread, which is the UI thread for touch events, so the runnable
        // may change views.
        final Handler handler = new Handler();

        handler.postDelayed(new BlinkFiveRunnable(this, handler), 50);
    }

    /**
     * Sets playing after start so onTouch knows a player exists to stop.
     */
    public void playSound(Context c, int soundId){
        player = MediaPlayer.create(c, soundId);
        player.start();
        playing = true;
        player.setOnCompletionListener(new ToneCompletionListener(this));
    }


    //Touch Listener Method that is called in place of onClick events
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //Which button or skin (yes, skin) was pressed.
        switch(v.getId()){
            case R.id.fiveskin:

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                }

                // Runs for any action on the skin, since the branches above are empty, so touching
                // it anywhere cuts the current sound.
                if(playing) stopSound();
                break;
            case R.id.fivetopbutton:

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.fivetoppressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    MainActivity.vibrate(rootView.getContext(), 0);

                    //if there is currently a sound effect, stop it.
                    if(playing) stopSound();
                    // The blink is posted 50 ms out, so the blank set below shows first and the
                    // blink then takes over the skin.
                    startBlink();
                    playSound(rootView.getContext(), topSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }
                break;
            case R.id.fivemiddlebutton:

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.fivemiddlepressed);
                } else if(event.getAction()==MotionEvent.ACTION_UP){
                    MainActivity.vibrate(rootView.getContext(), 0);

                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), middleSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }
                break;
            case R.id.fivebottombutton:

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Uses the same highlight as the top button.
                    skinLayout.setBackgroundResource(R.drawable.fivetoppressed);
                } else if(event.getAction()==MotionEvent.ACTION_UP){
                    MainActivity.vibrate(rootView.getContext(), 0);

                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), bottomSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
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





}
