/*
 * Drives the seven-button key screen: pressing a button swaps the shared skin image, and releasing
 * it vibrates, stops any sound in progress, queues a four-step skin blink, plays that button's
 * sound and reports the button id to MainActivity. skinLayout is static so SevenBlinkTask can
 * reach it. The static mediaPlayer holds only the latest player, so playback is stopped before a
 * new sound replaces it.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SevenButtonFragment extends Fragment implements View.OnTouchListener {

	View rootView;
	/**
	 * Static so SevenBlinkTask can set its background directly; each onCreateView overwrites it.
	 */
	static LinearLayout skinLayout;
	
	static ImageButton veryTopButton;
	static Button topButton;
	static Button middleButton;
	static Button bottomButton;
	
	static MediaPlayer mediaPlayer;
	/**
	 * Set true by playSound; callers check it before stopPlayback so the static player is only
	 * stopped while a sound is marked playing.
	 */
	boolean playing = false;
	
	static int oneBeepSoundId;
	static int bootOneSoundId;
	static int bootOneAltSoundId;
	static int unlockBeepSoundId;
	
	/**
	 * Blink state read and advanced by SevenBlinkTask; startBlinkSequence resets only the count,
	 * so the toggle carries over from the previous sequence.
	 */
	boolean blinkToggle = false;
	int blinkCount = 0;
	
	/**
	 * Flips on each middle-button press so its pressed image alternates between two drawables.
	 */
	boolean middleToggled = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_g, container, false);
		
		skinLayout = (LinearLayout) rootView.findViewById(R.id.sevenskin);
		veryTopButton = (ImageButton) rootView.findViewById(R.id.sevenverytopbutton);
		topButton = (Button) rootView.findViewById(R.id.seventopbutton);		
		middleButton = (Button) rootView.findViewById(R.id.sevenmiddlebutton);
		bottomButton = (Button) rootView.findViewById(R.id.sevenbottombutton);
		
		veryTopButton.setOnTouchListener(this);
		topButton.setOnTouchListener(this);
		middleButton.setOnTouchListener(this);
		bottomButton.setOnTouchListener(this);
		skinLayout.setOnTouchListener(this);
		
		loadSoundIds();
		
		return rootView;
	}
	
	private void loadSoundIds() {
		// bootOneSoundId and bootOneAltSoundId name the same raw resource, so the top-most and
		// middle buttons play the same sound.
		bootOneSoundId = R.raw.bootone;
		unlockBeepSoundId = R.raw.unlockbeepshortwait;
		bootOneAltSoundId = R.raw.bootone;
		oneBeepSoundId = R.raw.onebeep;
	}
	
	public void startBlinkSequence() {
		blinkCount = 0;
		// Handler is bound to the calling thread's looper, here the UI thread from onTouch, so the
		// blink steps may change views.
		final Handler handler = new Handler();
		// The first blink step runs 50 ms later, after onTouch has already set the skin blank.
		handler.postDelayed(new SevenBlinkTask(this, handler), 50);
	}
	
	public void playSound(Context context, int soundId) {
	  // Replaces the static reference, so any earlier player must already be stopped or it can no
	  // longer be reached.
	  mediaPlayer = MediaPlayer.create(context, soundId);
	  mediaPlayer.start(); // no need to call prepare(); create() does that for you
	  playing = true;
	  
	  // Listen for when the sound has completed
	  mediaPlayer.setOnCompletionListener(new SevenCompletionListener(this));
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
	  
	  switch (view.getId()) {
	    case R.id.sevenskin:
	      
	      // Both branches are empty; whatever action reaches the skin, the only effect is stopping
	      // a sound in progress.
	      if(event.getAction() == MotionEvent.ACTION_DOWN) {
	              
	      } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	  
	      }
	      
	      if (playing) {
				stopPlayback();
			}
	      
	      break;
	    
	    case R.id.sevenverytopbutton:
	    	
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    	skinLayout.setBackgroundResource(R.drawable.sevenverytoppressed);
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	// Release order: vibrate, stop the old sound before playSound overwrites mediaPlayer,
	    	// queue the blink, play, then clear the pressed image at once.
	    	MainActivity.vibrate(rootView.getContext(), 0);
	    	
	    	if (playing) {
				stopPlayback();
			}
			
			startBlinkSequence();
			playSound(rootView.getContext(), bootOneSoundId);
			
			skinLayout.setBackgroundResource(R.drawable.blank);
			
			MainActivity.onKeyButtonPressed(rootView.getContext(), view.getId());
	    }
	      break;
	      
	    case R.id.seventopbutton:
	      
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
        skinLayout.setBackgroundResource(R.drawable.sevenverytoppressed);
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	MainActivity.vibrate(rootView.getContext(), 0);
	    	
	    	if (playing) {
				stopPlayback();
			}
			
			startBlinkSequence();
			playSound(rootView.getContext(), unlockBeepSoundId);
			
			skinLayout.setBackgroundResource(R.drawable.blank);
			MainActivity.onKeyButtonPressed(rootView.getContext(), view.getId());
	    }
	      break;
	      
	    case R.id.sevenmiddlebutton:
	    	
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    	
	    	// Presses alternate: the first shows the bottom image, the next the top-most one, and
	    	// so on.
	    	if (!middleToggled) {
	    		skinLayout.setBackgroundResource(R.drawable.sevenbottompressed);
	    		middleToggled = true;
	    	} else {
	    		skinLayout.setBackgroundResource(R.drawable.sevenverytoppressed);
	    		middleToggled = false;
	    	}
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	MainActivity.vibrate(rootView.getContext(), 0);
	    	
	    	if (playing) {
				stopPlayback();
			}
			
			startBlinkSequence();
			playSound(rootView.getContext(), bootOneAltSoundId);
			
			skinLayout.setBackgroundResource(R.drawable.blank);
			MainActivity.onKeyButtonPressed(rootView.getContext(), view.getId());
	    }
	      break;
	      
	    case R.id.sevenbottombutton:
	    	
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
        skinLayout.setBackgroundResource(R.drawable.sevenbottompressed);
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	MainActivity.vibrate(rootView.getContext(), 0);
	    	
	    	if (playing) {
				stopPlayback();
			}
			
			startBlinkSequence();
			playSound(rootView.getContext(), oneBeepSoundId);
			
			skinLayout.setBackgroundResource(R.drawable.blank);
			MainActivity.onKeyButtonPressed(rootView.getContext(), view.getId());
	    }
	      break;
	  }
	  // Returning false leaves the event to the view's own touch handling.
	  return false;
	}

	private void stopPlayback() {
	    mediaPlayer.stop();
	    mediaPlayer.reset();
	    mediaPlayer.release();
	    playing = false;
	}
	
	@Override
	public void onPause() {
	  super.onPause();
	}

}
