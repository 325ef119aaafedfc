package com.testin.agent.data;

/**
 * One error to report: how it is reported (a crash or a caught exception), the caller's type of
 * error, its stack trace and its log.
 */
public class ErrorInfo {
    public static final String TYPE_CRASH = "10";
    public static final String TYPE_EXCEPTION = "11";

    private final String type;
    private final int errorType;
    private final String errorMsg;
    private final String crashLog;

    public ErrorInfo(String type, int errorType, String errorMsg, String crashLog) {
        this.type = type;
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.crashLog = crashLog;
    }

    public String getType() {
        return type;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCrashLog() {
        return crashLog;
    }
}
