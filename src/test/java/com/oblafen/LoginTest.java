package com.oblafen;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends JobTestBase {

    @Test
    public void managerReachesHome() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        await(() -> "Home".equals(HomeActivity.tvMainHeader.getText().toString()));
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, MANAGER_EMAIL);
        type(login, R.id.mEditText_pwd, "wrong");
        login.findViewById(R.id.mRadioButton_manager).performClick();
        login.findViewById(R.id.mTextView_login).performClick();
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
