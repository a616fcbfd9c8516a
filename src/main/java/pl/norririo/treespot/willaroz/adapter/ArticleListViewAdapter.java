/*
 * Binds article rows for a list built on BaseArticleListAdapter. The adapter only hands
 * ArticleViewHolder to its base. The holder supplies the row layout and photo options, adds an
 * HTML description line after the base binding, and loads the thumbnail through the shared
 * ImageLoader with a URL that carries the screen size.
 */
package pl.norririo.treespot.willaroz.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import pl.norririo.framework.adapter.BaseArticleListAdapter;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.view.holder.BaseArticleViewHolder;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;

public class ArticleListViewAdapter extends BaseArticleListAdapter {

	public ArticleListViewAdapter(Context context, List<Item> object) {
		super(context, object, ArticleViewHolder.class);
	}

	public static class ArticleViewHolder extends BaseArticleViewHolder {
		protected TextView mArticleDescription;

		@Override
		public void initView() {
			super.initView();

			mArticleDescription = (TextView) mContentView.findViewById(R.id.article_description);
		}

		@Override
		public void setObject(int position, Item object) {
			super.setObject(position, object);

			// The layout may have no article_description view, and this check lets such rows bind
			// without it.
			if (mArticleDescription != null) {
				handleArticleDescription(prepareArticleDescription());
			}
		}

		private Spanned prepareArticleDescription() {
			return Html.fromHtml(mArticle.getDescription());
		}

		private void handleArticleDescription(Spanned description) {
			// Empty text hides the description line instead of leaving blank space. VISIBLE is set
			// again in the other branch so a view hidden for an earlier article shows again.
			if(TextUtils.isEmpty(description)) {
				mArticleDescription.setVisibility(View.GONE);
			} else {
				mArticleDescription.setVisibility(View.VISIBLE);
				mArticleDescription.setText(description);
			}
		}

		@Override
		protected void handleArticlePhoto() {
			// Clearing first keeps the row from showing an earlier photo while the new one loads.
			mArticlePhoto.setImageDrawable(null);

			// The false flag turns off ImageViewAware's check of the view's measured size. The URL
			// is built from the article's thumbnail id and the size returned by
			// ScreenUtils.getMaxScreenSize.
			ImageViewAware imageViewAware = new ImageViewAware(mArticlePhoto, false);
			ImageLoader.getInstance().displayImage(
					Api.getObjectPhotoWithParams(mArticle.getThumbId(), ScreenUtils.getMaxScreenSize(mContext))
					, imageViewAware
					, mArticlePhotoDisplayImageOptions
					, new KatoImageLoadingListener()
			);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.row_article;
		}

		@Override
		protected DisplayImageOptions getArticlePhotoDisplayImageOptions() {
			return ImageLoaderOptions.DEFAULT;
		}
	}
}
