package com.seldera.oilrecord;

import static com.seldera.oilrecord.Screens.confirm;
import static com.seldera.oilrecord.Screens.db;
import static com.seldera.oilrecord.Screens.idle;
import static com.seldera.oilrecord.Screens.launch;
import static com.seldera.oilrecord.Screens.open;
import static com.seldera.oilrecord.Screens.returnTo;
import static com.seldera.oilrecord.Screens.row;
import static com.seldera.oilrecord.Screens.rowCount;
import static com.seldera.oilrecord.Screens.text;
import static com.seldera.oilrecord.Screens.type;
import static com.seldera.oilrecord.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FuelRecordTest {

    final String today = CommonUtil.getToday("yyyyMMdd");
    final String threeDaysAgo = CommonUtil.getDateCalc(today, -3, "yyyyMMdd");

    @After
    public void closeDb() {
        Screens.closeDb();
    }

    static OilAdd openAdd(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        OilAdd add = open(main, OilAdd.class);
        // The highest odometer loads in the background: it shows, or the field gets the hint "0".
        TextView highest = add.findViewById(R.id.tvTotalDistance);
        waitFor(() -> highest.getText().length() > 0 || highest.getHint() != null);
        return add;
    }

    @Test
    public void addRecordDerivesLitersDistanceAndEconomyAndShowsInTheList() throws Exception {
        db().insertDetail(1, threeDaysAgo, 40000, 1600, 12000, 400, 25.0, "", "1", "1");
        MainActivity main = launch();
        OilAdd add = openAdd(main);
        assertEquals("12,000", text(add, R.id.tvTotalDistance));
        assertFalse(((Toolbar) add.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ic_delete_white_24dp).isVisible());

        add.findViewById(R.id.btnInsertdate).performClick();
        idle();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                add.getSupportFragmentManager().findFragmentByTag("btnInsertdate");
        String yesterday = CommonUtil.getDateCalc(today, -1, "yyyyMMdd");
        int year = Integer.parseInt(yesterday.substring(0, 4));
        int month = Integer.parseInt(yesterday.substring(4, 6)) - 1;
        int day = Integer.parseInt(yesterday.substring(6));
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle();
        assertEquals(CommonUtil.parserDataFormat(yesterday, "yyyy.MM.dd") + " (" + CommonUtil.getDateDayName(yesterday) + ")",
                text(add, R.id.btnInsertdate));

        type(add, R.id.edAmount, "55000");
        assertEquals("55,000", text(add, R.id.edAmount));
        type(add, R.id.edLiterAmount, "1650");
        type(add, R.id.edTotalDistance, "12450");
        assertEquals("33.33", text(add, R.id.edOilCapacity));
        type(add, R.id.edMemo, "가득");
        assertEquals("450", text(add, R.id.edDistance));
        assertEquals("13.50", text(add, R.id.edEconomy));
        add.findViewById(R.id.rdMoney).performClick();
        add.findViewById(R.id.fab).performClick();
        returnTo(main, add);
        waitFor(() -> rowCount(main) == 2);

        ArrayList<FuelRecord> records = db().selectDetailList(yesterday, yesterday);
        assertEquals(1, records.size());
        FuelRecord saved = records.get(0);
        assertEquals(MainActivity.S_USER_ID, saved.getMasterId());
        assertEquals(55000, saved.getAmount());
        assertEquals(1650, saved.getLiterAmount());
        assertEquals(12450, saved.getTotalDistance());
        assertEquals(450, saved.getDistance());
        assertEquals(33.33, saved.getOilCapacity(), 0.001);
        assertEquals("2", saved.getCardCash());
        assertEquals("1", saved.getOilKind());
        assertEquals("가득", saved.getMemo());
        assertEquals(2, rowCount(main));
        assertEquals("55,000 원", text(row(main, 0), R.id.tvAmount));
        assertEquals("주유금액 : 95,000 원", text(main, R.id.tvAmount));
        assertEquals("주유횟수 : 2건", text(main, R.id.tvCount));
    }

    @Test
    public void saveIsRefusedWithoutAmountOrPriceOrBelowTheHighestOdometer() throws Exception {
        db().insertDetail(1, threeDaysAgo, 40000, 1600, 12000, 400, 25.0, "", "1", "1");
        MainActivity main = launch();
        OilAdd add = openAdd(main);

        add.findViewById(R.id.fab).performClick();
        assertEquals(add.getString(R.string.msg_amount_check), ShadowToast.getTextOfLatestToast());
        assertTrue(add.findViewById(R.id.edAmount).hasFocus());

        type(add, R.id.edAmount, "55000");
        type(add, R.id.edLiterAmount, "0");
        add.findViewById(R.id.fab).performClick();
        assertEquals(add.getString(R.string.msg_literAmount_check), ShadowToast.getTextOfLatestToast());
        assertTrue(add.findViewById(R.id.edLiterAmount).hasFocus());

        type(add, R.id.edLiterAmount, "1650");
        type(add, R.id.edTotalDistance, "11000");
        add.findViewById(R.id.fab).performClick();
        String message = add.getString(R.string.msg_check_totalDistance);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(message, text(add, R.id.snackbar_text));
        assertFalse(add.isFinishing());
        assertEquals(1, db().selectDetailList("00000000", "99999999").size());
    }

    @Test
    public void tappingARowEditsThatRecord() throws Exception {
        db().insertDetail(1, today, 55000, 1650, 12450, 450, 33.33, "가득", "1", "1");
        MainActivity main = launch();

        row(main, 0).performClick();
        OilAdd edit = open(main, OilAdd.class);
        waitFor(() -> "55,000".equals(text(edit, R.id.edAmount)));
        assertEquals("1,650", text(edit, R.id.edLiterAmount));
        assertEquals("12,450", text(edit, R.id.edTotalDistance));
        assertEquals("13.50", text(edit, R.id.edEconomy));
        assertEquals("가득", text(edit, R.id.edMemo));

        type(edit, R.id.edAmount, "60000");
        edit.findViewById(R.id.rdDiesel).performClick();
        shadowOf(edit).clickMenuItem(R.id.ic_save_white_24dp);
        returnTo(main, edit);
        waitFor(() -> "60,000 원".equals(text(row(main, 0), R.id.tvAmount)));

        FuelRecord saved = db().selectDetailList(today, today).get(0);
        assertEquals(60000, saved.getAmount());
        assertEquals("2", saved.getOilKind());
        assertEquals("1", saved.getCardCash());
        assertEquals("경유", text(row(main, 0), R.id.tvOilKind));
    }

    @Test
    public void savingARecordThatIsGoneShowsTheErrorAndStays() throws Exception {
        db().insertDetail(1, today, 55000, 1650, 12450, 450, 33.33, "", "1", "1");
        MainActivity main = launch();
        int id = db().selectDetailList(today, today).get(0).getId();
        row(main, 0).performClick();
        db().deleteDetail(id, 1);
        OilAdd edit = open(main, OilAdd.class);
        waitFor(() -> edit.getString(R.string.msg_no_data).equals(ShadowToast.getTextOfLatestToast()));

        type(edit, R.id.edAmount, "60000");
        type(edit, R.id.edLiterAmount, "1500");
        shadowOf(edit).clickMenuItem(R.id.ic_save_white_24dp);

        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().selectDetailList("00000000", "99999999").size());
    }

    @Test
    public void longPressingARowAndConfirmingDeletesIt() throws Exception {
        db().insertDetail(1, today, 55000, 1650, 12450, 450, 33.33, "", "1", "1");
        db().insertDetail(1, threeDaysAgo, 40000, 1600, 12000, 400, 25.0, "", "1", "1");
        MainActivity main = launch();

        row(main, 0).performLongClick();
        confirm();
        waitFor(() -> rowCount(main) == 1);

        assertEquals(1, db().selectDetailList("00000000", "99999999").size());
        assertEquals(1, rowCount(main));
        assertEquals("40,000 원", text(row(main, 0), R.id.tvAmount));
        assertEquals("주유횟수 : 1건", text(main, R.id.tvCount));
    }

    @Test
    public void deleteFromTheEditMenu() throws Exception {
        db().insertDetail(1, today, 55000, 1650, 12450, 450, 33.33, "", "1", "1");
        MainActivity main = launch();
        row(main, 0).performClick();
        OilAdd edit = open(main, OilAdd.class);
        waitFor(() -> "55,000".equals(text(edit, R.id.edAmount)));
        Toolbar toolbar = edit.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.ic_delete_white_24dp).isVisible());

        shadowOf(edit).clickMenuItem(R.id.ic_delete_white_24dp);
        confirm();
        returnTo(main, edit);
        waitFor(() -> rowCount(main) == 0);

        assertEquals(0, db().selectDetailList("00000000", "99999999").size());
        assertEquals(0, rowCount(main));
        assertEquals(main.getString(R.string.msg_oil_no_data_available), text(main, R.id.tvEmpty));
    }
}
