/*
 * Base activity that builds a Google API client for the Games API when the HAS_GAMIFICATION
 * resource flag is set, connects it in onStart and disconnects it in onStop. The first connection
 * failure is passed to AppUtils.resolveConnectionFailure with RC_SIGN_IN as the request code, and
 * later failures are ignored. The result of that request comes back to onActivityResult, which
 * reconnects on success or shows an error dialog chosen by the response code. Subclasses reach the
 * client through the protected apiClient field.
 */
package com.telnono.library.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.telnono.library.R;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

public abstract class GamesActivity extends LocaleActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Stays null when HAS_GAMIFICATION is false; onStart and onStop check for that before using
     * it.
     */
    protected GoogleApiClient apiClient;

    /**
     * Cleared by the first connection failure and never set again here, so a failure is resolved
     * at most once per activity instance.
     */
    private boolean autoResolve = true;
    /**
     * True while a resolution started by onConnectionFailed is pending; onActivityResult clears it
     * once the sign-in result arrives.
     */
    private boolean isResolvingError = false;
    private boolean waitingForResult = false;
    /**
     * Request code given to the resolution so that its result can be recognised in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            waitingForResult = false;
            isResolvingError = false;
            DebugLog.log();
            new StringBuilder("Google sign in result: ").append(responseCode);
            // On success the client tries to connect again, and onConnected reports the outcome.
            if (responseCode == Activity.RESULT_OK) {
                apiClient.connect();
            } else {

                int errorString = R.string.sign_in_failed;
                Activity activity = this;
                if (activity == null) {
                    Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
                } else {
                    Dialog errorDialog = null;
                    // The three known Games result codes each get a simple dialog with their own
                    // message; any other code falls back to the Play Services error dialog for the
                    // current availability status.
                    switch (responseCode) {
                        case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                            errorDialog = AppUtils.makeSimpleDialog(activity, getString(R.string.app_misconfigured));
                            break;
                        case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                            errorDialog = AppUtils.makeSimpleDialog(activity, getString(R.string.sign_in_failed));
                            break;
                        case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                            errorDialog = AppUtils.makeSimpleDialog(activity, getString(R.string.license_failed));
                            break;
                        default:
                            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                            errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode, null);
                            // When the library offers no dialog for that status, the generic
                            // sign-in-failed message is used, so errorDialog is never null when
                            // show() is called.
                            if (errorDialog == null) {
                                Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                                errorDialog = AppUtils.makeSimpleDialog(activity, getString(errorString));
                            }
                            break;
                    }
                    errorDialog.show();
                }
            }
        } else {
            // Other requests, such as those of fragments, are delivered by the superclass.
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is built only when the resource flag is on; onConnectionFailed and the
        // sign-in result can only follow from a client that was built.
        if (getResources().getBoolean(R.bool.HAS_GAMIFICATION)) {
            apiClient = new GoogleApiClient.Builder(this).
                    addConnectionCallbacks(this).
                    addOnConnectionFailedListener(this).
                    addApi(Games.API).
                    addScope(Games.SCOPE_GAMES).
                    build();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start, which undoes the disconnect from onStop when the activity
        // becomes visible again.
        if (apiClient != null && !apiClient.isConnected() && getResources().getBoolean(R.bool.HAS_GAMIFICATION)) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient != null) {
            // Disconnecting on every stop ties the connection to the time the activity is visible.
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Announces the connection with a long snackbar anchored to the window's decor view.
        Snackbar.make(getWindow().getDecorView(), getString(R.string.connected), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        DebugLog.log();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Only a failure that arrives while no resolution is pending and auto-resolve is still
        // allowed is acted on; autoResolve is cleared at once.
        if (!isResolvingError && autoResolve) {
            autoResolve = false;
            waitingForResult = false;
            isResolvingError = true;
            // A false return means no resolution was started, so the pending flag is cleared
            // again.
            if (!AppUtils.resolveConnectionFailure(this, apiClient, result,
                    RC_SIGN_IN, getString(R.string.signin_other_error))) {
                isResolvingError = false;
            }
        }
    }
}
