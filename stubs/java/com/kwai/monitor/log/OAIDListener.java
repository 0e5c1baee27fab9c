/*
 * Ad-attribution SDK stand-in (Kuaishou turbo monitor OAID callback): the real service can't be reached here.
 */
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
