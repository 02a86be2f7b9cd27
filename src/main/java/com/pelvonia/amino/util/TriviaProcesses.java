/*
 * Answers whether the current process is the app's main process or its ":pushservice" process by
 * comparing the process name with the package name. Each answer is computed on first call and
 * cached behind a synchronized memoizing supplier, so later calls return the same value without
 * reading the process name again.
 */
package com.pelvonia.amino.util;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.Objects;
import com.pelvonia.amino.base.utils.android.Processes;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;

public class TriviaProcesses {

    private static Supplier<Boolean> isMainProcessSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Boolean>() {
        @Override
        public Boolean get() {
            return Objects.equals(Processes.getProcessName(), GlobalContext.getPackageName());
        }
    }));

    private static Supplier<Boolean> isPushProcessSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Boolean>() {
        @Override
        public Boolean get() {
            return Objects.equals(Processes.getProcessName(), GlobalContext.getPackageName() + ":pushservice");
        }
    }));

    private TriviaProcesses() {
    }

    public static boolean isMainProcess() {
        return isMainProcessSupplier.get();
    }

    public static boolean isPushProcess() {
        return isPushProcessSupplier.get();
    }
}
