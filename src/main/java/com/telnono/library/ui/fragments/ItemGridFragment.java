/*
 * Shows museum items in a wrapping flexbox grid, backed by a MainAdapter that is filled from
 * LoadMuseumItemsIntentService results arriving over EventBus. The fragment is on the bus only
 * between onStart and onStop. An InitCompleteEvent starts a load with the current query and
 * grouping flag, and the sticky ItemsLoadedEvent hands the service's shared item list to the
 * adapter. The options menu wires a SearchView to the three search listeners in this package,
 * which read and write the package-visible query and searchView fields, and it also attaches a
 * share intent. The grouping flag comes from the SECTIONS_AUTHOR argument, read in onCreate and
 * read again by refreshSections.
 */
package com.telnono.library.ui.fragments;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.adapters.MainAdapter;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ItemGridFragment extends BaseFragment {
    /**
     * Argument key for the boolean that turns on grouping by author; onCreate and refreshSections
     * both look it up.
     */
    private static final String SECTIONS_AUTHOR = "SECTIONS_AUTHOR";
    private MainAdapter adapter;
    /**
     * Stays false when the argument is absent; it is handed to the adapter and to each load
     * started from an InitCompleteEvent.
     */
    private boolean sectionsAuthor;
    /**
     * Shared with SearchClickListener, SearchCloseListener and SearchQueryListener; it holds the
     * last text typed or submitted, and stays null until the first change, so the first load after
     * an InitCompleteEvent runs with a null query.
     */
    String query;
    /**
     * Set in onCreateOptionsMenu and left null when the menu gives no search action view; onPause
     * checks for that before hiding the keyboard.
     */
    SearchView searchView;

    /**
     * Implemented by the host activity to handle the Wikipedia menu item.
     */
    public interface ItemDispatchListener {
        void onItemURIDispatch(View view);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The instance is retained across configuration changes, so the adapter and query survive
     * rotation; fades are set only on KITKAT and later; a null bundle leaves the arguments unset
     * and the grouping flag false.
     */
    public static ItemGridFragment newInstance(Bundle parameters) {
        ItemGridFragment fragment = new ItemGridFragment();
        fragment.setRetainInstance(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fragment.setEnterTransition(new Fade());
            fragment.setExitTransition(new Fade());
        }
        if (parameters != null) {
            fragment.setArguments(parameters);
        }
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves the field at its default of false instead of reading a value.
        if ((getArguments() != null) && getArguments().containsKey(SECTIONS_AUTHOR)) {
            sectionsAuthor = getArguments().getBoolean(SECTIONS_AUTHOR, false);
        }
        // The adapter is built once here rather than in onCreateView, so a retained instance keeps
        // its items when only the view is rebuilt.
        adapter = new MainAdapter(sectionsAuthor);
        // Without this, neither onCreateOptionsMenu nor onPrepareOptionsMenu is called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Sticky, so an ItemsLoadedEvent posted before registration is still delivered on register.
     * The items are read under the service's lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onMessageEvent(LoadMuseumItemsIntentService.ItemsLoadedEvent event) {
        synchronized (LoadMuseumItemsIntentService.lock) {
            adapter.setItems(LoadMuseumItemsIntentService.items);
        }
    }

    /**
     * Not sticky, so an InitCompleteEvent posted while the fragment is stopped never reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(LoadMuseumItemsIntentService.InitCompleteEvent event) {
        // A load starts only once the service reports ready; its results come back as the
        // ItemsLoadedEvent handled above.
        if (LoadMuseumItemsIntentService.ready.get()) {
            LoadMuseumItemsIntentService.startLoad(getContext(), query, sectionsAuthor);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // getResources and getActivity need an attached fragment, so nothing is built before
        // attachment.
        if (isAdded()) {
            // Three menu variants: two-pane with the link item, two-pane without it (chosen by
            // HAS_WIKIPEDIA_LINK), and menu_list for a single pane.
            if (getResources().getBoolean(R.bool.IS_TWO_PANE)) {
                if (getResources().getBoolean(R.bool.HAS_WIKIPEDIA_LINK)) {
                    inflater.inflate(R.menu.menu_two_pane, menu);
                } else {
                    inflater.inflate(R.menu.menu_two_pane_no_wikipedia, menu);
                }
            } else {
                inflater.inflate(R.menu.menu_list, menu);
            }
            DebugLog.log();
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            if (searchManager == null) {
                DebugLog.log();
            }
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            if (searchMenuItem == null) {
                DebugLog.log();
            }
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            if (searchView == null) {
                DebugLog.log();
            } else {
                ComponentName componentName = getActivity().getComponentName();
                DebugLog.log();
                new StringBuilder("Component name: ").append(componentName.toString());
                // Searchable info comes from the host activity's component, so a search the system
                // dispatches goes to that activity.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
                // Each listener keeps this fragment and works through its query and searchView
                // fields.
                searchView.setOnSearchClickListener(new SearchClickListener(this));
                searchView.setOnQueryTextListener(new SearchQueryListener(this));
                searchView.setOnCloseListener(new SearchCloseListener(this));
            }
            MenuItem menuItem = menu.findItem(R.id.menu_item_share);
            if (menuItem != null) {
                DebugLog.log();
            } else {
                DebugLog.log();
            }
            ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
            if (mShareActionProvider != null) {
                DebugLog.log();
            } else {
                DebugLog.log();
            }
            Context context = getActivity();
            String appName = getString(R.string.app_name);
            String pageUrl;
            // One of two store-link format strings is chosen by the build check and filled in with
            // the app's package name.
            if (AppUtils.isAmazonBuild()) {
                pageUrl = String.format(context.getString(R.string.amazonStoreLink), context.getPackageName());
            } else {
                pageUrl = String.format(context.getString(R.string.playStoreAppLink), context.getPackageName());
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            Resources resources = context.getResources();
            Uri screenshotUri = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE +
                            "://" + resources.getResourcePackageName(R.mipmap.ic_launcher) + '/' +
                            resources.getResourceTypeName(R.mipmap.ic_launcher) + '/' +
                            resources.getResourceEntryName(R.mipmap.ic_launcher)
            );
            // A wildcard type fits an intent that carries both an image stream and text.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            intent.putExtra(Intent.EXTRA_TEXT, pageUrl);
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            DebugLog.log();
            new StringBuilder("Share page text: ").append(pageUrl);
            // The share item hands this intent to the chooser that the provider opens.
            mShareActionProvider.setShareIntent(intent);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_item_books);
        // The books item appears only in some menus, hence the null check, and it is hidden when
        // HAS_BOOK_LINK is false.
        if (item != null && !getResources().getBoolean(R.bool.HAS_BOOK_LINK)) {
            item.setVisible(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.picture_grid_layout, container, false);
        ButterKnife.bind(this, rootView);
        RecyclerView recyclerView = ButterKnife.findById(rootView, R.id.my_recycler_view);
        // Items are told not to change the list's own size, which spares a full relayout on each
        // adapter change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Keeps up to 50 off-screen item views bound before they pass to the recycled pool, so
        // scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Items fill rows that wrap, each row is centred horizontally, and items in a row line up
        // along its bottom edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        layoutManager.setAlignItems(AlignItems.FLEX_END);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clear the support library's child fragment manager so it is not reused after detach
        try {
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
            return;
        } catch (NoSuchFieldException e) {
            DebugLog.log();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            DebugLog.log();
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // In a single pane, ItemInfoFragment tints the action bar with an item's colour; this puts
        // the dark primary colour back when the grid resumes.
        if (!LibraryApplication.isTwoPane() && getActivity() != null && (getActivity() instanceof AppCompatActivity)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                    AppUtils.getDrawable(getResources(), R.color.MaterialDarkPrimaryColor, getActivity().getTheme()));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The host activity must implement ItemDispatchListener or the cast throws; the view
        // passed is always null.
        if (item.getItemId() == R.id.menu_item_wikipedia) {
            ((ItemDispatchListener) getActivity()).onItemURIDispatch(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the argument bundle, so a caller changes the SECTIONS_AUTHOR argument first and
     * then calls this; it does nothing before onCreate or when the key is absent.
     */
    public final void refreshSections() {
        if (adapter != null) {
            if ((getArguments() != null) && getArguments().containsKey(SECTIONS_AUTHOR)) {
                sectionsAuthor = getArguments().getBoolean(SECTIONS_AUTHOR, false);
                adapter.setByAuthor(sectionsAuthor);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the adapter with no null check, so it must run after onCreate.
     */
    public final void updateSections(boolean hideOthers) {
        adapter.setFavouritesOnly(hideOthers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here delivers the last sticky ItemsLoadedEvent at once, so the grid is
        // refilled on every start.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPause() {
        // Hides the soft keyboard through the search view's window token.
        if (searchView != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        super.onPause();
    }
}
