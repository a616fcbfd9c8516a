/*
 * Fills a standard category row with the category name and an icon, using the base_row_category
 * layout ids. The icon is loaded by category id through the shared ImageLoader.
 */
package pl.norririo.framework.view.holder;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;

/**
 * Standard Category list element view holder class
 *
 */
public class BaseCategoryViewHolder extends AbsCategoryViewHolder {

    @Override
    protected int getLayoutId() {
        return R.layout.base_row_category;
    }

    @Override
    protected int getCategoryNameTextViewId() {
        return R.id.category_name;
    }

    @Override
    protected int getCategoryIconImageViewId() {
        return R.id.category_icon;
    }

    @Override
    protected DisplayImageOptions getCategoryIconDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected void handleCategoryIcon() {
        // The icon is cleared even when no load follows, so a category whose id is 0 or less ends
        // up with an empty icon rather than an earlier one.
        mCategoryIcon.setImageDrawable(null);

        ImageViewAware imageViewAware = new ImageViewAware(mCategoryIcon, false);

        // Only positive ids are requested; for example, id 0 skips the load entirely.
        if (mCategory.getId() > 0)
            ImageLoader.getInstance().displayImage(Api.getCategoryPhotoWithParams(mCategory.getId(), "geo_256"), imageViewAware, mCategoryIconDisplayImageOptions);
    }

    @Override
    protected void handleCategoryName(String categoryName) {
        // Here only null hides the name; an empty string is set as blank text and the view stays
        // visible.
        if (categoryName != null) {
            mCategoryName.setText(categoryName);
            mCategoryName.setVisibility(View.VISIBLE);
        } else mCategoryName.setVisibility(View.GONE);
    }

    @Override
    protected String prepareCategoryName() {
        return mCategory.getName();
    }

}
