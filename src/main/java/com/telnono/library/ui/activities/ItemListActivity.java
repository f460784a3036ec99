/*
 * Hosts the app's main screen: a navigation drawer, an item grid in the main container and, in
 * two-pane layouts, an item detail in a second container. The current item and its artists are
 * kept in fields. showItem sets them, and showDetail builds a bundle from them and puts an
 * ItemDetailFragment either on the main container's back stack or into the second pane. Drawer
 * picks arrive as display strings through onItemPicked, and grid clicks arrive through onClickItem
 * and onFavTItem. A sticky EventBus event from the item-loading service fills the second pane once
 * items exist. Rating, promotion and permission dialogs share one dialog field, so showing one
 * dismisses whatever was open before.
 */
package com.telnono.library.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ORMLiteMuseumArtist;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.AchievementHelper;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.helper.EventType;
import com.telnono.library.service.LoadMuseumItemsIntentService;
import com.telnono.library.ui.adapters.CountryPickCallback;
import com.telnono.library.ui.adapters.ImageAndTextRVAdapter;
import com.telnono.library.ui.dialogs.SeeAlsoDialog;
import com.telnono.library.ui.fragments.ItemDetailFragment;
import com.telnono.library.ui.fragments.ItemGridFragment;
import com.telnono.library.ui.fragments.MuseumMapFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity showing the {@link ItemGridFragment} and the ItemDetailFragment (side by side in two-pane mode)
 */
public class ItemListActivity extends GamesActivity implements ImageAndTextRVAdapter.ItemSelectListener, CountryPickCallback,
                                                               ItemGridFragment.ItemDispatchListener {

    //region Fields

    private static long lastRatePrompt = System.currentTimeMillis();

    /**
     * Artists of the current item, recomputed whenever showItem runs or an item is restored in
     * onCreate; showTwoPaneDetail does nothing while this is null.
     */
    private ORMLiteMuseumArtist[] artists;

    /**
     * Both buttons of the rating dialog built in onResume use this listener, which is created with
     * this activity when the activity is constructed.
     */
    private final DialogInterface.OnClickListener confirmListener = new ItemListConfirmListener(this);

    /**
     * Shared by the yes, do-not-show-again and no buttons of the storage explanation dialog in
     * checkStoragePermission.
     */
    private final DialogInterface.OnClickListener dismissListener = new ItemListDismissListener(this);

    /**
     * Created and loaded in onCreate only for the free build; it stays null when IS_PAID_APP is
     * true, which onClickItem checks before showing it.
     */
    private InterstitialAd interstitialAd;

    /**
     * The views below are bound by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView( R.id.drawer_layout )
    protected DrawerLayout mDrawerLayout;

    @BindView( R.id.lv_drawer )
    protected RecyclerView mDrawerList;

    @BindView( R.id.main_toolbar )
    protected Toolbar toolbar;

    /**
     * Marked nullable, so binding does not fail when the layout lacks it; showDetail expands it in
     * single-pane mode.
     */
    @Nullable
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView( R.id.coordinator_layout )
    public CoordinatorLayout coordinatorLayout;

    // used to store app title
    TextView titleView;

    /**
     * Registered as the drawer listener in onCreate and synced in onPostCreate and on
     * configuration changes. onOptionsItemSelected reads its indicator state to tell the drawer
     * button from an up button.
     */
    public ActionBarDrawerToggle drawerToggle;

    /**
     * The item currently shown or last selected. It feeds the detail bundles, the saved instance
     * state, the book menu action and onItemURIDispatch, and stays null until showItem runs or a
     * saved item is restored.
     */
    private ORMLiteMuseumItem item;

    // the last item the user selected on the nav drawer
    // used to update the check
    private int selectedPosition = 0;

    /**
     * Drawer list adapter; onActivityResult asks it to select selectedPosition again after the
     * language and achievements screens return.
     */
    private ImageAndTextRVAdapter adapter;

    /**
     * The single dialog slot: each place that shows a dialog first dismisses and clears the
     * previous one, and onDestroy dismisses the last one so its window does not outlive the
     * activity.
     */
    private AlertDialog dialog;

    //endregion

    //region Method Overrides

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        DebugLog.log();
        new StringBuilder( "onActivityResult " ).append( requestCode ).append( "." ).append( resultCode );

        try
        {
            // Request code 111 is handled as a wallpaper result: only RESULT_OK shows a snackbar,
            // and only while the activity is not finishing.
            if( requestCode == 111 )
            {
                try
                {
                    if( resultCode == RESULT_OK )
                    {
                        if( !isFinishing() )
                        {
                            Snackbar.make( coordinatorLayout, R.string.wallpaperSet, Snackbar.LENGTH_SHORT
                            ).show();
                        }
                    }
                }
                catch( Exception e1 )
                {
                    DebugLog.log();
                    new StringBuilder( "Cannot show error snackbar...result code is:" ).append( resultCode );
                }
            }
            else if( requestCode == 6781 || requestCode == 6782 )
            {
                // 6781 and 6782 are the request codes onItemPicked uses for the achievements and
                // language screens. Neither of those entries changes selectedPosition, so on
                // return the drawer highlight goes back to the last content entry that was picked.
                adapter.selectItem( selectedPosition );
            }
            else
            {
                // Other codes go to the parent class. Any exception from this whole dispatch is
                // caught below and only logged.
                super.onActivityResult( requestCode, resultCode, data );
            }
        }
        catch( Exception e )
        {
            DebugLog.log();
            new StringBuilder( "onActivityResult failed: " ).append( e.toString() );
        }
    }

    @Override
    public void onItemURIDispatch( View v )
    {
        // Nothing happens before an item is selected.
        if( item != null )
        {
            DebugLog.log();
            new StringBuilder( "onItemURIDispatch URI: " ).append( item.getUri() );
            try
            {
                // Only the first URI of the item is opened. An empty array, an unparsable value or
                // no activity able to view it all land in the catch block, which shows a generic
                // error snackbar.
                Uri uri = Uri.parse( item.getUri()[ 0 ] );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                startActivity( intent );
            }
            catch( Exception e )
            {
                DebugLog.log();
                Snackbar.make( coordinatorLayout, R.string.error, Snackbar.LENGTH_SHORT ).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults )
    {
        // Code 9 is the one passed by requestStoragePermission.
        switch( requestCode )
        {
            case 9:
                // If request is cancelled, the result arrays are empty.
                if( grantResults.length > 0 && grantResults[ 0 ] == PackageManager
                        .PERMISSION_GRANTED )
                {
                    // permission granted so kick off the intent service
                    LoadMuseumItemsIntentService.startInit( LibraryApplication.getInstance() );
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rating and promotion prompts appear only in the free build.
        if( !getResources().getBoolean( R.bool.IS_PAID_APP ) )
        {
            // lastRatePrompt is static and starts at class-load time, so at least 600000 ms, that
            // is 10 minutes, must pass after the class loads or after the last rating prompt
            // before any prompt appears. For example, resuming 9 minutes after launch shows
            // nothing.
            if( System.currentTimeMillis() - lastRatePrompt > 600000L )
            {
                SharedPreferences settings = getSharedPreferences(
                        "SETTINGS_PREFS", Context.MODE_PRIVATE );
                // HAS_RATED is written by rateApp before the store page is opened.
                boolean hasRated = settings.getBoolean( "HAS_RATED", false );

                // if user has rated, then prompt for loving other apps...
                if( !hasRated )
                {
                    try
                    {
                        // The timer is reset before the dialog is built, so the next rating prompt
                        // waits another 10 minutes.
                        lastRatePrompt = System.currentTimeMillis();

                        PackageManager pm = this.getPackageManager();
                        // A NameNotFoundException here skips the rating dialog entirely, and its
                        // stack trace is printed.
                        PackageInfo packageInfo = pm.getPackageInfo( this.getPackageName(),
                                PackageManager.GET_PERMISSIONS );
                        Date installDate = new Date( packageInfo.firstInstallTime );

                        DebugLog.log();
                        new StringBuilder( "Install date: " ).append( installDate.toString() );

                        final AlertDialog.Builder builder = new AlertDialog.Builder( this );
                        // The dialog cannot be cancelled by back or an outside touch, so the user
                        // must pick yes or no; both buttons go to confirmListener.
                        builder.setMessage( getString( R.string.pleaseRate ) ).setCancelable( false
                        ).setPositiveButton( getString( R.string.yes ), confirmListener )
                                .setNegativeButton( getString( R.string.no ), confirmListener );

                        if( dialog != null )
                        {
                            dialog.dismiss();
                            dialog = null;
                        }

                        dialog = builder.create();
                        dialog.show();
                    }
                    catch( PackageManager.NameNotFoundException e )
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // check if we can show other app dialog
                    boolean showOtherAppDialog = settings.getBoolean( "SHOW_OTHER_APP_DLG", true );

                    // SHOW_OTHER_APP_DLG counts as true when the key has never been written.
                    // Unlike the rating branch, this branch does not reset lastRatePrompt.
                    if( showOtherAppDialog )
                    {
                        DebugLog.log();

                        // When AppUtils.isAmazonBuild returns true, the promoted-package list is
                        // skipped and the title promo dialog is shown instead.
                        if( !AppUtils.isAmazonBuild() )
                        {
                            ArrayList<String> promotedApps = new ArrayList<>();
                            // Only promoted packages that are not already installed are kept. For
                            // example, with three configured packages of which two are installed,
                            // the apps dialog lists one.
                            for( String app : getResources().getStringArray(
                                    R.array.promotedOtherAppPackageNames ) )
                            {
                                if( !LibraryApplication.isPackageInstalled( app ) )
                                {
                                    promotedApps.add( app );
                                    DebugLog.log();
                                    new StringBuilder( "showOtherAppsDialog added app: " ).append( app );
                                }
                            }

                            DebugLog.log();
                            new StringBuilder( "showOtherAppsDialog size: " ).append( promotedApps.size() );
                            if( promotedApps.size() > 0 )
                            {
                                DebugLog.log();
                                new StringBuilder( "showOtherAppsDialog: " ).append( promotedApps.size() );
                                if( dialog != null )
                                {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                dialog = SeeAlsoDialog.buildAppsDialog( this, promotedApps );
                                dialog.show();
                            }
                            else
                            {
                                // Every promoted package is already installed, so the generic
                                // promo dialog is used instead.
                                showPromoDialog();
                            }
                        }
                        else
                        {
                            showPromoDialog();
                        }
                    }
                }
            }
        }

        // From API level M on, two-pane devices are checked for storage permission on every
        // resume. checkStoragePermission may show its own dialog through the shared slot, so it
        // can dismiss a rating or promo dialog opened above in the same call.
        if( AppUtils.isSdkAtLeast( Build.VERSION_CODES.M ) )
        {
            // check for permission
            if( LibraryApplication.isTwoPane() )
            {
                checkStoragePermission();
            }
        }
    }

    /**
     * Chooses between asking the system directly and first showing an explanation. On the first
     * call HAS_EVER_REQUESTED_WRITE_EXTERNAL_STORAGE is false, so the explanation dialog is shown
     * and the flag is written. Later, when the system no longer offers a rationale, the request
     * goes straight to requestStoragePermission. That happens after a permanent denial, after a
     * grant, or before any prompt. A stored HAS_PERMANENTLY_REJ_EXPLANATION_WRITE_EXTERNAL_STORAGE
     * flag also forces the direct path.
     */
    public final void checkStoragePermission()
    {
        SharedPreferences settings = getSharedPreferences( "SETTINGS_PREFS", Context
                .MODE_PRIVATE );
        boolean hasEverRequestPerm = settings.getBoolean(
                "HAS_EVER_REQUESTED_WRITE_EXTERNAL_STORAGE", false );

        boolean hasPermanentlyRejectedReason = settings.getBoolean(
                "HAS_PERMANENTLY_REJ_EXPLANATION_WRITE_EXTERNAL_STORAGE", false );

        if( hasPermanentlyRejectedReason || ( !ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE ) && hasEverRequestPerm ) )
        {
            requestStoragePermission();
        }
        else
        {
            // mark that we asked for permission
            settings.edit().putBoolean( "HAS_EVER_REQUESTED_WRITE_EXTERNAL_STORAGE", true ).apply();

            // All three buttons share dismissListener, which receives the clicked button id to
            // tell them apart; the dialog cannot be cancelled.
            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setMessage( getString( R.string.write_external_storage_reasoning ) )
                    .setCancelable( false ).setPositiveButton( getString( R.string.yes ),
                    dismissListener )
                    .setNeutralButton( getString( R.string.doNotShowAgain ), dismissListener
                    ).setNegativeButton( getString( R.string.no ), dismissListener );

            if( dialog != null )
            {
                dialog.dismiss();
                dialog = null;
            }

            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Does nothing when the permission is already granted. Otherwise the system prompt is raised
     * with request code 9, which is answered in onRequestPermissionsResult.
     */
    final void requestStoragePermission()
    {
        // request storage permission
        if( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED )
        {
            // Request the permission
            ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 9 );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // The current item is parcelled under the key onCreate reads back. With no item nothing is
        // stored, and onCreate falls back to the first loaded item.
        if( item != null )
        {
            // save stuff...
            outState.putParcelable( "UPDATE_TWO_PANE_DETAILS_NEW_ITEM", item );
        }

        super.onSaveInstanceState( outState );
    }

    /**
     * Shows the title promotion dialog in the shared slot, closing any dialog still open.
     */
    private void showPromoDialog()
    {
        if( dialog != null )
        {
            dialog.dismiss();
            dialog = null;
        }
        dialog = SeeAlsoDialog.buildTitleDialog( this );
        dialog.show();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_master_layout );

        // Binding must run before any bound view is touched, including the toolbar just below.
        ButterKnife.bind( this );
        setSupportActionBar( toolbar );

        // create title here
        // The first TextView child of the toolbar is used as the title view. If there is none,
        // titleView stays null and onPick leaves the title alone.
        for( int i = 0; i < toolbar.getChildCount(); i++ )
        {
            View v = toolbar.getChildAt( i );
            if( v instanceof TextView )
            {
                // this may be the title
                titleView = (TextView) v;
                titleView.setText( getString( R.string.app_name ) );
                titleView.setEllipsize( TextUtils.TruncateAt.MARQUEE );
                // Marquee scrolling only runs while the view is single-line and selected, hence
                // the calls around this one; 10000 repeats keeps a long title scrolling.
                titleView.setMarqueeRepeatLimit( 10000 );
                titleView.setSingleLine( true );
                titleView.setMaxLines( 1 );
                titleView.setSelected( true );

                break;
            }
        }

        DebugLog.log();

        DebugLog.log();
        new StringBuilder( "card size is:" ).append( getResources().getDimension( com
                .top.library.R.dimen.square_card_image_size ) );

        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        DebugLog.log();
        new StringBuilder( "DEVICE DPI: " ).append( densityDpi );

        // Drawer entries are built in a fixed order, and the optional ones are gated by resource
        // flags, so positions shift with configuration. With all four flags true there are 8
        // entries; with all false only 4 (favorites, language, rate, invite). onItemPicked matches
        // the display strings, not positions, so each added entry needs a matching branch there.
        Resources resources = getResources();
        List<Integer> drawerIconList = new ArrayList<>();
        List<String> drawerNameList = new ArrayList<>();

        if( resources.getBoolean( com.telnono.library.R.bool.HAS_SECTIONS ) )
        {
            drawerIconList.add( R.drawable.ic_action_view_as_grid );
            drawerNameList.add( getResources().getString( R.string.by_style ) );
        }

        if( resources.getBoolean( com.telnono.library.R.bool.HAS_COUNTRY ) )
        {
            drawerIconList.add( R.drawable.ic_action_view_as_list );
            drawerNameList.add( getResources().getString( R.string.list ) );
        }

        drawerIconList.add( R.drawable.ic_favorite_border_white_48dp );
        drawerNameList.add( getResources().getString( R.string.favorites ) );

        drawerIconList.add( R.drawable.ic_action_web_site );
        drawerNameList.add( getResources().getString( R.string.language ) );

        drawerIconList.add( R.drawable.ic_action_important );
        drawerNameList.add( getResources().getString( R.string.rate ) );

        if( resources.getBoolean( com.telnono.library.R.bool.HAS_GAMIFICATION ) )
        {
            drawerIconList.add( R.drawable.googleg_standard_color_18 );
            drawerNameList.add( getResources().getString( R.string.view_achievements ) );
        }

        if( resources.getBoolean( com.telnono.library.R.bool.HAS_LOCATION ) )
        {
            drawerIconList.add( R.drawable.ic_action_map );
            drawerNameList.add( getResources().getString( R.string.map ) );
        }

        drawerIconList.add( R.drawable.facebook );
        drawerNameList.add( getResources().getString( R.string.inviteFacebookFriends ) );

        adapter = new ImageAndTextRVAdapter( this, drawerIconList, drawerNameList, this );
        mDrawerList.setAdapter( adapter );
        mDrawerList.setLayoutManager( new LinearLayoutManager( this ) );

        drawerToggle = new ItemListDrawerToggle( this, this, mDrawerLayout, R
                .string.yes, R.string.no );

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener( drawerToggle );

        // Only the free build creates the interstitial. The load request further down is gated by
        // the same flag, so loadAd is never called on a null reference.
        if( !getResources().getBoolean( R.bool.IS_PAID_APP ) )
        {
            interstitialAd = new InterstitialAd( this );
            interstitialAd.setAdUnitId( getString( R.string.interstitial_ad_id ) );
            interstitialAd.setAdListener( new ItemListAdListener( this ) );
        }

        // show the overflow menu even on devices which don't require it
        //
        try
        {
            // Setting sHasPermanentMenuKey to false through reflection makes the framework treat
            // the device as having no menu key, so the action bar shows its overflow button. Any
            // reflection failure is swallowed and the default behaviour stays.
            ViewConfiguration config = ViewConfiguration.get( this );
            Field menuKeyField = ViewConfiguration.class.getDeclaredField( "sHasPermanentMenuKey"
            );
            if( menuKeyField != null )
            {
                menuKeyField.setAccessible( true );
                menuKeyField.setBoolean( config, false );
            }
        }
        catch( Exception ex )
        {
            // Ignore
        }

        if( !getResources().getBoolean( R.bool.IS_PAID_APP ) )
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd( adRequest );

        }

        // The home button is enabled so its clicks reach onOptionsItemSelected and the drawer
        // toggle.
        getSupportActionBar().setBackgroundDrawable( AppUtils.getDrawable( getResources(), R.color
                .MaterialDarkPrimaryColor, getTheme() ) );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setHomeButtonEnabled( true );

        // The grid is added only when the main container is empty. After a recreation the fragment
        // manager has already restored it, and replacing it would discard that fragment and its
        // state.
        if( !hasFragment( R.id.container ) )
        {
            replaceFragment( ItemGridFragment.newInstance( null ), false, null );
        }

        // In two-pane mode, after a recreation that left the second pane empty, the item saved by
        // onSaveInstanceState is restored and shown there. Exceptions from showTwoPaneDetail are
        // logged so the restore cannot abort onCreate.
        if( LibraryApplication.isTwoPane() && !hasFragment( R.id.container2 ) && null !=
                savedInstanceState && savedInstanceState.containsKey(
                "UPDATE_TWO_PANE_DETAILS_NEW_ITEM" ) )
        {
            item = savedInstanceState.getParcelable( "UPDATE_TWO_PANE_DETAILS_NEW_ITEM" );
            artists = ORMLiteMuseumArtist.getAuthorsArrayForItem( item );

            DebugLog.log();
            new StringBuilder( "Saved instance state: " ).append( item.getDefaultName() );
            try
            {
                showTwoPaneDetail();
            }
            catch( Exception e )
            {
                DebugLog.log();
                e.printStackTrace();
            }
            EventBus.getDefault().post( item );
        }

        // When no item was restored, the first loaded item becomes current, which also marks it
        // viewed. In single-pane mode it is only remembered, not displayed.
        if( item == null && LoadMuseumItemsIntentService.items.size() > 0 &&
                LoadMuseumItemsIntentService.items.get( 0 ) != null )
        {
            showItem( LoadMuseumItemsIntentService.items.get( 0 ) );
        }

        // The second pane gets a detail only if it is still empty; when the restore above
        // succeeded, this block is skipped.
        if( LibraryApplication.isTwoPane() && !hasFragment( R.id.container2 ) &&
                !LoadMuseumItemsIntentService.items.isEmpty() && !hasFragment( R.id
                .container2 ) )
        {
            showDetail();
        }

        DebugLog.log();
        new StringBuilder( "is 2 pane: " ).append( Boolean.toString( LibraryApplication.isTwoPane() ) );

        // The ItemsLoadedEvent subscription is sticky, so an event posted before this call is
        // delivered right after registration.
        EventBus.getDefault().register( this );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        // Forwarded so the drawer toggle can update its indicator for the new configuration.
        drawerToggle.onConfigurationChanged( newConfig );
    }

    @Override
    protected void onDestroy()
    {
        DebugLog.log();

        if( dialog != null )
        {
            dialog.dismiss();
            dialog = null;
        }

        // Pairs with the registration at the end of onCreate; without it the bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister( this );
        super.onDestroy();

    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( Locale locale )
    {
        // Any Locale posted on the bus recreates the activity, so every string is reloaded,
        // including the drawer labels built in onCreate that onItemPicked compares against.
        recreate();
    }

    /**
     * Swaps the main container's fragment; with addToBackStack the previous fragment returns on
     * back.
     */
    public final void replaceFragment( Fragment fragment, boolean addToBackStack, View clickedView )
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        ft.replace( R.id.container, fragment );

        if( addToBackStack )
        {
            ft.addToBackStack( "ItemListActivity" );
        }

        ft.commit();
        // Running the commit at once means callers such as showSections and later getFragments
        // lookups see the new fragment right after this returns.
        manager.executePendingTransactions();
    }

    /**
     * Works like replaceFragment but for the second container, and never adds to the back stack,
     * so back does not undo a second-pane change.
     */
    public final void replaceSecondFragment( Fragment fragment )
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        ft.replace( R.id.container2, fragment );

        ft.commit();
        manager.executePendingTransactions();
    }

    /**
     * Called by ItemDetailFragment once its view exists in single-pane mode: the drawer is closed
     * so that the detail is in view.
     */
    public final void onDetailViewCreated()
    {
        mDrawerLayout.closeDrawers();
    }

    final void rateApp()
    {
        Uri uri = Uri.parse( "market://details?id=" + getPackageName() );
        Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
        goToMarket.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );

        SharedPreferences settings = getSharedPreferences( "SETTINGS_PREFS", Context
                .MODE_PRIVATE );
        try
        {
            // HAS_RATED is written before the store is launched. It stays true even when no
            // activity handles the market URI and only a log call follows, and onResume then takes
            // the promotion branch.
            SharedPreferences.Editor edit = settings.edit().putBoolean( "HAS_RATED", true );
            edit.apply();

            startActivity( goToMarket );
        }
        catch( ActivityNotFoundException e )
        {
            DebugLog.log();
        }
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        DebugLog.log();
        return super.onPrepareOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem menuItem )
    {
        boolean retval = true;

        // The books action responds only where IS_TWO_PANE is true. It opens a book intent for the
        // current item when AppUtils supplies one, then still passes the event to the parent class
        // and returns its result.
        if( menuItem.getItemId() == R.id.menu_item_books && getResources().getBoolean( R.bool.IS_TWO_PANE ) )
        {
            if( item != null )
            {
                final Intent bookIntent = AppUtils.getBookIntent( item );

                if( bookIntent != null )
                {
                    startActivity( bookIntent );
                }
            }

            retval = super.onOptionsItemSelected( menuItem );
        }
        else if( menuItem.getItemId() == android.R.id.home && !drawerToggle.isDrawerIndicatorEnabled() )
        {
            // A disabled indicator means the button was acting as up, so the indicator is restored
            // and the top back-stack entry, if any, is popped.
            drawerToggle.setDrawerIndicatorEnabled( true );

            if( getSupportFragmentManager().getBackStackEntryCount() > 0 )
            {
                getSupportFragmentManager().popBackStack();
            }
        }
        else
        {
            // Activate the navigation drawer toggle
            if( drawerToggle == null || !drawerToggle.onOptionsItemSelected( menuItem ) )
            {
                // Reached when the drawer toggle did not consume the event.
                retval = super.onOptionsItemSelected( menuItem );
            }
        }

        return retval;
    }

    //endregion

    //region Listeners

    public void onClickItem( View clickedItem )
    {
        // go to detail view
        ORMLiteMuseumItem selectedItem = (ORMLiteMuseumItem) clickedItem.getTag();

        // The grid view carries its item in the view tag. With a null tag the current item is
        // unchanged, and the showDetail call at the end uses it as it is.
        if( selectedItem != null )
        {
            showItem( selectedItem );

            // A view_item analytics event records the item's default name.
            Bundle params = new Bundle();
            params.putString( FirebaseAnalytics.Param.CONTENT_TYPE, EventType.EVENT.name() );
            params.putString( "content", EventType.EVENT.name() );
            params.putString( FirebaseAnalytics.Param.ITEM_NAME, selectedItem.getDefaultName() );
            LibraryApplication.getAnalytics().logEvent( "view_item", params
            );
        }

        // In the free build an interstitial may appear at most once per 90000 ms, that is 90
        // seconds, on the elapsedRealtime clock, counted from the time stored in
        // LibraryApplication. The stored time is reset even when no ad was loaded. For example, a
        // click 100 s after the last reset with no ad ready still starts a new 90 s wait.
        if( !getResources().getBoolean( R.bool.IS_PAID_APP ) )
        {
            // try to show other items after a delay of min 1 minute 30 seconds
            //
            if( SystemClock.elapsedRealtime() - LibraryApplication.getLastUpdate() > 90000L )
            {
                DebugLog.log();

                if( interstitialAd != null && interstitialAd.isLoaded() )
                {
                    DebugLog.log();
                    interstitialAd.show();
                }

                LibraryApplication.setLastUpdate( SystemClock.elapsedRealtime() );
            }
        }

        // Detail is shown last so it reflects the fields just updated by showItem.
        showDetail();
    }

    /**
     * The favourite state is flipped first, so the icon and message below reflect the new value.
     */
    public void onFavTItem( View clickedItem )
    {
        final ORMLiteMuseumItem item = (ORMLiteMuseumItem) clickedItem.getTag();

        // got to item and favourite / unfavourite it
        item.setFavourite( !item.isFavourite() );

        // Icon, achievements and the undo snackbar are handled only when the clicked view is an
        // ImageView; for any other view only the state changes.
        if( clickedItem instanceof ImageView )
        {
            final ImageView imageView = (ImageView) clickedItem;

            // The message starts as the favourite-set text and switches to the reset text only
            // when the item is no longer a favourite.
            String message = String.format( getString( R.string.favoriteSet ), ( item
                    .getLocalisedName() ) );

            if( item.isFavourite() )
            {
                // show the picture as favourite
                imageView.setImageResource( R.drawable.ic_favorite_white_48dp );
            }
            else
            {
                // show the picture as unfavorable
                imageView.setImageResource( R.drawable.ic_favorite_border_white_48dp );

                message = String.format( getString( R.string.favoriteReset ), ( item
                        .getLocalisedName() ) );
            }

            if( getResources().getBoolean( R.bool.HAS_GAMIFICATION ) )
            {
                // With gamification on, favourite achievements are checked on each toggle, in
                // either direction.
                AchievementHelper.unlockFavoriteAchievements( apiClient, this );
            }

            // The undo action hands the item and its icon view to FavouriteClickListener.
            Snackbar.make( coordinatorLayout, message, Snackbar.LENGTH_SHORT ).setAction( R.string
                    .undo, new FavouriteClickListener( this, item, imageView ) ).show();
        }
    } // onFavTItem

    //endregion

    private void showDetail()
    {
        // In single-pane mode the detail replaces the grid in the main container and goes on the
        // back stack, so back returns to the grid. ITEM_KEY and ARTISTS_KEY are left out when
        // their values are null.
        if( !LibraryApplication.isTwoPane() )
        {
            Bundle bundle = new Bundle();

            if( item != null )
            {
                bundle.putParcelable( "ITEM_KEY", item );
            }

            if( artists != null )
            {
                bundle.putParcelableArray( "ARTISTS_KEY", artists );
            }

            // The app bar is expanded at once, without animation, before the detail is placed.
            appBarLayout.setExpanded( true, false );

            // in single pane mode, show the item detail fragment in the main container
            replaceFragment( ItemDetailFragment.newInstance( bundle ), true, null );
        }
        else
        {
            // In two-pane mode this delegates to showTwoPaneDetail, which shows nothing until both
            // item and artists are set.
            showTwoPaneDetail();
        }
    }

    /**
     * Makes the given item current. The first time an item is seen it is marked viewed. If the
     * games client is connected and gamification is on, author achievements are then checked, and
     * a snackbar offering to view achievements appears only when that check returns true. Artists
     * are recomputed on every call.
     */
    private void showItem( ORMLiteMuseumItem item )
    {
        this.item = item;

        if( !this.item.wasViewed() )
        {
            this.item.setViewed( true );

            if( apiClient != null && apiClient.isConnected() && getResources().getBoolean( R
                    .bool.HAS_GAMIFICATION ) && AchievementHelper.unlockAuthorAchievements( this,
                    this.item, apiClient ) )
            {
                Snackbar.make( coordinatorLayout, getString( R.string.achievement_noted ), Snackbar
                        .LENGTH_LONG ).setAction( R.string.view_achievements, new SignInClickListener(
                        this ) ).show();
            }
        }

        // get artist array for this item
        artists = ORMLiteMuseumArtist.getAuthorsArrayForItem( item );
    }

    private void showTwoPaneDetail()
    {
        // Nothing happens in single-pane mode, before an item is chosen, or while its artists are
        // null.
        if( LibraryApplication.isTwoPane() && item != null )
        {
            if( artists != null )
            {
                if( coordinatorLayout != null )
                {
                    // The layout background takes the item's blended colour.
                    coordinatorLayout.setBackgroundColor( item.getBlendedColor() );
                }

                DebugLog.log();
                Bundle bundle = new Bundle();

                if( item != null )
                {
                    bundle.putParcelable( "ITEM_KEY", item );
                }

                if( artists != null )
                {
                    bundle.putParcelableArray( "ARTISTS_KEY", artists );
                }

                Resources resources = getResources();
                DebugLog.log();
                // With HAS_YOUTUBE_VIDEOS on, the item's location string is passed to the detail
                // under YOUTUBE_URL.
                if( resources.getBoolean( R.bool.HAS_YOUTUBE_VIDEOS ) )
                {
                    String youtubeLink = item.getLocationString();
                    DebugLog.log();
                    new StringBuilder( "Adding tab argument link: " ).append( youtubeLink );
                    bundle.putString( "YOUTUBE_URL", youtubeLink );
                }

                coordinatorLayout.setBackgroundColor( item.getBlendedColor() );

                // show the overflow menu even on devices which don't require it
                //
                try
                {
                    // The same overflow-menu reflection as in onCreate runs before each detail
                    // swap.
                    ViewConfiguration config = ViewConfiguration.get( this );
                    Field menuKeyField = ViewConfiguration.class.getDeclaredField(
                            "sHasPermanentMenuKey" );
                    if( menuKeyField != null )
                    {
                        menuKeyField.setAccessible( true );
                        menuKeyField.setBoolean( config, false );
                    }
                }
                catch( Exception ex )
                {
                    // Ignore
                }

                // The new detail replaces whatever the second pane showed, including a map.
                replaceSecondFragment( ItemDetailFragment.newInstance( bundle ) );
            }
        }
    }

    /**
     * Shows the picked country in the toolbar title view; ignored while the activity is finishing.
     */
    @Override
    public final void onPick( String country )
    {
        if( !isFinishing() )
        {
            if( titleView != null )
            {
                titleView.setText( country );
            }
        }
    }

    /**
     * Entries are identified by comparing the picked label with the string resources used to build
     * the list in onCreate, so labels must stay distinct. selectedPosition changes only for the
     * list, style, favorites and map entries, and for list and style only when their feature flag
     * is on.
     */
    @Override
    public final void onItemPicked( int position, String item )
    {
        if( item.equals( getString( R.string.list ) ) )
        {
            if( getResources().getBoolean( R.bool.HAS_COUNTRY ) )
            {
                // SECTIONS_AUTHOR is true for the list entry and false for the style entry.
                showSections( true );
                selectedPosition = position;
            }
        }
        else if( item.equals( getString( R.string.by_style ) ) )
        {
            if( getResources().getBoolean( R.bool.HAS_SECTIONS ) )
            {
                showSections( false );
                selectedPosition = position;
            }
        }
        else if( item.equals( getString( R.string.favorites ) ) )
        {
            // check to see if fragment is visible and if so update it
            List<Fragment> fragList = getSupportFragmentManager().getFragments();
            // Only the first ItemGridFragment found is told to show favourites. If none is
            // attached nothing is refreshed, but the drawer still closes.
            for( Fragment frag : fragList )
            {
                if( frag != null && frag instanceof ItemGridFragment )
                {
                    ItemGridFragment fragment = (ItemGridFragment) frag;
                    fragment.updateSections( true );
                    break;
                }
            }
            mDrawerLayout.closeDrawers();
            selectedPosition = position;
        }
        else if( item.equals( getString( R.string.map ) ) )
        {
            MuseumMapFragment mapFragment = new MuseumMapFragment();

            mDrawerLayout.closeDrawers();
            // In two-pane mode the map goes into the second pane; in single-pane mode it replaces
            // the grid and goes on the back stack.
            if( LibraryApplication.isTwoPane() )
            {
                replaceSecondFragment( mapFragment );
            }
            else
            {
                replaceFragment( mapFragment, true, null );
            }
            selectedPosition = position;
        }
        else if( item.equals( getString( R.string.language ) ) )
        {
            final Intent languageIntent = new Intent( this, LanguageSelectionActivity.class );
            // Request code 6782 brings the result back to onActivityResult, which reselects the
            // drawer entry.
            AppUtils.startActivityForResult( this, languageIntent, 6782 );
        }
        else if( item.equals( getString( R.string.rate ) ) )
        {
            rateApp();
        }
        else if( item.equals( getString( R.string.inviteFacebookFriends ) ) )
        {
            // The invite dialog appears only when the SDK reports it can be shown; otherwise this
            // pick does nothing.
            if( AppInviteDialog.canShow() )
            {
                AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl( getString
                        ( R.string.facebook_app_link ) ).build();

                AppInviteDialog.show( this, content );
            }
        }
        else if( item.equals( getString( R.string.view_achievements ) ) )
        {
            // Achievements need a connected games client. Otherwise a long snackbar on the
            // window's decor view shows the formatted play-services message with the app name.
            if( apiClient != null && apiClient.isConnected() )
            {
                AchievementHelper.showAchievements( this, apiClient, 6781 );
            }
            else
            {
                String error = String.format( getString( R.string
                                .common_google_play_services_unknown_issue ), getString( R.string
                                .app_name ) );

                Snackbar.make( getWindow().getDecorView(), error, Snackbar.LENGTH_LONG ).show();
            }
        }
    }

    // This method will be called when an ItemsLoadedEvent is posted
    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
    public void onMessageEvent( LoadMuseumItemsIntentService.ItemsLoadedEvent event )
    {
        // Sticky delivery means this also runs on registration if items were loaded earlier. Only
        // in two-pane mode with nothing selected is the first loaded item made current and shown.
        // showDetail runs even when that first element is null, and then shows nothing because
        // item stays null.
        if( LibraryApplication.isTwoPane() && item == null && !LoadMuseumItemsIntentService
                .items.isEmpty() )
        {
            // show the first item on item list activity (only for two pane)
            //
            if( LoadMuseumItemsIntentService.items.get( 0 ) != null )
            {
                showItem( LoadMuseumItemsIntentService.items.get( 0 ) );
            }

            showDetail();
        }
    }

    /**
     * Rebuilds the grid's sections: HAS_SECTIONS comes from resources and SECTIONS_AUTHOR from the
     * caller.
     */
    private void showSections( boolean sectionsViaAuthor )
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean( "HAS_SECTIONS", getResources().getBoolean( R.bool
                .HAS_SECTIONS ) );
        bundle.putBoolean( "SECTIONS_AUTHOR", sectionsViaAuthor );

        assert bundle.getBoolean( "SECTIONS_AUTHOR", false ) == sectionsViaAuthor;

        // check to see if fragment is visible and if so update it
        List<Fragment> fragList = getSupportFragmentManager().getFragments();

        boolean hasFrag = false;
        // An existing ItemGridFragment gets the new arguments and refreshes in place. Only when
        // none is attached is a new grid put into the main container, without a back-stack entry.
        for( Fragment frag : fragList )
        {
            if( frag != null && frag instanceof ItemGridFragment )
            {
                ItemGridFragment fragment = (ItemGridFragment) frag;
                fragment.setArguments( bundle );
                fragment.refreshSections();
                hasFrag = true;
                break;
            }
        }

        if( !hasFrag )
        {
            replaceFragment( ItemGridFragment.newInstance( bundle ), false, null );
        }

        // The drawer closes in both cases.
        mDrawerLayout.closeDrawers();
    }
}
