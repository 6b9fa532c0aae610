/*
 * Computes the SHA-1 fingerprint of the certificate the app's own package is signed with, and
 * compares it with an expected fingerprint. The fingerprint is read once, in either constructor,
 * and kept in signature. The expected value comes from the constructor or from
 * setExpectedSignature. It must be set before isSignatureMatch or showOfficialDownloadDialog runs,
 * because a null expected value always counts as a mismatch.
 */
package com.pelralia.educationproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.widget.TipsDialog;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppSignatureChecker {
    private Context context;
    private String signature = null;
    private String expectedSignature = null;
    private static final String defaultTag = "ddt";

    public AppSignatureChecker(Context context) {
        this.context = context;
        this.signature = getAppSignature();
    }

    public AppSignatureChecker(Context context, String expectedSignature) {
        this.context = context;
        this.expectedSignature = expectedSignature;
        this.signature = getAppSignature();
    }


    public void setExpectedSignature(String s) {
        this.expectedSignature = s;
    }


    /**
     * Parses the first entry of the package's signatures array as an X.509 certificate and hashes
     * its encoded bytes with SHA-1. bytesToHex then formats the 20 digest bytes as 59 characters:
     * 40 hex digits and 19 colons. Checked exceptions along the way are printed, not thrown.
     */
    public String getAppSignature() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = packageManager.getPackageInfo(packageName,  PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signs = pkgInfo.signatures;
        Signature sign = signs[0];
        byte[] sigBytes = sign.toByteArray();
        ByteArrayInputStream stream = new ByteArrayInputStream(sigBytes);
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate cert = null;
        try {
            cert = (X509Certificate) certFactory.generateCertificate(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MessageDigest md = null;
        String fp = null;
        try {
            md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert.getEncoded());
            fp = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return fp;
    }

    public String getExpectedSignature() {
        return expectedSignature;
    }

    /**
     * Trims both fields in place, then compares them exactly and case-sensitively. The expected
     * value must therefore use the uppercase, colon-separated form that bytesToHex produces.
     */
    public boolean isSignatureMatch() {
        if (expectedSignature != null) {
            signature = signature.trim();
            expectedSignature = expectedSignature.trim();
            if (signature.equals(expectedSignature)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Does nothing on a match. Otherwise it shows an uncancelable dialog asking the user to get
     * the official app, and the confirm button calls finishAllActivities.
     */
    public void showOfficialDownloadDialog() {
        if (!isSignatureMatch()){
            new TipsDialog(context).setMessage("请前往官方渠道下载正版APP").setLeftText((String) null).setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().finishAllActivities();
                }
            }).makeUncancelable().show();
        }
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so only the last two characters are kept.
     * For example, -128 gives ffffff80, which is cut to 80, while 10 gives a, which is padded to
     * 0A. The bytes {10, -128} therefore become 0A:80.
     */
    private String bytesToHex(byte[] bytes) {
        int len = bytes.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            String s = Integer.toHexString(bytes[i]);
            int fieldSize = s.length();
            if (fieldSize == 1) {
                s = "0" + s;
            }
            if (fieldSize > 2) {
                s = s.substring(fieldSize - 2, fieldSize);
            }
            sb.append(s.toUpperCase());
            if (i < len - 1)
                sb.append(':');
        }
        return sb.toString();
    }

}
