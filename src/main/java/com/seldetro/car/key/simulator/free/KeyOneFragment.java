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

/**
 * Remote with three buttons; each shows a highlight on touch down, and on release vibrates,
 * restarts its sound and blinks the skin.
 */
public class KeyOneFragment extends Fragment implements View.OnTouchListener
{
    View rootView;
    /**
     * Static so BlinkOneRunnable can reach it. Each onCreateView replaces it with the newest
     * inflated layout.
     */
    static LinearLayout skinLayout;
    static Button topButton;
    static Button middleButton;
    static Button bottomButton;

    static MediaPlayer player;
    /**
     * True from playSound until the player is released by stopSound or KeyOnePlaybackListener.
     */
    boolean playing = false;

    static int topSoundId;
    static int middleSoundId;
    static int bottomSoundId;

    boolean blinkOn = false;
    int blinkCount = 0;

    /**
     * Callers check playing first, because after completion the player is already released and
     * stop() would fail.
     */
    private void stopSound(){
        player.stop();
        player.reset();
        player.release();
        playing = false;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //Initialize root view and grab all view elements.
        rootView = inflater.inflate(R.layout.fragment_a, container, false);

        //Link view elements to the outlets in java
        skinLayout = (LinearLayout) rootView.findViewById(R.id.oneskin);
        topButton = (Button) rootView.findViewById(R.id.onetopbutton);
        middleButton = (Button) rootView.findViewById(R.id.onemiddlebutton);
        bottomButton = (Button) rootView.findViewById(R.id.onebottombutton);

        //Set listener on these view elements
        topButton.setOnTouchListener(this);
        middleButton.setOnTouchListener(this);
        bottomButton.setOnTouchListener(this);
        skinLayout.setOnTouchListener(this);

        //loads the soundIds for sound playback. These are use for sound to play when the user interacts.
        loadSoundIds();
        return rootView;
    }

    private void loadSoundIds(){
        //SoundIds are linked to raw resources
        topSoundId = R.raw.onebeep;
        middleSoundId = R.raw.bootthree;
        bottomSoundId = R.raw.unlockbeepshortwait;
    }

    public void startBlink(){

        // Reset so BlinkOneRunnable runs four frames again. The first frame comes 50 ms from now.
        blinkCount = 0;
        final Handler handler = new Handler();

        handler.postDelayed(new BlinkOneRunnable(this, handler), 50);
    }

    public void playSound(Context c, int soundId){

        // This overwrites the static player, so any earlier one must already be stopped and
        // released.
        player = MediaPlayer.create(c, soundId);
        player.start();
        playing = true;
        player.setOnCompletionListener(new KeyOnePlaybackListener(this));
    }

    //Touch Listener Method that is called in place of onClick buttons.
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        //Which button or skin (yes, skin) was pressed.
        switch(v.getId()){
            //Represents the skin of the key.
            case R.id.oneskin:
                // These action checks change nothing: every event type that reaches this case
                // falls through to the stop below.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                }
                //if the user hits the skin at any point, stop the current sound effect.
                if(playing) stopSound();
                break;
            case R.id.onetopbutton:
                // Touch down only shows the highlight. The action itself runs on release.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //highlights the top button.
                    skinLayout.setBackgroundResource(R.drawable.onetoppressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){

                    MainActivity.vibrate(rootView.getContext(), 0);
                    //if there is currently a sound effect, stop it.
                    if(playing) stopSound();
                    startBlink();
                    // Runs only after the old player was released above, since this replaces the
                    // static player.
                    playSound(rootView.getContext(), topSoundId);
                    //Clear the pressed highlight from the key skin
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }
                break;
            case R.id.onemiddlebutton:
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.onemiddlepressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){

                    MainActivity.vibrate(rootView.getContext(), 0);

                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), middleSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }

                break;
            case R.id.onebottombutton:
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.onebottompressed);
                } else if(event.getAction() == MotionEvent.ACTION_UP){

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
}
