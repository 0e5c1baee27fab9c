/*
 * Ad-attribution SDK stand-in (ByteDance AppLog init settings): the real service can't be reached here.
 */
package com.bytedance.applog;

public class InitConfig {

    /** Receives the SDK's log lines. */
    public interface ILogger {
        void log(String msg, Throwable t);
    }

    final String appId;
    final String channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
