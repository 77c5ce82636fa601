/*
 * Callers fill the public lists and flags and then call verify, which runs the checks in a fixed
 * order. At the first check that fails it throws SecurityCheckException carrying a localized
 * message. fail never returns, so once one check fails the later ones are skipped. The certificate
 * and checksum checks read the installed package through PackageManager and the APK file, and any
 * error while reading them counts as a failure, not a pass.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Checks that this copy of the app is genuine: where it was installed from, its package name,
 * signing certificate and code checksum, and optionally debugging, root and emulator. An empty
 * list or a false flag skips that check.
 */
public final class SecurityChecker {
    public List<String> installerPackages = new ArrayList<>();
    public List<String> packageNames = new ArrayList<>();
    /**
     * Base64 of the SHA-256 digest of a signing certificate.
     */
    public List<String> signatureHashes = new ArrayList<>();
    /**
     * Accepted CRC values of the app's classes.dex.
     */
    public long[] checksums = new long[0];
    public boolean checkDebuggable;
    public boolean checkRoot;
    public boolean checkEmulator;

    public final Context context;

    public SecurityChecker(Context context) {
        this.context = context;
    }

    public static final class SecurityCheckException extends Exception {
        public SecurityCheckException(String message) {
            super(message);
        }
    }

    public void verify() throws SecurityCheckException {
        if (!packageNames.isEmpty() && !packageNames.contains(context.getPackageName())) {
            fail(com.lanritor.R.string.not_valid_packagename);
        }
        if (!installerPackages.isEmpty()
                && !installerPackages.contains(context.getPackageManager().getInstallerPackageName(context.getPackageName()))) {
            fail(com.lanritor.R.string.not_valid_appsource);
        }
        if (!signatureHashes.isEmpty()) {
            // Every signer must be listed: one unknown certificate fails even if another one
            // matches.
            for (String hash : signingCertificateHashes()) {
                if (!signatureHashes.contains(hash)) {
                    fail(com.lanritor.R.string.not_valid_appsignature);
                }
            }
        }
        // Fails with the same message as the installer check, so the two cases cannot be told
        // apart by their text.
        if (checksums.length > 0 && !isChecksumValid()) {
            fail(com.lanritor.R.string.not_valid_appsource);
        }
        // Fails when the app itself is built debuggable or when USB debugging is on in the device
        // settings; a missing setting reads as 0.
        if (checkDebuggable && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1)) {
            fail(com.lanritor.R.string.usb_debug_check);
        }
        if (checkRoot) {
            // Any one of these paths existing is enough to fail.
            for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
                if (new File(path).exists()) {
                    fail(com.lanritor.R.string.rooted_check);
                }
            }
        }
        // Matches build values typical of the standard emulator images; a real device whose values
        // happen to match is rejected too.
        if (checkEmulator && (Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator"))) {
            fail(com.lanritor.R.string.emulator_check);
        }
    }

    private void fail(int messageId) throws SecurityCheckException {
        throw new SecurityCheckException(context.getString(messageId));
    }

    @SuppressLint("PackageManagerGetSignatures")
    private List<String> signingCertificateHashes() throws SecurityCheckException {
        List<String> hashes = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // One digest per certificate, e.g. a single signer yields a one-item list holding
                // a 44-character Base64 text of its 32 digest bytes.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                hashes.add(Base64.encodeToString(digest, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any lookup or digest error is reported as a signature failure.
            fail(com.lanritor.R.string.not_valid_appsignature);
        }
        // Without this, an empty signature array would let the loop in verify pass with nothing
        // checked.
        if (hashes.isEmpty()) {
            fail(com.lanritor.R.string.not_valid_appsignature);
        }
        return hashes;
    }

    private boolean isChecksumValid() {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            // The CRC recorded in the APK for the classes.dex entry; a missing entry throws inside
            // the try, and the method then returns false.
            long crc = apk.getEntry("classes.dex").getCrc();
            for (long checksum : checksums) {
                if (checksum == crc) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
