package pl.norririo.framework.listener;

import android.view.View;

import pl.norririo.framework.util.IntentUtils;

/**
 * Shares a subject and text that are stored as tags on the clicked view.
 */
public class ShareListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Tags are keyed by the hashCode of the strings "subject" and "text", so whoever sets them
        // must use those same keys and String values.
        String subject = (String)view.getTag(("subject").hashCode());
        String text = (String)view.getTag(("text").hashCode());
        IntentUtils.openShare(view.getContext(), subject, text);
    }

}
