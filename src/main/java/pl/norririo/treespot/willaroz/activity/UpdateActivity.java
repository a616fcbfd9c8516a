/*
 * Lets the user choose what to refresh and then starts the update. onCreate binds the layout's
 * views, shows the stored last-update time as a date, and wires the update button. Each click
 * turns the two checkbox states into a set of UpdateOption values and hands that set to an
 * UpdateDialog shown through the support fragment manager.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import pl.norririo.framework.util.SharedPreferencesUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.dialog.UpdateDialog;
import pl.norririo.treespot.willaroz.util.UpdateOption;

public class UpdateActivity extends BaseActivity {
    private View mDoUpdateView;
    private TextView mLastUpdateTextView;
    private CheckBox mDatabaseCheckbox;
    private CheckBox mMultimeidaCheckbox;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdateActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDoUpdateView = findViewById(R.id.do_update);
        mLastUpdateTextView = (TextView) findViewById(R.id.last_update);
        mDatabaseCheckbox = (CheckBox) findViewById(R.id.database);
        mMultimeidaCheckbox = (CheckBox) findViewById(R.id.photos);

        // The stored last update is read as a Long, formatted as epoch milliseconds with the
        // yyyy.MM.dd pattern, and shown after the database_from string and a space.
        mLastUpdateTextView.setText(getResources().getString(R.string.database_from)
                        + " " + new SimpleDateFormat("yyyy.MM.dd").format(Long.valueOf(SharedPreferencesUtils.getLastUpdate(getApplicationContext())))
        );

        mDoUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is rebuilt on every click, so it matches the checkboxes at that moment.
                // Both boxes request CategoryIcons and the set keeps it once: with both checked
                // there are five options, database alone gives four, photos alone gives two, and
                // with neither checked an empty set is still passed to the dialog.
                final Set<UpdateOption> updateOptions = new HashSet<>();
                if (mDatabaseCheckbox.isChecked()) {
                    updateOptions.add(UpdateOption.TreespotDatabase);
                    updateOptions.add(UpdateOption.Trips);
                    updateOptions.add(UpdateOption.Pages);
                    updateOptions.add(UpdateOption.CategoryIcons);
                }
                if (mMultimeidaCheckbox.isChecked()) {
                    updateOptions.add(UpdateOption.BigPhotos);
                    updateOptions.add(UpdateOption.CategoryIcons);
                }
                UpdateDialog.newInstance((HashSet) updateOptions).show(getSupportFragmentManager(), "");
            }
        });
    }

}
