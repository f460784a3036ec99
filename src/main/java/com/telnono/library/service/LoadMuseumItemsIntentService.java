/*
 * Loads museum items on the IntentService worker thread in response to two actions. INIT makes
 * sure the database file is in place through AppDatabaseHelper.createDatabase, then sets the
 * static ready flag and posts InitCompleteEvent. LOAD is dropped until ready is true; otherwise it
 * fills the static items list with all items or with those whose description, name or author
 * column for the current language contains the query, then posts a sticky ItemsLoadedEvent and
 * calls LibraryApplication.startHashMapsService. Intents are handled one at a time in arrival
 * order, so a LOAD sent after startInit runs after the init has finished.
 */
package com.telnono.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.AppDatabaseHelper;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LoadMuseumItemsIntentService extends IntentService {
    /**
     * Action and extra keys carried by the intents built in startLoad and startInit and read back
     * in onHandleIntent.
     */
    private static final String ACTION_INIT = "com.telnono.library.service.action.INIT";


    private static final String ACTION_LOAD = "com.telnono.library.service.action.LOAD";

    /**
     * Public, unlike the sort key; an intent without it, or with an empty value, loads without a
     * filter.
     */
    public static final String EXTRA_QUERY = "com.telnono.library.service.extra.QUERY";
    private static final String EXTRA_SORT_BY_AUTHOR = "com.telnono.library.service.extra.SORT_BY_AUTHOR";
    /**
     * Each LOAD assigns a new list here inside synchronized(lock) rather than changing the current
     * one; it stays the previous list when a load is dropped or fails.
     */
    public static List<ORMLiteMuseumItem> items = new ArrayList<>();
    public static final Object lock = new Object();
    /**
     * Cleared at the start of each INIT and set once createDatabase returns, even if the copy
     * failed, since createDatabase only logs IOException.
     */
    public static AtomicBoolean ready = new AtomicBoolean();

    /**
     * Starts this service to load the museum items with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startLoad(Context context, String query, boolean sortByAuthor) {
        // A null query leaves the extra out; the sort flag is always put, so the default of true
        // read in onHandleIntent applies only to intents built elsewhere.
        Intent intent = new Intent(context, LoadMuseumItemsIntentService.class);
        intent.setAction(ACTION_LOAD);
        if(query != null)
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_SORT_BY_AUTHOR, sortByAuthor);
        context.startService(intent);
    }

    /**
     * Must be handled before any LOAD does work, because LOAD checks ready.
     */
    public static void startInit(Context context) {
        Intent intent = new Intent(context, LoadMuseumItemsIntentService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    /**
     * No-argument constructor used when Android creates the service; the string names its worker
     * thread.
     */
    public LoadMuseumItemsIntentService() {
        super("LoadMuseumItemsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // A LOAD arriving before INIT has finished is logged and discarded, not requeued,
                // so no event is posted for it.
                if (!ready.get()) {
                    DebugLog.log();
                } else {
                    final String query = intent.hasExtra(EXTRA_QUERY) ? intent.getStringExtra(EXTRA_QUERY) : null;
                    final boolean sortByAuthor = intent.getBooleanExtra(EXTRA_SORT_BY_AUTHOR, true);
                    try {

                        String lang = LibraryApplication.getLanguage();
                        // The query runs while holding lock, so other code synchronizing on lock
                        // waits for the whole database read, not just the assignment.
                        synchronized (lock) {
                            if (TextUtils.isEmpty(query)) {
                                // With no query, items are either ordered ascending by the author column
                                // or returned by queryForAll with no order.
                                if (sortByAuthor) {
                                    items =
                                            LibraryApplication
                                                    .getInstance()
                                                    .getDatabaseHelper()
                                                    .getItemDao()
                                                    .queryBuilder()
                                                    .orderBy(AppUtils.getAuthorColumn(lang), true)
                                                    .query();
                                } else {
                                    items = LibraryApplication.getInstance().getDatabaseHelper().getItemDao().queryForAll();

                                }
                            } else {
                                // The query matches anywhere in the column: "mon" becomes "%mon%".
                                // A % or _ typed in the query also acts as a LIKE wildcard, and
                                // SelectArg binds the pattern as a parameter, so quotes in it are
                                // not spliced into the SQL.
                                String pattern = "%" + query + "%";
                                Where<ORMLiteMuseumItem, Long> where =
                                        LibraryApplication
                                                .getInstance()
                                                .getDatabaseHelper()
                                                .getItemDao()
                                                .queryBuilder()
                                                .where();
                                String descriptionColumn;
                                // Languages outside this list fall back to the English column
                                // names; the same language codes pick the name column below.
                                switch (lang) {
                                    case "en": {
                                        descriptionColumn = "description";
                                        break;
                                    }
                                    case "de": {
                                        descriptionColumn = "description_de";
                                        break;
                                    }
                                    case "fr": {
                                        descriptionColumn = "description_fr";
                                        break;
                                    }
                                    case "it": {
                                        descriptionColumn = "description_it";
                                        break;
                                    }
                                    case "ja": {
                                        descriptionColumn = "description_ja";
                                        break;
                                    }
                                    case "ru": {
                                        descriptionColumn = "description_ru";
                                        break;
                                    }
                                    case "zh": {
                                        descriptionColumn = "description_zh";
                                        break;
                                    }
                                    case "ro": {
                                        descriptionColumn = "description_ro";
                                        break;
                                    }
                                    case "pt": {
                                        descriptionColumn = "description_pt";
                                        break;
                                    }
                                    default: {
                                        descriptionColumn = "description";
                                        break;
                                    }
                                }
                                where = where.like(descriptionColumn, new SelectArg(pattern)).or();
                                String nameColumn;
                                switch (lang) {
                                    case "en": {
                                        nameColumn = "paintingname";
                                        break;
                                    }
                                    case "de": {
                                        nameColumn = "paintingname_de";
                                        break;
                                    }
                                    case "fr": {
                                        nameColumn = "paintingname_fr";
                                        break;
                                    }
                                    case "it": {
                                        nameColumn = "paintingname_it";
                                        break;
                                    }
                                    case "ja": {
                                        nameColumn = "paintingname_ja";
                                        break;
                                    }
                                    case "ru": {
                                        nameColumn = "paintingname_ru";
                                        break;
                                    }
                                    case "zh": {
                                        nameColumn = "paintingname_zh";
                                        break;
                                    }
                                    case "ro": {
                                        nameColumn = "paintingname_ro";
                                        break;
                                    }
                                    case "pt": {
                                        nameColumn = "paintingname_pt";
                                        break;
                                    }
                                    default: {
                                        nameColumn = "paintingname";
                                        break;
                                    }
                                }
                                where = where.like(nameColumn, new SelectArg(pattern)).or()
                                        .like(AppUtils.getAuthorColumn(lang), new SelectArg(pattern));
                                // The chained or() calls join the three like clauses with OR, so
                                // the query runs description LIKE p OR name LIKE p OR author LIKE
                                // p, with the author column from AppUtils.getAuthorColumn.
                                items = where.query();
                            }
                        }
                        // Reached only after a successful query. The event is sticky, so a
                        // subscriber that registers later still receives the latest one; on
                        // SQLException neither the event nor startHashMapsService happens.
                        EventBus.getDefault().postSticky(new ItemsLoadedEvent());
                        LibraryApplication.startHashMapsService(false);
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (ACTION_INIT.equals(action)) {
                // ready is false while the database file is being checked or copied.
                ready.set(false);
                AppDatabaseHelper.createDatabase(LibraryApplication.getInstance());
                ready.set(true);
                // Posted after ready is set, so a subscriber that reacts with startLoad finds the
                // flag true.
                EventBus.getDefault().post(new InitCompleteEvent());
            }
        }
    }

    /**
     * Marker event with no fields; subscribers react to its type alone.
     */
    public static final class InitCompleteEvent {
    }

    /**
     * Carries no data; the loaded list is in the static items field.
     */
    public static final class ItemsLoadedEvent {
    }
}
