/*
 * Shows a dialog listing in-app messages in a vertical RecyclerView, with a title and a single
 * button whose wording depends on how many distinct messages there are. The full constructor keeps
 * the list it was given, builds a second list without repeats, lays out the views through init and
 * then sizes a transparent window around the content. Pressing the button hands the full list,
 * repeats included, to the DialogListener and dismisses the dialog. The shorter constructors never
 * call init, so a dialog built with them has no content or listener.
 */
package com.lanvedex.androidapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVInDialogMessageAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class MessageDialog extends Dialog {
    LinearLayout vMessagesContainer;
    FontTextView vTitle;
    Button vButton;
    RecyclerView rv;
    MessageDialog instance = null;

    String mTitle;
    String mButtonText;
    DialogListener mDialogListener;
    ArrayList<InDialogMessageObject> mMessages;
    ArrayList<InDialogMessageObject> mDialogMessages = new ArrayList<>();

    public MessageDialog(Activity activity, String title, ArrayList<InDialogMessageObject> messages, String buttonText, DialogListener listener) {
        super(activity);
        mTitle = title;
        mButtonText = buttonText;
        mMessages = messages;
        // contains uses InDialogMessageObject.equals, so messages are merged by appMessageName.
        // Given A, B and a second A, only A and B are kept, and the first occurrence wins.
        for (InDialogMessageObject message : messages) {
            if (!mDialogMessages.contains(message))
                mDialogMessages.add(message);
        }
        mDialogListener = listener;
        // The content is set in init before the window is given a transparent background and a
        // wrap-content size.
        init();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ArrayList<InDialogMessageObject> getInDialogMessageObjectArrayList() {
        return mMessages;
    }

    void init() {
        L.iT("TJMESSAGEDIALOG", "init");
        setContentView(R.layout.messages_dialog);
        rv = findViewById(R.id.rv);
        vButton = findViewById(R.id.button);
        vTitle = findViewById(R.id.title);
        if (mDialogMessages != null) {
            // This counts the deduplicated list: zero or one message gives the singular title and
            // Dismiss, while two or more give the plural title and Dismiss All.
            if (mDialogMessages.size() < 2) {
                vTitle.setText("New Message");
                vButton.setText("Dismiss");
            } else {
                vTitle.setText("New Messages");
                vButton.setText("Dismiss All");
            }
        }
        // Both the layout manager and the adapter are built with ParentActivity's shared instance
        // rather than the dialog's own context.
        LinearLayoutManager manager = new LinearLayoutManager(ParentActivity.getInstance(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        RVInDialogMessageAdapter adapter = new RVInDialogMessageAdapter(ParentActivity.getInstance(), mDialogMessages);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        vButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets mMessages, not the deduplicated list, so every original entry
                // is reported. Its boolean result is ignored, and the dialog always closes.
                mDialogListener.onDialogAction(mMessages);
                dismiss();
            }
        });
    }

    /**
     * This is the callback for the dialog's button and receives the messages passed to the
     * constructor.
     */
    public interface DialogListener {
        boolean onDialogAction(ArrayList<InDialogMessageObject> msgs);
    }
}
