/*
 * Shows a list of child categories of one type and reports the chosen category to the activity.
 * The type comes from the "category_type" argument on first creation, while a recreated fragment
 * restores its loaded list from saved state. doInBackground queries the table only when no list is
 * present, and onLoadFinished then creates a new adapter on the list view. Clicks go to the
 * activity only if it implements OnFragmentInteractionListener, and no exception is raised if it
 * does not.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.IntentUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.activity.MapActivity;
import pl.norririo.treespot.willaroz.util.ObservableScrollView;
import pl.norririo.treespot.willaroz.util.SingleToast;

/**
 * Shows the fixed contact screen: every phone number, address and URL comes from string resources,
 * and each row is a click target. initView finds the rows and sends all their clicks to onClick,
 * which picks an action by view id: dialer, browser, email, a Skype URI, or the map at a fixed
 * point. contactItem is filled in onViewCreated and used only by the map action. The scroll view
 * calls onScrollChanged, which moves the photo at half the scroll speed.
 */
public class ContactFragment extends BaseProgressFragment implements View.OnClickListener, ObservableScrollView.Callbacks {


    private ImageView mMapButton;
    private LinearLayout mPhoneContainer;
    private LinearLayout mCellPhoneContainer;
    private LinearLayout mWwwContainer;
    private LinearLayout mEmailContainer;
    private LinearLayout mSkypeContainer;
    private LinearLayout mPriceListContainer;
    private TextView mBookingButton;
    /**
     * Created with the fragment and filled with the app name, id -5 and fixed coordinates each
     * time the view is created.
     */
    private Item contactItem = new Item();
    private ImageView mContactPhoto;
    private ObservableScrollView mScrollView;

    /**
     * Stores "article_id", but no code in this class reads that argument.
     */
    public static ContactFragment newInstance(long articleId) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putLong("article_id", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with no arguments.
     */
    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These values must be set before the map row is tapped, because MapActivity receives this
        // item.
        contactItem.setName(getResources().getString(R.string.app_name));
        contactItem.setId(-5);
        contactItem.setLatitude(50.22557);
        contactItem.setLongitude(16.77301);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapButton = (ImageView) mContentView.findViewById(R.id.contact_map);
        mPhoneContainer = (LinearLayout) mContentView.findViewById(R.id.contact_phone_container);
        mCellPhoneContainer = (LinearLayout) mContentView.findViewById(R.id.contact_cell_phone_container);
        mWwwContainer = (LinearLayout) mContentView.findViewById(R.id.contact_www_container);
        mPriceListContainer = (LinearLayout) mContentView.findViewById(R.id.contact_price_container);
        mBookingButton = (TextView) mContentView.findViewById(R.id.contact_booking);
        mEmailContainer = (LinearLayout) mContentView.findViewById(R.id.contact_mail_container);
        mSkypeContainer = (LinearLayout) mContentView.findViewById(R.id.contact_skype_container);
        mScrollView = (ObservableScrollView) mContentView.findViewById(R.id.detail_root);
        // Registers this fragment for scroll events so the contact photo can move as the page
        // scrolls.
        mScrollView.setCallbacks(this);
        mContactPhoto = (ImageView) mContentView.findViewById(R.id.contact_photo);

        // All eight targets share this listener; onClick tells them apart by view id.
        mMapButton.setOnClickListener(this);
        mPhoneContainer.setOnClickListener(this);
        mCellPhoneContainer.setOnClickListener(this);
        mWwwContainer.setOnClickListener(this);
        mPriceListContainer.setOnClickListener(this);
        mBookingButton.setOnClickListener(this);
        mEmailContainer.setOnClickListener(this);
        mSkypeContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_map:
                MapActivity.start(getActivity(), contactItem);
                break;
            case R.id.contact_phone_container:
                // If no app can dial, ActivityNotFoundException is caught and a short "function
                // unavailable" toast is shown.
                try {
                    IntentUtils.openDialer(getActivity(), getActivity().getResources().getString(R.string.contact_phone));
                } catch (ActivityNotFoundException e) {
                    SingleToast.show(getActivity(), getResources().getString(R.string.function_unavailable), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.contact_cell_phone_container:
                try {
                    IntentUtils.openDialer(getActivity(), getActivity().getResources().getString(R.string.contact_cell_phone));
                } catch (ActivityNotFoundException e) {
                    SingleToast.show(getActivity(), getResources().getString(R.string.function_unavailable), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.contact_www_container:
                IntentUtils.openBrowser(getActivity(), getActivity().getResources().getString(R.string.contact_www));
                break;
            case R.id.contact_mail_container:
                IntentUtils.openEmail(getActivity(), getActivity().getResources().getString(R.string.contact_mail));
                break;
            case R.id.contact_skype_container:
                try {
                    // Builds a VIEW intent with a "skype:" URI made from the resource name; if no
                    // app handles it, the failure is logged and the same toast shown.
                    Intent sky = new Intent("android.intent.action.VIEW");
                    sky.setData(Uri.parse("skype:" + getActivity().getResources().getString(R.string.contact_skype)));
                    Log.d("UTILS", "tel:" + getActivity().getResources().getString(R.string.contact_skype));
                    startActivity(sky);

                } catch (android.content.ActivityNotFoundException anfe) {
                    Log.e("SKYPE CALL", "Skype failed", anfe);
                    SingleToast.show(getActivity(), getResources().getString(R.string.function_unavailable), Toast.LENGTH_SHORT);
                }

                break;
            case R.id.contact_price_container:
                // The price list and booking rows open their resource URLs in the browser.
                IntentUtils.openBrowser(getActivity(), getActivity().getResources().getString(R.string.contact_prices_URL));
                break;

            case R.id.contact_booking:
                IntentUtils.openBrowser(getActivity(), getActivity().getResources().getString(R.string.contact_booking_URL));
                break;
            // Views with any other id are ignored.
            default:
                break;
        }
    }

    /**
     * parallax photo
     *
     * @param scrollY vertical scroll offset
     */
    @Override
    public void onScrollChanged(int scrollY) {
        // Integer division gives half-speed parallax: scrollY 200 moves the photo 100 px.
        mContactPhoto.setTranslationY(scrollY/2);
    }

    /**
     * Required by the scroll callback interface; nothing to do on touch down or release.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent() {
    }
}
