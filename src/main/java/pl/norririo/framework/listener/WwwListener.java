package pl.norririo.framework.listener;

import android.content.ActivityNotFoundException;
import android.view.View;

import pl.norririo.framework.util.IntentUtils;

/**
 * On click, opens the stored address in a browser through IntentUtils, and shows the unavailable
 * toast when no activity can open it.
 */
public class WwwListener extends BaseListener {

    private String mWww;
    public WwwListener(String www) {
        mWww = www;
    }


    @Override
    public void onClick(View view) {
        try {
            IntentUtils.openBrowser(view.getContext(), mWww);
        } catch (ActivityNotFoundException e) {
            showFunctionUnavailableToast(view.getContext());
        }

    }
}
