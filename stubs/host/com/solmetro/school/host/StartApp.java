package com.solmetro.school.host;

import com.solmetro.school.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the backend stand-in on this machine, the app pointed at it, and the phone
 * launching SplashActivity. Prints the screen the app settles on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start().pointAppHere();
        try {
            Phone phone = new Phone(server);
            phone.launch(SplashActivity.class);
            System.out.println(phone.screen());
        } finally {
            server.stop();
        }
    }
}
