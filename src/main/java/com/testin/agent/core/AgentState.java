package com.testin.agent.core;

import android.content.Context;

/**
 * The agent's context and configuration, set when the app starts.
 */
public class AgentState {
    public static Context context;
    public static Config config = new Config(false);

    public static class Config {
        private final boolean reportOnlyWifi;

        public Config(boolean reportOnlyWifi) {
            this.reportOnlyWifi = reportOnlyWifi;
        }

        /**
         * When true, reports are posted on wifi only and cached otherwise.
         */
        public boolean isReportOnlyWifi() {
            return reportOnlyWifi;
        }
    }
}
