/*
 * Holds the two init switches a game picks, built only through the nested builder since the
 * constructor is private; serverDebug turns debugMode into a ServerMode and printLog turns logMode
 * into a boolean.
 */
package com.lanrelor.reunion.core.config;

/**
 * 初始化SDK时的配置参数; debugMode 0 正式, 1 沙盒, 2 定向; logMode 0 关闭日志, 其它打开
 */
public class ReunionConfig {

    private final int debugMode;
    private final int logMode;

    private ReunionConfig(int debugMode, int logMode) {
        this.debugMode = debugMode;
        this.logMode = logMode;
    }

    public ServerMode serverDebug() {
        if (1 == debugMode) {
            return ServerMode.TEST;
        } else if (2 == debugMode) {
            return ServerMode.DIRECT;
        }
        // Any other debugMode, such as the builder's default 0 or a stray 3, gives PROD.
        return ServerMode.PROD;
    }

    public boolean printLog() {
        // Any nonzero value, negative ones included, turns logging on.
        return logMode != 0;
    }

    /**
     * The builder offers no switch for it: the SDK leaves media activation to Orion.
     */
    public boolean controlMediaActivate() {
        return false;
    }

    public static class builder {
        private int debugMode;
        private int logMode;

        public builder initDebugMode(int debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public builder initLogMode(int logMode) {
            this.logMode = logMode;
            return this;
        }

        public ReunionConfig build() {
            return new ReunionConfig(debugMode, logMode);
        }
    }
}
