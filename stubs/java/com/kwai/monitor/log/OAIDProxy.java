/*
 * Ad-attribution SDK stand-in (Kuaishou turbo monitor OAID provider): the real service can't be reached here.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
