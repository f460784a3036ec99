/*
 * Click handler that opens the achievements through AchievementHelper, using the activity's Games
 * API client.
 */
package com.telnono.library.ui.activities;

import android.view.View;

import com.telnono.library.helper.AchievementHelper;

final class SignInClickListener implements View.OnClickListener {

    private ItemListActivity activity;

    SignInClickListener(ItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AchievementHelper.showAchievements(activity, activity.apiClient, 6781);
    }
}
