package co.allalio.mventasg.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import co.allalio.mventasg.testing.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SendPhotoNewCRutAsyncTaskTest {

    /**
     * AddCustomerActivity's RUT photo: the name the server got is the one the new customer's record
     * takes from NEWC_RUT_NOMBRE_FOTO, and the answer comes back with the RUT request code.
     */
    @Test
    public void rutPhotoNameReachesServerAndCustomerRecord() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        DataUtil dataUtil = new DataUtil(context);
        dataUtil.putSaveString("CONFIG_ID", StubServer.login("vendedor", "1234"));
        dataUtil.putSaveString("USERNAME", "vendedor");
        File photo = new File(context.getCacheDir(), "rut.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int[] code = new int[1];
        new SendPhotoNewCRutAsyncTask(context, photo.getPath(), (result, requestCode) -> code[0] = requestCode).execute();
        for (int i = 0; i < 200 && code[0] == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(700, code[0]);
        JSONArray arrived = StubServer.received("newcustomer/photos");
        assertEquals(1, arrived.length());
        String name = arrived.getJSONObject(0).getJSONObject("body").getString("name");
        assertEquals(name, dataUtil.getString("NEWC_RUT_NOMBRE_FOTO", ""));
        assertEquals(true, name.startsWith("NC_RUT_vendedor_"));
    }
}
