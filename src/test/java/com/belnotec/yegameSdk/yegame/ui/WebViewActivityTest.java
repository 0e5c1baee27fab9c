/*
 * Starts program B and checks what its SDK init sent to the stub server: the device's UUID and the
 * package name. A second test makes the channel-info answer return an empty extension object and
 * requires the start to still complete without an exception.
 */
package com.belnotec.yegameSdk.yegame.ui;

import static org.junit.Assert.assertEquals;

import com.sdk.inner.platform.ControlCenter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ServerB;
import stubserver.StubServer;

/** B1: the start asks for permissions, inits the SDK against the server and loads the game page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startInitsTheSdkAndLoadsTheGamePage() throws Exception {
        ProgramB.start();
        // the init request carries the device and channel data
        JSONObject init = new JSONObject(ServerB.initData);
        // The udid the server received must equal the UUID the SDK keeps in its base info, so both
        // come from the same value.
        assertEquals(ControlCenter.getInstance().getBaseInfo().UUID, init.getString("udid"));
        assertEquals("com.teltetix.qyzxz688", init.getString("packageName"));
    }

    @Test
    public void aChannelWithAnEmptyExtensionStillStarts() throws Exception {
        StubServer.start();
        String route = "sdk-gateway.example/";
        StubServer.Handler gateway = StubServer.handler(route);
        // Only the channel-info service gets the empty-extension answer. Every other request still
        // goes to the original gateway handler, so init can otherwise proceed.
        StubServer.route(route, r -> "us.info.channel".equals(r.get("service"))
                ? "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":{\"extension\":{}}}" : gateway.handle(r));
        try {
            ProgramB.start();
        } finally {
            // Restores the original handler even when the start fails, because the stub server is
            // shared by later tests.
            StubServer.route(route, gateway);
        }
    }
}
