package com.vivo.unionsdk.client;

/** Carries the login task to the UI-thread step that shows the login page. */
public class LoginRunnable {
    public final LoginTask loginTask;

    public LoginRunnable(LoginTask loginTask) {
        this.loginTask = loginTask;
    }
}
