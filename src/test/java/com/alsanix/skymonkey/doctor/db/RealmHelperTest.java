/*
 * Checks that the doctor record and the timestamp rows saved through RealmHelper and BeanCopyUtils
 * after a real login read back as written. Reads depend on the current JKUser id. setUp therefore
 * sets the seed doctor's id before clearAll so that doctor's store is the one emptied, then logs
 * out and logs in again so the login writes the rows the tests read. A test that switches the id
 * switches it back, because the store persists for the whole process.
 */
package com.alsanix.skymonkey.doctor.db;

import static com.alsanix.skymonkey.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsanix.skymonkey.doctor.AppTestSupport;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.SetBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.DoctorData;
import com.alsanix.skymonkey.doctor.bean.realmbean.LocalTimeBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.Modify;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** What the login and later screens store through RealmHelper/BeanCopyUtils is what they read back, per doctor. */
@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
        // The store lives as long as the process: start the seed doctor's from empty.
        JKUser.getInstance().setUserId("10001");
        new RealmHelper(MyApp.mContext).clearAll();
        JKUser.logout();
        AppTestSupport.loginSeedDoctor();
        settle();
    }

    @Test
    public void loginStoresTheDoctorAndTheSinceTimestamps() {
        DoctorData doctor = BeanCopyUtils.getDoctorData();
        assertEquals("张明", doctor.getName());
        assertEquals("示例第一人民医院", doctor.getHospitalName());
        RealmHelper realm = new RealmHelper(MyApp.mContext);
        assertEquals(1, realm.queryAll(DoctorData.class).size());
        List<Modify> since = realm.queryAllSorted(Modify.class, "type", true);
        // Four since-rows exist after login. Sorted by type ascending, the first is type 2001, and
        // the login gave it a positive timestamp.
        assertEquals(4, since.size());
        assertEquals(2001, since.get(0).getType());
        assertTrue(since.get(0).getTimestamp() > 0);

        // Under another user id BeanCopyUtils finds no doctor at all, which shows the stored
        // doctor belongs to id 10001 only.
        JKUser.getInstance().setUserId("10002");
        assertNull("another doctor's store", BeanCopyUtils.getDoctorData());
        JKUser.getInstance().setUserId("10001");
    }

    @Test
    public void aTimedSaveMergesIntoTheStoredDoctor() {
        SetBean setting = new SetBean();
        setting.setPhysicianAuthStatus(3);
        // The same type is saved twice, the second time with a later timestamp. Only one
        // LocalTimeBean row with 1717400000000 remains, so a repeat save replaces the row rather
        // than adding a second one.
        BeanCopyUtils.saveWithTimestamp(setting, DoctorData.USER_PAY_PASSWORD, 1717300000000L);
        BeanCopyUtils.saveWithTimestamp(setting, DoctorData.USER_PAY_PASSWORD, 1717400000000L);
        settle();
        // Changes one field of the stored doctor. The name from login is kept and there is still a
        // single DoctorData row.
        BeanCopyUtils.updateField(DoctorData.DoctorDataType.TITLENAME, "副主任医师");
        settle();

        DoctorData doctor = BeanCopyUtils.getDoctorData();
        assertEquals(3, doctor.getPhysicianAuthStatus());
        assertEquals("副主任医师", doctor.getTitleName());
        assertEquals("kept", "张明", doctor.getName());
        RealmHelper realm = new RealmHelper(MyApp.mContext);
        assertEquals(1, realm.queryAll(DoctorData.class).size());
        List<LocalTimeBean> times = realm.queryListEqualToIntSorted(LocalTimeBean.class, "type", DoctorData.USER_PAY_PASSWORD, false);
        assertEquals(1, times.size());
        assertEquals(1717400000000L, (long) times.get(0).getTimestamp());
    }
}
