/*
 * Common base for the app's screens. It styles the action bar with the launcher icon, a blue
 * background and a white upper-cased title, shows a flag for the current language, builds a
 * right-side sliding menu whenever a layout is set, and reports start and stop to Google
 * Analytics. Subclasses tune this through the overridable isSlidingMenuEnabled,
 * isDisplayHomeAsUpEnabled and isSearchEnabled flags, and several overwrite the title again after
 * calling this onCreate. Menu clicks all go through onClick, which first brings back the intro
 * screen and then opens the chosen section.
 */
package pl.norririo.treespot.willaroz.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Locale;

import pl.norririo.framework.activity.AbstractActivity;
import pl.norririo.framework.util.LanguageManager;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.WillaRozApplication;

public abstract class BaseActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Flag button from the sliding menu; it is null when the current hierarchy holds no view with
     * that id, and onCreate then skips setting the flag.
     */
    private ImageView languageImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mActionBar != null) {
            mActionBar.setIcon(R.drawable.ic_launcher);
            mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.willa_blue));

            // getTitle() is the activity label; upper-casing it gives every screen the same styled
            // title unless a subclass sets its own.
            String title = (String) getTitle();
            Spannable spanString = new SpannableString(title.toUpperCase());
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mActionBar.setTitle(spanString);

            if (isDisplayHomeAsUpEnabled()) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        languageImage = (ImageView) findViewById(R.id.menu_language);
        if (languageImage != null) {
            // Only "pl" and "en" get a flag; any other language leaves the image as the layout
            // defines it.
            if (LanguageManager.getCurrentLanguage().equals("pl")) {
                languageImage.setImageResource(R.drawable.flag_pl);
            } else if (LanguageManager.getCurrentLanguage().equals("en")) {
                languageImage.setImageResource(R.drawable.flag_en);
            }
        }
    }

    @Override
    protected void handleOrientationLock() {
        // When the portrait_only resource is true, every screen but the gallery is pinned to
        // sensor portrait; the gallery stays free to rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            if (!(this instanceof GalleryActivity)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The menu is attached here rather than in onCreate so it wraps whatever layout was just
        // set; a subclass returning false, such as the gallery, gets no menu and no listeners.
        if (isSlidingMenuEnabled()) {
            mSlidingMenu = new SlidingMenu(this);
            mSlidingMenu.setMode(SlidingMenu.RIGHT);
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            mSlidingMenu.setBehindWidthRes(R.dimen.menu_width);
            mSlidingMenu.setShadowWidthRes(R.dimen.menu_shadow_width);
            mSlidingMenu.setShadowDrawable(R.drawable.shadow);
            mSlidingMenu.setFadeDegree(0.35f);
            mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
            mSlidingMenu.setMenu(R.layout.layout_menu);
            // Runs after setMenu because the views it looks up come from layout_menu, which joins
            // the hierarchy only once attached.
            initListeners();
        }
    }

    private void initListeners() {
        findViewById(R.id.menu_places).setOnClickListener(this);
        findViewById(R.id.menu_trips).setOnClickListener(this);
        findViewById(R.id.menu_gallery).setOnClickListener(this);
        findViewById(R.id.menu_about).setOnClickListener(this);
        findViewById(R.id.menu_rooms).setOnClickListener(this);
        findViewById(R.id.menu_contact).setOnClickListener(this);
        findViewById(R.id.menu_settings).setOnClickListener(this);
        findViewById(R.id.menu_info).setOnClickListener(this);
        findViewById(R.id.menu_language).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar menu button appears only together with the sliding menu; search is added
        // independently of it.
        if (isSlidingMenuEnabled()) {
            getMenuInflater().inflate(R.menu.menu_base, menu);
            menu.findItem(R.id.menu).setIcon(getMenuMenuItemDrawable());
        }

        if (isSearchEnabled()) {
            initSearchView(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected void initSearchView(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // A query kept from before (mQuery) is put back without submitting it, and the field is
        // unfocused so it does not take input.
        if (!TextUtils.isEmpty(mQuery)) {
            mSearchView.setIconified(false);
            mSearchView.clearFocus();
            mSearchView.setQuery(mQuery, false);
        }
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        // Reported before super.onStop, mirroring onStart, which reports after super.onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Every click, including the language toggle, first starts the intro screen with
        // FLAG_ACTIVITY_CLEAR_TOP, removing activities above it if it is already in the stack; the
        // section opened below then lands on top of it.
        Intent clearStackIntent = new Intent(this, IntroActivity.class);
        clearStackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(clearStackIntent);

        switch (v.getId()) {
            case R.id.menu_language:
                // Toggles between the two supported languages, swaps the flag and starts the intro
                // screen again, this time also with FLAG_ACTIVITY_NEW_TASK. An unrecognised
                // current language only gets the intro started above.
                if (LanguageManager.getCurrentLanguage().equals("pl")) {
                    LanguageManager.setCurrentLocale(this, new Locale("en"));
                    languageImage.setImageResource(R.drawable.flag_en);
                    startIntroActivity();
                } else if (LanguageManager.getCurrentLanguage().equals("en")) {
                    LanguageManager.setCurrentLocale(this, new Locale("pl"));
                    languageImage.setImageResource(R.drawable.flag_pl);
                    startIntroActivity();
                }
                break;
            case R.id.menu_places:
                // false means no "expandable" extra, so CategoryActivity adds its category
                // fragment.
                CategoryActivity.start(this, "object", false);
                break;
            case R.id.menu_trips:
                TripListActivity.start(this);
                break;
            case R.id.menu_gallery:
                //TODO HARDCODE
                ArticleListActivity.start(this, WillaRozApplication.GALLERY_CATEGORY_ID);
                break;
            case R.id.menu_about:
                ArticleListActivity.start(this, WillaRozApplication.ABOUT_CATEGORY_ID);
                break;
            case R.id.menu_rooms:
                ArticleListActivity.start(this, WillaRozApplication.ROOMS_CATEGORY_ID);
                break;
            case R.id.menu_contact:
                ContactActivity.start(this);
                break;
            case R.id.menu_settings:
                UpdateActivity.start(this);
                break;
            case R.id.menu_info:
                PageActivity.start(this, "app-info");
                break;
            default:
                break;
        }
    }

    private void startIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private int getMenuMenuItemDrawable() {
        return R.drawable.ic_menu;
    }

    @Override
    public boolean isSlidingMenuEnabled() {
        return true;
    }

    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public boolean isSearchEnabled() {
        return false;
    }

}
