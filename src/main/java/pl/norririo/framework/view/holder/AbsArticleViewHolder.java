package pl.norririo.framework.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.holder.AbstractViewHolder;
import pl.norririo.framework.model.treespot.Item;

/**
 * Item view holder for article item
 */
public abstract class AbsArticleViewHolder extends AbstractViewHolder<Item> {
	
	protected Item mArticle;
	
	protected TextView mArticleName;
	/**
	 * These initialisers run before the subclass constructor body and field initialisers.
	 * Overrides must not depend on subclass fields.
	 */
	protected int mArticleNameTextViewId = getArticleNameTextViewId();
	
	protected TextView mArticleDate;
	protected int mArticleDateTextViewId = getArticleDateTextViewId();
	
	protected ImageView mArticlePhoto;
	protected int mArticlePhotoImageViewId = getArticlePhotoImageViewId();
	protected DisplayImageOptions mArticlePhotoDisplayImageOptions = getArticlePhotoDisplayImageOptions();
	
	/**
	 * Return id for article name {@link TextView}
	 * @return id
	 */
	protected abstract int getArticleNameTextViewId();
	/**
	 * Return id for article date {@link TextView}
	 * @return id
	 */
	protected abstract int getArticleDateTextViewId();
	/**
	 *  Return id for article photo {@link ImageView}
	 * @return id
	 */
	protected abstract int getArticlePhotoImageViewId();
	/**
	 *  Return options for article photo {@link DisplayImageOptions}
	 * @return options
	 */
	protected abstract DisplayImageOptions getArticlePhotoDisplayImageOptions();

	/**
	 * Prepare string to display as article name
	 */
	protected abstract String prepareArticleName();
	/**
	 * Handle article name {@link TextView}
	 * @param name
	 */
	protected abstract void handleArticleName(String name);
	/**
	 * Prepare string to display as article date
	 */
	protected abstract String prepareArticleDate();
	/**
	 * Handle article date {@link TextView}
	 * @param date
	 */
	protected abstract void handleArticleDate(String date);
	/**
	 * Handle article photo
	 */
	protected abstract void handleArticlePhoto();
	
	@Override
	public void initView() {
		
		// A view missing from the layout leaves its field null, and setObject then skips that
		// part.
		mArticleName = (TextView) mContentView.findViewById(mArticleNameTextViewId);
		mArticleDate = (TextView) mContentView.findViewById(mArticleDateTextViewId);
		mArticlePhoto = (ImageView) mContentView.findViewById(mArticlePhotoImageViewId);
		
	}
	
	@Override
	public void setObject(int position,	Item object) {
		// Set first, so the prepare methods read the new article.
		mArticle = object;
		if(mArticleName != null)
			handleArticleName(prepareArticleName());
		if(mArticleDate != null)
			handleArticleDate(prepareArticleDate());
		if(mArticlePhoto != null)
			handleArticlePhoto();
	}

}
