/*
 * A plain stand-in for the Pushwoosh SDK's RegisterBroadcastReceiver
 * (com.arellomobile.android.push.utils), written for this project because no package registry
 * serves that SDK. It hands every broadcast it receives to onRegisterActionReceive; with no push
 * service here, no registration broadcast is ever sent.
 */
package com.arellomobile.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of push registration results: subclasses handle them in onRegisterActionReceive.
 */
public abstract class RegisterBroadcastReceiver extends BroadcastReceiver {

    /**
     * Hands the received intent to {@link #onRegisterActionReceive(Context, Intent)}.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        onRegisterActionReceive(context, intent);
    }

    /**
     * Called with the intent of each registration result.
     */
    public abstract void onRegisterActionReceive(Context context, Intent intent);
}
