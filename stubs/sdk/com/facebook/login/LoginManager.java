package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginManager, a sign-in service. This stand-in holds no
 * session, so logging out has nothing to end.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
