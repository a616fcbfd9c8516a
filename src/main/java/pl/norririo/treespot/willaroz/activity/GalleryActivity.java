/*
 * Shows a list of Multimedia items full-screen as swipeable pages, starting at a given index; the
 * list and index travel through the intent and feed BasePhotoFragmentPagerAdapter.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.adapter.BasePhotoFragmentPagerAdapter;
import pl.norririo.framework.model.treespot.Multimedia;
import pl.norririo.treespot.willaroz.R;

/**
 * Full-screen photo gallery shown in a ViewPager.
 */
public class GalleryActivity extends BaseActivity {

    private BasePhotoFragmentPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private List<Multimedia> mMultimedias;
    private int mPosition = 0;


    public static void start(Context context, List<Multimedia> multimedias) {
        start(context, multimedias, 0);
    }

    /**
     * The list must really be an ArrayList of Parcelable items, since it is cast before being put
     * in the intent; any other List implementation throws ClassCastException here.
     */
    public static void start(Context context, List<Multimedia> multimedias, int viewPagerPosition) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putParcelableArrayListExtra("multimedias", (ArrayList<? extends Parcelable>) multimedias);
        intent.putExtra("position", viewPagerPosition);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();

        mMultimedias = getIntent().getParcelableArrayListExtra("multimedias");
        // Without a "position" extra the pager stays at the field default of 0.
        if (getIntent().hasExtra("position")) {
            mPosition = getIntent().getExtras().getInt("position");
        }

        mSectionsPagerAdapter = new BasePhotoFragmentPagerAdapter(getSupportFragmentManager(), mMultimedias);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Adds 20 pixels of gap between neighbouring pages.
        mViewPager.setPageMargin(20);
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * No sliding menu, so BaseActivity neither attaches one nor inflates the menu button;
     * BaseActivity also exempts this screen from the portrait lock.
     */
    @Override
    public boolean isSlidingMenuEnabled() {
        return false;
    }
}
