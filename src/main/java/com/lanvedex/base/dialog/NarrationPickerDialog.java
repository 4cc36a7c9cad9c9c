/*
 * Shows a narration-speed picker whose seek bar and plus/minus buttons preview speeds live, then
 * either commit or revert them. The starting speed comes from preferences under "PLAYBACKSPEED"
 * plus the most recent book, and defaults to 1.0. Every speed the seek bar reports goes to the
 * listener's onNarrationSpeedChanged, so playback can follow along. Apply dismisses and sends the
 * final value through onNarrationSpeedUpdated, while any cancel sends the original speed back
 * through onNarrationSpeedChanged to undo the preview. The button handlers, the seek bar callbacks
 * and Apply all share currNarrationSpeed.
 */
package com.lanvedex.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.NarrationSeekBar;

public class NarrationPickerDialog extends Dialog {
    private final static String TAG = NarrationPickerDialog.class.getSimpleName();
    private ImageView minusImg;
    private ImageView plusImg;
    private FontTextView speedText;
    private FontTextView firstTickTv;
    private FontTextView secondTickTv;
    private FontTextView thirdTickTv;
    private FontTextView fourthTickTv;
    private NarrationSeekBar narrationSeekBar;
    private LinearLayout incrNarrationSpeedBtn;
    private LinearLayout decrNarrationSpeedBtn;
    private RelativeLayout tickTextLayout;
    private Button applyButton;
    private Button cancelButton;
    private float currNarrationSpeed;
    private NarrationPickerDialogListener dialogListener;
    /**
     * This is a field initializer, so it is read before the constructor body runs and then stays
     * fixed as the value to restore on cancel.
     */
    private float originalNarrationSpeed = PreferencesManager.getInstance().getFloatPreference("PLAYBACKSPEED" + ((ApplicationInterface)ContextHolder.getApplication()).getMostRecentBook(), 1.0f);

    public NarrationPickerDialog(Activity activity, NarrationPickerDialogListener dialogListener) {
        super(activity, R.style.Theme_Dialog_Messages);
        // Must come before init(), which pushes this value into the seek bar and the label.
        this.currNarrationSpeed = this.originalNarrationSpeed;
        this.init();
        // init() runs before the listener is stored; this works because its handlers read
        // dialogListener only when they fire, which is after construction.
        this.dialogListener = dialogListener;
    }

    void init() {
        this.setContentView(R.layout.dialog_narration_speed);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        incrNarrationSpeedBtn = (LinearLayout) this.findViewById(R.id.incr_narration_speed_btn);
        decrNarrationSpeedBtn = (LinearLayout) this.findViewById(R.id.decr_narration_speed_btn);
        narrationSeekBar = (NarrationSeekBar) this.findViewById(R.id.seekbar_ctrl);
        tickTextLayout = (RelativeLayout) this.findViewById(R.id.tick_text_layout);
        plusImg = (ImageView) this.findViewById(R.id.plus_img);
        minusImg = (ImageView) this.findViewById(R.id.minus_img);
        speedText = (FontTextView) this.findViewById(R.id.speed_text);
        firstTickTv = (FontTextView) this.findViewById(R.id.tick1);
        secondTickTv = (FontTextView) this.findViewById(R.id.tick2);
        thirdTickTv = (FontTextView) this.findViewById(R.id.tick3);
        fourthTickTv = (FontTextView) this.findViewById(R.id.tick4);
        applyButton = (Button)this.findViewById(R.id.apply_btn);
        cancelButton = (Button)this.findViewById(R.id.cancel_btn);

        // The seek bar's listener is attached further down, so this starting value is not reported
        // back through it.
        narrationSeekBar.setSpeed(currNarrationSpeed);
        speedText.setText(processSpeedValue(currNarrationSpeed));

        incrNarrationSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT(TAG, "incrNarrationSpeedBtn clicked");
                // The step follows the current value's precision: 1.25 prints as "1.25" (two
                // places) and moves by 0.05 to 1.3, while 1.2 has one place and moves by 0.1.
                // currNarrationSpeed is not changed here; it changes only when the seek bar
                // reports back through its listener.
                if (getDecimalPlaces(currNarrationSpeed) > 1) {
                    narrationSeekBar.setSpeed(currNarrationSpeed + 0.05f);
                } else {
                    narrationSeekBar.setSpeed(currNarrationSpeed + 0.1f);
                }
            }
        });
        decrNarrationSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT(TAG, "decrNarrationSpeedBtn clicked");
                // Uses the same precision-based step as the increment, in the other direction.
                if (getDecimalPlaces(currNarrationSpeed) > 1) {
                    narrationSeekBar.setSpeed(currNarrationSpeed - 0.05f);
                } else {
                    narrationSeekBar.setSpeed(currNarrationSpeed - 0.1f);
                }
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing does not run the cancel listener, so the previewed speed is kept and
                // then reported as the committed value.
                NarrationPickerDialog.this.dismiss();
                dialogListener.onNarrationSpeedUpdated(currNarrationSpeed);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() rather than dismiss() routes this through the OnCancelListener below,
                // the same path that other cancels such as Back take.
                NarrationPickerDialog.this.cancel();
            }
        });
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                L.iT(TAG, "Dialog canceled");
                // Reverts the live preview by reporting the speed the dialog opened with.
                dialogListener.onNarrationSpeedChanged(originalNarrationSpeed);
            }
        });

        L.iT(TAG,"seekbar padding: " + narrationSeekBar.getPaddingLeft() + " , " + narrationSeekBar.getPaddingRight());
        // Tick labels are inset to the seek bar's own padding, less 3dp per side, so they line up
        // with the ends of the track.
        tickTextLayout.setPadding(narrationSeekBar.getPaddingLeft()-dpToPx(3),0,narrationSeekBar.getPaddingRight()-dpToPx(3),0);
        int narrationSeekBarWidth = ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.narration_bar_width);
        int tickNum = 4;
        // Space between adjacent ticks across the usable track: a 300px bar with 20px padding on
        // each side and 6dp = 12px gives (300 - 20 - 12 - 20) / 3 = 82px, truncated by integer
        // division.
        int tickGap = ((narrationSeekBarWidth-narrationSeekBar.getPaddingLeft()-dpToPx(6)-narrationSeekBar.getPaddingRight()))/(tickNum-1);
        int adjustWidth = ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.narration_bar_tick_text_width);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) thirdTickTv.getLayoutParams();
        // Only the third label is placed by margin: one gap plus 3dp along, shifted back by the
        // label width, e.g. 82 + 6 - 30 = 58px.
        p.setMargins((tickGap + dpToPx(3)) - adjustWidth, 0, 0, 0);
        thirdTickTv.setLayoutParams(p);

        narrationSeekBar.setListener(new NarrationSeekBar.NarrationSeekBarListener() {
            @Override
            public void onNarrationSpeedUpdated(float speed) {
                L.iT(TAG, "onNarrationSpeedUpdated: "+speed);
                // Every reported speed, from a drag or a button step, becomes the current value
                // and is previewed at once through onNarrationSpeedChanged.
                currNarrationSpeed = speed;
                speedText.setText(processSpeedValue(currNarrationSpeed));
                dialogListener.onNarrationSpeedChanged(speed);
            }

            @Override
            public void onStartTrackingTouch() {
                L.iT(TAG, "onStartTrackingTouch");
                // While a drag is in progress the step buttons are disabled and their icons
                // tinted, so button steps cannot interleave with the drag.
                incrNarrationSpeedBtn.setEnabled(false);
                decrNarrationSpeedBtn.setEnabled(false);
                plusImg.setColorFilter(ContextHolder.getApplication().getResources().getColor(R.color.NEWGrey4Trans), PorterDuff.Mode.MULTIPLY);
                minusImg.setColorFilter(ContextHolder.getApplication().getResources().getColor(R.color.NEWGrey4Trans), PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void onStopTrackingTouch(float speed) {
                L.iT(TAG, "onStopTrackingTouch: "+speed);
                // Takes the final dragged value without notifying the dialog listener, then
                // re-enables the buttons and clears the icon tint.
                currNarrationSpeed = speed;
                speedText.setText(processSpeedValue(currNarrationSpeed));
                incrNarrationSpeedBtn.setEnabled(true);
                decrNarrationSpeedBtn.setEnabled(true);
                plusImg.clearColorFilter();
                minusImg.clearColorFilter();
            }
        });
    }

    /**
     * onNarrationSpeedChanged receives previews and the revert on cancel; onNarrationSpeedUpdated
     * receives only the value committed by Apply.
     */
    public interface NarrationPickerDialogListener {
        void onNarrationSpeedChanged(float narrationSpeed);
        void onNarrationSpeedUpdated(float narrationSpeed);
    }

    @Override
    public void show() {
        // The animation style is set on the window before showing. The dialog is shown only when
        // ContextHolder's current activity exists and is not finishing; otherwise nothing happens,
        // and a failure during show is logged instead of thrown.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        try {
            if(ContextHolder.getActivity() != null && !ContextHolder.getActivity().isFinishing()) {
                super.show();
            }
        } catch(Exception e) {
            L.e("tried to show a dialog while window not there: " + e.getMessage());
        }
    }

    public int dpToPx(int dp) {
        int result = 0;
        try {
            // Scales by the density bucket over the 160 baseline: with densityDpi 320, 3dp becomes
            // round(3 * 2) = 6px. If resources cannot be read the result stays 0, so the padding and margin
            // offsets above lose their dp terms.
            float px = dp * (ContextHolder.getApplication().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
            result = Math.round(px);
        } catch (Exception e) {
            // fall back to 0 when the resources are not available
        }
        return result;
    }

    private String processSpeedValue(float speedValue) {
        String result;
        // Exact float comparison: 1.0 and 2.0 would otherwise print as "1.0x" and "2.0x". Any
        // other value uses Float's text, e.g. 1.5 gives "1.5x".
        if (speedValue ==1.0f) {
            result = "1x";
        } else if (speedValue ==2.0f) {
            result = "2x";
        } else {
            result = speedValue + "x";
        }
        return result;
    }

    private int getDecimalPlaces(Float decimal) {
        // Counts the digits after the dot in Float's text, e.g. "1.25" gives 2 and "1.0" gives 1;
        // text with no dot gives 0.
        String[] splitter = decimal.toString().split("\\.");
        if (splitter.length > 1) {
            return splitter[1].length();
        } else {
            return 0;
        }
    }
}
