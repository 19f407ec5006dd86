/*
 * Computes fingerprints of the app's first signing certificate: SHA-1 as uppercase hex, and MD5 as
 * lowercase hex through md5Hex. A third method parses certificate bytes as X.509 and prints the
 * public key and serial number. Failures print a stack trace and end as null for SHA-1 or "" for
 * MD5.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class SignatureUtil {
    /**
     * 获取应用的签名的SHA1值
     */
    public static String getAppSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first entry in signatures is hashed. Any further signatures are ignored.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);

            StringBuffer hexString = new StringBuffer();
            String appendString;
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns a signed byte into the range 0 to 255, so -1 becomes
                // "FF". A single digit gets a leading "0", so 10 becomes "0A".
                appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
            }
            String result = hexString.toString();
            return result.toUpperCase(Locale.US);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return null;
    }

    /**
     * 获取应用的签名的MD5值
     */
    public static String getAppSignatureMd5(Context context){
        // A failed lookup returns "", not the null that getAppSignatureSha1 returns.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            String md5Hex = md5Hex(cert);
            return md5Hex;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 digest gives 32
     * characters. If an exception is caught, the method returns whatever was built so far, which
     * is "" if the failure happened before the loop.
     */
    public static String md5Hex(byte[] cert) {
        StringBuffer sb = new StringBuffer();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] passwordByteArray = md.digest();
            for (int i = 0; i < passwordByteArray.length; i++) {
                if (Integer.toHexString(0xFF & passwordByteArray[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & passwordByteArray[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & passwordByteArray[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses signByte as an X.509 certificate and prints its public key and serial number. Any
     * failure only prints a stack trace, and nothing is returned.
     */
    public static void printCertificateInfo(byte[] signByte) {
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signByte));
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
