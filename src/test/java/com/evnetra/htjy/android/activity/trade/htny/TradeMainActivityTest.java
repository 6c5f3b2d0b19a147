package com.evnetra.htjy.android.activity.trade.htny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.dorvelor.mobileapp.http.Api;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.model.MarketConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E2: the host's hand-off opens the trading module, which asks for a login when no account is saved. */
@RunWith(RobolectricTestRunner.class)
public class TradeMainActivityTest {

    @Before
    public void noServer() {
        // the trade address of the config points at a closed local port, so nothing leaves this machine
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", "1");
    }

    @After
    public void clear() {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
    }

    @Test
    public void handOffReachesTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // as GoodsDetailActivity and FragmentDealQLS hand off
        Api.setYDYLconfig(app);
        TradeMainActivity main = Robolectric.buildActivity(TradeMainActivity.class,
                new Intent(app, TradeMainActivity.class)).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        Spinner platforms = (Spinner) login.findViewById(R.id.sp_platform);
        assertEquals(6010, ((MarketConfig) platforms.getSelectedItem()).getId());
        assertTrue(login.findViewById(R.id.bt_login).isShown());

        // a login the user leaves closes the module and hands back to the host
        shadowOf(main).receiveResult(next, 0, null);
        assertTrue(main.isFinishing());
    }
}
