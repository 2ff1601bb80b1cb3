package co.allalio.mventasg.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import co.allalio.mventasg.testing.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpFileUploaderTest {

    private Context context;

    @Before
    public void setUp() {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** The delivery photo of DeliveryListActivity, through AsyncTaskSendPhotoDelivery. */
    @Test
    public void photoReachesTheServerUnderItsName() throws Exception {
        DataUtil dataUtil = new DataUtil(context);
        dataUtil.putSaveString("CONFIG_ID", StubServer.login("distribuidor", "1234"));
        dataUtil.putSaveString("USERNAME", "distribuidor");
        File photo = new File(context.getCacheDir(), "entrega.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String[] result = new String[1];
        new AsyncTaskSendPhotoDelivery(context, photo.getPath(), (answer, code) -> result[0] = answer).execute();
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("False", new JSONObject(result[0]).getString("error"));
        JSONArray arrived = StubServer.received("distribution/delivery/photos");
        assertEquals(1, arrived.length());
        JSONObject body = arrived.getJSONObject(0).getJSONObject("body");
        assertEquals(dataUtil.getString("ENTREGA_NOMBRE_FOTO", ""), body.getString("name"));
        assertEquals(new File(body.getString("file")).length(), body.getLong("size"));
        assertEquals(true, body.getLong("size") > 0);
    }

    /** The callers read "1111" as "the photo did not go". */
    @Test
    public void uploadWithoutConnectionAnswers1111() throws Exception {
        File file = File.createTempFile("foto", ".jpg");
        HttpFileUploader unreachable = new HttpFileUploader("https://unknown.host.invalid/visits/photos", "a.jpg", context, "key");
        unreachable.doStart(new FileInputStream(file));
        assertEquals("1111", unreachable.getResponse());
    }
}
