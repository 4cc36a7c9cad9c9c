/*
 * Shows the launch splash screen and chooses where the app goes next. onCreate starts the one-time
 * file migration if it has neither finished nor begun. onStart and onStop register and unregister
 * a MySpinServerSDK connection listener. When that SDK reports a connection, the activity waits
 * the full splash time and opens HMIParentActivity. Otherwise launchParentActivity opens
 * ParentActivity once migration is done, showing a progress dialog while it is not. A static
 * currentInstance and the shared splashShown flags link this screen to code outside it.
 */
package com.lanvedex.androidapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.utils.FileMigrator;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.ui.CustomProgressDialog;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.FilesManagerOld;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import java.util.Iterator;
import java.util.Set;

public class SplashActivity extends AppCompatActivity implements MySpinServerSDK.ConnectionStateListener {

    // Splash screen timer
    public static final int SPLASH_TIME_OUT = 3000;
    private boolean launchedHMI = false;
    CustomProgressDialog progressDialog = null;
    public static boolean splashShown = false;

    /**
     * Builds a launcher-style main intent aimed at this activity, using the application instance
     * rather than the passed activity as the context.
     */
    public static Intent getActivityIntentForWidget(Activity activity) {
        Intent intent = new Intent(AudiobooksApp.getInstance(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /**
     * Set in onCreate and onResume and cleared in onPause, so it is non-null only while this
     * activity is in the foreground or not yet paused.
     */
    public static SplashActivity currentInstance = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        L.iT("TJESPRESSO", "SplashActivity : onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        currentInstance = this;


        // Wrapped so that an SDK failure is only logged and the splash screen still loads.
        try {
            MySpinServerSDK.sharedInstance().registerApplication(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both checks are needed so that recreating this activity while a migration is running
        // never starts a second one.
        if(
                !FileMigrator.INSTANCE.getMigrationCompleted() &&
                        !FileMigrator.INSTANCE.isMigrationInProgress()
        ) {

            // The old files manager is created here because the migrator needs both managers
            // before migrate() is called.
            FilesManagerOld.newInstance(ContextHolder.getApplication());
            FileMigrator.INSTANCE.setFileManagers(
                    FilesManagerOld.getInstance(),
                    FilesManager.getInstance()
            );

            FileMigrator.INSTANCE.migrate();
        }

    }

    @Override
    protected void onStart() {
        L.iT("TJESPRESSO", "SplashActivity : onStart");
        super.onStart();

        try {
            MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        L.iT("TJESPRESSO", "SplashActivity : onStop");
        super.onStop();
        // Dismissed on stop so the dialog does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Pairs with the registration in onStart, so callbacks arrive only while the activity
            // is started.
            MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionStateChanged(boolean b) {
        L.iT("TJJLR", "SplashActivity onConnectionStateChanged = " + b);

        // A false (disconnected) state is ignored, so a disconnect never leaves this screen. Only
        // the first connected event posts a launch, so HMIParentActivity is started once.
        if(b && !launchedHMI) { // wait for the splash timer to expire before transitioning to hmi mode
            launchedHMI = true;

            AudiobooksApp.getInstance().getSettingsFromServerJLR();

            // Always waits the full SPLASH_TIME_OUT, unlike launchParentActivity, which takes off
            // the time already elapsed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, HMIParentActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("launchedBySplash", true);
                    i.putExtras(mBundle);
                    L.iT("TJJLR", "SplashActivity starting HMI Activity");
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    public static SplashActivity getCurrentInstance() {
        return currentInstance;
    }

    @Override
    public void onResume() {
        L.iT("TJSTARTUP", "onResume");
        L.iT("TJESPRESSO", "SplashActivity : onResume");
        super.onResume();

        currentInstance = this;

        overridePendingTransition(com.lanvedex.network.R.anim.fadein,
                com.lanvedex.network.R.anim.fadeout);

        L.iT("TJJLR", "onresume MySpinServerSDK.sharedInstance().isConnected() = " + MySpinServerSDK.sharedInstance().isConnected());

        L.iT("TJSTARTUP", "AudiobooksApp.splashShown = " + AudiobooksApp.splashShown);
        L.iT("TJSTARTUP", "SplashActivity.splashShown = " + SplashActivity.splashShown);
        L.iT("TJSTARTUP", "AudiobooksApp.V2_STARTUP_COMPLETED= " + AudiobooksApp.V2_STARTUP_COMPLETED);

        // With a live connection, both shown flags are set and the HMI path is taken, and the
        // return skips the ParentActivity launch below.
        if(MySpinServerSDK.sharedInstance().isConnected()) {
            AudiobooksApp.splashShown = true;
            SplashActivity.splashShown = true;
            this.onConnectionStateChanged(true);
            return;
        }

        // On a first resume none of these flags is set, so nothing is launched here; the flags are
        // set just after, so a later resume launches at once with elapsed 0, which gives the full
        // 3000 ms wait.
        if (AudiobooksApp.splashShown || SplashActivity.splashShown || AudiobooksApp.V2_STARTUP_COMPLETED) {
            launchParentActivity(true, 0);
        }

        AudiobooksApp.splashShown = true;
        SplashActivity.splashShown = true;
    }

    /**
     * Builds a progress dialog that a touch outside it cannot dismiss, with fade animations and an
     * indeterminate spinner.
     */
    void showMigrationDialog() {

        progressDialog = new CustomProgressDialog(this, R.style.SplashThemeDialog);
        progressDialog.setTitle("");
        progressDialog.setMessage("We’re working on updating your audiobooks, give us a moment!");

        progressDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams wlmp = progressDialog.getWindow()
                .getAttributes();
        wlmp.windowAnimations = com.lanvedex.network.R.style.DialogAnimation;

        Drawable progressDrawable = ContextHolder.getApplication().getResources()
                .getDrawable(com.lanvedex.network.R.drawable.indeterminate_drawable);
        progressDialog.setIndeterminateDrawable(progressDrawable);

        // Skips showing the dialog when the activity is already closing, which would otherwise
        // attach it to a window that is going away.
        if(! isFinishing()) {
            progressDialog.show();
            CustomProgressDialog.setDividerColor(progressDialog, ContextHolder.getApplication().getResources()
                    .getColor(com.lanvedex.network.R.color.ThemePrimary));
            CustomProgressDialog.setTitleColor(progressDialog, ContextHolder.getApplication().getResources()
                    .getColor(com.lanvedex.network.R.color.ThemePrimary));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        currentInstance = null;
    }

    /**
     * Synchronized so that calls from different threads run through the checks and the launch one
     * at a time.
     */
    public synchronized void launchParentActivity(final boolean wasStartupSuccess, long elapsed) {

        L.iT("TJESPRESSO", "launchParentActivity");

        L.iT("TJJLR", "launchParentActivity MySpinServerSDK.sharedInstance().isConnected() = " + MySpinServerSDK.sharedInstance().isConnected());

        // JLR specific
        if(MySpinServerSDK.sharedInstance().isConnected()) {
            L.iT("TJJLR", "launchParentActivity returning");
            return;
        }

        L.iT("TJESPRESSO", "getMigrationCompleted = " + FileMigrator.INSTANCE.getMigrationCompleted());
        L.iT("TJESPRESSO", "isMigrationInProgress = " + FileMigrator.INSTANCE.isMigrationInProgress());

        // Anything short of completion, including a migration still running, shows the dialog and
        // returns without launching; a later call is needed to move on.
        if(
                !FileMigrator.INSTANCE.getMigrationCompleted()
        ) {
            showMigrationDialog();
            return;
        }

        // Clears any migration dialog left from an earlier call before navigating.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }



        L.iT("TJSTARTUP", "launchParentActivity");


        // Waits only for the rest of the splash time: elapsed 1200 gives 3000 - 1200 = 1800 ms;
        // elapsed 3000 gives 0; elapsed 5000 hits the first branch and gives 0.
        long timeToWait = 0;
        if (elapsed > SPLASH_TIME_OUT) {
            timeToWait = 0;
        } else {
            timeToWait  = (SPLASH_TIME_OUT - elapsed);
        }

        L.iT("TJJLR", "timeToWait = " + timeToWait);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, ParentActivity.class);

                // Copying the launch intent's extras can throw, so the fallback retries with just
                // the STARTUP_SUCCESS flag and, if that fails as well, uses a bare intent.
                try {
                    intent.putExtras(getIntent());
                    intent.putExtra("STARTUP_SUCCESS", wasStartupSuccess);
                }
                catch(Exception e) {
                    intent = new Intent(SplashActivity.this, ParentActivity.class);
                    try {
                        intent.putExtra("STARTUP_SUCCESS", wasStartupSuccess);
                    }
                    catch(Exception error) {
                        intent = new Intent(SplashActivity.this, ParentActivity.class);
                    }
                }
                L.iT("TJJLR", "launching parent activity 2");
                startActivity(intent);

                // Replaces the default transition with fades; it must follow startActivity to take
                // effect.
                overridePendingTransition(com.lanvedex.androidapp.R.anim.fadein_new,
                        com.lanvedex.androidapp.R.anim.fadeout_new);

                finish();
            }
        }, timeToWait);
    }


    /**
     * Logs every extra of the intent as [key=value] between start and end markers, and does
     * nothing when the intent has no extras.
     */
    public static void dumpIntent(Intent intent){
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.i("TJPARCELCRASH","Dumping Intent start");
            while (it.hasNext()) {
                String key = it.next();
                Log.i("TJPARCELCRASH", "[" + key + "=" + bundle.get(key)+"]");
            }
            Log.i("TJPARCELCRASH","Dumping Intent end");
        }
    }
}
