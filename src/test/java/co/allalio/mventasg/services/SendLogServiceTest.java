package co.allalio.mventasg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.database.UserLogDAO;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendLogServiceTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PersistenceHelper.closeAnyInstance();
        context = RuntimeEnvironment.getApplication();
        DataUtil dataUtil = new DataUtil(context);
        dataUtil.putSaveString("CONFIG_ID", StubServer.login("vendedor", "1234"));
        dataUtil.putSaveString("cod", "101");
    }

    @Test
    public void userLogReachesTheServerOnceAndIsMarkedSent() throws Exception {
        MvUtil.sendUserLog(context, "info", "sync", "LoginSyncYes test");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendLogService.class.getName(), started.getComponent().getClassName());

        ServiceRun.run(SendLogService.class, started, "none");

        JSONArray arrived = StubServer.received("user/log");
        assertEquals(1, arrived.length());
        JSONObject body = arrived.getJSONObject(0).getJSONObject("body");
        assertEquals("LoginSyncYes test", body.getString("m"));
        assertEquals("sync", body.getString("t"));
        assertEquals("101", body.getString("u"));
        assertNull(new UserLogDAO(context).getLogToSend());
    }
}
