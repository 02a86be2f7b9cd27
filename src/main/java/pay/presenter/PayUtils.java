/*
 * Static helpers for payment screens. Two linear searches map a product id or price to its list
 * position, and two checks use the PackageManager to test whether Alipay or a given package is
 * installed.
 */
package pay.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;

import app.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class PayUtils {

    /**
     * 根据id 查找充值档位index
     */
    public static int indexOfPaymentById(ArrayList<PaymentInfo> arrayList, int id) {
        // Returns the first matching position. No match or an empty list yields 0, the same as a
        // match at the start, and a null list throws on iteration.
        for (PaymentInfo paymentInfo : arrayList) {
            if (id == paymentInfo.id) {
                return arrayList.indexOf(paymentInfo);
            }
        }
        return 0;
    }

    /**
     * 根据金额 查找充值档位index
     */
    public static int indexOfPaymentByMoney(ArrayList<PaymentInfo> arrayList, int money) {
        // Compares against pay_money with the same fallback as the id search: with prices 6, 30
        // and 98, money 30 gives 1 and money 50 gives 0.
        for (PaymentInfo paymentInfo : arrayList) {
            if (money == paymentInfo.pay_money) {
                return arrayList.indexOf(paymentInfo);
            }
        }

        return 0;
    }

    /**
     * 判断是否安装支付宝
     */
    public static boolean isAlipayInstalled() {
        PackageManager pm = AppContext.getPackageManager();
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("alipays://"));
        // Fast path: any activity that handles the alipays scheme counts as installed; otherwise
        // the code falls back to scanning installed packages by name.
        List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0)
            return true;
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        boolean isInstalled = false;
        if (packageInfoList != null) {
            for (PackageInfo info : packageInfoList) {
                if ("com.eg.android.AlipayGphone".equals(info.packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }


    public static boolean isPackageInstalled(Context context, String pkg) {
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        List<PackageInfo> pkgs = pm.getInstalledPackages(0);
        if (pkgs == null) {
            return false;
        }

        for (int i = 0; i < pkgs.size(); i++) {
            PackageInfo pkgInf = pkgs.get(i);
            // A null entry ends the scan with false rather than skipping to later entries.
            if (pkgInf == null) {
                return false;
            }
            if (pkgInf.packageName.equals(pkg)) {
                return true;
            }
        }

        return false;
    }
}
