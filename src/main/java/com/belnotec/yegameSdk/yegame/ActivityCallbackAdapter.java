/*
 * Every hook is empty, so a channel subclass overrides only the lifecycle events it cares about.
 * Comm forwards eight of them and skips the call when no adapter has been registered.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期回调，渠道按需覆盖；由 Comm 的 wdonXxx 转发
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    /**
     * A separate overload, so overriding one onCreate does not cover the other.
     */
    public void onCreate(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }
}
