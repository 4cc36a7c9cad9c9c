/*
 * Shows a branded splash screen, registers the application with MySpinServerSDK, and after
 * SPLASH_TIME_OUT milliseconds opens either ParentActivity or, when a MySpin connection exists,
 * HMIParentActivity. The connection listener is registered only between onStart and onStop, and
 * launchedHMI ensures that at most one HMI launch is posted. The phone path checks the connection
 * again when its delay ends, so a connection that appears during the splash takes the HMI route
 * instead.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;

public class SplashActivity extends Activity implements MySpinServerSDK.ConnectionStateListener {
    /**
     * Delay in milliseconds (3000 is three seconds) used by both launch paths. It is public and
     * not final, so other code can change it before onCreate runs.
     */
    public static int SPLASH_TIME_OUT = 3000;
    private boolean launchedHMI = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        
        // Set our own background and brand specific logo
        RelativeLayout mainLayout =(RelativeLayout)findViewById(R.id.main_layout);
        mainLayout.setBackgroundResource(R.drawable.gradient_bg);
        
        ImageView imgLogo = (ImageView)findViewById(R.id.logo);
        imgLogo.setImageResource(AudiobooksApp.CURRENT_BRAND.logo);
        
        TextView txtCopyright = (TextView)findViewById(R.id.txt_copyright);
        txtCopyright.setText(AudiobooksApp.getStringFromIdentifier("copyright"));
        
        try {
            // A registration failure is only logged, and the connection checks below still run on
            // the shared instance.
            MySpinServerSDK.sharedInstance().registerApplication(getApplication());
            
        } catch (MySpinException e) {
            e.printStackTrace();
        }
        if(MySpinServerSDK.sharedInstance().isConnected() == false){
            new Handler().postDelayed(new Runnable(){ 
                @Override 
                public void run() {
                    Intent i = new Intent(SplashActivity.this, ParentActivity.class); 
            
                    // Checked again after the delay: if a connection appeared in the meantime, the
                    // HMI launch takes over and this path does nothing.
                    if(MySpinServerSDK.sharedInstance().isConnected() == false){
                        startActivity(i);
                        finish();
                    }
                } 
            }, SPLASH_TIME_OUT);
        }else{
            // Calling the listener directly sends the already-connected case through the same
            // launchedHMI guard.
            onConnectionStateChanged(true);
        }
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Connection events reach this activity only while it is started; onStop removes the
            // listener again.
            MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
        } catch (MySpinException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        try {
            MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
        } catch (MySpinException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    

    @Override
    public void onConnectionStateChanged(boolean isConnected) {
        // Only the first connected event posts a delayed launch, so HMIParentActivity is started
        // once.
        if(isConnected && !launchedHMI){
            launchedHMI = true;
            findViewById(R.id.hmi_splash).setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable(){ 
                @Override 
                public void run() {
                    Intent i = new Intent(SplashActivity.this, HMIParentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("launchedBySplash", true);
                    i.putExtras(bundle);
                    startActivity(i);
                    // Finishing the splash keeps it out of the back stack.
                    finish();
                } 
            }, SPLASH_TIME_OUT);
        }
    }

}
