/*
 * Static helpers shared by the app's screens: reading and writing one private SharedPreferences
 * file, building alert dialogs, styling text with asset fonts, showing and hiding views, hiding
 * the keyboard and wrapping AesCipher string encryption. Every preference helper opens the same
 * file, so a boolean written by putPrefBoolean under "forceupdate" decides which button
 * showForceUpdateDialog offers. The dialog and view helpers act on the Activity or View passed in,
 * so they must be called on the UI thread. The only state the class holds is six public background
 * strings that start empty.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lanritor.StaticData;
import com.google.android.material.snackbar.Snackbar;
import com.rensavo.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Miscellaneous use methods.
 */

public final class AppUtils {
    public static String navalOperationBackground = "";
    public static String jointOperationBackground = "";
    public static String exerciseBackground = "";
    public static String navalAviationBackground = "";
    public static String surfaceShipsBackground = "";
    public static String subSurfaceBackground = "";

    /**
     * Shows an update prompt that cannot be cancelled. If the "forceupdate" preference is true,
     * the first button closes the activity through FinishActivityListener; otherwise it only
     * dismisses. The other button always goes to UpgradeNowListener. A missing preference reads as
     * false, so by default the prompt can be put off.
     */
    public static void showForceUpdateDialog(Activity activity) {
        boolean isExit = AppUtils.getPrefBoolean(activity, "forceupdate");
        DialogInterface.OnClickListener positiveListener;
        String positiveButton;

        if (isExit) {
            positiveButton = activity.getString(R.string.text_exit);
            positiveListener = new FinishActivityListener(activity);
        } else {
            positiveButton = activity.getString(R.string.txt_upgrade_later);
            positiveListener = new DismissDialogListener();
        }
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.AlertDialogCustom);

        builder.setTitle(R.string.alert);
        // Without this, back or an outside tap would close the prompt and skip a forced update.
        builder.setCancelable(false);
        builder.setMessage(activity.getString(R.string.txt_upgrage_new_version));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton(positiveButton, positiveListener);
        builder.setNegativeButton(activity.getString(R.string.txt_upgrade_now), new UpgradeNowListener(activity));
        AlertDialog alertDialog = builder.create();   // create AlertDialog
        alertDialog.show();                           // show AlertDialog
    }

    /**
     * apply() writes to disk in the background, but reads in this process see the removal at once.
     */
    public static void removePreference(Activity activity, String keyValue) {
        SharedPreferences settings = activity.getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(keyValue);
        editor.apply();
    }

    /**
     * Aesthetics. Appends a red asterisk to text, resembling
     * required fields.
     */
    public static String addRequiredMark(String original) {
        // The result is HTML, for example "Name" becomes "Name<font color="red">&nbsp;*</font>".
        // It only shows red when rendered as HTML, and the input is not escaped.
        return String.format("%s<font color=\"red\">&nbsp;*</font>", original);
    }

    /**
     * Sets the bold font on the Toolbar title and makes it uppercase
     */
    public static void setBoldToolbarTitle(Context context, Toolbar toolbar) {

        // The private title view is reached by reflection because Toolbar gives no public way to
        // set its typeface.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "boldfont.otf");
        try {
            // getDeclaredField searches only the exact runtime class, so a Toolbar subclass lacks
            // the field; the NoSuchFieldException is printed and the title stays unchanged.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);

            TextView t = (TextView) f.get(toolbar);

            // The title view exists only after a title has been set, so a toolbar with no title is
            // left alone.
            if (t != null) {
                t.setTypeface(type);
                String iniTitle = t.getText().toString();
                // Only the current text is uppercased, using the default locale; a title set later
                // keeps its own casing.
                t.setText(iniTitle.toUpperCase());
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * fontCode 1 selects the bold asset and any other value selects the normal one. Only the given
     * view changes: children of a ViewGroup are not visited, and views that are not text views are
     * ignored. Both fonts are loaded from assets on every call.
     */
    public static void applyFont(Context context, View rootView, int fontCode) {
        Typeface normalfont = Typeface.createFromAsset(context.getAssets(), "normalfont.OTF");
        Typeface boldfont = Typeface.createFromAsset(context.getAssets(), "boldfont.otf");
        if (rootView instanceof EditText) {
            EditText text = (EditText) rootView;
            if (fontCode != 1)
                text.setTypeface(normalfont);
            else
                text.setTypeface(boldfont);
        } else if (rootView instanceof Button) {
            Button button = (Button) rootView;
            if (fontCode != 1)
                button.setTypeface(normalfont);
            else
                button.setTypeface(boldfont);
        }
        // EditText and Button both extend TextView, so this block also runs for them and sets the
        // same face again; a plain TextView is styled only here.
        if (rootView instanceof TextView) {
            TextView text = (TextView) rootView;
            if (fontCode == 1)
                text.setTypeface(boldfont);
            else
                text.setTypeface(normalfont);
        }
    }

    /**
     * A key that was never stored reads as false.
     */
    public static boolean getPrefBoolean(Context ctx, String key) {
        SharedPreferences settings = ctx.getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * Null is ignored, so a findViewById result that may be missing from the layout can be passed
     * straight in; hideView uses GONE, which also frees the view's layout space.
     */
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * The keyboard is closed through the focused view's window token; with no focused view there
     * is no token and nothing happens. Any exception is logged under the activity's class name and
     * not rethrown.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            @SuppressLint("ServiceCast") InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View cur = activity.getCurrentFocus();
            IBinder iBinder = cur != null ? cur.getWindowToken() : null;

            if (iBinder != null && imm != null) {

                imm.hideSoftInputFromWindow(iBinder, 0);
            }
        } catch (Exception e) {
            Log.e(activity.getClass().getSimpleName() + " hideKeyBoard", e.toString());
        }
    }


    /**
     * Null or empty text skips AesCipher and returns "". Any listed crypto exception also returns
     * "" after logging, so a caller cannot tell a failure from empty input.
     */
    public static String encryptString(String text, String key) {
        AesCipher cipher;
        String encrypted = "";
        try {
            if (!TextUtils.isEmpty(text)) {
                cipher = new AesCipher();
                encrypted = cipher.encrypt(text, key);
            }
        } catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | UnsupportedEncodingException e) {
            Logger.error("UtilsCommon  setStringEncrypted", e.toString());
        }
        return encrypted;
    }


    private static final int PASSWORD_LENGTH = 5;

    /**
     * Builds a string of PASSWORD_LENGTH random decimal digits from SecureRandom. Digits are
     * appended as text, so leading zeros are kept, e.g. "04721".
     */
    public static String generateRandomCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {

            int rndNumber =
                    random.nextInt(9);
            password.append(rndNumber);
        }
        return password.toString();
    }

    /**
     * Written with apply(), to the same file that getPrefString reads.
     */
    public static void putPrefString(Context ctx, String key, String value) {
        SharedPreferences.Editor shared = ctx.getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE).edit();
        shared.putString(key, value);
        shared.apply();
    }

    /**
     * Mirrors encryptString: empty input gives "" without decrypting, and any listed exception is
     * logged and also gives "".
     */
    public static String decryptString(String text, String key) {
        AesCipher cipher;
        String decrypted = "";
        try {
            if (!TextUtils.isEmpty(text)) {
                cipher = new AesCipher();
                decrypted = cipher.decrypt(text, key);
            }
        } catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | UnsupportedEncodingException e) {
            Logger.error("UtilsCommon  setStringEncrypted", e.toString());
        }
        return decrypted;
    }

    public static void putPrefBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor shared = ctx.getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE).edit();
        shared.putBoolean(key, value);
        shared.apply();
    }


    /**
     * A key that was never stored reads as the empty string.
     */
    public static String getPrefString(Context ctx, String key) {
        SharedPreferences shared = ctx.getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE);
        return shared.getString(key, "");
    }


    /**
     * Method prompts the User with an alertDialog<br>
     * in case is in offline mode.
     */

    public static void showNoInternetDialog(Activity activity) {
        try {

            // One listener serves both buttons and tells them apart by the which argument.
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Settings button: opens the system wireless settings, then closes the
                            // prompt.
                            Intent settingsIntent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);

                            settingsIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(settingsIntent);
                            dialog.dismiss();
                            break;
                        // Cancel button: closes the prompt, then shows a long toast saying the
                        // connection is unavailable.
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            Toast.makeText(activity, activity.getResources().getString(R.string.internet_unavailable), Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }
                }
            };
            final AlertDialog.Builder dialog;
            dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);

            // Cancelling with back or an outside tap only dismisses, without the toast that the
            // Cancel button shows.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    arg0.dismiss();
                }
            });
            String message = activity.getResources().getString(R.string.u_r_not_in_network);
            String positiveText = activity.getResources().getString(R.string.settings), negativeText = activity.getResources().getString(android.R.string.cancel);

            dialog.setMessage(message)
                    .setPositiveButton(positiveText,
                            dialogListener)
                    .setNegativeButton(negativeText,
                            dialogListener).show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed.
            e.printStackTrace();
        }


    }

    /**
     * Picks a dialog width for the screen width
     */
    public static int getDialogWidth(Context context) {
        // Buckets by the default display's width in pixels, from the widest down. A width of 1080
        // gives 231, 800 falls into the 720 bucket and gives 154, and 480 gives 103.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int dialogWidth;
        if (display.getWidth() >= 1440) {
            dialogWidth = 308;
        } else if (display.getWidth() >= 1080) {
            dialogWidth = 231;
        } else if (display.getWidth() >= 720) {
            dialogWidth = 154;
        } else if (display.getWidth() >= 600) {
            dialogWidth = 128;
        } else {
            dialogWidth = 103;
        }
        return dialogWidth;
    }

    /**
     * Sets up a SecurityChecker to compare package names and signature hashes from StaticData,
     * with the debuggable, root and emulator checks off, then runs verify. It returns true if
     * verify passes. Otherwise it shows the exception message in a dialog that cannot be
     * cancelled, whose OK button is handled by ExitAppListener, and returns false.
     */
    public static boolean isAppSecure(Activity activity) {
        SecurityChecker securityChecker = new SecurityChecker(activity);
        securityChecker.installerPackages = Arrays.asList("com.android.vending");
        securityChecker.checksums = new long[0];
        securityChecker.installerPackages = Arrays.asList(new String[0]);
        securityChecker.checkDebuggable = false;
        securityChecker.packageNames = Arrays.asList(StaticData.stringPackage());
        securityChecker.signatureHashes = Arrays.asList(StaticData.stringSignature());
        securityChecker.checkRoot = false;
        securityChecker.checkEmulator = false;
        KeyguardManager keyguardManager = (KeyguardManager) activity.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

        try {
            securityChecker.verify();
            return true;
        } catch (SecurityChecker.SecurityCheckException e) {
            String SECURITY_EXCEPTION = e.getMessage();
            // Tell the user why the app can't run
            String OK = "OK";
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
            builder.setMessage(SECURITY_EXCEPTION);
            builder.setCancelable(false);
            builder.setPositiveButton(OK, new ExitAppListener(activity));


            AlertDialog dialog = builder.create();
            // Set on both the builder and the dialog, so neither back nor an outside tap can close
            // it.
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }
    }

    /**
     * Width in pixels left of the what's-new strip, taken by its label.
     */
    public static int getLeftMargin(Context context) {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        return context.getResources().getDimensionPixelSize(R.dimen.marquee_label_width);
    }

    /**
     * Shows the screen's full-screen progress view.
     */
    public static void showProgress(Activity activity) {
        // Looks up R.id.progress in the activity's current layout; if there is none, showView
        // receives null and does nothing.
        showView(activity.findViewById(R.id.progress));
    }

    public static void showSnackbar(final Context context, View rootview, String message) {

        // Snackbar.make walks up from rootview to find a parent to show in, so rootview must be
        // attached to a window.
        Snackbar snackbar = Snackbar.make(rootview, message, Snackbar.LENGTH_LONG);

        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        // Code 1 makes the message text use the bold asset font.
        applyFont(context, tv, 1);
        snackbar.setActionTextColor(Color.WHITE);

        snackbar.show();
    }

}
