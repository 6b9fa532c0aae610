/*
 * Reads the first signing certificate of an installed package through PackageManager and hashes it
 * for display. getSignature gives an MD5 digest as plain lowercase hex, and getAppSignature gives
 * a SHA1 digest of this app as colon-separated uppercase pairs. Both go through getFirstSignature,
 * digest and toHex, and yield "" when the package or its signatures cannot be found.
 */
package com.pelralia.educationproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名, for the log.
 */
public class SignatureUtils {

    /**
     * MD5 of the package's first signature, 32 lowercase hex characters; "" when unknown.
     */
    public static String getSignature(Context context, String packageName) {
        byte[] sign = getFirstSignature(context, packageName);
        return sign == null ? "" : toHex(digest("MD5", sign), "");
    }

    /**
     * SHA1 fingerprint of this app's signing certificate, as AB:CD:...; "" when unknown.
     */
    public static String getAppSignature(Context context) {
        byte[] sign = getFirstSignature(context, context.getPackageName());
        return sign == null ? "" : toHex(digest("SHA1", sign), ":").toUpperCase();
    }

    private static byte[] getFirstSignature(Context context, String packageName) {
        try {
            // GET_SIGNATURES fills info.signatures; only index 0 is used, so a package with
            // several signers is reported by its first one.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            // An unavailable algorithm yields an empty array, which toHex turns into "".
            return new byte[0];
        }
    }

    private static String toHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Masking with 0xff maps the signed byte to 0..255, so -1 prints as "ff" and not
            // "ffffffff". %02x keeps the leading zero, so 0x0a prints as "0a".
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
