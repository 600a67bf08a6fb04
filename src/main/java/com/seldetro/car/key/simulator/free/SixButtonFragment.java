/*
 * Drives the six-button key screen. Three buttons act on release: vibrate, stop any sound, start
 * the short SixBlinkTask flash, play their sound and report the id to MainActivity. The
 * left-bottom button instead toggles an alarm on press and starts the looping SixAlarmBlinkTask.
 * The playing flag ties these together: playSound sets it, while stopPlayback and
 * SixCompletionListener clear it, and clearing it ends the alarm blink.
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

public class SixButtonFragment extends Fragment implements View.OnTouchListener {
	
	View rootView;
	/**
	 * Static so both blink tasks can change the background directly.
	 */
	static LinearLayout skinLayout;
	
	static Button leftTopButton;
	static Button rightTopButton;
	static Button leftBottomButton;
	static Button rightBottomButton;
	
	static MediaPlayer mediaPlayer;
	/**
	 * Guards stopPlayback against a released player and doubles as the alarm blink's run
	 * condition.
	 */
	boolean playing = false;

	static int oneBeepSoundId;
	static int twoBeepSoundId;
	static int alarmSoundId;
	static int bootTwoSoundId;
	
	int blinkCount = 0;
	
	/**
	 * Flips on each right-bottom press to alternate its two pressed images.
	 */
	boolean toggleState = false;
	
	// For alarm blink
	static Handler blinkHandler;
	/**
	 * Replaced on every startAlarmBlink call; SixAlarmBlinkTask reposts through the static
	 * blinkHandler, so it follows the newest handler.
	 */
	static Runnable alarmBlinkTask;
	/**
	 * Red or blank phase, shared by both blink tasks; the alarm loop leaves it false when it ends.
	 */
	boolean blinkOn = false;
	/**
	 * Checked by startAlarmBlink before posting and cleared on left-bottom release.
	 */
	boolean alarmActive = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_f, container, false);
		
		skinLayout = (LinearLayout) rootView.findViewById(R.id.sixskin);
		leftTopButton = (Button) rootView.findViewById(R.id.sixlefttopbutton);
		rightTopButton = (Button) rootView.findViewById(R.id.sixrighttopbutton);
		leftBottomButton = (Button) rootView.findViewById(R.id.sixleftbottombutton);
		rightBottomButton = (Button) rootView.findViewById(R.id.sixrightbottombutton);
		
		leftTopButton.setOnTouchListener(this);
		rightTopButton.setOnTouchListener(this);
		leftBottomButton.setOnTouchListener(this);
		rightBottomButton.setOnTouchListener(this);
		
		loadSoundIds();
		
		return rootView;
	}
	
	private void loadSoundIds() {
		oneBeepSoundId = R.raw.onebeeper;
		twoBeepSoundId = R.raw.twobeeper;
		alarmSoundId = R.raw.annoyingalarm;
		bootTwoSoundId = R.raw.boottwo;
	}
	
	public void startBlinkSequence() {
		blinkCount = 0;
		final Handler handler = new Handler();
		// First step is 50 ms out, so it lands after onTouch has already blanked the skin.
		handler.postDelayed(new SixBlinkTask(this, handler), 50);
	}
	
	public void playSound(Context context, int soundId) {
	  mediaPlayer = MediaPlayer.create(context, soundId);
	  mediaPlayer.start(); // no need to call prepare(); create() does that for you
	  playing = true;
	  
	  // Listen for when the sound has completed
	  mediaPlayer.setOnCompletionListener(new SixCompletionListener(this));
	}
	
	@Override
	public void onLowMemory() {
	  super.onLowMemory();
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
	  
	  switch (view.getId()) {
	    case R.id.sixlefttopbutton:
	      
	      if(event.getAction() == MotionEvent.ACTION_DOWN) {
	              skinLayout.setBackgroundResource(R.drawable.sixlefttoppressed);
	      } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	  MainActivity.vibrate(rootView.getContext(), 0);
	    	  
	    	  if (playing) {
					stopPlayback();
				}
				
				startBlinkSequence();
				playSound(rootView.getContext(), twoBeepSoundId);
				
				skinLayout.setBackgroundResource(R.drawable.blank);
	    	  MainActivity.onKeyButtonPressed(rootView.getContext(), view.getId());
	      }
	      break;
	    
	    case R.id.sixrighttopbutton:
	    	
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
        skinLayout.setBackgroundResource(R.drawable.sixrighttoppressed);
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
	      
	    case R.id.sixleftbottombutton:
	    	
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    	// Each press toggles: with nothing playing it starts the alarm and its blink; with any
	    	// sound playing, alarm or beep, it only stops it.
	    	if (!playing) {
				playSound(rootView.getContext(), alarmSoundId);
				startAlarmBlink();
			} else {
				stopPlayback();
			}
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	      alarmActive = false;
	    }
	      break;
	      
	    case R.id.sixrightbottombutton:
	    	
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	      // Toggle state and image
	    	
	      if (!toggleState) {
			skinLayout.setBackgroundResource(R.drawable.sixrighttoppressed);
			toggleState = true;
		} else {
			skinLayout.setBackgroundResource(R.drawable.sixlefttoppressed);
			toggleState = false;
		}
	      
	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	MainActivity.vibrate(rootView.getContext(), 0);
	    	
	    	if (playing) {
				stopPlayback();
			}
			
			startBlinkSequence();
			playSound(rootView.getContext(), bootTwoSoundId);
			
			skinLayout.setBackgroundResource(R.drawable.blank);
			MainActivity.onKeyButtonPressed(rootView.getContext(), view.getId());
	    }
	      break;
	      
	  }
	  return false;
	}
	
	public void startAlarmBlink() {
		// Builds a new handler and task on each call; the looper comes from the calling UI thread.
		blinkHandler = new Handler();
		alarmBlinkTask = new SixAlarmBlinkTask(this);
		
		// First tick after 50 ms; from then on the task keeps itself going until playing is false.
		if (!alarmActive) {
			blinkHandler.postDelayed(alarmBlinkTask, 50);
		}
	}
	
	private void stopPlayback() {
	  // Skips when nothing is marked playing, since stop on a released MediaPlayer throws
	  // IllegalStateException.
	  if (playing) {
	    mediaPlayer.stop();
	    mediaPlayer.reset();
	    mediaPlayer.release();
	    playing = false;
	  }
	}
	
	@Override
	public void onPause() {
	  // Stopping here also clears playing, so a running alarm blink blanks the skin and ends on
	  // its next tick.
	  stopPlayback();
	  super.onPause();
	}

}
