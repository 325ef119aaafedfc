/*
 * Thread that carries one ErrorInfo and, when run, hands it to CrashHandler.handleReport. The
 * four-argument constructor tags the report as a crash; the five-argument one lets a subclass such
 * as AsyncSubmitThread choose the report type.
 */
package com.testin.agent.core;

import com.testin.agent.data.ErrorInfo;

/**
 * Reports a crash (report type 10) through the handler; submitAndWait waits for it.
 */
class SubmitThread extends Thread {
    private final CrashHandler handler;
    private final ErrorInfo errorInfo;

    SubmitThread(CrashHandler handler, int type, String errorMsg, String crashLog) {
        this(handler, ErrorInfo.TYPE_CRASH, type, errorMsg, crashLog);
    }

    SubmitThread(CrashHandler handler, String reportType, int type, String errorMsg, String crashLog) {
        this.handler = handler;
        // The ErrorInfo is built on the caller's thread at construction. run() only passes it on.
        this.errorInfo = new ErrorInfo(reportType, type, errorMsg, crashLog);
    }

    @Override
    public void run() {
        handler.handleReport(errorInfo);
    }
}
