/*
 * Inflates a single in-dialog message layout into this LinearLayout and fills its subject, name
 * and body text from an InDialogMessageObject. Only the constructor that takes a message inflates
 * and binds anything; the other three constructors leave every field null.
 */
package com.lanvedex.androidapp.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;

public class InDialogMessageView extends LinearLayout {
    View mView = null;
    InDialogMessageObject mMessage = null;
    Context mContext = null;

    FadeInNetworkImageView icon;

    FontTextView subject;
    FontTextView text;

    FontTextView appMessageName;

    public InDialogMessageView(Context context) {
        super(context);
    }

    public InDialogMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InDialogMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InDialogMessageView(Context context, InDialogMessageObject message) {
        super(context);
        mContext = context;
        mMessage = message;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this view and inflate
        // returns this view itself, so mView refers to this.
        mView = inflater.inflate(R.layout.in_dialog_message, this, true);
        init(mView);
    }


    /**
     * This must run after mMessage is set, since every text comes from it. The icon and text ids
     * are looked up in one R class and subject in another.
     */
    void init(View view) {
        icon = view.findViewById(com.lanvedex.androidapp.R.id.icon);
        subject = view.findViewById(R.id.subject);
        text = view.findViewById(com.lanvedex.androidapp.R.id.text);
        appMessageName = view.findViewById(R.id.app_message_name);

        subject.setText(mMessage.getSubject());
        appMessageName.setText(mMessage.getAppMessageName());
        text.setText(mMessage.getText());
    }
}
