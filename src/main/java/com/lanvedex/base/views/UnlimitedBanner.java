/*
 * A card banner, inflated from its own layout, whose single button forwards taps to a listener the
 * owner supplies. The inner handler is registered once in init and reads the listener field at tap
 * time. So setClickListener can be called or replaced at any point, and taps are ignored while no
 * listener is set.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.lanvedex.androidapp.R;

public class UnlimitedBanner extends CardView {

     FontTextView button;
     View mView;
     Context mContext;

     View.OnClickListener onClickListener = null;

    public UnlimitedBanner(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public UnlimitedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public UnlimitedBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this card as the root attaches the layout to it, so mView is the card
        // itself.
        this.mView = inflater.inflate(R.layout.unlimited_banner_cardview, this);
        this.button = (FontTextView) this.mView.findViewById(R.id.button);
        // With overlap prevention off, the card adds no extra inner padding to keep content clear
        // of its rounded corners.
        this.setPreventCornerOverlap(false);

         this.button.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (onClickListener != null)
                     onClickListener.onClick(v);
             }
         });
    }

    public void setClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }





}
