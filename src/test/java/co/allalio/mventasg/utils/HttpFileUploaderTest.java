/*
 * Checks the result HttpFileUploader reports when an upload cannot connect.
 */
package co.allalio.mventasg.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpFileUploaderTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The callers read "1111" as "the photo did not go". */
    @Test
    public void uploadWithoutConnectionAnswers1111() throws Exception {
        File file = File.createTempFile("foto", ".jpg");
        // The host ends in ".invalid", a top-level domain reserved never to resolve, so the
        // connection fails without any network reply.
        HttpFileUploader unreachable = new HttpFileUploader("https://unknown.host.invalid/visits/photos", "a.jpg", context, "key");
        // The temporary file is empty; the test depends only on the connection failing.
        unreachable.doStart(new FileInputStream(file));
        assertEquals("1111", unreachable.getResponse());
    }
}
