/*
 * Ad-attribution SDK stand-in (ByteDance AppLog OAID callback): the real service can't be reached here.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    /** The device's advertising id, as the stand-in hands it out. */
    final class Oaid {
        static final String STUB_ID = "00000000-stub-oaid";
    }
}
