/*
 * Base for a dialog with a title, a message and a positive and a negative button, leaving view
 * ids, text and click behaviour to subclasses. onCreate takes the title and message from the
 * fragment arguments and restores the custom tag from saved state. initView looks up the four
 * views in the inflated content and calls the matching handle method for each one present. The
 * hosting activity becomes the listener in onAttach, under either or both interfaces, and is
 * dropped in onDetach.
 */
package pl.norririo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressWarnings({"UnusedDeclaration", "UnusedDeclaration"})
public abstract class AbsTwoButtonDialog extends BaseDialog {

    protected String mTitleString = null;
    protected String mMessageString = null;
    protected OnFragmentInteractionListener mOnFragmentInteractionListener;
    protected OnFragmentInteractionListenerWithCustomTag mOnFragmentInteractionListenerWithCustomTag;
    protected View mPositiveAnswer;
    protected View mNegativeAnswer;
    protected TextView mTitle;
    protected TextView mMessage;
    // These initializers call the abstract getters while this base class is being constructed,
    // before any subclass fields are set, so overrides must return constants rather than read
    // subclass state.
    protected int mPositiveAnswerViewId = getPositiveAnswerViewId();
    protected int mNegativeAnswerViewId = getNegativeAnswerViewId();
    protected int mTitleTextViewId = getTitleTextViewId();
    protected int mMessageTextViewId = getMessageTextViewId();
    protected String mCustomTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A field is overwritten only when its key exists in the arguments; if the key is missing,
        // a value stored earlier through setTitle or setMessage stays in place.
        if (getArguments() != null) {
            if (getArguments().containsKey("title")) {
                mTitleString = getArguments().getString("title");
            }
            if (getArguments().containsKey("message")) {
                mMessageString = getArguments().getString("message");
            }
        }
        // The custom tag is found here only after a recreation; on first creation it is whatever
        // setCustomTag stored.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("custom_tag")) {
                mCustomTag = savedInstanceState.getString("custom_tag");
            }
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPositiveAnswer = mContentView.findViewById(mPositiveAnswerViewId);
        mNegativeAnswer = mContentView.findViewById(mNegativeAnswerViewId);

        mTitle = (TextView) mContentView.findViewById(mTitleTextViewId);
        mMessage = (TextView) mContentView.findViewById(mMessageTextViewId);

        // Any of the four views may be absent from a layout. A failed lookup skips that view's
        // handler, so subclass handlers can assume their view is non-null.
        if (mPositiveAnswer != null) {
            handlePositiveAnswer();
        }

        if (mNegativeAnswer != null) {
            handleNegativeAnswer();
        }

        if (mTitle != null) {
            handleTitle(prepareTitle());
        }

        if (mMessage != null) {
            handleMessage(prepareMessage());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
        if (activity instanceof OnFragmentInteractionListenerWithCustomTag) {
            mOnFragmentInteractionListenerWithCustomTag = (OnFragmentInteractionListenerWithCustomTag) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteractionListener = null;
        mOnFragmentInteractionListenerWithCustomTag = null;
    }

    // Only the custom tag is saved here; the title and message come back through the arguments
    // read in onCreate.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("custom_tag", mCustomTag);
        super.onSaveInstanceState(outState);
    }

    protected abstract int getTitleTextViewId();

    protected abstract int getMessageTextViewId();

    protected abstract int getPositiveAnswerViewId();

    protected abstract int getNegativeAnswerViewId();

    protected abstract String prepareTitle();

    protected abstract String prepareMessage();

    protected abstract void handleTitle(String title);

    protected abstract void handleMessage(String message);

    protected abstract void handlePositiveAnswer();

    protected abstract void handleNegativeAnswer();


    public interface OnFragmentInteractionListener {

        public void onPositiveAnswerClicked();

        public void onNegativeAnswerClicked();
    }

    // Variant for hosts that show several dialogs: the callbacks receive the dialog's custom tag,
    // so the host can tell which dialog was answered.
    public interface OnFragmentInteractionListenerWithCustomTag {

        public void onPositiveAnswerClicked(Object string);

        public void onNegativeAnswerClicked(Object string);
    }

    public void setTitle(final String titleString) {
        mTitleString = titleString;
    }

    public void setMessage(final String messageString) {
        mMessageString = messageString;
    }

    public String getCustomTag() {
        return mCustomTag;
    }

    public void setCustomTag(final String object) {
        mCustomTag = object;
    }
}
