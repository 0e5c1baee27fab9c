/*
 * Ad-attribution SDK stand-in (UC Gism role event): the real service can't be reached here.
 */
package com.gism.sdk.event;

import com.gism.sdk.GismEventBuilder;

public class RoleGismEvent {

    public static class Builder extends GismEventBuilder {
        public Builder() {
            super("role");
        }
    }
}
