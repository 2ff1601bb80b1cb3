package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.data.CustomerType;
import co.allalio.mventasg.database.CustomerTypeDAO;
import co.allalio.mventasg.utils.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The typology picker of the competition analysis hands the picked customer type back under
 * "customerTypology".
 */
@RunWith(RobolectricTestRunner.class)
public class ListCustomerTypologyActivityTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    @Test
    public void aPickedTypeIsHandedBackAndThePickerCloses() {
        Context context = RuntimeEnvironment.getApplication();
        CustomerType type = new CustomerType();
        type.setMvId(2);
        type.setCustomerType("Mayorista");
        new CustomerTypeDAO(context).guardar(type);

        ListCustomerTypologyActivity activity = Robolectric.buildActivity(ListCustomerTypologyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);

        assertEquals("Mayorista", new DataUtil(context).getString("customerTypology", ""));
        assertTrue(activity.isFinishing());
    }
}
