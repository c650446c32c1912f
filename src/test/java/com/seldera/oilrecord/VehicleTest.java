/*
 * Robolectric tests of the vehicle records: each test seeds the app's database, drives the list,
 * profile and main screens, then checks the stored row, MainActivity's static active-vehicle
 * fields and what the screen shows. A fresh install holds one default vehicle with id 1, so
 * vehicles inserted here take ids from 2.
 */
package com.seldera.oilrecord;

import static com.seldera.oilrecord.Screens.confirm;
import static com.seldera.oilrecord.Screens.db;
import static com.seldera.oilrecord.Screens.launch;
import static com.seldera.oilrecord.Screens.open;
import static com.seldera.oilrecord.Screens.openMain;
import static com.seldera.oilrecord.Screens.returnTo;
import static com.seldera.oilrecord.Screens.row;
import static com.seldera.oilrecord.Screens.rowCount;
import static com.seldera.oilrecord.Screens.text;
import static com.seldera.oilrecord.Screens.type;
import static com.seldera.oilrecord.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * Today's date in the yyyyMMdd pattern, the form in which the seeded detail rows are given
     * their date.
     */
    final String today = CommonUtil.getToday("yyyyMMdd");

    @After
    public void closeDb() {
        Screens.closeDb();
    }

    @Test
    public void choosingAVehicleInTheListMakesItActive() throws Exception {
        // Becomes vehicle 2 beside the default vehicle 1, with oil kind code 2.
        db().insertMaster("출퇴근", "소나타", "12가3456", "2", "회사차");
        // The seventh value equals amount over price: 10000 / 1600 = 6.25, 20000 / 1500 ≈ 13.33,
        // 30000 / 1500 = 20.
        db().insertDetail(1, today, 10000, 1600, 0, 0, 6.25, "", "1", "1");
        db().insertDetail(2, today, 20000, 1500, 0, 0, 13.33, "", "1", "2");
        db().insertDetail(2, today, 30000, 1500, 0, 0, 20.0, "", "1", "2");
        // Vehicle 1 is made active, so the main screen first lists its single 10,000 row.
        db().updateMasterActive(1);
        MainActivity main = launch();
        assertEquals("10,000 원", text(row(main, 0), R.id.tvAmount));

        shadowOf(main).clickMenuItem(R.id.menu_user_list);
        UserList list = open(main, UserList.class);
        RecyclerView vehicles = list.findViewById(R.id.recycler_view);
        // Four items are the header, the two vehicles and the footer.
        waitFor(() -> vehicles.getAdapter().getItemCount() == 4);
        View commuter = null;
        // The rows' order is not assumed; the commuter is found by its title.
        for (int i = 1; i <= 2; i++) {
            View row = vehicles.findViewHolderForAdapterPosition(i).itemView;
            if ("출퇴근".equals(text(row, R.id.tvTitleName))) {
                commuter = row;
            }
        }
        assertEquals("2", text(commuter, R.id.tvOilCount));
        assertEquals("경유", text(commuter, R.id.tvOilKind));
        assertEquals("12가3456", text(commuter, R.id.tvCarNumber));
        commuter.performClick();
        // Choosing a vehicle asks first; answering yes makes it active, and the list closes and
        // starts the main screen.
        confirm();

        assertTrue(list.isFinishing());
        MainActivity reopened = openMain(list);
        assertEquals(2, MainActivity.S_USER_ID);
        assertEquals("2", MainActivity.S_USER_OILKIND);
        // Vehicle 2's two fills, 20,000 + 30,000, give the 50,000 total.
        assertEquals(2, rowCount(reopened));
        assertEquals("주유금액 : 50,000 원", text(reopened, R.id.tvAmount));
    }

    @Test
    public void addingAVehicleMakesItActiveAndAnEmptyFieldSavesItsHint() throws Exception {
        // Only vehicle 1 has a fill, so the new vehicle's list must be empty.
        db().insertDetail(1, today, 10000, 1600, 0, 0, 6.25, "", "1", "1");
        MainActivity main = launch();

        shadowOf(main).clickMenuItem(R.id.menu_user_insert);
        UserProfile profile = open(main, UserProfile.class);
        type(profile, R.id.edTitleName, "주말용");
        type(profile, R.id.edCarName, "스포티지");
        // The car number is left empty, so what is saved is that field's hint text.
        type(profile, R.id.edMemo, "LPG 개조");
        profile.findViewById(R.id.rdLpg).performClick();
        shadowOf(profile).clickMenuItem(R.id.ic_save_white_24dp);

        // Saving closes the profile and starts the main screen anew for the new active vehicle.
        MainActivity reopened = openMain(profile);
        FuelRecord active = db().selectMasterUser();
        assertEquals("주말용", active.getTitleName());
        assertEquals("스포티지", active.getCarName());
        assertEquals(profile.getString(R.string.hint_carNumber), active.getCarNumber());
        assertEquals("3", active.getOilKind());
        assertEquals(active.getId(), MainActivity.S_USER_ID);
        assertEquals("3", MainActivity.S_USER_OILKIND);
        assertEquals(0, rowCount(reopened));
        assertEquals("주말용", ((Toolbar) reopened.findViewById(R.id.toolbar)).getSubtitle().toString());
    }

    @Test
    public void editingTheActiveVehicleSavesItAndReturns() throws Exception {
        MainActivity main = launch();

        shadowOf(main).clickMenuItem(R.id.menu_user_update);
        UserProfile profile = open(main, UserProfile.class);
        // The profile loads the active vehicle in the background, so the test waits for its
        // default title.
        waitFor(() -> "기본차량".equals(text(profile, R.id.edTitleName)));
        assertEquals("00가0000", text(profile, R.id.edCarNumber));
        type(profile, R.id.edTitleName, "내 차");
        profile.findViewById(R.id.rdDiesel).performClick();
        shadowOf(profile).clickMenuItem(R.id.ic_save_white_24dp);

        // Main stays open here; handing back the profile's result must bring the new name to its
        // toolbar.
        returnTo(main, profile);
        FuelRecord active = db().selectMasterUser();
        assertEquals(1, active.getId());
        assertEquals("내 차", active.getTitleName());
        assertEquals("2", active.getOilKind());
        assertEquals("2", MainActivity.S_USER_OILKIND);
        assertEquals("내 차", ((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle().toString());
    }

    @Test
    public void deletingAnotherVehicleLeavesTheActiveOneTheOnlyActive() throws Exception {
        db().insertMaster("출퇴근", "소나타", "12가3456", "2", "");
        db().insertMaster("주말용", "스포티지", "34나5678", "3", "");
        // Deletes vehicle 2, while vehicle 3, inserted last, is the active one.
        db().deleteMaster(2);

        int active = 0;
        for (FuelRecord vehicle : db().selectMasterList()) {
            active += "Y".equals(vehicle.getActiveYn()) ? 1 : 0;
        }
        assertEquals(1, active);
        assertEquals("주말용", db().selectMasterUser().getTitleName());
    }
}
