/*
 * Activity that puts a ContactFragment into its layout's container and offers a static start
 * helper for launching it.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.ContactFragment;

/**
 * Hosts the guest house's contact card.
 */
public class ContactActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain a view with the id R.id.container for the fragment transaction
        // below.
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores ContactFragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, ContactFragment.newInstance()).commit();
        }
    }
}
