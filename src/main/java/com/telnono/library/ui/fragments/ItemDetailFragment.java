/*
 * Shows one museum item as a tabbed, swipeable set of pages, with a toolbar menu and up to two
 * floating buttons. onCreateView takes the item from the arguments or the first loaded item,
 * builds one argument bundle for DetailPagerAdapter and connects the ViewPager to the tabs. Page
 * changes then go through updateFabs, which decides which buttons show and records the position
 * that ImageFabClickListener passes to ItemSaveTask. The menu, the share intent and the URI and
 * book actions all read the same item field. In single-pane mode the host's drawer indicator is
 * switched off while the fragment is shown and back on in onDetach.
 */
package com.telnono.library.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumArtist;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.activities.ItemListActivity;
import com.telnono.library.ui.adapters.CountryPickCallback;
import com.telnono.library.ui.adapters.DetailPagerAdapter;
import com.telnono.library.ui.custom.DepthPageTransformer;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

import java.lang.reflect.Field;

public class ItemDetailFragment extends BaseFragment implements ItemGridFragment.ItemDispatchListener, ViewPager.OnPageChangeListener
{

    private final static String TAG = ItemDetailFragment.class.getSimpleName();
    @BindView(R.id.detail_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.sliding_tabs)
    protected TabLayout tabLayout;

    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;


    @BindView(R.id.pager)
    protected ViewPager mViewPager;
    @BindView(R.id.fab1)
    protected FloatingActionButton mFab1;
    @BindView(R.id.fab2)
    protected FloatingActionButton mFab2;

    /**
     * Package-visible so that ImageFabClickListener can scan its pages for a FullImageFragment.
     */
    DetailPagerAdapter pagerAdapter;

    /**
     * Null when neither the ITEM_KEY argument nor a loaded item list supplies one. The menu, the
     * book button and the title update then skip their item-dependent work.
     */
    ORMLiteMuseumItem item;
    private ORMLiteMuseumArtist[] artists;
    /**
     * Index of the picture to save, set through setPosition or copied by updateFabs from the
     * FullImageFragment in view. ImageFabClickListener reads it for ItemSaveTask.
     */
    byte position;

    /**
     * Held only when the host is an ItemListActivity, and cleared in onDetach.
     */
    private ItemListActivity activity;

    public final void setPosition(final byte position) {
        this.position = position;
    }

    public static ItemDetailFragment newInstance(final Bundle args) {
        final ItemDetailFragment fragment = new ItemDetailFragment();
        fragment.setArguments(args);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fragment.setEnterTransition(new Fade());
            fragment.setExitTransition(new Fade());
        }
        fragment.setRetainInstance(true);
        // In two-pane mode the grid's two-pane menu already carries these entries.
        fragment.setHasOptionsMenu(!LibraryApplication.isTwoPane());
        return fragment;
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        if (activity instanceof ItemListActivity) {
            this.activity = (ItemListActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != activity) {
            // onCreateView turned the indicator off in single-pane mode. Turning it back on here
            // restores the drawer toggle once the detail is gone.
            activity.drawerToggle.setDrawerIndicatorEnabled(true);
            activity = null; //avoid memory leaks
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // inflate layout
        final View root = inflater.inflate(R.layout.details_viewpager_layout, container, false);
        // bind views
        ButterKnife.bind(this, root);

        // An explicit ITEM_KEY wins; otherwise the first item loaded by
        // LoadMuseumItemsIntentService is shown. With neither, the field keeps its previous value,
        // which is null on a fresh instance.
        if (null != getArguments() && getArguments().containsKey("ITEM_KEY")) {
            item = getArguments().getParcelable("ITEM_KEY");
        } else if (null != LoadMuseumItemsIntentService.items && LoadMuseumItemsIntentService.items.size() > 0) {
            item = LoadMuseumItemsIntentService.items.get(0);
        }
        mViewPager.addOnPageChangeListener(this);

        if (null != getArguments() && getArguments().containsKey("ARTISTS_KEY")) {
            final Parcelable[] temp = getArguments().getParcelableArray("ARTISTS_KEY");
            // Each element is cast, so the array must hold only ORMLiteMuseumArtist objects.
            // Without the key, artists keeps its previous value, which is null on a fresh
            // instance, and that value is passed on to the pages.
            artists = new ORMLiteMuseumArtist[temp.length];
            for (int i = 0; i < artists.length; i++) {
                artists[i] = (ORMLiteMuseumArtist) temp[i];
            }
        }

        if (null != item) {
            // A host implementing CountryPickCallback receives the localised name as the title,
            // which onDestroyView later resets. Empty names are not sent.
            if (getActivity() instanceof CountryPickCallback) {
                if (!TextUtils.isEmpty(item.getLocalisedName())) {
                    ((CountryPickCallback) getActivity()).onPick(item.getLocalisedName());
                }
            }
            mViewPager.setBackgroundColor(item.getBackgroundColor());
        }
        // The same keys are handed to the pager adapter, so its pages read ITEM_KEY and
        // ARTISTS_KEY, and YOUTUBE_URL only when that flag is set and there is an item.
        final Bundle args = new Bundle();
        // A null item is still put under ITEM_KEY, so pages find the key with a null value.
        args.putParcelable("ITEM_KEY", item);
        args.putParcelableArray("ARTISTS_KEY", artists);
        DebugLog.log();
        if (getResources().getBoolean(R.bool.HAS_YOUTUBE_VIDEOS) && null != item) {
            final String location = item.getLocationString();
            DebugLog.log();
            new StringBuilder("Adding tab argument link: ").append(location);
            args.putString("YOUTUBE_URL", location);
        }
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager(), getContext(), args);

        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(pagerAdapter);
        DebugLog.log();
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        DebugLog.log();
        if (null != item) {
            tabLayout.setBackgroundColor(item.getBlendedColor());
        }
        tabLayout.setupWithViewPager(mViewPager);

        //force the overflow menu to show, also on devices with a menu key
        try {
            // This reflects into a private framework field. If the field is absent or
            // inaccessible, the exception is swallowed and the device's own menu-key setting stays
            // in effect.
            final ViewConfiguration config = ViewConfiguration.get(getContext());
            final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (null != menuKeyField) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
            // presumably, not relevant
        }
        //disable the drawer indicator in single pane mode
        if (!LibraryApplication.isTwoPane()) {
            // activity is set in onAttach only for an ItemListActivity host, so single-pane mode
            // needs that host. onDetach turns the indicator back on.
            activity.drawerToggle.setDrawerIndicatorEnabled(false);
        }


        return root;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //make sure the soft keyboard is hidden
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow with this view's window token closes any keyboard still open
        // when the detail appears.
        imm.showSoftInput(view, 0);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        if (getActivity() instanceof ItemListActivity && !LibraryApplication.isTwoPane()) {
            ((ItemListActivity) getActivity()).onDetailViewCreated();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        DebugLog.log();
        // Without an item there is nothing to share or open.
        if (null == item) {
            return;
        }

        //depending on config build properties select displayed actionbar menu
        if (getResources().getBoolean(R.bool.HAS_WIKIPEDIA_LINK)
                && getResources().getBoolean(R.bool.HAS_BOOK_LINK) && LoadHashMapsService.books.containsKey(item.getDefaultName())) {
            // Four menus cover the flag combinations. A book counts only when books holds the
            // item's default name; for example, with both flags on but no entry for the item, the
            // no-books menu is used. books must be non-null whenever HAS_BOOK_LINK is set.
            inflater.inflate(R.menu.menu_details, menu);
        } else if (getResources().getBoolean(R.bool.HAS_WIKIPEDIA_LINK)) {
            inflater.inflate(R.menu.menu_details_no_books, menu);
        } else if (getResources().getBoolean(R.bool.HAS_BOOK_LINK) && LoadHashMapsService.books.containsKey(item.getDefaultName())) {
            inflater.inflate(R.menu.menu_details_no_wikipedia, menu);
        } else {
            inflater.inflate(R.menu.menu_details_no_wikipedia_no_books, menu);
        }
        // This local MenuItem shadows the item field, which is why the share text below reads
        // this.item.
        final MenuItem item = menu.findItem(R.id.menu_item_share);
        // Every chosen menu must contain menu_item_share with a ShareActionProvider, because the
        // provider is used without a check.
        final ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String mLink;
        if (AppUtils.isAmazonBuild()) {
            // The store link format takes the package name as its argument. Amazon builds get the
            // Amazon store link instead of the Play Store one.
            mLink = String.format(getString(R.string.amazonStoreLink), LibraryApplication.getInstance().getPackageName());
        } else {
            mLink = String.format(getString(R.string.playStoreAppLink), LibraryApplication.getInstance().getPackageName());
        }
        DebugLog.log();
        new StringBuilder("Share extra text: ").append(mLink);
        // For a localised name "Vase", the plain text is "Vase : " followed by the store link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.item.getLocalisedName() + " : " + mLink);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        String mHtmlLink = "<p><b>Take a look at a favourite Gallerina exhibit: </b></p>";
        final String[] uris = this.item.getUri();
        // Items without URIs get an empty href. The anchor text is the default name, not the
        // localised name used in the plain text.
        final String uriLink = null != uris && uris.length > 0 ? uris[0] : "";
        mHtmlLink += String.format("<p><b><a href=\"%s\">%s</a></b></p>", uriLink, this.item.getDefaultName());
        DebugLog.log();
        new StringBuilder("Share extra html content: ").append(mHtmlLink);
        shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, mHtmlLink);
        mShareActionProvider.setShareIntent(shareIntent);
    }

    @Override
    public void onDestroy() {
        DebugLog.log();


        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retVal = true;
        final int itemId = item.getItemId();
        DebugLog.log();
        new StringBuilder("onOptionsItemSelected ").append(itemId);
        if (itemId == R.id.menu_item_share) {
            // Share clicks get the default handling, since the ShareActionProvider acts on them.
            // Every other branch reports the event as consumed.
            retVal = super.onOptionsItemSelected(item);
        } else if (itemId == R.id.menu_item_wikipedia) {
            //dispatch the wikipedia button click.
            onItemURIDispatch(null);
        } else if (itemId == R.id.menu_item_books) {
            openBookLink();
        } else if (itemId == android.R.id.home) {
            // Up navigation finishes the whole activity, running its exit transition, rather than
            // popping this fragment.
            getActivity().supportFinishAfterTransition();
        } else {
            DebugLog.log();
            // Any id not handled above pops the top entry of the fragment back stack and still
            // returns true.
            getFragmentManager().popBackStack();
        }
        return retVal;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the book link of the current item, if there is one
     */
    final void openBookLink() {
        if (null != item) {
            final Intent bookIntent = AppUtils.getBookIntent(item);
            if (null != bookIntent) {
                startActivity(bookIntent);
            }
        }
    }

    /**
     *  Open the first URI of the exhibit
     */
    @Override
    public void onItemURIDispatch(final View view) {
        DebugLog.log();
        // Any failure to read the first URI, parse it or start the view intent ends in an error
        // Snackbar, shown only while the activity is present and not finishing; failures while
        // showing it are swallowed too.
        try {
            // A null item or a null or empty URI array throws here, and startActivity throws when
            // no app handles the URI. All of these end in the catch. The Wikipedia menu entry
            // calls this method with a null view.
            new StringBuilder("onItemURIDispatch URI: ").append(item.getUri()[0]);
            final Uri uri = Uri.parse(item.getUri()[0]);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (final Exception e) {
            DebugLog.log();
            try {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    Snackbar.make(coordinatorLayout, R.string.error, Snackbar.LENGTH_SHORT).show();
                }
            } catch (final Exception re) {
                DebugLog.log();
            }

        }
    }

    @Override
    public void onDestroyView() {
        //restore the default title
        ((CountryPickCallback) getActivity()).onPick(getString(R.string.app_name));
        super.onDestroyView();
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Runs on every scroll frame with the index of the leftmost visible page, so the buttons
        // follow the drag and not only the settled page.
        updateFabs(position);
    }

    private void updateFabs(final int position) {
        // The picture in view is the one that a save takes.
        if (pagerAdapter.getItem(position) instanceof FullImageFragment) {
            this.position = ((FullImageFragment) pagerAdapter.getItem(position)).position;
        }
        // With a book link, fab1 opens the book and is hidden only on page 0. If full images are
        // also on, fab2 becomes the picture button; without a book, fab1 takes that role. Example:
        // book present, full images on, and page 2 a FullImageFragment gives both buttons visible.
        if (getResources().getBoolean(R.bool.HAS_BOOK_LINK) && null != item && LoadHashMapsService.books.containsKey(item.getDefaultName())) {
            mFab1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            mFab1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_sd_storage));
            mFab1.setOnClickListener(new BookFabClickListener(this));
        }
        // With HAS_FULL_IMAGE_URI off, fab2 is never touched here, and neither is fab1 when there
        // is no book. Those buttons keep their layout state.
        if (getResources().getBoolean(R.bool.HAS_FULL_IMAGE_URI)) {
            if (getResources().getBoolean(R.bool.HAS_BOOK_LINK) && null != item && LoadHashMapsService.books.containsKey(item.getDefaultName())) {
                mFab2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_picture));
                mFab2.setVisibility(pagerAdapter.getItem(position) instanceof FullImageFragment ? View.VISIBLE : View.GONE);
                mFab2.setOnClickListener(new ImageFabClickListener(this));
            } else {
                mFab1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_picture));
                mFab1.setVisibility(pagerAdapter.getItem(position) instanceof FullImageFragment ? View.VISIBLE : View.GONE);
                mFab1.setOnClickListener(new ImageFabClickListener(this));
            }

        }
    }

    @Override
    public final void onPageSelected(final int position) {
        updateFabs(position);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
