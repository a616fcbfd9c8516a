package pl.norririo.framework.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.holder.AbstractViewHolder;
import pl.norririo.framework.model.treespot.ItemCategory;

/**
 * Item view holder for item category
 * @see ItemCategory
 */
public abstract class AbsCategoryViewHolder extends AbstractViewHolder<ItemCategory> {
	
	protected ItemCategory mCategory;
	
	protected TextView mCategoryName;
	/**
	 * These initialisers run before the subclass constructor body and field initialisers.
	 * Overrides must not depend on subclass fields.
	 */
	protected int mCategoryNameTextViewId = getCategoryNameTextViewId();
	
	protected ImageView mCategoryIcon;
	protected int mCategoryIconImageViewId = getCategoryIconImageViewId();
	protected DisplayImageOptions mCategoryIconDisplayImageOptions = getCategoryIconDisplayImageOptions();
		
	/**
	 * Return id for category name {@link TextView}
	 * @return id
	 */
	protected abstract int getCategoryNameTextViewId();
	/**
	 * Return id for category icon {@link ImageView}
	 * @return id
	 */
	protected abstract int getCategoryIconImageViewId();
	/**
	 * Return options for category icon {@link DisplayImageOptions}
	 * @return options
	 */
	protected abstract DisplayImageOptions getCategoryIconDisplayImageOptions();
	
	/**
	 * Prepare string to display as category name
	 */
	protected abstract String prepareCategoryName();
	/**
	 * Handle category name {@link TextView}
	 * @param name
	 */
	protected abstract void handleCategoryName(String name);
	/**
	 * Handle category icon {@link ImageView}
	 */
	protected abstract void handleCategoryIcon();
	
	@Override
	protected void initView() {
		
		mCategoryName = (TextView) mContentView.findViewById(mCategoryNameTextViewId);
		mCategoryIcon = (ImageView) mContentView.findViewById(mCategoryIconImageViewId);
		
	}
	
	@Override
	public void setObject(int position,	ItemCategory object) {
		// Set first, so prepareCategoryName reads the new category.
		mCategory = object;
		// Unlike the article and place holders, these run even if a view was not found. Handlers
		// must cope with a null view.
		handleCategoryName(prepareCategoryName());
		handleCategoryIcon();
	}

}
