/*
 * Reads every museum item from the database on the IntentService worker thread and indexes the
 * items into up to three public static maps, chosen by the boolean extras hasSounds, hasLocations
 * and hasBooks. Each requested map is replaced by a new instance and filled in one pass over the
 * items. Afterwards each requested map is posted on the default EventBus, while maps not requested
 * keep whatever they held before.
 */
package com.telnono.library.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.LocationInfo;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LoadHashMapsService extends IntentService {
    private static final String TAG = LoadHashMapsService.class.getSimpleName();
    /**
     * Default item name to raw resource id; only items with a matching raw resource are present.
     */
    public static HashMap<String, Integer> sounds;
    /**
     * Localised item name to LocationInfo; items sharing a localised name keep the last one
     * indexed.
     */
    public static HashMap<String, LocationInfo> locations;
    /**
     * Default item name to location string, for items where both are non-empty.
     */
    public static HashMap<String, String> books;

    /**
     * Android instantiates services through the no-argument constructor; the class's simple name
     * becomes the worker thread name.
     */
    public LoadHashMapsService() {
        super(TAG);
    }
    public LoadHashMapsService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Missing extras count as false, so an intent with none set still queries all items
            // but builds and posts nothing.
            boolean hasSounds = intent.getBooleanExtra("hasSounds", false);
            boolean hasLocations = intent.getBooleanExtra("hasLocations", false);
            boolean hasBooks = intent.getBooleanExtra("hasBooks", false);
            try {
                List<ORMLiteMuseumItem> itemAll = LibraryApplication.getInstance().getDatabaseHelper().getItemDao().queryForAll();
                if (hasSounds) {
                    sounds = new HashMap<>(itemAll.size());
                }
                if (hasLocations) {
                    locations = new HashMap<>(itemAll.size());
                }
                if (hasBooks) {
                    books = new HashMap<>(itemAll.size());
                }
                for (ORMLiteMuseumItem item : itemAll) {
                    // replace strips every ".jpg", not only a trailing one; a picture file name
                    // "abc.jpg" gives "abc".
                    String raw = AppUtils.getPictureFileName(item.getDefaultName()).replace(".jpg", "");

                    if (hasSounds) {
                        DebugLog.log();
                        new StringBuilder("Indexing sound for ").append(raw);
                        int resId = this.getResources().getIdentifier("raw/" + raw, "raw", this.getPackageName());
                        // getIdentifier returns 0 when no such resource exists, so those items are
                        // left out of sounds.
                        if (resId > 0) {
                            sounds.put(item.getDefaultName(), resId);
                        }
                    }
                    if (hasLocations) {
                        // Any exception for one item is caught here so the remaining items are
                        // still indexed; that item is then absent from locations.
                        try {
                            DebugLog.log();
                            new StringBuilder("Indexing location for ").append(item.getDefaultName());
                            LatLng location = item.getLocation();
                            int resId = AppUtils.getDrawableId(LibraryApplication.getInstance(),
                                    AppUtils.getPictureFileName(item.getDefaultName()).replace(".jpg", ""));
                            locations.put(
                                    item.getLocalisedName(),
                                    new LocationInfo(item.getLocalisedName(), resId,
                                            location, item.getId()));
                        } catch (Exception e) {
                            DebugLog.log();
                            new StringBuilder("Failed for item location: ").append(item.getLocationString());
                        }
                    }
                    if (hasBooks) {
                        DebugLog.log();
                        new StringBuilder("Indexing book ").append(item.getDefaultName());
                        if (!TextUtils.isEmpty(item.getDefaultName())) {
                            String location = item.getLocationString();
                            if (!TextUtils.isEmpty(location)) {
                                books.put(item.getDefaultName(), location);
                            }
                        }
                    }
                }
                // Each requested map is posted once, after every item has been indexed.
                if (hasSounds) {
                    // EventBus dispatches by runtime class and all three maps are HashMap, so a
                    // HashMap subscriber receives each posted map in turn.
                    EventBus.getDefault().post(sounds);
                }
                if (hasBooks) {
                    EventBus.getDefault().post(books);
                }
                if (hasLocations) {
                    EventBus.getDefault().post(locations);
                }
            } catch (SQLException sqlEx) {
                // If the query fails, no map is replaced or posted.
                DebugLog.log();
            }
        }
    }
}
