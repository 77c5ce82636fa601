/*
 * Robolectric shadow over AppUtils.isAppSecure. When passForThisTest is set, the check reports
 * success; otherwise the call goes through the reflector to the real static method, so tests see
 * the genuine refusal by default.
 */
package com.rensavo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import app.dialogs.AppUtils;

/**
 * Declared for every test in robolectric.properties (one sandbox, so the JNI stand-in loads once).
 * The real integrity check runs unless a test sets {@link #passForThisTest} to begin behind it;
 * TestSupport clears the flag after each test.
 */
@Implements(AppUtils.class)
public class ShadowIntegrityCheck {
    public static boolean passForThisTest;

    @Implementation
    protected static boolean isAppSecure(Activity activity) {
        // When the flag is set, the real method is not called at all.
        return passForThisTest || reflector(AppUtilsReflector.class).isAppSecure(activity);
    }

    @ForType(AppUtils.class)
    interface AppUtilsReflector {
        @Static
        @Direct
        boolean isAppSecure(Activity activity);
    }
}
