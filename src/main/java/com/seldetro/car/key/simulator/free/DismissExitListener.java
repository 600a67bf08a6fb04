package com.seldetro.car.key.simulator.free;

import android.view.View;

class DismissExitListener implements View.OnClickListener{

    final MainActivity activity;

    DismissExitListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick (View v){
        // Dismiss before finish so the dialog is not still showing when the activity goes away.
        this.activity.exitDialog.dismiss();

        //Stop the soundtrack if it is still playing
        if(MainActivity.soundtrack.isPlaying()){
            MainActivity.soundtrack.stop();
        }
        //After the dialog is dismissed, simply exit the app
        this.activity.finish();
    }
}
