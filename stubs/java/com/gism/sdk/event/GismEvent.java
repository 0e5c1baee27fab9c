/*
 * Ad-attribution SDK stand-in (UC Gism event): the real service can't be reached here.
 */
package com.gism.sdk.event;

import java.util.Map;

public class GismEvent {

    public final String name;
    public final Map<String, Object> params;

    public GismEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
