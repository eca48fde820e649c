package com.obrivel.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obrivel.R;

public class CommonMethod {
    /**
     * Only one dialog is tracked at a time; a second show replaces the reference, so a later hide
     * reaches only the newest dialog.
     */
    private static CustomProgressDialog progressDialog;

    /**
     * method to check device's network state
     *
     * @param context application context
     * @return network status
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that exists but
        // is not connected.
        return (activeNetwork != null) && activeNetwork.isConnected();

    }

    /**
     * method to show snackbar when network is not available
     *
     * @param context     application context
     * @param coordinator to handle snackbar positioning
     * @param message     snack-bar message
     */
    public static void isNetworkSnackbar(Context context, View coordinator, String message) {
        Snackbar snackbar = Snackbar.make(coordinator, message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.darkred));
        // Relies on the support library's internal text view id to restyle the snackbar message.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setTextSize(15);
        textView.setAllCaps(false);
        snackbar.show();
    }

    /**
     * Method to hide device keyboard
     *
     * @param activity activity
     */
    public static void isHideSoftKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when nothing has focus, since there is no window token to pass.
        if (inputManager.isActive() && activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Show progress dialog
     *
     * @param context application context
     */
    public static void showProgressDialog(Context context) {
        progressDialog = new CustomProgressDialog(context);
        progressDialog.show();
    }

    /* Hide progress dialog*/
    public static void hideProgressDialog() {
        // Calling hide before any show does nothing rather than throwing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
