/*
 * Immutable value holding a label and a drawable resource id, both set in the constructor and only
 * read afterwards.
 */
package com.telnono.library.content;

/**
 * An app offered in the "see also" dialog: its label and its icon's drawable id.
 */
public final class InstalledApp {
    private final String name;
    private final int icon;

    public InstalledApp(final String name, final int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
