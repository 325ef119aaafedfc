package com.testin.agent.core;

import com.testin.agent.data.ErrorInfo;

/**
 * Reports a caught exception (report type 11) through the handler; nobody waits for it.
 */
class AsyncSubmitThread extends SubmitThread {

    AsyncSubmitThread(CrashHandler handler, int type, String errorMsg, String crashLog) {
        super(handler, ErrorInfo.TYPE_EXCEPTION, type, errorMsg, crashLog);
    }
}
