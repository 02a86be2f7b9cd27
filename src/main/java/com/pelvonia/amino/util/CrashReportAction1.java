/*
 * Serves as an RxJava error callback that reports each received throwable to Bugly as a caught
 * exception, wrapped so the report carries the message given at construction.
 */
package com.pelvonia.amino.util;

import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Action1;

public class CrashReportAction1 implements Action1<Throwable> {
    private final String msg;
    private final boolean reThrowOnDebug;

    public CrashReportAction1(String msg, boolean reThrowOnDebug) {
        this.msg = msg;
        this.reThrowOnDebug = reThrowOnDebug;
    }

    public CrashReportAction1(String msg) {
        this(msg, true);
    }

    @Override
    public void call(Throwable throwable) {
        aminoCustomException e = new aminoCustomException(msg, throwable);
        CrashReport.postCatchedException(e);
    }

    /**
     * Wrapper type whose message is the configured text and whose cause is the original throwable.
     */
    static class aminoCustomException extends RuntimeException {
        public aminoCustomException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }


}
