/*
 * Checks at startup that the app is signed with an accepted certificate, and stops the process if
 * it is not. onCreate decodes the byte table into a string and asks getSHA1CertFingerprint for the
 * app's own fingerprint. getSHA1CertFingerprint hashes the single signing certificate with SHA-1,
 * and byteToString writes each digest byte as two uppercase hex digits joined by colons. When the
 * lookup fails, it returns an error text instead of throwing, and that text goes through the same
 * membership test as a real fingerprint.
 */
package com.renrotix.lostjewel;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Application subclass, so its onCreate runs once per process before any activity is created.
 */
public class BaseApplication extends Application {
    // Accepted SHA1 signing certificate fingerprints, as ASCII text
    private static final byte[] FINGER_ARRAY = {70, 49, 58, 50, 50, 58, 55, 51, 58, 48, 54, 58, 67, 65, 58, 66, 55, 58,
            54, 55, 58, 55, 56, 58, 67, 49, 58, 57, 51, 58, 70, 52, 58, 57, 57, 58, 54, 65, 58, 52, 70, 58, 54, 66, 58,
            50, 68, 58, 70, 67, 58, 66, 69, 58, 48, 55, 58, 68, 57, 48, 53, 58, 48, 54, 58, 54, 67, 58, 49, 65, 58, 48,
            69, 58, 56, 49, 58, 48, 54, 58, 53, 53, 58, 54, 68, 58, 65, 67, 58, 66, 50, 58, 52, 68, 58, 67, 50, 58, 49,
            49, 58, 52, 65, 58, 68, 48, 58, 52, 67, 58, 49, 65, 58, 48, 70, 58, 50, 49, 67, 67, 58, 53, 65, 58, 56, 69,
            58, 70, 66, 58, 70, 56, 58, 56, 70, 58, 69, 53, 58, 49, 50, 58, 52, 68, 58, 53, 54, 58, 49, 49, 58, 56, 51,
            58, 69, 52, 58, 51, 48, 58, 57, 70, 58, 66, 69, 58, 69, 67, 58, 52, 70, 58, 54, 49, 58, 51, 55, 57, 52, 58,
            69, 69, 58, 49, 50, 58, 55, 52, 58, 66, 57, 58, 68, 51, 58, 55, 51, 58, 66, 50, 58, 52, 53, 58, 66, 65, 58,
            65, 50, 58, 48, 55, 58, 51, 50, 58, 54, 53, 58, 66, 69, 58, 69, 53, 58, 49, 55, 58, 69, 52, 58, 56, 49, 58,
            52, 52, 48, 68, 58, 54, 68, 58, 67, 68, 58, 48, 66, 58, 66, 48, 58, 55, 70, 58, 70, 56, 58, 51, 55, 58, 66,
            50, 58, 48, 54, 58, 70, 55, 58, 66, 70, 58, 54, 52, 58, 50, 67, 58, 48, 65, 58, 65, 55, 58, 66, 53, 58, 54,
            66, 58, 57, 49, 58, 50, 66, 57, 54, 58, 69, 70, 58, 57, 53, 58, 48, 69, 58, 65, 67, 58, 68, 54, 58, 49, 52,
            58, 70, 57, 58, 69, 49, 58, 57, 49, 58, 54, 70, 58, 55, 54, 58, 66, 54, 58, 52, 50, 58, 65, 53, 58, 67, 56,
            58, 55, 69, 58, 70, 57, 58, 66, 69, 58, 65, 68, 57, 55, 58, 57, 55, 58, 50, 50, 58, 53, 53, 58, 69, 68, 58,
            52, 52, 58, 52, 50, 58, 55, 67, 58, 49, 51, 58, 65, 53, 58, 70, 50, 58, 66, 50, 58, 56, 57, 58, 65, 68, 58,
            56, 55, 58, 50, 48, 58, 55, 70, 58, 49, 52, 58, 49, 70, 58, 55, 50};

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The bytes become one string that holds all the accepted fingerprints, so the test
            // below is a plain substring search over that whole text.
            String arr = new String(FINGER_ARRAY, "UTF-8");
            String cer = getSHA1CertFingerprint(this);
            // The match is case-sensitive and needs the exact format byteToString produces, with
            // uppercase hex digits and colon separators.
            if (arr.contains(cer)) {//no problem;
            } else {
                // Exit status 1 ends the whole process, so no activity of the app comes up.
                System.exit(1);
            }
        } catch (Exception e) {
            // Any exception here, such as an unsupported charset, is only printed and startup goes
            // on without the exit.
            e.printStackTrace();
        }
    }

    /**
     * Returns text such as "0A:1B:..." for the single signer: 20 digest bytes give 40 hex digits
     * plus 19 colons, which is 59 characters. Each failure case returns a bracketed or prefixed
     * error message instead.
     */
    private String getSHA1CertFingerprint(Context context) {
        String cerfp = "";
        try {
            String pkgname = context.getPackageName();
            PackageInfo packinfo = context.getPackageManager().getPackageInfo(
                    pkgname, PackageManager.GET_SIGNATURES);
            Signature[] sigs = packinfo.signatures;

            // Only an app with exactly one signature gets hashed; zero or several signatures
            // produce distinct error texts.
            switch (sigs.length) {
                case 0:
                    cerfp = "ERROR: NO SIGNATURE.";
                    break;
                case 1:
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    // The digest covers the encoded certificate bytes and is 20 bytes long for
                    // SHA-1.
                    byte[] publicKey = md.digest(sigs[0].toByteArray());
                    StringBuilder hexString = new StringBuilder();
                    for (int i = 0; i < publicKey.length; i++) {
                        // A colon goes before every byte except the first, so there is no leading
                        // or trailing separator.
                        if (i > 0) {
                            hexString.append(":");
                        }
                        byteToString(hexString, publicKey[i]);
                    }
                    cerfp = hexString.toString();
                    break;
                default:
                    cerfp = "ERROR: MULTIPLE SIGNATURES";
                    break;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            cerfp = "(ERROR: package not found)";
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            cerfp = "(ERROR: SHA1 algorithm not found)";
        }
        return cerfp;
    }

    private void byteToString(StringBuilder sb1, byte b1) {
        // Masking with 0xFF maps the signed byte into 0..255. For example, b1 = -17 gives src 239,
        // hi 14 and lo 15, which appends "EF".
        int src = b1 & 0xFF;
        int hi = src / 16;
        int lo = src % 16;

        sb1.append("0123456789ABCDEF".substring(hi, hi + 1));
        sb1.append("0123456789ABCDEF".substring(lo, lo + 1));
    }

}
