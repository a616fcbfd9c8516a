/*
 * Builds a fixed pager of four contact pages for one Item, in the order address, phone, email and
 * web address. instantiateItem fills each page's text and action button and attaches a listener
 * that opens the map, dials, sends an email or opens the site. getPageTitle uses the same position
 * order, so both switches and getCount must change together. Each page view is its own key and is
 * added to and removed from the ViewPager directly.
 */
package pl.norririo.treespot.willaroz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pl.norririo.framework.listener.EmailListener;
import pl.norririo.framework.listener.PhoneListener;
import pl.norririo.framework.listener.WwwListener;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.activity.MapActivity;

public class ObjectInfoViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Item mObject;

	public ObjectInfoViewPagerAdapter(Context context, Item object) {
		super();

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mObject = object;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated without attaching, because it is added to the container explicitly
		// below. It is then returned as the key that isViewFromObject compares by identity.
		View contentView = mLayoutInflater.inflate(R.layout.layout_object_info, container, false);

		final TextView objectInfoText = (TextView) contentView.findViewById(R.id.object_info_text);
		final Button objectInfoAction = (Button) contentView.findViewById(R.id.object_info_action);

		String info = "";
		String action = "";

		switch(position) {
			case 0:
				info = mObject.getAddress();
				// An empty address with a known location becomes the no_data text. That text is
				// not empty, so the map button stays visible. With no address and no location the
				// button is hidden further down.
				if(TextUtils.isEmpty(info) && mObject.hasLocation()) {
					info = mContext.getString(R.string.no_data);
				}
				action = mContext.getString(R.string.map_up);
				objectInfoAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MapActivity.start(mContext, mObject);
					}
				});
				break;
			case 1:
				info = mObject.getPhone();
				action = mContext.getString(R.string.call_up);
				// The phone number is fixed when the page is built. The override supplies the
				// toast text shown when the function is unavailable.
				objectInfoAction.setOnClickListener(new PhoneListener(mObject.getPhone()) {
					@Override
					public String getOnFunctionUnavailableToastText() {
						return mContext.getString(R.string.function_unavailable);
					}
				});
				break;
			case 2:
				info = mObject.getEmail();
				action = mContext.getString(R.string.send_up);
				objectInfoAction.setOnClickListener(new EmailListener(mObject.getEmail()) {
					@Override
					public String getOnFunctionUnavailableToastText() {
						return mContext.getString(R.string.function_unavailable);
					}
				});
				break;
			case 3:
				info = mObject.getWww();
				action = mContext.getString(R.string.visit_up);
				objectInfoAction.setOnClickListener(new WwwListener(mObject.getWww()) {
					@Override
					public String getOnFunctionUnavailableToastText() {
						return mContext.getString(R.string.function_unavailable);
					}
				});
				break;
		}

		// A position with no value shows no_data and hides the action button. This includes any
		// position outside 0 to 3, where info stays empty.
		if (!TextUtils.isEmpty(info)) {
			objectInfoText.setText(info);
			objectInfoAction.setText(action);
		} else {
			objectInfoText.setText(R.string.no_data);
			objectInfoAction.setVisibility(View.GONE);
		}

		((ViewPager) container).addView(contentView);
		return contentView;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		switch(position) {
			case 0:
				title = mContext.getString(R.string.address);
				break;
			case 1:
				title = mContext.getString(R.string.phone);
				break;
			case 2:
				title = mContext.getString(R.string.email);
				break;
			case 3:
				title = mContext.getString(R.string.www);
				break;
		}
		return title;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	/**
	 * The container must be a ViewPager, as instantiateItem also assumes.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
