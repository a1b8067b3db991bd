package com.lanrania.smartrankers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrania.smartrankers.ui.Login;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    App app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    @Test
    public void startWithNoStoredSignInReachesLogin() {
        App.backend();
        app = App.start();
        app.until(Login.class);
        assertTrue(app.screen(), app.screen().contains("Sign in"));
    }
}
