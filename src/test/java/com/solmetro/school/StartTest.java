/*
 * Launches the app from SplashActivity on a phone backed by a freshly started test server and
 * expects the first run to end on WelcomeActivity.
 */
package com.solmetro.school;

import static org.junit.Assert.assertEquals;

import com.solmetro.school.host.BackendServer;
import com.solmetro.school.host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final BackendServer server;

    public StartTest() throws Exception {
        // Each test instance starts its own server and points the app at it; the @After method
        // stops it.
        server = BackendServer.start().pointAppHere();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstRunEndsOnWelcome() {
        assertEquals(WelcomeActivity.class, new Phone(server).launch(SplashActivity.class).getClass());
    }
}
