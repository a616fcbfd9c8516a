/*
 * Runs discount requests against a server on a background worker and reports each outcome as a
 * broadcast. Callers use the static action methods, which pack an id, an item id, a phone id and a
 * code into an intent and start the service. onHandleIntent checks the action and the required
 * extras and dispatches to one handle method. Each handle method makes a blocking HTTP GET to a
 * URL built by Api, parses the JSON body with Gson and broadcasts either the parsed result under
 * the same action or ACTION_ERROR with a message; DiscountBroadcastReceiver listens for exactly
 * these actions and result keys.
 */
package pl.norririo.framework.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.Discount;
import pl.norririo.framework.model.ServerDiscountRespond;
import pl.norririo.framework.util.IDUtils;

public class DiscountOnlineService extends IntentService {

    /**
     * Every action and extra key below is prefixed with this fully qualified class name, which
     * keeps the strings unique to this class.
     */
    public static final String TAG = DiscountOnlineService.class.getName();

    public static final String ACTION_INDEX = TAG + ".ACTION_INDEX";
    public static final String ACTION_INDEX_PHONE = TAG + ".ACTION_INDEX_PHONE";
    public static final String ACTION_ITEM = TAG + ".ACTION_ITEM";
    public static final String ACTION_ITEM_PHONE = TAG + ".ACTION_ITEM_PHONE";
    public static final String ACTION_CHECK = TAG + ".ACTION_CHECK";
    public static final String ACTION_USE = TAG + ".ACTION_USE";
    public static final String ACTION_ERROR = TAG + ".ACTION_ERROR";

    /**
     * Argument keys stay private because only the static action methods write them and only
     * onHandleIntent reads them.
     */
    private static final String ARGUMENT_ID = TAG + ".ID";
    private static final String ARGUMENT_ITEM_ID = TAG + ".ITEM_ID";
    private static final String ARGUMENT_PHONE_ID = TAG + ".PHONE_ID";
    private static final String ARGUMENT_CODE = TAG + ".DOCE";

    /**
     * Result keys are public because receivers read them from the broadcast intents.
     */
    public static final String RESULT_DISCOUNT_LIST = TAG + ".RESULT_DISCOUNT_LIST";
    public static final String RESULT_CHECK = TAG + ".RESULT_CHECK";
    public static final String RESULT_USE = TAG + ".RESULT_USE";
    public static final String RESULT_ERROR = TAG + ".RESULT_ERROR";

    /**
     * Created on the first intent and reused for later intents handled by the same instance.
     */
    private Gson mGson;


    /**
     * Starts the service without waiting; the outcome arrives later as an ACTION_INDEX or
     * ACTION_ERROR broadcast, not as a return value.
     */
    public static void actionIndex(Context context) {
        Intent i = new Intent(context, DiscountOnlineService.class);
        i.setAction(ACTION_INDEX);
        context.startService(i);
    }

    public static void actionIndexPhone(Context context, String phoneId) {
        Intent i = new Intent(context, DiscountOnlineService.class);
        i.setAction(ACTION_INDEX_PHONE);
        i.putExtra(ARGUMENT_PHONE_ID, phoneId);
        context.startService(i);
    }

    /**
     * When the caller gives no phone id, this overload and the similar ones below use
     * IDUtils.getDeviceID.
     */
    public static void actionIndexPhone(Context context) {
        actionIndexPhone(context, IDUtils.getDeviceID(context));
    }

    public static void actionItem(Context context, long itemId) {
        Intent i = new Intent(context, DiscountOnlineService.class);
        i.setAction(ACTION_ITEM);
        i.putExtra(ARGUMENT_ITEM_ID, itemId);
        context.startService(i);
    }

    public static void actionItemPhone(Context context, long itemId) {
        actionItemPhone(context, itemId, IDUtils.getDeviceID(context));
    }

    /**
     * onHandleIntent checks only the item id for this action, so a null phone id is passed on to
     * handleActionItemPhone unchanged.
     */
    public static void actionItemPhone(Context context, long itemId, String phoneId) {
        Intent i = new Intent(context, DiscountOnlineService.class);
        i.setAction(ACTION_ITEM_PHONE);
        i.putExtra(ARGUMENT_ITEM_ID, itemId);
        i.putExtra(ARGUMENT_PHONE_ID, phoneId);
        context.startService(i);
    }

    public static void actionCheck(Context context, long id) {
        actionCheck(context, id, IDUtils.getDeviceID(context));
    }

    public static void actionCheck(Context context, long id, String phoneId) {
        Intent i = new Intent(context, DiscountOnlineService.class);
        i.setAction(ACTION_CHECK);
        i.putExtra(ARGUMENT_ID, id);
        i.putExtra(ARGUMENT_PHONE_ID, phoneId);
        context.startService(i);
    }

    /**
     * The code is not checked anywhere; onHandleIntent requires only the id and the phone id, so a
     * null code reaches Api.getDiscountUseUrl.
     */
    public static void actionUse(Context context, long id, String code) {
        actionUse(context, id, IDUtils.getDeviceID(context), code);
    }

    public static void actionUse(Context context, long id, String phoneId, String code) {
        Intent i = new Intent(context, DiscountOnlineService.class);
        i.setAction(ACTION_USE);
        i.putExtra(ARGUMENT_ID, id);
        i.putExtra(ARGUMENT_PHONE_ID, phoneId);
        i.putExtra(ARGUMENT_CODE, code);
        context.startService(i);
    }


    /**
     * IntentService needs a no-argument constructor so the system can create it; the name passed
     * up is used for its worker thread.
     */
    public DiscountOnlineService() {
        super(TAG);
    }


    /**
     * Runs on the IntentService worker thread, one intent at a time in arrival order, so the
     * blocking network calls below do not stall the main thread.
     */
    @Override
    protected void onHandleIntent(Intent attr) {

        if (mGson == null)
            mGson = new Gson();

        if (attr == null || attr.getAction() == null) {
            Log.e(TAG, "Invalid intent recived " + attr);
        } else if (attr.getAction().equals(ACTION_INDEX)) {
            handleActionIndex();
        } else if (attr.getAction().equals(ACTION_ITEM)) {
            if (attr.hasExtra(ARGUMENT_ITEM_ID)) {
                // The -1 default cannot apply here because hasExtra was checked first.
                long itemId = attr.getLongExtra(ARGUMENT_ITEM_ID, -1);
                handleActionItem(itemId);
            } else
                Log.e(TAG, "Invalid intent recived, bad no ITEM_ID Argument in " + attr.getAction());
        } else if (attr.getAction().equals(ACTION_INDEX_PHONE)) {
            if (attr.hasExtra(ARGUMENT_PHONE_ID)) {
                String phoneId = attr.getStringExtra(ARGUMENT_PHONE_ID);
                handleActionIndexPhone(phoneId);
            } else
                Log.e(TAG, "Invalid intent recived, no PHONE_ID Argument in " + attr.getAction());
        } else if (attr.getAction().equals(ACTION_ITEM_PHONE)) {
            if (attr.hasExtra(ARGUMENT_ITEM_ID)) {
                long itemId = attr.getLongExtra(ARGUMENT_ITEM_ID, -1);
                String phoneId = attr.getStringExtra(ARGUMENT_PHONE_ID);
                handleActionItemPhone(itemId, phoneId);
            } else
                Log.e(TAG, "Invalid intent recived, bad no ITEM_ID or PHONE_ID Argument in " + attr.getAction());
        } else if (attr.getAction().equals(ACTION_CHECK)) {
            // If either extra is missing, the failure is only logged and no broadcast is sent, so
            // a caller waiting for a result hears nothing.
            if (attr.hasExtra(ARGUMENT_ID) && attr.hasExtra(ARGUMENT_PHONE_ID)) {
                long id = attr.getLongExtra(ARGUMENT_ID, -1);
                String phoneId = attr.getStringExtra(ARGUMENT_PHONE_ID);
                handleActionCheck(id, phoneId);
            } else
                Log.e(TAG, "Invalid intent recived, bad no ID or PHONE_ID Argument in " + attr.getAction());
        } else if (attr.getAction().equals(ACTION_USE)) {
            if (attr.hasExtra(ARGUMENT_ID) && attr.hasExtra(ARGUMENT_PHONE_ID)) {
                long id = attr.getLongExtra(ARGUMENT_ID, -1);
                String phoneId = attr.getStringExtra(ARGUMENT_PHONE_ID);
                String code = attr.getStringExtra(ARGUMENT_CODE);
                handleActionUse(id, phoneId, code);
            } else
                Log.e(TAG, "Invalid intent recived, bad no ID or PHONE_ID Argument in " + attr.getAction());
        } else
            Log.e(TAG, "Invalid intent recived, unsupported action: " + attr.getAction());
    }

    /**
     * Any exception, whether from the network or from malformed JSON, turns into an ACTION_ERROR
     * broadcast that carries e.toString().
     */
    protected void handleActionIndex() {
        try {
            HttpRequest request = HttpRequest.get(Api.getDiscountIndexUrl());

            // ok() is true only for HTTP 200, so any other status, including other 2xx codes, is
            // reported as an error that names the code.
            if (request.ok()) {

                String body = request.body();
                // The TypeToken keeps the generic element type, so Gson builds Discount objects
                // rather than maps; an empty body gives null, which is then broadcast as the list.
                ArrayList<Discount> discounts = mGson.fromJson(body, new TypeToken<ArrayList<Discount>>() {
                }.getType());

                Intent i = new Intent();
                i.setAction(ACTION_INDEX);
                i.putExtra(RESULT_DISCOUNT_LIST, discounts);
                // The broadcast names no target, so any receiver registered for this action gets
                // it, DiscountBroadcastReceiver among them.
                sendBroadcast(i);

            } else {
                Intent i = new Intent();
                i.setAction(ACTION_ERROR);
                i.putExtra(RESULT_ERROR, "Server code not 200 " + request.code());
                sendBroadcast(i);
            }

        } catch (Exception e) {
            // Network failures and JSON parse failures both end up here.
            Log.e(TAG, "Exception in handleActionIndex! " + e.toString());

            Intent i = new Intent();
            i.setAction(ACTION_ERROR);
            i.putExtra(RESULT_ERROR, e.toString());
            sendBroadcast(i);
        }
    }

    /**
     * Follows the same flow as handleActionIndex, but uses the phone-specific URL and answers
     * under ACTION_INDEX_PHONE.
     */
    protected void handleActionIndexPhone(String phoneId) {
        try {
            HttpRequest request = HttpRequest.get(Api.getDiscountIndexPhoneUrl(phoneId));

            if (request.ok()) {

                String body = request.body();
                ArrayList<Discount> discounts = mGson.fromJson(body, new TypeToken<ArrayList<Discount>>() {
                }.getType());

                Intent i = new Intent();
                i.setAction(ACTION_INDEX_PHONE);
                i.putExtra(RESULT_DISCOUNT_LIST, discounts);
                sendBroadcast(i);

            } else {
                Intent i = new Intent();
                i.setAction(ACTION_ERROR);
                i.putExtra(RESULT_ERROR, "Server code not 200 " + request.code());
                sendBroadcast(i);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in handleActionIndex! " + e.toString());

            Intent i = new Intent();
            i.setAction(ACTION_ERROR);
            i.putExtra(RESULT_ERROR, e.toString());
            sendBroadcast(i);
        }
    }

    /**
     * Follows the same flow as the index requests and expects a JSON array even though it asks for
     * a single item id.
     */
    protected void handleActionItem(long itemId) {
        try {
            HttpRequest request = HttpRequest.get(Api.getDiscountItemUrl(itemId));

            if (request.ok()) {

                String body = request.body();
                ArrayList<Discount> discounts = mGson.fromJson(body, new TypeToken<ArrayList<Discount>>() {
                }.getType());

                Intent i = new Intent();
                i.setAction(ACTION_ITEM);
                i.putExtra(RESULT_DISCOUNT_LIST, discounts);
                sendBroadcast(i);
            } else {
                Intent i = new Intent();
                i.setAction(ACTION_ERROR);
                i.putExtra(RESULT_ERROR, "Server code not 200 " + request.code());
                sendBroadcast(i);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in handleActionItem! " + e.toString());

            Intent i = new Intent();
            i.setAction(ACTION_ERROR);
            i.putExtra(RESULT_ERROR, e.toString());
            sendBroadcast(i);
        }
    }

    /**
     * phoneId can be null here, because onHandleIntent checks only the item id for this action.
     */
    protected void handleActionItemPhone(long itemId, String phoneId) {
        try {
            HttpRequest request = HttpRequest.get(Api.getDiscountItemPhoneUrl(itemId, phoneId));

            if (request.ok()) {

                String body = request.body();
                ArrayList<Discount> discounts = mGson.fromJson(body, new TypeToken<ArrayList<Discount>>() {
                }.getType());

                Intent i = new Intent();
                i.setAction(ACTION_ITEM_PHONE);
                i.putExtra(RESULT_DISCOUNT_LIST, discounts);
                sendBroadcast(i);

            } else {
                Intent i = new Intent();
                i.setAction(ACTION_ERROR);
                i.putExtra(RESULT_ERROR, "Server code not 200 " + request.code());
                sendBroadcast(i);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in handleActionItem! " + e.toString());

            Intent i = new Intent();
            i.setAction(ACTION_ERROR);
            i.putExtra(RESULT_ERROR, e.toString());
            sendBroadcast(i);
        }
    }

    /**
     * Unlike the list requests, the reply is a single ServerDiscountRespond, and only its status
     * is used, reduced to a boolean.
     */
    protected void handleActionCheck(long id, String phoneId) {
        try {
            HttpRequest request = HttpRequest.get(Api.getDiscountCheckUrl(id, phoneId));

            if (request.ok()) {

                String body = request.body();
                ServerDiscountRespond respond = mGson.fromJson(body, ServerDiscountRespond.class);

                Intent i = new Intent();
                i.setAction(ACTION_CHECK);

                // Any status other than exactly OK gives false; a missing status field or an empty
                // body makes this line throw NullPointerException, which the catch turns into an
                // ACTION_ERROR broadcast.
                if (respond.status.equals("OK")) {
                    i.putExtra(RESULT_CHECK, true);
                } else {
                    i.putExtra(RESULT_CHECK, false);
                }

                sendBroadcast(i);
            } else {
                Intent i = new Intent();
                i.setAction(ACTION_ERROR);
                i.putExtra(RESULT_ERROR, "Server code not 200 " + request.code());
                sendBroadcast(i);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in handleActionCheck! " + e.toString());

            Intent i = new Intent();
            i.setAction(ACTION_ERROR);
            i.putExtra(RESULT_ERROR, e.toString());
            sendBroadcast(i);
        }
    }

    /**
     * Uses the same reply shape and status rule as handleActionCheck, but reports under ACTION_USE
     * and RESULT_USE.
     */
    protected void handleActionUse(long id, String phoneId, String code) {
        try {
            HttpRequest request = HttpRequest.get(Api.getDiscountUseUrl(id, phoneId, code));

            if (request.ok()) {

                String body = request.body();
                ServerDiscountRespond respond = mGson.fromJson(body, ServerDiscountRespond.class);

                Intent i = new Intent();
                i.setAction(ACTION_USE);

                // Here too only an exact OK counts as success, and a null status or null reply
                // goes to the catch below.
                if (respond.status.equals("OK")) {
                    i.putExtra(RESULT_USE, true);
                } else {
                    i.putExtra(RESULT_USE, false);
                }

                sendBroadcast(i);
            } else {
                Intent i = new Intent();
                i.setAction(ACTION_ERROR);
                i.putExtra(RESULT_ERROR, "Server code not 200 " + request.code());
                sendBroadcast(i);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception in handleActionUse! " + e.toString());

            Intent i = new Intent();
            i.setAction(ACTION_ERROR);
            i.putExtra(RESULT_ERROR, e.toString());
            sendBroadcast(i);
        }
    }
}
