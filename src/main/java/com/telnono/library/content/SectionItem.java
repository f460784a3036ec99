/*
 * A grid entry that carries only a header title, fixed at construction, and always reports SECTION
 * so the grid draws it as a header.
 */
package com.telnono.library.content;

/**
 * Header above a group of items in the grid. The title is the author or the style of the group.
 */
public final class SectionItem implements ListItem {
    private final String title;

    public SectionItem(final String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SECTION;
    }
}
