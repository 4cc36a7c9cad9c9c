/*
 * Small working replacement for com.jakewharton:notificationcompat2 (NotificationCompat2), which no
 * registry serves: only the builder members the app's old MediaPlayerService calls. It builds through
 * androidx.core's NotificationCompat.Builder, which grew out of this library; each setter returns this
 * builder so that the chained calls keep their type.
 */
package com.jakewharton.notificationcompat2;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public final class NotificationCompat2 {
    private NotificationCompat2() {
    }

    public static class Builder extends NotificationCompat.Builder {
        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setTicker(CharSequence tickerText) {
            super.setTicker(tickerText);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public Builder setSubText(CharSequence text) {
            super.setSubText(text);
            return this;
        }

        @Override
        public Builder setLargeIcon(Bitmap icon) {
            super.setLargeIcon(icon);
            return this;
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        @Override
        public Builder setOngoing(boolean ongoing) {
            super.setOngoing(ongoing);
            return this;
        }
    }
}
