package com.oblafen;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, MANAGER_EMAIL);
        type(login, R.id.mEditText_pwd, "wrong");
        click(login.getWindow().getDecorView(), R.id.mRadioButton_manager);
        click(login.getWindow().getDecorView(), R.id.mTextView_login);
        awaitToast("invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
