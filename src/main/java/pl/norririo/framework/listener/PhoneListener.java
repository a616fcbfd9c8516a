/*
 * On click, opens the dialer with the stored number, and falls back to the unavailable toast when
 * no activity can handle it.
 */
package pl.norririo.framework.listener;

import android.content.ActivityNotFoundException;
import android.view.View;

import pl.norririo.framework.util.IntentUtils;

public class PhoneListener extends BaseListener {
    private String mPhone;

    public PhoneListener(String phone) {
        mPhone = phone;
    }

    @Override
    public void onClick(View view) {
        try {
            IntentUtils.openDialer(view.getContext(), mPhone);
        } catch (ActivityNotFoundException e) {
            showFunctionUnavailableToast(view.getContext());
        }

    }
}
