/*
 * Base activity that applies a locale posted as a sticky EventBus event to each activity derived
 * from it, by rebuilding the base context before it is attached. Without a sticky Locale, the
 * given context is attached unchanged. It also offers a check for whether a fragment is present
 * and adds a fixed entry to each saved state bundle.
 */
package com.telnono.library.ui.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;

import com.telnono.library.helper.AppUtils;
import com.telnono.library.ui.custom.LocaleContextWrapper;

import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

public abstract class LocaleActivity extends AppCompatActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void attachBaseContext(Context context) {
        // The locale is read when the activity attaches, so a locale posted later affects only
        // activities created after that.
        Locale newLocale = EventBus.getDefault().getStickyEvent(Locale.class);
        if (newLocale != null) {
            Context newContext = context;
            Resources res = newContext.getResources();
            Configuration config = res.getConfiguration();
            // From Android N the locale list and the process default list are set. From
            // JELLY_BEAN_MR1 a single locale is enough. Older versions update the shared Resources
            // in place.
            if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                config.setLocale(newLocale);
                LocaleList localeList = new LocaleList(newLocale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                newContext = newContext.createConfigurationContext(config);
            } else if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                config.setLocale(newLocale);
                newContext = newContext.createConfigurationContext(config);
            } else {
                config.locale = newLocale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
            super.attachBaseContext(new LocaleContextWrapper(newContext));
        } else {
            super.attachBaseContext(context);
        }
    }

    public final boolean hasFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id) != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Adds one entry so that the saved bundle is never empty when the superclass writes to it.
        state.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(state);
    }

}
