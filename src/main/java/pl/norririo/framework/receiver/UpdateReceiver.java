/*
 * Forwards update broadcasts to a Receiver callback and registers itself in its constructor for
 * whatever action names the caller passes. onReceive compares the action with four names copied
 * from AbsUpdateService.Action and calls the matching callback, ignoring any other action. The
 * caller must later call unregisterUpdateReceiver with a context to detach it.
 */
package pl.norririo.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.List;

import pl.norririo.framework.service.AbsUpdateService;

public class UpdateReceiver extends BroadcastReceiver {


    public static final String TAG = UpdateReceiver.class.getSimpleName();
    Receiver receiver;

    /**
     * Registration happens here, so constructing the object is enough to start receiving the
     * listed actions.
     */
    public UpdateReceiver(Context context, Receiver receiver, List<String> actions) {
        setReceiver(receiver);
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Once setReceiver has set the callback to null, every later broadcast throws here instead
        // of being dropped.
        if (receiver == null)
            throw new NullPointerException("Receiver is null");

        Log.d(TAG, "onReceive - intent action: " + intent.getAction() + " updater action: " + Action.REPLACED_DATABASE);
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Action.REPLACED_DATABASE)) {
                receiver.onReplaced(intent);
            } else if (intent.getAction().equals(Action.DOWNLOADED)) {
                receiver.onDownloaded(intent);
            } else if (intent.getAction().equals(Action.UPDATE_PROGRESS)) {
                // Progress comes from the extras Message, Max and Value; an absent Max or Value
                // becomes -1, and an absent Message becomes null.
                receiver.onProgress(intent,
                        intent.getStringExtra("Message"),
                        intent.getIntExtra("Max", -1),
                        intent.getIntExtra("Value", -1)
                );

            } else if (intent.getAction().equals(Action.ERROR)) {
                receiver.onError(intent);
            }
        }
    }

    /**
     * Swaps the callback without touching the registration.
     */
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterUpdateReceiver(Context context) {
        try {
            // Throws if this receiver is not registered or was already unregistered; the exception
            // is only logged.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Each callback receives the raw intent, so an implementer can read extras beyond those
     * unpacked for onProgress.
     */
    public interface Receiver {
        void onReplaced(Intent intent);

        void onDownloaded(Intent intent);

        void onError(Intent intent);

        void onProgress(Intent intent, String tag, int max, int val);
    }

    /**
     * Mirrors the AbsUpdateService.Action names so the comparisons in onReceive use the same
     * strings that are broadcast.
     */
    public interface Action {
        String DOWNLOADED = AbsUpdateService.Action.DOWNLOADED;
        String REPLACED_DATABASE = AbsUpdateService.Action.REPLACED_DATABASE;
        String UPDATE_PROGRESS = AbsUpdateService.Action.UPDATE_PROGRESS;
        String ERROR = AbsUpdateService.Action.ERROR;
    }
}
