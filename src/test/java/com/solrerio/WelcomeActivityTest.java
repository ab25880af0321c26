package com.solrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.SignUpActivity;
import com.portfolio.platform.activity.WelcomeScreenActivity;
import com.portfolio.platform.activity.authenticate.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeScreenActivity.class.getName(), launchIntent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeScreenActivity.class, launchIntent).setup().get();
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
        }
    }

    @Test
    public void launcherOpensWelcomeAndSignUpRevealsTheDefaultOptions() {
        Locale.setDefault(Locale.US);
        Activity activity = launch();

        assertSame(RuntimeEnvironment.getApplication(), PortfolioApp.getInstance());
        assertShown(activity, true, R.id.bt_sign_up, R.id.bt_log_in);
        assertShown(activity, false, R.id.bt_sign_up_email, R.id.bt_sign_up_google, R.id.bt_sign_up_facebook);

        activity.findViewById(R.id.bt_sign_up).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.bt_sign_up).getVisibility());
        assertShown(activity, true, R.id.bt_sign_up_email, R.id.bt_sign_up_google, R.id.bt_sign_up_facebook);
        assertShown(activity, false, R.id.bt_sign_up_wechat, R.id.bt_sign_up_weibo);
    }

    @Test
    public void chinaLocaleOffersWechatAndWeibo() {
        Locale.setDefault(Locale.CHINA);
        Activity activity = launch();

        activity.findViewById(R.id.bt_sign_up).performClick();

        assertShown(activity, true, R.id.bt_sign_up_email, R.id.bt_sign_up_wechat, R.id.bt_sign_up_weibo);
        assertShown(activity, false, R.id.bt_sign_up_google, R.id.bt_sign_up_facebook);
    }

    @Test
    public void logInOpensTheLogInScreenAndEmailTheSignUpScreen() {
        Activity activity = launch();

        activity.findViewById(R.id.bt_log_in).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.bt_sign_up).performClick();
        activity.findViewById(R.id.bt_sign_up_email).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
