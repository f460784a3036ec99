package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served for the support library here): keeps every logged
 * event, name and parameters, in order.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /** One instance for the process, like the real one. */
    public static FirebaseAnalytics getInstance(final Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only appends to the in-memory list, while Firebase Analytics validates events and sends them
     * to its service.
     */
    public void logEvent(final String name, final Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params));
    }

    public List<LoggedEvent> getLoggedEvents() {
        return loggedEvents;
    }

    /** One logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(final String name, final Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_NAME = "item_name";
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
        public static final String PRESENT_OFFER = "present_offer";
    }
}
