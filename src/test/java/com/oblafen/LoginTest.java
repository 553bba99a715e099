package com.oblafen;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends JobTestBase {

    @Test
    public void managerReachesHome() {
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        await(() -> "Home".equals(HomeActivity.tvMainHeader.getText().toString()));
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        LoginActivity login = submitLogin(MANAGER_EMAIL, "wrong", true);
        awaitToast("invalid email or password");
        // A failed login must not start any home screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
