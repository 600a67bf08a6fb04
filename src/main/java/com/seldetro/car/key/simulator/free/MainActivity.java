/*
 * Builds the remote pager, starts the soundtrack and prepares a reusable exit dialog in onCreate;
 * the static vibrate and onKeyButtonPressed helpers give every remote the same buzz and press log.
 */
package com.seldetro.car.key.simulator.free;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Launcher activity: pages through the six remotes, plays the start soundtrack and asks before
 * exiting on the back key.
 */
public class MainActivity extends FragmentActivity
{
    static final String TAG = "MainActivity";
    /**
     * Length in ms of the short buzz that vibrate(context, 0) stands for.
     */
    static final int PRESS_BUZZ_MS = 50;

    /**
     * Static so DismissExitListener can stop it at exit.
     */
    static MediaPlayer soundtrack;
    Dialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new KeyPagerAdapter(getSupportFragmentManager()));

        // Started at once with no looping set, so it plays through one time per onCreate.
        soundtrack = MediaPlayer.create(this, R.raw.soundtrack);
        soundtrack.start();

        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.findViewById(R.id.exitbutton).setOnClickListener(new DismissExitListener(this));
    }

    @Override
    public void onBackPressed(){
        // No super call, so back never finishes the activity by itself; leaving goes through the
        // dialog's exit button.
        exitDialog.show();
    }

    /**
     * Vibrates for ms milliseconds; 0 asks for the short press buzz.
     */
    static void vibrate(Context context, int ms){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A zero length becomes PRESS_BUZZ_MS, so vibrate(context, 0) buzzes 50 ms while
        // vibrate(context, 100) buzzes 100 ms.
        vibrator.vibrate(ms == 0 ? PRESS_BUZZ_MS : ms);
    }

    /**
     * Reports a key press by logging the pressed button's resource name.
     */
    static void onKeyButtonPressed(Context context, int buttonId){
        // The message is "pressed " plus the id's entry name, e.g. "pressed onetopbutton";
        // getResourceEntryName throws for an id with no resource.
        Log.i(TAG, "pressed " + context.getResources().getResourceEntryName(buttonId));
    }
}
