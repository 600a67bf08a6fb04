/*
 * Runs a three-button key fob screen: touches on the buttons and skin all go to onTouch, where a
 * press shows a highlight and a release vibrates, replaces the current sound, starts a
 * BlinkFourRunnable chain and reports to MainActivity. playSound and stopSound share the static
 * player and the playing flag with KeyFourPlaybackListener, which releases the player and clears
 * playing when a sound finishes.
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

public class KeyFourFragment extends Fragment implements View.OnTouchListener
{
    View rootView;
    /**
     * Static so BlinkFourRunnable can set its background; the latest onCreateView wins.
     */
    static LinearLayout skinLayout;
    static Button leftButton;
    static Button topButton;
    static Button rightButton;
    /**
     * Flips on each press of the right button to pick which highlight it shows.
     */
    boolean rightToggled = false;

    static MediaPlayer player;
    /**
     * Cleared by stopSound or by KeyFourPlaybackListener on completion; onTouch calls stopSound
     * only while it is true, so a player released by either path is not touched again.
     */
    boolean playing = false;

    static int leftSoundId;
    static int topSoundId;
    static int rightSoundId;

    boolean blinkOn = false;
    int blinkCount = 0;

    /**
     * Stops and frees the shared player; playSound must create a new one before the next stop.
     */
    private void stopSound(){
        player.stop();
        player.reset();
        player.release();
        playing = false;
    }

    public void startBlink(){
        // Counting restarts at 0 for each release; the runnable stops after four steps, pressed,
        // blank, pressed, blank when blinkOn starts false.
        blinkCount = 0;
        final Handler handler = new Handler();

        // The first step runs 50 ms later on the UI thread's looper, after onTouch has already
        // cleared the highlight.
        handler.postDelayed(new BlinkFourRunnable(this, handler), 50);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //Initialize root view and grab all view elements.
        rootView = inflater.inflate(R.layout.fragment_d, container, false);

        skinLayout = (LinearLayout) rootView.findViewById(R.id.fourskin);
        leftButton = (Button) rootView.findViewById(R.id.fourleftbutton);
        topButton = (Button) rootView.findViewById(R.id.fourtopbutton);
        rightButton = (Button) rootView.findViewById(R.id.fourrightbutton);

        //Set listener on these view elements
        leftButton.setOnTouchListener(this);
        topButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        skinLayout.setOnTouchListener(this);

        //loads the soundIds. These are use for sound to play when the user interacts.
        loadSoundIds();

        return rootView;
    }

    private void loadSoundIds(){
        leftSoundId = R.raw.lockclunk;
        topSoundId = R.raw.unlockthree;
        rightSoundId = R.raw.boottwo;
    }

    public void playSound(Context c, int soundId){

        // A new player per sound; the previous one must already be released by stopSound or the
        // listener.
        player = MediaPlayer.create(c, soundId);
        player.start();
        playing = true;
        // KeyFourPlaybackListener resets and releases this player once it finishes.
        player.setOnCompletionListener(new KeyFourPlaybackListener(this));

    }

    //Touch Listener Method that is called in place of onClick events
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        //Which button or skin (yes, skin) was pressed.
        switch(v.getId()){
            case R.id.fourskin:
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                }
                // The empty branches above mean every action on the skin, including moves, stops
                // the sound.
                if(playing) stopSound();
                break;
            case R.id.fourtopbutton:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.fourtoppressed);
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
            case R.id.fourleftbutton:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    skinLayout.setBackgroundResource(R.drawable.fourleftpressed);
                } else if(event.getAction()==MotionEvent.ACTION_UP){

                    MainActivity.vibrate(rootView.getContext(), 0);

                    // Stopping first matters: playSound overwrites the static player, so an
                    // unstopped one would keep playing with no reference left to stop it.
                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), leftSoundId);
                    skinLayout.setBackgroundResource(R.drawable.blank);
                    MainActivity.onKeyButtonPressed(rootView.getContext(), v.getId());
                }
                break;
            case R.id.fourrightbutton:
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Example: the first press shows fourleftpressed and sets the flag, the second
                    // shows fourtoppressed and clears it.
                    if(!rightToggled){
                        skinLayout.setBackgroundResource(R.drawable.fourleftpressed);
                        rightToggled = true;
                    } else{
                        skinLayout.setBackgroundResource(R.drawable.fourtoppressed);
                        rightToggled = false;
                    }

                } else if(event.getAction()==MotionEvent.ACTION_UP){
                    MainActivity.vibrate(rootView.getContext(), 0);

                    if(playing) stopSound();
                    startBlink();
                    playSound(rootView.getContext(), rightSoundId);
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
