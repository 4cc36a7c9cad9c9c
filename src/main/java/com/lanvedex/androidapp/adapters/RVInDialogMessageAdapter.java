/*
 * Shows a list of InDialogMessageObject entries in a RecyclerView, each row a bare FrameLayout
 * created in code whose single child is rebuilt from the message at that position on every bind.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.dialog.InDialogMessageObject;
import com.lanvedex.androidapp.dialog.InDialogMessageView;

import java.util.ArrayList;

/**
 * The list of dialog/MessageDialog: one InDialogMessageView a message, in the order given. The view
 * fills itself from its message when it is made, so each bound row gets a new one.
 */
public class RVInDialogMessageAdapter extends RecyclerView.Adapter<RVInDialogMessageAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<InDialogMessageObject> mMessages;

    public RVInDialogMessageAdapter(Context context, ArrayList<InDialogMessageObject> messages) {
        mContext = context;
        mMessages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(mContext);
        // The row matches the list's width and wraps its height, so each row is as tall as its
        // message view.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The FrameLayout is recycled across positions, so clearing it first keeps a reused row
        // from stacking the old message view under the new one.
        holder.row.removeAllViews();
        holder.row.addView(new InDialogMessageView(mContext, mMessages.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null message list counts as zero rows, so onBindViewHolder is never asked for a row of
        // it.
        return mMessages == null ? 0 : mMessages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout row;

        ViewHolder(FrameLayout row) {
            super(row);
            this.row = row;
        }
    }
}
