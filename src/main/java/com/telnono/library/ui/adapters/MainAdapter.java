/*
 * Shows museum items in a RecyclerView, grouped under section headers by author or by localised
 * style. setItems stores the source list and picks the visible subset: all items, or only
 * favourites while that filter is on. buildSections then sorts that subset and flattens it into
 * one list of SectionItem headers and items. A change of grouping or filter rebuilds that list and
 * redraws everything. getItemViewType's value chooses a section or card layout in
 * onCreateViewHolder, and onBindViewHolder fills whichever views that layout has.
 */
package com.telnono.library.ui.adapters;

import android.net.Uri;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ListItem;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.content.SectionItem;
import com.telnono.library.helper.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MainAdapter extends RecyclerView.Adapter {

    //region ::::::::::::FIELDS::::::::::::::::::::::::::::::::::::::

    /**
     * sorts by author or style
     */
    AtomicBoolean byAuthor = new AtomicBoolean();
    /**
     * This is either sourceItems itself or a new list of its favourites. buildSections sorts it in
     * place, so with no filter the list passed to setItems is reordered too.
     */
    private List<ORMLiteMuseumItem> visibleItems;
    /**
     * The flattened rows, headers and items mixed, that RecyclerView positions index into.
     */
    private List<ListItem> items;
    /**
     * The full list from setItems, kept so the view can be rebuilt when the filter changes.
     */
    private List<ORMLiteMuseumItem> sourceItems;
    /**
     * When true, only items whose isFavourite() was true at filtering time are shown.
     */
    private AtomicBoolean favouritesOnly = new AtomicBoolean();

    //endregion

    //region ::::::::::::::::::::::::::::::OVERRIDE::::::::::::::::::::::::::::::

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {

        final VH viewHolder = (VH) holder;
        final ListItem listItem = this.items.get(pos);
        // Header entries fill only tvSection.
        if (listItem instanceof SectionItem) {
            SectionItem section = (SectionItem) listItem;
            viewHolder.tvSection.setText(section.getTitle());
            viewHolder.tvSection.setSelected(true);
        } else if (listItem instanceof ORMLiteMuseumItem) {
            final ORMLiteMuseumItem museumItem = (ORMLiteMuseumItem) listItem;
            long millis = SystemClock.elapsedRealtime();
            if (museumItem.getPrimaryColor() == null) {
                DebugLog.log();
                new StringBuilder("prim color null for: ").append(museumItem.getDefaultName());
            }
            // The item's id and the item itself go into tags, so code holding only one of these
            // views can get them back.
            viewHolder.clBackground.setBackgroundColor(museumItem.getBlendedColor());
            viewHolder.clBackground.setTag(R.id.position_tag_id, museumItem.getId());
            viewHolder.clBackground.setTag(museumItem.getId());
            viewHolder.cardView.setTag(museumItem);
            // Both branches set the icon, because holders are recycled.
            if (museumItem.isFavourite()) {
                viewHolder.ivFav.setImageResource(R.drawable.ic_favorite_white_48dp);
            } else {
                viewHolder.ivFav.setImageResource(R.drawable.ic_favorite_border_white_48dp);
            }
            viewHolder.ivFav.setTag(museumItem);
            // The title field is null when the inflated layout has no card_title view, and then
            // the name is not shown.
            if (viewHolder.tvTitle != null) {
                viewHolder.tvTitle.setText(museumItem.getLocalisedName());
                viewHolder.tvTitle.setTag(R.id.position_tag_id, museumItem.getId());
            }
            final int drawableId = museumItem.getDrawableId();
            DebugLog.log();
            new StringBuilder("Picasso trying to load: ").append(museumItem.getDefaultName()).append("  id: ")
                    .append(drawableId).append(LibraryApplication.getInstance());
            // Only a positive drawable id is loaded, through a res-scheme URI whose path is the
            // id's decimal string.
            if (drawableId > 0) {
                viewHolder.ivCard.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(drawableId))
                        .build();

                viewHolder.ivCard.setImageURI(uri);
            }
            viewHolder.ivCard.setTag(R.id.position_tag_id, museumItem.getId());
            // The bind's duration in milliseconds, from the monotonic elapsedRealtime clock.
            millis = SystemClock.elapsedRealtime() - millis;
            DebugLog.log();
            new StringBuilder("onBind took: ").append(millis);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        DebugLog.log();
        new StringBuilder("onCreateViewHolder viewType").append(viewType);
        long millis = SystemClock.elapsedRealtime();
        View view = null;
        // The view types are the values that getItemViewType returns.
        if (viewType == ListItem.ViewType.SECTION.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_layout
                    , parent, false);
        } else if (viewType == ListItem.ViewType.CARD.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout_for_grid
                    , parent, false);
        }
        millis = SystemClock.elapsedRealtime() - millis;
        DebugLog.log();
        new StringBuilder("onCreateViewHolder took:").append(millis);
        // VH is built the same way for both layouts; its optional bindings leave null the fields a
        // layout lacks.
        return new VH(view);
    }

    //endregion

    //region ::::::::::::::::::::::::::::::CONSTRUCTOR::::::::::::::::::::::::::::::

    public MainAdapter(final boolean byAuthor) {
        // Sets only the starting grouping; getItemCount stays zero until setItems runs.
        this.byAuthor.set(byAuthor);
    }

    //endregion

    //region ::::::::::::::::::::::::::::::METHODS::::::::::::::::::::::::::::::

    public final void setItems(final List<ORMLiteMuseumItem> list) {
        // The list must be non-null. Favourites are collected every time but used only while the
        // filter is on.
        this.sourceItems = list;
        List<ORMLiteMuseumItem> favourites = new ArrayList<>();
        for (final ORMLiteMuseumItem item : sourceItems) {
            if (item.isFavourite()) {
                favourites.add(item);
            }
        }
        if (favouritesOnly.get()) {
            this.visibleItems = favourites;
        } else {
            this.visibleItems = this.sourceItems;
        }
        // The rows are rebuilt before notifyDataSetChanged, so the RecyclerView reads the new
        // list.
        buildSections();
        notifyDataSetChanged();
        DebugLog.log();
        new StringBuilder("Items including sections: ").append(items.size());
    }

    /**
     * Sorts visibleItems with MainAdapterComparator, then walks it and starts a new SectionItem
     * whenever the criterion differs from the last header's title. The sort keeps equal criteria
     * together; without it one author could get two headers. Example by author: items by A, B, A
     * sort to A, A, B and give [A header, item, item, B header, item]. A null or empty visible
     * list leaves items empty.
     */
    private void buildSections() {
        items = new ArrayList<>();
        if (visibleItems != null && visibleItems.size() > 0) {

            Collections.sort(visibleItems, new MainAdapterComparator(this));
            SectionItem section = null;
            for (final ORMLiteMuseumItem curr : visibleItems) {
                String criterion;
                if (byAuthor.get()) {
                    criterion = curr.getAuthor();
                } else {
                    criterion = curr.getLocalisedStyle();
                }
                if (section == null || !criterion.equals(section.getTitle())) {
                    section = new SectionItem(criterion);
                    items.add(section);
                }
                items.add(curr);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Zero both before the first setItems and when nothing is visible.
        return (this.items != null && this.items.size() != 0) ? this.items.size() : 0;
    }

    @Override
    public final int getItemViewType(final int position) {
        // The value comes from ListItem.ViewType and reaches onCreateViewHolder unchanged as
        // viewType.
        int retVal = this.items.get(position).getViewType().getValue();
        DebugLog.log();
        new StringBuilder("getItemViewType pos[").append(position).append("] = ").append(retVal);
        return retVal;
    }

    /**
     * Changing the grouping also turns off the favourites filter. setFavouritesOnly(false)
     * restores the full list and redraws, then the new grouping rebuilds and redraws again.
     */
    public final void setByAuthor(final boolean byAuthor) {
        if (favouritesOnly.get()) {
            setFavouritesOnly(false);
            visibleItems = sourceItems;
        }
        this.byAuthor.set(byAuthor);
        buildSections();
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the filter already has the requested value. Turning it on rebuilds the
     * favourites from sourceItems, so items favourited since setItems are included. setItems must
     * have run first, because sourceItems is read here.
     */
    public final void setFavouritesOnly(final boolean favourites) {
        if (favouritesOnly.get() != favourites) {
            favouritesOnly.set(favourites);
            if (favouritesOnly.get()) {
                List<ORMLiteMuseumItem> favouriteItems = new ArrayList<>();
                for (final ORMLiteMuseumItem item : sourceItems) {
                    if (item.isFavourite()) {
                        favouriteItems.add(item);
                    }
                }
                visibleItems = favouriteItems;
            } else {
                visibleItems = sourceItems;
            }
            buildSections();
            notifyDataSetChanged();
        }
    }

    //endregion

    //region ::::::::::::::::::::::::::::::INNER CLASS::::::::::::::::::::::::::::::

    public class VH extends RecyclerView.ViewHolder {

        //region ::::::::::::::::::::::::::BINDS::::::::::::::::::::::::::::::::

        @BindView(R.id.card_background)
        ConstraintLayout clBackground;
        @BindView(R.id.card_title)
        TextView tvTitle;
        @BindView(R.id.card_image)
        SimpleDraweeView ivCard;
        @BindView(R.id.tv_section)
        TextView tvSection;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.ivFav)
        ImageView ivFav;


        //endregion

        public VH(final View v) {
            super(v);
            ButterKnife.bind(this, v);
            // tvSection is null when the inflated layout has no tv_section view, which the
            // optional binding allows.
            if (tvSection != null) {
                tvSection.setSelected(true);
            }
        }

    }

    //endregion
}
