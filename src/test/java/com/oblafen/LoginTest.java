package com.oblafen;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.CreateEmployeeActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends JobTestBase {

    @Test
    public void managerReachesHome() {
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        await(() -> "Home".equals(HomeActivity.tvMainHeader.getText().toString()));
    }

    @Test
    public void employeeMadeByManagerReachesMain() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createShift(manager, "Morning", "08:00:00", "16:00:00");
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        CreateEmployeeActivity create = Robolectric.buildActivity(CreateEmployeeActivity.class).setup().get();
        type(create, R.id.mEditText_username, "Ann");
        type(create, R.id.mEditText_email, "ann@example.com");
        type(create, R.id.mEditText_pwd, "pw");
        type(create, R.id.mEditText_pay_per_hour, "12");
        ((Spinner) create.findViewById(R.id.spinner_user_type)).setSelection(2);
        click(create.getWindow().getDecorView(), R.id.mCardView_productivity);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog shifts = ShadowDialog.getLatestDialog();
        tapRow((RecyclerView) shifts.findViewById(R.id.mRecyclerView), 0);
        click(create.getWindow().getDecorView(), R.id.mTextView_Done);
        await(create::isFinishing);

        new AppPreference(create).putIsLoginManger(false); // the employee's own phone
        MainActivity main = login("ann@example.com", "pw", false);
        assertEquals("Ann", new AppPreference(main).getUsername());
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
