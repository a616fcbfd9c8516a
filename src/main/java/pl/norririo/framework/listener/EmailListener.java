/*
 * On click, asks IntentUtils to open an email app for the stored address, and shows the
 * unavailable toast if no activity can take it.
 */
package pl.norririo.framework.listener;

import android.content.ActivityNotFoundException;
import android.view.View;

import pl.norririo.framework.util.IntentUtils;

public class EmailListener extends BaseListener {

    private String mEmail;
    public EmailListener(String email) {
        mEmail = email;

    }


    @Override
    public void onClick(View view) {
        try {
            IntentUtils.openEmail(view.getContext(), mEmail);
        } catch (ActivityNotFoundException e) {
            showFunctionUnavailableToast(view.getContext());
        }

    }
}
