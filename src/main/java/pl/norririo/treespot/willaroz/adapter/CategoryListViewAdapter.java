/*
 * Supplies category rows for a list built on BaseCategoryListAdapter. The holder provides the row
 * layout and the default icon options, and the filter check lets every category through.
 */
package pl.norririo.treespot.willaroz.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import pl.norririo.framework.adapter.BaseCategoryListAdapter;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.view.holder.BaseCategoryViewHolder;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;

public class CategoryListViewAdapter extends BaseCategoryListAdapter {
	public CategoryListViewAdapter(Context context, List<ItemCategory> items) {
		super(context, items, CategoryViewHolder.class);
	}

	@Override
	public boolean applyFilter(Object object, CharSequence constraint) {
		// Returns true for any object and constraint, so no category is rejected by this check.
		return true;
	}

	public static class CategoryViewHolder extends BaseCategoryViewHolder {
		@Override
		protected int getLayoutId() {
			return R.layout.row_category;
		}

		@Override
		protected void handleCategoryIcon() {
			// Adds nothing to the base icon handling.
			super.handleCategoryIcon();
		}

		@Override
		protected DisplayImageOptions getCategoryIconDisplayImageOptions() {
			return ImageLoaderOptions.DEFAULT;
		}
	}
}
