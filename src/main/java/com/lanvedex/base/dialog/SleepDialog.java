/*
 * Builds a styled alert with a title, a message and up to four buttons, and sends every outcome to
 * one DialogListener together with a caller-supplied tag. The constructor inflates the layout,
 * fills the views and registers dismiss and cancel listeners on the builder. showDialog() then
 * attaches the view, shows it and keeps the resulting AlertDialog, which dismiss() and cancel()
 * act on. Button clicks report their label and an index from 0 to 3, while dismissal and
 * cancellation report an empty label with ACTION_DISMISSED or ACTION_CANCELLED.
 */
package com.lanvedex.base.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.views.FontTextView;

/**
 * Creating Custom themed dialogs which ask the user for some action
 */
public class SleepDialog extends AlertDialog.Builder {

    private Activity mActivity;

    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;

    private LinearLayout layoutBtn1;
    private LinearLayout layoutBtn2;
    private LinearLayout layoutBtn3;
    private LinearLayout layoutBtn4;

    private TextView txtMessage;
    private FontTextView txtTitle;

    private View mView;

    private AlertDialog alertDialog;

    /**
     * Starts true and is cleared by dismiss, cancel or the two listeners; nothing sets it back to
     * true.
     */
    private boolean isShowing = true;

    private DialogListener dr;

    String title = "";

    private int tag;

    /**
     * Negative, so they stay distinct from the button indexes 0 to 3 that onDialogAction also
     * receives.
     */
    public final static int ACTION_DISMISSED = -1;
    public final static int ACTION_CANCELLED = -2;

    /**
     * Create a dialog with defined amount of buttons (max of four buttons) that you can add listeners to
     * @param activity an instance of the calling activity
     * @param title the title of the dialog window
     * @param message the message of the dialog window
     * @param buttonLabels CharSequenceArray of the button labels
     * @param tag a value passed back with every dialog action
     * @param listener a DialogListener
     */
    public SleepDialog(Activity activity, String title, String message, CharSequence[] buttonLabels, int tag, DialogListener listener) {
        super(activity);

        this.mActivity = activity;
        this.title = title;
        this.dr = listener;
        this.tag = tag;

        // Inflated once here and attached only in showDialog(), so its views are already filled in
        // by the time it is shown.
        mView = mActivity.getLayoutInflater().inflate(R.layout.styled_dialog, null);
        initComponents(mView);
        // With no labels given, a single OK button is shown.
        if (buttonLabels == null) {
            buttonLabels = new CharSequence[] { ContextHolder.getApplication().getResources().getString(R.string.ok) };
        }

        // title and message are both trimmed, so neither may be null; a blank title hides the
        // title view.
        if (title.trim().equals("")) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }

        txtMessage.setText(message.trim());

        // Label i goes to button i+1. Four labels also make the fourth row visible, three leave
        // the fourth row as the layout defines it, and fewer hide the unused rows. Any other
        // length, such as 0 or 5, hides rows 1 to 3.
        if(buttonLabels.length == 4){
            btn4.setText(buttonLabels[3]);
            btn3.setText(buttonLabels[2]);
            btn2.setText(buttonLabels[1]);
            btn1.setText(buttonLabels[0]);
            layoutBtn4.setVisibility(View.VISIBLE);
        } else if(buttonLabels.length == 3){
            btn3.setText(buttonLabels[2]);
            btn2.setText(buttonLabels[1]);
            btn1.setText(buttonLabels[0]);
        } else if (buttonLabels.length == 2) {
            layoutBtn3.setVisibility(View.GONE);
            btn2.setText(buttonLabels[1]);
            btn1.setText(buttonLabels[0]);
        } else if (buttonLabels.length == 1) {
            layoutBtn3.setVisibility(View.GONE);
            layoutBtn2.setVisibility(View.GONE);
            btn1.setText(buttonLabels[0]);
        } else {
            layoutBtn3.setVisibility(View.GONE);
            layoutBtn2.setVisibility(View.GONE);
            layoutBtn1.setVisibility(View.GONE);
        }

        // Registered on the builder, so they apply to the dialog that show() builds.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;

                if (dr != null) {
                    dr.onDialogAction("", ACTION_DISMISSED, tag);
                }
            }
        });
        // A cancel also dismisses the dialog, so the listener can receive ACTION_CANCELLED
        // followed by ACTION_DISMISSED for the same close.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShowing = false;

                if (dr != null) {
                    dr.onDialogAction("", ACTION_CANCELLED, tag);
                }
            }
        });
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * alertDialog is assigned only by showDialog(), so dismiss() and cancel() need an earlier
     * showDialog() that returned a dialog.
     */
    public void dismiss() {
        isShowing = false;
        alertDialog.dismiss();
    }

    public void cancel() {
        isShowing = false;
        alertDialog.cancel();
    }

    public AlertDialog showDialog() {
        setView(mView);

        // Returns null when ContextHolder's current activity is missing or finishing, or when
        // showing throws; the error is logged, not rethrown.
        try {
            if (ContextHolder.getActivity() != null && !ContextHolder.getActivity().isFinishing()) {
                alertDialog = super.show();
            }
        } catch (Exception e) {
            L.e("tried to show a dialog while window not there: " + e.getMessage());
        }

        return alertDialog;
    }

    private void initComponents(View mView) {
        btn1 = (Button) mView.findViewById(R.id.button_1);
        btn2 = (Button) mView.findViewById(R.id.button_2);
        btn3 = (Button) mView.findViewById(R.id.button_3);
        btn4 = (Button) mView.findViewById(R.id.button_4);

        // Force buttons to use proper capitalisation instead of all caps
        btn1.setAllCaps(false);
        btn2.setAllCaps(false);
        btn3.setAllCaps(false);
        btn4.setAllCaps(false);

        layoutBtn1 = (LinearLayout) mView.findViewById(R.id.layout_button_1);
        layoutBtn2 = (LinearLayout) mView.findViewById(R.id.layout_button_2);
        layoutBtn3 = (LinearLayout) mView.findViewById(R.id.layout_button_3);
        layoutBtn4 = (LinearLayout) mView.findViewById(R.id.layout_button_4);

        txtTitle = (FontTextView) mView.findViewById(R.id.dialog_title);
        txtMessage = (TextView) mView.findViewById(R.id.dialog_message);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT("SleepTimeTest","btn1 Clicked");
                // Each button dismisses first and then reports its label, its index and the tag;
                // the dismiss listener also reports ACTION_DISMISSED for the same close.
                dismiss();
                if (dr != null) {
                    dr.onDialogAction(btn1.getText(), 0, tag);
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT("SleepTimeTest","btn2 Clicked");
                dismiss();
                if (dr != null) {
                    dr.onDialogAction(btn2.getText(), 1, tag);
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dr != null) {
                    dr.onDialogAction(btn3.getText(), 2, tag);
                }
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dr != null) {
                    dr.onDialogAction(btn4.getText(), 3, tag);
                }
            }
        });
    }

    /**
     * Interface DialogListener. This is how you respond to the dialog buttons
     */
    public static interface DialogListener {
        /**
         * Receives a button label with its index from 0 to 3, or an empty label with
         * ACTION_DISMISSED or ACTION_CANCELLED, plus the constructor's tag; this class never reads
         * the returned boolean.
         */
        public boolean onDialogAction(CharSequence label, int which, int tag);
    }

}
