/*
 * Tells whether the current process is the app's main process or its push process by comparing the
 * process name with the package name. The push process name is the package name plus
 * ":pushservice". Each check is an anonymous Supplier passed through two Suppliers helpers, and
 * the result is read with get.
 */
package app.util;

import app.base.AppContext;
import app.base.StringUtil;
import com.pelvonia.amino.base.utils.guava.Supplier;

import com.pelvonia.amino.base.utils.android.Processes;
import com.pelvonia.amino.base.utils.guava.Suppliers;

public class ProcessChecks {
    public static Supplier<Boolean> mainProcess = Suppliers.c(Suppliers.a(new Supplier<Boolean>() {
        @Override
        public Boolean get() {
            return StringUtil.isEqual(Processes.getProcessName(), AppContext.getPackageName());
        }
    }));

    public static Supplier<Boolean> pushProcess = Suppliers.c(Suppliers.a(new Supplier<Boolean>() {
        @Override
        public Boolean get() {
            // Android names a private process declared as ":name" by appending that suffix to the
            // package name, which is the form this string matches.
            return StringUtil.isEqual(Processes.getProcessName(), AppContext.getPackageName() + ":pushservice");
        }
    }));

    /**
     * Whether is operating in the main process.
     * @return Whether is operating in the main process.
     */
    public static boolean isMainProcess(){
        // Unboxes the supplier's Boolean. pushProcess has no accessor here and is read through its
        // public field.
        return mainProcess.get();
    }
}
