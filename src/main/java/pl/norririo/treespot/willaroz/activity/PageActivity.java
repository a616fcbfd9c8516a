/*
 * Shows one page fragment for the slug that start puts in the intent extra. The fragment is added
 * only when there is no saved state, so after recreation the restored fragment is kept rather than
 * duplicated.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.PageFragment;

public class PageActivity extends BaseActivity {

    public static void start(Context context, String slug) {
        Intent startIntent = new Intent(context, PageActivity.class);
        startIntent.putExtra("slug", slug);
        context.startActivity(startIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, PageFragment.newInstance(getIntent().getStringExtra("slug"))).commit();
        }
    }
}
