/*
 * Concrete two-button dialog built on the base_dialog_two_button layout, binding its title,
 * message and two answer views. The newInstance factories put the optional title and message into
 * the arguments that AbsTwoButtonDialog.onCreate reads. Each button notifies whichever listeners
 * the host activity implements and then dismisses the dialog.
 */
package pl.norririo.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import pl.norririo.framework.R;

public class BaseTwoButtonDialog extends AbsTwoButtonDialog {

    public static final String TAG = BaseTwoButtonDialog.class.getName();

    /**
     * An empty Bundle is set even when there is no text, so getArguments returns a bundle for
     * every dialog made here.
     */
    public static BaseTwoButtonDialog newInstance() {
        Bundle args = new Bundle();
        BaseTwoButtonDialog fragment = new BaseTwoButtonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseTwoButtonDialog newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        BaseTwoButtonDialog fragment = new BaseTwoButtonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseTwoButtonDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        BaseTwoButtonDialog fragment = new BaseTwoButtonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_dialog_two_button;
    }

    @Override
    protected int getTitleTextViewId() {
        return R.id.title;
    }

    @Override
    protected int getMessageTextViewId() {
        return R.id.message;
    }

    @Override
    protected int getPositiveAnswerViewId() {
        return R.id.positive_answer;
    }

    @Override
    protected int getNegativeAnswerViewId() {
        return R.id.negative_answer;
    }

    /**
     * Returns the stored string unchanged; either text may be null when no title or message was
     * supplied.
     */
    @Override
    protected String prepareTitle() {
        return mTitleString;
    }

    @Override
    protected String prepareMessage() {
        return mMessageString;
    }

    /**
     * A null or empty title leaves the text the layout defines, rather than clearing it.
     */
    @Override
    protected void handleTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    @Override
    protected void handleMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
        }
    }

    @Override
    protected void handlePositiveAnswer() {
        mPositiveAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listener kinds are called when the host implements both; the tagged one
                // receives mCustomTag, which is null if no tag was set.
                if (mOnFragmentInteractionListener != null) {
                    mOnFragmentInteractionListener.onPositiveAnswerClicked();
                }
                if (mOnFragmentInteractionListenerWithCustomTag != null) {
                    mOnFragmentInteractionListenerWithCustomTag.onPositiveAnswerClicked(mCustomTag);
                }
                // Dismissal comes after the callbacks, so the host is notified before the dialog
                // goes away.
                dismiss();
            }
        });
    }

    @Override
    protected void handleNegativeAnswer() {
        mNegativeAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the positive handler with the negative callbacks, then dismisses.
                if (mOnFragmentInteractionListener != null) {
                    mOnFragmentInteractionListener.onNegativeAnswerClicked();
                }
                if (mOnFragmentInteractionListenerWithCustomTag != null) {
                    mOnFragmentInteractionListenerWithCustomTag.onNegativeAnswerClicked(mCustomTag);
                }
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The built-in window title is removed because the layout carries its own title view.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
