/*
 * Turns media button broadcasts into MediaPlayerService calls. It acts only when a key event is
 * present, a book is loaded and the player is in a playable state. Only ACTION_DOWN is handled, so
 * one press acts once instead of on both press and release. Play/pause and the headset hook toggle
 * playback, next and fast forward skip forward, previous and rewind skip back, and pause passes
 * the USER reason. Any exception is caught and passed to L.printStackTrace, so it does not leave
 * onReceive.
 */
package com.lanvedex.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class RemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	try{
        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        
        if (keyEvent != null && MediaPlayerService.getBook() != null && MediaPlayerService.isInPlayableState()) {
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return;

            
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                MediaPlayerService.togglePlay();
            }else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
    			MediaPlayerService.start();
    		}else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
    			MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
    		}else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
    			MediaPlayerService.skipForward();
    		}
    		else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
    			MediaPlayerService.skipBackward();
    		}else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
    			MediaPlayerService.togglePlay();
            }
            return;
        }
    	}catch(Exception e){
    		L.printStackTrace(e);
    	}
    }
    
    public RemoteControlReceiver(){
    	// Called each time an instance is constructed.
    	L.debugToast("starting RCR");
    }
}
