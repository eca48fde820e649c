/*
 * Checks two values Globals keeps, under Robolectric. The device id is taken from ANDROID_ID on
 * the first call and then kept even if ANDROID_ID changes. A stored registration id is returned
 * only while the app's version code stays the one it was stored under.
 */
package com.obrivel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", Globals.getDeviceId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertEquals("first", Globals.getDeviceId(context));
    }

    @Test
    public void registrationIdIsDroppedAfterAppVersionChange() {
        // With nothing stored, the registration id reads as the empty string.
        assertEquals("", Globals.getRegistrationId(context));
        Globals.storeRegistrationId(context, "reg-1");
        assertEquals("reg-1", Globals.getRegistrationId(context));

        // Raising the installed package's version code in the shadow PackageManager stands in for
        // an app update.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        assertEquals("", Globals.getRegistrationId(context));
    }
}
