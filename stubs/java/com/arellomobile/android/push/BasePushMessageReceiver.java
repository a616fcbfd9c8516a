/*
 * A plain stand-in for the Pushwoosh SDK's BasePushMessageReceiver (com.arellomobile.android.push),
 * written for this project because no package registry serves that SDK. It hands every broadcast
 * it receives to onMessageReceive; with no push service here, none comes from a push.
 */
package com.arellomobile.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of push messages: subclasses handle each message's intent in onMessageReceive.
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    /**
     * Creates the receiver.
     */
    public BasePushMessageReceiver() {
    }

    /**
     * Hands the received intent to {@link #onMessageReceive(Intent)}.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    /**
     * Called with the intent of each received push message.
     */
    protected abstract void onMessageReceive(Intent intent);
}
