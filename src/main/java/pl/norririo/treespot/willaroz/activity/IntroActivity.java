/*
 * Shows the home screen. Its buttons open the place categories, the trip list, the contact screen
 * and three article lists, and its two parallax background layers follow the device sensors only
 * while the screen is resumed. On creation it may start a headless update-check fragment, which
 * reports back through onUpdateAvailable, onUpdateUnavailable or onError. An available update
 * shows a two-button dialog, and its positive answer opens the update screen.
 */
package pl.norririo.treespot.willaroz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nvanbenschoten.motion.ParallaxImageView;

import pl.norririo.framework.dialog.AbsTwoButtonDialog;
import pl.norririo.framework.fragment.UpdateCheckFragment;
import pl.norririo.framework.util.NetworkUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.WillaRozApplication;
import pl.norririo.treespot.willaroz.dialog.NewUpdateDialog;

public class IntroActivity extends BaseActivity implements UpdateCheckFragment.OnFragmentInteractionListener,
        AbsTwoButtonDialog.OnFragmentInteractionListener {

    /**
     * Static, so it lasts for the whole process: once a check has been started while online, later
     * instances of this screen never start another.
     */
    private static boolean wasUpdateAvailabilityChecked = false;
    private ParallaxImageView mBackgroundBottom;
    private ParallaxImageView mBackgroundMiddle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Either background may be null if the layout has no such view; onResume and onPause check
        // for null before touching the sensors.
        mBackgroundBottom = (ParallaxImageView) findViewById(R.id.background_bottom);
        mBackgroundMiddle = (ParallaxImageView) findViewById(R.id.background_middle);
        findViewById(R.id.intro_places).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryActivity.start(IntroActivity.this, "object", false);
            }
        });

        findViewById(R.id.intro_trips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripListActivity.start(IntroActivity.this);
            }
        });

        findViewById(R.id.intro_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactActivity.start(IntroActivity.this);
            }
        });

        findViewById(R.id.intro_rooms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleListActivity.start(IntroActivity.this, WillaRozApplication.ROOMS_CATEGORY_ID);
            }
        });

        findViewById(R.id.intro_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleListActivity.start(IntroActivity.this, WillaRozApplication.ABOUT_CATEGORY_ID);
            }
        });

        findViewById(R.id.intro_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleListActivity.start(IntroActivity.this, WillaRozApplication.GALLERY_CATEGORY_ID);
            }
        });
        // Runs after every click listener is set, so the buttons work whether or not a check gets
        // started.
        checkIfUpdateIsAvailable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBackgroundBottom != null) {
            mBackgroundBottom.registerSensorManager();
        }
        if (mBackgroundMiddle != null) {
            mBackgroundMiddle.registerSensorManager();
        }
    }

    @Override
    public void onPause() {
        // Any attached check fragment is removed on every pause. The static flag was set when the
        // fragment was added, so a later onCreate does not add it again.
        Fragment updateCheckFragment = getSupportFragmentManager().findFragmentByTag(UpdateCheckFragment.TAG);
        if (updateCheckFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(updateCheckFragment).commit();
        }
        if (mBackgroundBottom != null) {
            mBackgroundBottom.unregisterSensorManager();
        }
        if (mBackgroundMiddle != null) {
            mBackgroundMiddle.unregisterSensorManager();
        }
        // The superclass pause runs last, after the fragment removal and the sensor unregistering.
        super.onPause();
    }

    @Override
    public boolean isSlidingMenuEnabled() {
        return true;
    }

    /**
     * Starts the check only if none has run in this process and the device is connected. When
     * offline, the flag stays false, so the next onCreate tries again. A fragment already found
     * under the tag is reused instead of adding a second one, and the flag is set in both cases.
     */
    private void checkIfUpdateIsAvailable() {
        if (!wasUpdateAvailabilityChecked) {
            UpdateCheckFragment updateCheckFragment = (UpdateCheckFragment) getSupportFragmentManager()
                    .findFragmentByTag(UpdateCheckFragment.TAG);
            if (NetworkUtils.isConnected(getApplicationContext())) {
                if (updateCheckFragment == null) {
                    updateCheckFragment = UpdateCheckFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().add(updateCheckFragment,
                            UpdateCheckFragment.TAG).commit();
                }
                wasUpdateAvailabilityChecked = true;
            }
        }
    }

    @Override
    public void onUpdateAvailable() {
        // The dialog's answers come back to this activity through onPositiveAnswerClicked and
        // onNegativeAnswerClicked.
        new NewUpdateDialog().show(getSupportFragmentManager(), NewUpdateDialog.TAG);
    }

    @Override
    public void onUpdateUnavailable() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onPositiveAnswerClicked() {
        UpdateActivity.start(this);
    }

    @Override
    public void onNegativeAnswerClicked() {
    }
}
