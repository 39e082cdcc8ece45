/*
 * Checks the running app's signing certificate. It hashes the first certificate PackageManager
 * reports with MD5 and compares the hash, ignoring case, to an expected hex string. Android 9 and
 * later read SigningInfo, while older versions read the deprecated signatures field. A missing
 * signature or any exception gives false.
 */
package com.jalbero.encryp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;

/**
 * 签名校验
 */
public class EncrypUtils {

    // 第一个签名证书的 md5 是否等于 expected；取不到签名时返回 false
    @SuppressWarnings("deprecation")
    public static boolean checkSign(Context context, String expected) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Signature[] signatures = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = info.signingInfo;
                if (signingInfo != null) {
                    // With several signers the current APK signers are used; with one, the
                    // rotation history is used, whose first entry is the oldest certificate.
                    signatures = signingInfo.hasMultipleSigners()
                            ? signingInfo.getApkContentsSigners()
                            : signingInfo.getSigningCertificateHistory();
                }
            } else {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                LYLog.d("EncrypUtils", "checkSign: no signature");
                return false;
            }
            String md5 = LYMd5.md5(signatures[0].toByteArray());
            LYLog.d("EncrypUtils", "checkSign: " + md5);
            // The expected value may be in upper or lower case; a null expected gives false.
            return md5.equalsIgnoreCase(expected);
        } catch (Exception e) {
            LYLog.e("EncrypUtils", "checkSign: " + e.getMessage());
            return false;
        }
    }
}
