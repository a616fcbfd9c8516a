/*
 * Runs a content update inside a dialog that cannot be cancelled by touch or keys. A background
 * task runs the steps named by the UpdateOption set from newInstance in a fixed order: database,
 * trip GPX files, page images, category icons, then big photos. Each step reports progress through
 * setProgress, which posts to the UI thread. The fragment is retained, so the one task survives
 * rotation, and onViewCreated starts it only when none exists yet. When the task fails it shows an
 * error toast; when it succeeds or is cancelled it opens IntroActivity. In every case it then
 * dismisses itself.
 */
package pl.norririo.treespot.willaroz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.DatabaseManager;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.model.treespot.Multimedia;
import pl.norririo.framework.model.treespot.Page;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.util.AsyncTaskUtils;
import pl.norririo.framework.util.DatabaseUtils;
import pl.norririo.framework.util.FileDownloader;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.SharedPreferencesUtils;
import pl.norririo.framework.util.UpdateJsonParser;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.activity.IntroActivity;
import pl.norririo.treespot.willaroz.util.UpdateOption;

public class UpdateDialog extends DialogFragment {

	protected TextView mCancelButton;
	protected TextView mTitleTextView;
	protected TextView mInfoTextView;
	protected ProgressBar mProgressBar;
	protected ProgressBar mHorizontalProgressBar;
	protected Set<UpdateOption> mUpdateOptions;
	private UpdateAsyncTask mUpdateAsyncTask;

	/**
	 * A HashSet is taken because the argument must be Serializable; it comes back in onCreate
	 * under the same key.
	 */
	public static UpdateDialog newInstance(HashSet<UpdateOption> updateOptions) {
		Bundle args = new Bundle();
		args.putSerializable("update_options", updateOptions);
		UpdateDialog fragment = new UpdateDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept across a rotation, so the running task stays with this fragment.
		setRetainInstance(true);

		if (getArguments() != null) {
			// Unchecked cast of the set stored by newInstance; without arguments mUpdateOptions
			// stays null.
			mUpdateOptions = (Set<UpdateOption>) getArguments().getSerializable("update_options");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.dialog_update, container, false);
		mTitleTextView = (TextView) v.findViewById(R.id.update_title);
		mInfoTextView = (TextView) v.findViewById(R.id.update_info);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		mHorizontalProgressBar = (ProgressBar) v.findViewById(R.id.update_horizontal_progress);
		mCancelButton = (TextView) v.findViewById(R.id.update_cancel);
		// The spinner runs indefinitely; setProgress makes the horizontal bar visible the first
		// time a step reports progress.
		mProgressBar.setIndeterminate(true);
		mProgressBar.postInvalidate();

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (mUpdateAsyncTask != null) {
					// cancel(false) does not interrupt the worker; it only sets the flag that
					// isCancelled checks, so a download already running finishes first, and
					// onCancelled then runs instead of onPostExecute.
					mUpdateAsyncTask.cancel(false);
					// Disabled and hidden so cancellation is requested only once.
					mCancelButton.setEnabled(false);
					mCancelButton.setVisibility(View.GONE);
				}
			}
		});
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view is made again after a rotation; the task is started only once.
		if (mUpdateAsyncTask == null) {
			mUpdateAsyncTask = new UpdateAsyncTask(mUpdateOptions);
			AsyncTaskUtils.executeAsyncTask(mUpdateAsyncTask);
		}
	}

	@Override
	public void onDestroyView() {
		// The old window's dismissal would otherwise arrive after a rotation and remove this
		// retained fragment.
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}


	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(STYLE_NO_TITLE);
		// Together with setCancelable(false), this leaves the cancel button as the only way to
		// stop the update.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Swallow all key events so the update cannot be interrupted with the back key
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				return true;
			}
		});
		return dialog;
	}

	/**
	 * Non-static so the task can reach the fragment's views, getActivity and getString; because
	 * the fragment is retained, these stay tied to the same fragment after rotation.
	 */
	private class UpdateAsyncTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * SQL pieces joined by the lookup helpers; EQUALS carries a ? placeholder bound through
		 * rawQuery's selection arguments.
		 */
		private static final String ORDER_BY = " ORDER BY ";
		private static final String ASC = " ASC ";
		private static final String WHERE = " WHERE ";
		private static final String EQUALS = " = ? ";
		public static final String SELECT_ALL_FROM = "SELECT * FROM ";
		private SQLiteDatabase mSQLiteDatabase;
		protected Set<UpdateOption> mUpdateOptions;
		private Context mContext;

		public UpdateAsyncTask(Set<UpdateOption> updateOptions) {
			mUpdateOptions = updateOptions;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// 0 means success and -1 means an exception occurred in a step or in the final
			// bookkeeping.
			Integer result = 0;
			// Opened once per run; the finally block closes it whether or not the steps fail.
			mSQLiteDatabase = DatabaseManager.getInstance().openDatabase();
			// Captured at the start and reused later by onPostExecute and onCancelled for toasts
			// and the intent.
			mContext = getActivity();
			try {
				// The database step runs first, so later steps read the updated tables; the trips
				// and pages steps run even after a cancel request, and only the last two steps
				// check it first.
				if (mUpdateOptions.contains(UpdateOption.TreespotDatabase)) {
					downloadDatabase();
				}

				if (mUpdateOptions.contains(UpdateOption.Trips)) {
					downloadTrips();
				}

				if (mUpdateOptions.contains(UpdateOption.Pages)) {
					downloadPages();
				}

				if (!isCancelled() && mUpdateOptions.contains(UpdateOption.CategoryIcons)) {
					downloadCategoriesImages();
				}

				if (!isCancelled() && mUpdateOptions.contains(UpdateOption.BigPhotos)) {
					downloadBigPhotos();
				}


			} catch (Exception e) {
				// The first exception skips every step after it.
				result = -1;
			} finally {
				// The last-update time is stored only after a run with the trips step that neither
				// failed nor was cancelled. Until this point, getLastUpdate still returns the
				// previous run's time, which the trip and category steps compare against.
				try {
					if (result == 0 && !isCancelled() && mUpdateOptions.contains(UpdateOption.Trips)) {
						SharedPreferencesUtils.setLastUpdate(mContext.getApplicationContext());
					}
					DatabaseManager.getInstance().closeDatabase();
				} catch (Exception e) {
					result = -1;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == -1) {
				Toast.makeText(mContext, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, getString(R.string.update_completed_successfully), Toast.LENGTH_SHORT).show();
				// CLEAR_TOP with NEW_TASK returns to IntroActivity and clears the activities above
				// it in the task.
				Intent intent = new Intent(mContext, IntroActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			// dismissAllowingStateLoss does not throw if the task ends after the activity has
			// saved its state.
			dismissAllowingStateLoss();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Toast.makeText(mContext, getString(R.string.update_completed_successfully), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(mContext, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			dismissAllowingStateLoss();
		}

		public void downloadDatabase() throws IOException {
			// The structure URL is processed before the data URL, each against the same open
			// database.
			UpdateJsonParser.downloadAndUpdateDatabaseStructure(mSQLiteDatabase, Api.getUpdateStructureUrl());
			UpdateJsonParser.downloadAndParseToDatabase(mContext, mSQLiteDatabase, Api.getUpdateUrl(), "/update.json");
		}

		public void downloadTrips() throws IOException {
			Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM trip", null);
			List<Trip> allTrips = Trip.getListFromCursor(cursor);
			cursor.close();

			int counter = 0;
			int listSize = allTrips.size();

			for (Trip trip : allTrips) {
				// Null trips and trips with item id 0 download nothing, but they still advance the
				// progress counter.
				if (trip != null && trip.getItemId() != 0) {
					File file = new File(FileUtils.getGpxPath(mContext, (int) trip.getItemId()));
					if (file.exists()) {
						Item item = getItem(trip);
						// Example: with a stored last update of 1500 ms, an item modified at 1000
						// keeps its GPX file, while one modified at 2000 downloads it again.
						if (item.getParsedDateModify().getTime() <= SharedPreferencesUtils.getLastUpdate(mContext.getApplicationContext())) {
							// Up-to-date GPX file: skipped without reporting progress
							continue;
						} else {
							FileDownloader.download(Api.getGPXUrl((int) trip.getItemId()), FileUtils.getGpxPath(mContext, (int) trip.getItemId()), true);
						}
					} else {
						// A missing GPX file is always downloaded, whatever its modification date.
						FileDownloader.download(Api.getGPXUrl((int) trip.getItemId()), FileUtils.getGpxPath(mContext, (int) trip.getItemId()), true);
					}
				}
				// The position is reported before the increment, so the first trip shows 0 of
				// listSize.
				setProgress(getString(R.string.trips), listSize, counter);
				counter++;
			}
		}

		public void downloadBigPhotos() throws IOException {
			Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM item", null);
			List<Item> items = Item.getListFromCursor(cursor);
			cursor.close();

			List<Multimedia> multimediaList;
			List<String> photosUrlList = new ArrayList<>();

			// Each item gives its thumb URL at the largest screen size, then every IMAGE
			// multimedia at geo_256. An item with no multimedia rows gives nothing.
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				Multimedia thumb = getThumb(item);
				if (thumb!=null){
					photosUrlList.add(Api.getObjectPhotoWithParams((int) thumb.getId(), ScreenUtils.getMaxScreenSize(mContext)));
					multimediaList = getMultimediaList(item);
					if (multimediaList!=null){
						for (Multimedia multimedia:multimediaList) {
							if (multimedia.getType()==Multimedia.TYPE.IMAGE){
								photosUrlList.add(Api.getObjectPhotoWithParams((int) multimedia.getId(), "geo_256"));
							}
						}
					}
				}

			}
			items.clear();

			int counter = 0;
			int listSize;
			listSize = photosUrlList.size();
			// The target path is the cache directory plus the URL's hash-code file name; a file
			// already present there is not fetched again.
			String folder = StorageUtils.getCacheDirectory(mContext).getPath();
			HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
			for (String url : photosUrlList) {
				File file = new File(folder+"/"+hashCodeFileNameGenerator.generate(url));
				if (!file.exists()) {
					FileDownloader.downloadPhoto(url, folder + "/" +  hashCodeFileNameGenerator.generate(url), true);
				}
				setProgress(getString(R.string.big_photos), listSize, counter);
				counter++;
				// This is the only loop that checks for cancellation, so a cancel request stops
				// the photo list partway through.
				if (isCancelled()) return;
			}
			photosUrlList.clear();
		}

		public void downloadCategoriesImages() throws IOException {
			Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM item_category", null);
			List<ItemCategory> itemCategories = ItemCategory.getListFromCursor(cursor);
			cursor.close();

			List<String> photosUrlList = new ArrayList<>();

			if (itemCategories != null) {
				for (ItemCategory itemCategory : itemCategories) {
					// A category modified after the last update has its geo_256 image removed from
					// ImageLoader's memory and disk caches.
					if (itemCategory.getParsedDateModify().getTime() > SharedPreferencesUtils.getLastUpdate(mContext.getApplicationContext())) {
						MemoryCacheUtils.removeFromCache(Api.getCategoryPhotoWithParams(itemCategory.getId(), "geo_256"), ImageLoader.getInstance().getMemoryCache());
						DiskCacheUtils.removeFromCache(Api.getCategoryPhotoWithParams(itemCategory.getId(), "geo_256"), ImageLoader.getInstance().getDiskCache());
					}
					// Every category's URL is added whatever its date, and the loop below
					// downloads each one.
					photosUrlList.add(Api.getCategoryPhotoWithParams(itemCategory.getId(), "geo_256"));
				}
			}

			int listSize;
			int counter = 0;
			listSize = photosUrlList.size();
			String folder = StorageUtils.getCacheDirectory(mContext).getPath();
			HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();
			for (String url : photosUrlList) {
				FileDownloader.downloadPhoto(url, folder + "/" +  hashCodeFileNameGenerator.generate(url), true);
				setProgress(getString(R.string.categories_photos), listSize, counter);
				counter++;
			}
		}

		public void downloadPages() throws IOException {
			Cursor cursor = null;
			List<Page> pages = new ArrayList<Page>(0);

			try {
				cursor = mSQLiteDatabase.rawQuery("SELECT * FROM page", null);
				cursor.moveToFirst();
				pages = Page.getListFromCursor(cursor);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// With no pages the step returns before any progress is shown.
			if (pages.size() == 0) {
				return;
			}

			int listSize = pages.size();
			int counter = 0;
			String imagesArray[];

			for (Page page : pages) {
				// Reported before each page is processed, so the position equals the number of
				// pages already done.
				setProgress(getString(R.string.pages), listSize, counter);
				// Example: "img/a.jpg::img/b.png" splits into three entries; the empty middle one
				// is skipped, and the other two are fetched from the server URL plus "/img/a.jpg"
				// and "/img/b.png".
				imagesArray = page.getImages().split(":");
				for (String image : imagesArray) {
					String temp[];
					if (image.compareTo("") == 0) {
						continue;
					}
					temp = image.split("/");
					// The last path segment, for example "a.jpg", becomes the local file name
					// under the page path.
					FileDownloader.download(Api.getServerUrl() + "/" + image, FileUtils.getPagePath(mContext, image.split("/")[temp.length - 1]), true);
				}
				counter++;
			}
		}

		public void downloadPublicTransport() throws IOException {
			DatabaseUtils.makeDatabaseCopy(mContext);
			UpdateJsonParser.downloadAndUpdateDatabaseStructure(mSQLiteDatabase, Api.getPublicTransportUpdateStructureUrl());
			UpdateJsonParser.downloadAndParseToDatabase(mContext, mSQLiteDatabase, Api.getPublicTransportUpdateUrl(), "/public_transport_update.json");
		}

		/**
		 * Returns the item's multimedia row with the lowest id, or null when the item has none.
		 */
		private Multimedia getThumb(Item item) {
			Cursor cursor = null;

			try {
				String query = SELECT_ALL_FROM + "multimedia" +
						WHERE +
						"multimedia" + "." + "item_id" + EQUALS +
						ORDER_BY +
						"multimedia" + "." + "id" +
						ASC;
				cursor = mSQLiteDatabase.rawQuery(query, new String[]{Long.toString(item.getId())});
				cursor.moveToFirst();

				if (cursor.getCount() > 0) {
					return new Multimedia(cursor);
				} else {
					return null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		/**
		 * Returns all of the item's multimedia rows, in no set order.
		 */
		private List<Multimedia> getMultimediaList(Item item) {
			Cursor cursor = null;

			try {
				String query = SELECT_ALL_FROM + "multimedia" +
						WHERE +
						"multimedia" + "." + "item_id" + EQUALS;
				cursor = mSQLiteDatabase.rawQuery(query, new String[]{Long.toString(item.getId())});
				cursor.moveToFirst();

				return Multimedia.getListFromCursor(cursor);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		/**
		 * Builds an Item from the first row whose id matches the trip's item id.
		 */
		private Item getItem(Trip trip) {
			Cursor cursor = null;

			try {
				String query = SELECT_ALL_FROM + "item" +
						WHERE +
						"item" + "." + "id" + EQUALS;
				cursor = mSQLiteDatabase.rawQuery(query, new String[]{Long.toString(trip.getItemId())});
				cursor.moveToFirst();

				return new Item(cursor);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		/**
		 * Called from the worker thread, so the update is posted to the UI thread. Updates are
		 * dropped while the fragment has no activity. The views are read when the runnable runs,
		 * so after a rotation the update reaches the views made by the new onCreateView.
		 */
		private void setProgress(final String text, final int max, final int position) {

			Activity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mHorizontalProgressBar.getVisibility() == View.GONE)
							mHorizontalProgressBar.setVisibility(View.VISIBLE);
						mHorizontalProgressBar.setMax(max);
						mHorizontalProgressBar.setProgress(position);
						mInfoTextView.setText(text);
					}
				});
			}

		}
	}
}
