/*
 * Lets one grid hold two kinds of entries. Each entry reports a ViewType, and that type's integer
 * value decides which layout is inflated.
 */
package com.telnono.library.content;

/**
 * An entry of the items grid: either an item card or a section header.
 */
public interface ListItem {

    /**
     * ORMLiteMuseumItem returns CARD and SectionItem returns SECTION.
     */
    ViewType getViewType();

    /**
     * The values are the grid's view types, so MainAdapter inflates a card for 0 and a section
     * header for 1.
     */
    enum ViewType {
        CARD(0),
        SECTION(1);

        private final int value;

        ViewType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
