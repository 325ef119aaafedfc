package com.testin.agent;

/**
 * Takes over a crash once CrashHandler has reported it, in place of the handler that was installed
 * before (CrashHandler.testinHandler).
 */
public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
