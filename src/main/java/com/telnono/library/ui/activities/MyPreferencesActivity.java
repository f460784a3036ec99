/*
 * Settings screen that hosts an ItemGridFragment in the content container, with
 * IN_WALLPAPER_SETTINGS set to true in the fragment's arguments.
 */
package com.telnono.library.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.telnono.library.R;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.ui.fragments.ItemGridFragment;

public class MyPreferencesActivity extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log();
        setContentView(R.layout.settings_activity_layout);
        ButterKnife.bind(this);

        // A recreated activity gets its grid back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle b = new Bundle();
            b.putBoolean("IN_WALLPAPER_SETTINGS", true);
            ItemGridFragment itemGridFragment = new ItemGridFragment();
            itemGridFragment.setArguments(b);
            // add is enough because the container is still empty when the activity is first
            // created.
            ft.add(R.id.content, itemGridFragment);
            ft.commit();
        }
    }

    public void onClickItem(View view) {

    }

    public void onFavTItem(View view) {

    }
}
