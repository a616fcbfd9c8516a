/*
 * Receives the result broadcasts that DiscountOnlineService sends and routes each one, by its
 * action, to an overridable handler method. A caller first calls register with a Context, which
 * stores that context and subscribes to all seven service actions; unregister later detaches
 * through the same stored context. onReceive checks that the extra expected for the action is
 * present, unpacks a Discount list, a boolean or an error string, and passes it to the matching
 * handler. The handlers are empty here, so a subclass overrides the ones it needs.
 */
package pl.norririo.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.model.Discount;
import pl.norririo.framework.service.DiscountOnlineService;

public class DiscountBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = DiscountBroadcastReceiver.class.getName();

    /**
     * Set only by register; calling unregister before register leaves it null, and the resulting
     * exception is caught and logged there.
     */
    private Context mContext;


    /**
     * Must be called before unregister, because it stores the context that unregister uses.
     */
    public void register(Context context) {
        mContext = context;

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(DiscountOnlineService.ACTION_INDEX);
        intentFilter.addAction(DiscountOnlineService.ACTION_INDEX_PHONE);
        intentFilter.addAction(DiscountOnlineService.ACTION_ITEM);
        intentFilter.addAction(DiscountOnlineService.ACTION_ITEM_PHONE);
        intentFilter.addAction(DiscountOnlineService.ACTION_CHECK);
        intentFilter.addAction(DiscountOnlineService.ACTION_USE);
        intentFilter.addAction(DiscountOnlineService.ACTION_ERROR);

        // Registration is dynamic, so broadcasts arrive only between this call and unregister.
        context.registerReceiver(this, intentFilter);
    }

    public void unregister() {
        // Android throws IllegalArgumentException when the receiver is not registered, for example
        // on a second unregister; the catch logs that instead of crashing.
        try {
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            Log.e(TAG, "ERROR IN UNREGISTER RECEIVER " + e.toString() + " " + e.getMessage());
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action is logged and dropped, and no handler is called.
        if (intent == null || intent.getAction() == null) {
            Log.e(TAG, "Invalid intent recived " + intent);
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_INDEX)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST)) {
                // The list can be null if the service's Gson parse produced null, for example from
                // an empty body, so handlers should expect that.
                ArrayList<Discount> list = intent.getParcelableArrayListExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST);
                handleIndexRespond(list);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_DISCOUNT_LIST in " + intent.getAction());
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_INDEX_PHONE)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST)) {
                ArrayList<Discount> list = intent.getParcelableArrayListExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST);
                handleIndexPhoneRespond(list);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_DISCOUNT_LIST in " + intent.getAction());
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_ITEM)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST)) {
                ArrayList<Discount> list = intent.getParcelableArrayListExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST);
                handleItemRespond(list);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_DISCOUNT_LIST in " + intent.getAction());
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_ITEM_PHONE)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST)) {
                ArrayList<Discount> list = intent.getParcelableArrayListExtra(DiscountOnlineService.RESULT_DISCOUNT_LIST);
                handleItemPhoneRespond(list);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_DISCOUNT_LIST in " + intent.getAction());
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_CHECK)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_CHECK)) {
                // The default of true is never used, because hasExtra was checked just above.
                boolean result = intent.getBooleanExtra(DiscountOnlineService.RESULT_CHECK, true);
                handleCheckRespond(result);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_CHECK in " + intent.getAction());
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_USE)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_USE)) {
                // As with the check result, the default cannot apply once hasExtra has passed.
                boolean result = intent.getBooleanExtra(DiscountOnlineService.RESULT_USE, true);
                handleUseRespond(result);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_CHECK in " + intent.getAction());
        } else if (intent.getAction().equals(DiscountOnlineService.ACTION_ERROR)) {
            if (intent.hasExtra(DiscountOnlineService.RESULT_ERROR)) {
                String error = intent.getStringExtra(DiscountOnlineService.RESULT_ERROR);
                handleError(error);
            } else
                Log.e(TAG, "Invalid intent recived, extra RESULT_ERROR in " + intent.getAction());
        } else
            Log.e(TAG, "Invalid intent recived, unsupported action: " + intent.getAction());
    }

    /**
     * Override points, called from onReceive on the main thread with the unpacked payload; the
     * index variants take an ArrayList, the item variants a List.
     */
    public void handleIndexRespond(ArrayList<Discount> discountList) {

    }

    public void handleIndexPhoneRespond(ArrayList<Discount> discountList) {

    }

    public void handleItemRespond(List<Discount> discountList) {

    }

    public void handleItemPhoneRespond(List<Discount> discountList) {

    }

    /**
     * ok is true only when the server reply's status was exactly OK.
     */
    public void handleCheckRespond(boolean ok) {

    }

    public void handleUseRespond(boolean ok) {

    }

    /**
     * error holds either the "Server code not 200" message with the HTTP code or the toString of
     * an exception raised in the service.
     */
    public void handleError(String error) {

    }

}
