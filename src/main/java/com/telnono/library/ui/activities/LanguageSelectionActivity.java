/*
 * Shows a list of languages with their flags. When one is picked, it is applied as the app
 * language, a select-content analytics event is logged and the activity closes. An intent that
 * carries SELECT_LANGUAGE_KEY skips the choice: its index is looked up in the language-name array
 * and picked at once during onCreate.
 */
package com.telnono.library.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.helper.EventType;
import com.telnono.library.ui.adapters.CountryAdapter;

public class LanguageSelectionActivity extends LocaleActivity implements CountryAdapter.CountryListener {

    @BindView(R.id.rview)
    RecyclerView mRView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lang_list_layout);
        ButterKnife.bind(this);

        // Names and flags are read from the application context's resources, not from this
        // activity's own context.
        Context ctx = LibraryApplication.getInstance();
        Resources res = ctx.getResources();
        String[] languageNames = res.getStringArray(R.array.country_names);
        TypedArray languageFlagIds = res.obtainTypedArray(R.array.countries);
        mRView.setLayoutManager(new LinearLayoutManager(this));
        mRView.setAdapter(new CountryAdapter(ctx, languageNames, languageFlagIds, this));

        mRView.setBackgroundResource(R.color.White);

        // hasExtra makes sure the 0 default is never used. Any exception while the language is
        // looked up or picked is caught and only logged, which leaves the list on screen.
        if (getIntent().hasExtra("SELECT_LANGUAGE_KEY"))
            try {
                final int langId = getIntent().getIntExtra("SELECT_LANGUAGE_KEY", 0);
                TypedArray langNames = getResources().obtainTypedArray(R.array.countries_lang_name);
                String langName = langNames.getString(langId);
                onCountryPicked(langName);
                langNames.recycle();
        } catch (Exception e) {
            DebugLog.log();
        }
    }

    @Override
    public final void onCountryPicked(String newLanguage) {
        LibraryApplication.setLanguage(newLanguage, true);
        Bundle params = new Bundle();
        // The content type is the EVENT constant's name, and the content is the chosen language
        // string.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.EVENT.name());
        params.putString("content", newLanguage);
        LibraryApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        // The activity finishes right after the language is set, both after a tap and through the
        // intent shortcut.
        finish();
    }
}
