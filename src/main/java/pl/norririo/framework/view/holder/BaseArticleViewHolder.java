/*
 * Fills a standard article row. It supplies the base_row_article layout and view ids and takes the
 * name and add date straight from mArticle. A text view is hidden when its value is null or empty,
 * and the thumbnail is loaded through the shared ImageLoader.
 */
package pl.norririo.framework.view.holder;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.util.ScreenUtils;

/**
 * Standard Article list element view holder class
 * 
 */
public class BaseArticleViewHolder extends AbsArticleViewHolder {

	@Override
	protected int getLayoutId() {
		return R.layout.base_row_article;
	}

	@Override
	protected int getArticleNameTextViewId() {
		return R.id.article_name;
	}

	@Override
	protected int getArticleDateTextViewId() {
		return R.id.article_date;
	}
	
	@Override
	protected int getArticlePhotoImageViewId() {
		return R.id.article_photo;
	}

	@Override
	protected DisplayImageOptions getArticlePhotoDisplayImageOptions() {
		return DisplayImageOptions.createSimple();
	}

	@Override
	protected String prepareArticleName() {
		return mArticle.getName();
	}

	@Override
	protected String prepareArticleDate() {
		return mArticle.getDateAdd();
	}

	@Override
	protected void handleArticleName(String name) {
		// TextUtils.isEmpty is true for both null and "", so either hides the view with GONE,
		// which also frees its space; VISIBLE is set again because an earlier setObject call may
		// have hidden the same view.
		if (!TextUtils.isEmpty(name)) {
			mArticleName.setText(name);
			mArticleName.setVisibility(View.VISIBLE);
		} else
			mArticleName.setVisibility(View.GONE);
	}

	@Override
	protected void handleArticleDate(String date) {
		if (!TextUtils.isEmpty(date)) {
			mArticleDate.setText(date);
			mArticleDate.setVisibility(View.VISIBLE);
		} else
			mArticleDate.setVisibility(View.GONE);
	}

	@Override
	protected void handleArticlePhoto() {
		// Clearing first keeps an earlier image from showing while the new one loads.
		mArticlePhoto.setImageDrawable(null);

		// Passing false tells the wrapper not to measure the view's actual size.
		ImageViewAware imageViewAware = new ImageViewAware(mArticlePhoto, false);

		// The request URL is built from the article's thumbnail id and the value from
		// ScreenUtils.getMaxScreenSize.
		ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mArticle.getThumbId(), ScreenUtils.getMaxScreenSize(mContext)), imageViewAware, mArticlePhotoDisplayImageOptions);
	}

}
