/*
 * Checks two CommonMethod helpers under Robolectric. The first test checks that the network check
 * follows the active network that the shadow ConnectivityManager reports. The second checks that a
 * progress dialog shown over a live activity is dismissed by the hide call, which is given no
 * dialog.
 */
package com.obrivel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodTest {

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each setActiveNetworkInfo replaces the one before, so the checks run in order against
        // one manager: connected, then disconnected on the same wifi type, then no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(CommonMethod.isNetworkAvailable(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(CommonMethod.isNetworkAvailable(context));

        // Null means there is no active network at all, and the check must still answer false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CommonMethod.isNetworkAvailable(context));
    }

    @Test
    public void hiddenProgressDialogIsDismissed() {
        // setup() runs the activity through start-up so it can host a dialog window; the hide call
        // must then reach this dialog without being handed it.
        CommonMethod.showProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CommonMethod.hideProgressDialog();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }
}
