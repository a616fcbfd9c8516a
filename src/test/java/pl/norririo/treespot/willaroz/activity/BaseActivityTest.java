/*
 * Drives the shared side menu of the app's screens through Robolectric, using AppLauncher to open
 * screens from the intents that clicks start. The first test opens the menu with a synthetic swipe
 * on the home screen and with the options menu toggle on ContactActivity, then checks that Up
 * finishes the screen. The second checks, for every menu item, the screen it starts, the extra it
 * carries and the home screen started under it. The third checks that the language flag restarts
 * the home screen in English, that later screens follow, and that the flag on another screen
 * switches back.
 */
package pl.norririo.treespot.willaroz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.norririo.framework.util.LanguageManager;
import pl.norririo.treespot.willaroz.AppLauncher;
import pl.norririo.treespot.willaroz.R;

/**
 * The side menu of every BaseActivity screen, Up, and the menu's language switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl")
public class BaseActivityTest {

    @Test
    public void swipeOrMenuButtonOpensTheSideMenuAndUpFinishes() {
        // The menu's contact item is in the layout from the start but hidden until the swipe opens
        // the menu, so isShown tells whether the menu is open.
        IntroActivity intro = AppLauncher.launchToIntro();
        View introItem = intro.findViewById(R.id.menu_contact);
        assertFalse(introItem.isShown());
        swipeFromTheRightEdge(intro);
        assertTrue(introItem.isShown());

        introItem.performClick();
        // AppLauncher.start builds the next screen from the intent the click started, so each step
        // of the test runs on a real activity.
        ContactActivity contact = AppLauncher.start(ContactActivity.class, AppLauncher.nextStarted());
        View item = contact.findViewById(R.id.menu_contact);
        assertNotNull(shadowOf(contact).getOptionsMenu().findItem(R.id.menu));
        // The same menu action toggles the side menu, so two clicks open it and then close it
        // again.
        shadowOf(contact).clickMenuItem(R.id.menu);
        assertTrue(item.isShown());
        shadowOf(contact).clickMenuItem(R.id.menu);
        assertFalse(item.isShown());

        // Up is only tested after checking that the action bar shows it, and clicking
        // android.R.id.home must finish the screen rather than start another.
        assertTrue((contact.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());
    }

    @Test
    public void eachMenuItemOpensItsScreenOverIntro() {
        // The items are clicked on ContactActivity, reached through the home screen's contact
        // tile, so each check also covers a screen other than the home screen.
        AppLauncher.launchToIntro().findViewById(R.id.intro_contact).performClick();
        ContactActivity contact = AppLauncher.start(ContactActivity.class, AppLauncher.nextStarted());
        // Each item: its id, the screen it opens, and the extra that says what the screen shows.
        Object[][] items = {
                {R.id.menu_places, CategoryActivity.class, "category_type", "object"},
                {R.id.menu_trips, TripListActivity.class, null, null},
                {R.id.menu_gallery, ArticleListActivity.class, "category_id", 16L},
                {R.id.menu_about, ArticleListActivity.class, "category_id", 4L},
                {R.id.menu_rooms, ArticleListActivity.class, "category_id", 22L},
                {R.id.menu_contact, ContactActivity.class, null, null},
                {R.id.menu_settings, UpdateActivity.class, null, null},
                {R.id.menu_info, PageActivity.class, "slug", "app-info"}};

        for (Object[] item : items) {
            contact.findViewById((Integer) item[0]).performClick();
            // Each click starts two screens, and they come back latest first: the target, then the
            // home screen that the stack is cleared down to.
            Intent target = AppLauncher.nextStarted();
            Intent intro = AppLauncher.nextStarted();
            assertEquals(((Class<?>) item[1]).getName(), target.getComponent().getClassName());
            // Items with no extra key (trips, contact, settings) are only checked for their target
            // class.
            if (item[2] != null) {
                assertEquals(item[3], target.getExtras().get((String) item[2]));
            }
            assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
            // The home screen intent must carry exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag,
            // unlike the language restart, which also adds FLAG_ACTIVITY_NEW_TASK.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intro.getFlags());
        }
    }

    @Test
    public void flagSwitchesTheLanguageRestartsIntroAndLaterScreensFollow() {
        IntroActivity intro = AppLauncher.launchToIntro();
        ImageView flag = (ImageView) intro.findViewById(R.id.menu_language);
        assertEquals(R.drawable.flag_pl, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // The test runs with the pl qualifier, so the flag starts as the Polish one, and one click
        // switches the current language to "en" and swaps the drawable on the same view.
        flag.performClick();
        Intent restart = AppLauncher.nextStarted();
        assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertEquals("en", LanguageManager.getCurrentLanguage());
        assertEquals(R.drawable.flag_en, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // Only a screen built from the restart intent shows English labels, which is why the menu
        // text is checked on the new instance.
        IntroActivity english = AppLauncher.start(IntroActivity.class, restart);
        assertEquals("Places", ((TextView) english.findViewById(R.id.menu_places)).getText().toString());
        english.findViewById(R.id.menu_info).performClick();
        final PageActivity page = AppLauncher.start(PageActivity.class, AppLauncher.nextStarted());
        final TextView name = (TextView) page.findViewById(R.id.page_name);
        // The page name loads off the main thread, so waitFor polls until it has text before the
        // title is compared.
        assertTrue(AppLauncher.waitFor(() -> name.getText().length() > 0));
        assertEquals("About the app", name.getText().toString());

        ImageView pageFlag = (ImageView) page.findViewById(R.id.menu_language);
        assertEquals(R.drawable.flag_en, shadowOf(pageFlag.getDrawable()).getCreatedFromResId());
        // A click on the flag of a screen other than the home screen switches back to "pl" and
        // updates that screen's own flag.
        pageFlag.performClick();
        assertEquals("pl", LanguageManager.getCurrentLanguage());
        assertEquals(R.drawable.flag_pl, shadowOf(pageFlag.getDrawable()).getCreatedFromResId());
    }

    /**
     * Drags a finger from the window's right edge toward its middle.
     */
    private static void swipeFromTheRightEdge(IntroActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The swipe starts 5 px inside the right edge at half height and moves 60 px and then 150
        // px left, 50 ms apart, before lifting at the last point.
        int x = decor.getWidth() - 5;
        int y = decor.getHeight() / 2;
        long time = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x - 150, y, 0));
    }

}
