/*
 * Shows a trip's places as pager pages, one per Item in the list given at construction, or none
 * when that list is null. Each page is inflated fresh with the place's name and a thumbnail loaded
 * through ImageLoader. When the distance is known, the page also shows a distance text whose left
 * arrow is turned toward the place using the last known GPS location. Tapping a page opens
 * PlaceDetailActivity for its item. Pages are keyed by their own view and added to and removed
 * from the ViewPager directly.
 */
package pl.norririo.treespot.willaroz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.location.Location;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.DrawableUtils;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.activity.PlaceDetailActivity;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;

public class ObjectOnTripViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<Item> mObjects;

	protected DisplayImageOptions mEventPhotoDisplayImageOptions;

	public ObjectOnTripViewPagerAdapter(Context context, List<Item> objects) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mObjects = objects;
		// This is set once here, and every page uses the same default display options.
		mEventPhotoDisplayImageOptions = ImageLoaderOptions.DEFAULT;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return mObjects != null ? mObjects.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View contentView = mLayoutInflater.inflate(R.layout.row_place_small, container, false);
		// The listener captures the final position, so each page opens the item at its own index,
		// read from the list at tap time.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlaceDetailActivity.start(mContext, mObjects.get(position));
			}
		});

		((TextView) contentView.findViewById(R.id.place_name)).setText(mObjects.get(position).getName());

		ImageView mObjectPhoto = (ImageView) contentView.findViewById(R.id.place_photo);
		ImageViewAware imageViewAware = new ImageViewAware(mObjectPhoto, false);
		ImageLoader.getInstance().displayImage(
				Api.getObjectPhotoWithParams(mObjects.get(position).getThumbId(), ScreenUtils.getMaxScreenSize(mContext))
				, imageViewAware
				, mEventPhotoDisplayImageOptions
				, new KatoImageLoadingListener()
		);

		final double distanceFromUser = mObjects.get(position).getDistanceFromUser();
		final TextView distanceToMe = (TextView) contentView.findViewById(R.id.place_distance_from_user);
		// A negative distance counts as unknown and hides the text. Zero or more is formatted by
		// StringUtils.
		if (distanceFromUser >= 0) {
			distanceToMe.setVisibility(View.VISIBLE);
			distanceToMe.setText(StringUtils.prepareDistanceString(distanceFromUser));
			Location location = GpsService.getLastKnowLocationWithoutDefault(mContext);
			if (location != null && mObjects.get(position).getLocation() != null) {
				// bearingTo returns degrees from -180 to 180, so negative values are moved into 0
				// to 360. For example, -90 becomes 270.
				float bearing = location.bearingTo(mObjects.get(position).getLocation());
				if (bearing < 0) {
					bearing += 360;
				}
				// getCompoundDrawables lists the left, top, right and bottom drawables. The left
				// one must be a RotateDrawable from the layout, or the cast fails. It is rotated
				// by the bearing cut to whole degrees and set back alone, which clears the other
				// three positions.
				Drawable[] rorationImages = distanceToMe.getCompoundDrawables();
				if(rorationImages.length > 0) {
					RotateDrawable rotateDrawable = (RotateDrawable) rorationImages[0];
					DrawableUtils.rotateDrawable(rotateDrawable, (int) bearing);
					distanceToMe.setCompoundDrawables(rotateDrawable, null, null, null);
				}
			}
		} else {
			distanceToMe.setVisibility(View.GONE);
		}

		((ViewPager) container).addView(contentView);
		return contentView;
	}
}
