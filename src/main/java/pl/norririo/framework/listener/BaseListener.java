/*
 * Base for click listeners that open another app. It holds an optional message to show when no app
 * can handle the request.
 */
package pl.norririo.framework.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public abstract class BaseListener implements View.OnClickListener {
    private String mOnFunctionUnavailableToastText;

    public String getOnFunctionUnavailableToastText() {
        return mOnFunctionUnavailableToastText;
    }

    public void setOnFunctionUnavailableToastText(String onFunctionUnavailableToastText) {
        mOnFunctionUnavailableToastText = onFunctionUnavailableToastText;
    }

    public void showFunctionUnavailableToast(Context context) {
        // When the text is null or empty, no toast is shown, so by default the failure passes with
        // no message.
        if (!TextUtils.isEmpty(getOnFunctionUnavailableToastText())) {
            Toast.makeText(context, getOnFunctionUnavailableToastText(), Toast.LENGTH_SHORT).show();
        }
    }
}
