/*
 * Stores a car fuel log in one SQLite database with three tables: vehicles in Master, fuel-up rows
 * in Detail linked by masterId, and notices. Exactly one vehicle is meant to carry activeYn = 'Y';
 * insertMaster and updateMasterActive clear the flag on every row and then set it on one row, and
 * the day, month, list and max-distance queries join Master and keep only that vehicle's records.
 * getInstance builds one shared helper that opens a writable handle at construction, and close
 * releases it so the next getInstance opens a fresh one. Detail.insertdate is read as fixed-width
 * yyyyMMdd text, sliced with substr and compared as text.
 */
package com.seldera.oilrecord.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.seldera.oilrecord.AppConstants;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.model.Notice;
import com.seldera.oilrecord.util.AppLog;

import java.util.ArrayList;

public class OilRecordDatabase extends SQLiteOpenHelper {
	public static String TAG = OilRecordDatabase.class.getSimpleName();
	/**
	 * Shared instance. getInstance sets it and close clears it. Because it is public and mutable,
	 * only those two methods should change it.
	 */
	public static OilRecordDatabase userInstance = null;
	/**
	 * Passed to the helper constructor as the schema version. Raising it calls onUpgrade, which
	 * only logs here, so existing tables would keep their old shape.
	 */
	public static int DB_USER_VERSION = 1;
	/**
	 * Handle opened once in the constructor. Every query and write method uses it, and close
	 * closes it.
	 */
	private SQLiteDatabase database;
	Context context;

	/**
	 * Java runs field initializers in source order, so the table-name fields must stay above the
	 * SQL strings that concatenate them. Otherwise those strings would read null.
	 */
	String masterTable = "Master";

	String detailTable = "Detail";

	String noticeTable = "Notice";

	/**
	 * Vehicle table. activeYn holds 'Y' for the active vehicle and '' for the others, as written
	 * by insertMaster and updateMasterActive. regdate is refreshed with local datetime text
	 * whenever a row is inserted or edited.
	 */
	String createMasterTableSql = " CREATE TABLE "
			+ masterTable +
			" ("
			+ "  id integer PRIMARY KEY autoincrement"
			+ ",  activeYn text"
			+ ",  titleName text"
			+ ",  carName text"
			+ ",  carNumber text"
			+ ",  oilKind text"
			+ ",  memo  text"
			+ ",  useYn text"
			+ ",  regdate date"
			+ "  )";

	/**
	 * Seed vehicle that onCreate inserts as active. selectMasterUser therefore has a row on first
	 * launch, and deleteMaster's count guard starts from one vehicle. The column list says regDate
	 * while the table says regdate; SQLite column names are case-insensitive, so both name the
	 * same column.
	 */
	String insertDefaultMasterSql = "insert or replace into "
			+ masterTable + " ("
			+ "    activeYn" +
			" , titleName" +
			" , carName" +
			" , carNumber" +
			" , oilKind" +
			" , memo" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    'Y' " +
			" , '기본차량' " +
			" , '내차최고' " +
			" , '00가0000' " +
			" , '1' " +
			" , '최초등록차량.' " +
			" , 'Y' " +
			" , datetime('now', 'localtime')" +
			" );";


	/**
	 * Fuel-up table. masterId carries a vehicle id but declares no foreign key, which is why
	 * deleteMaster deletes the matching Detail rows itself. The NUMERIC columns convert quoted
	 * numeric text such as '40000' into numbers, so the string literals built by insertDetail and
	 * updateDetail are stored as numbers and sum() and avg() work on them.
	 */
	String createDetailTableSql = " CREATE TABLE "
			+ detailTable +
			" ("
			+ "  id integer PRIMARY KEY autoincrement"
			+ ",  masterId integer"
			+ ",  insertdate text"
			+ ",  amount NUMERIC"
			+ ",  literAmount  NUMERIC"
			+ ",  totalDistance integer"
			+ ",  distance integer"
			+ ",  oilCapacity NUMERIC"
			+ ",  memo text"
			+ ",  cardCash text"
			+ ",  oilKind text"
			+ ",  useYn text"
			+ ",  regdate date"
			+ "  )";

	/**
	 * Notice table. insertNotice writes readYn 'N' and updateNotice sets it to 'Y'. selectNotice
	 * returns only 'N' rows.
	 */
	String createNoticeTableSql = " CREATE TABLE "
			+ noticeTable +
			" ("
			+ "  id integer PRIMARY KEY autoincrement"
			+ ",  title text"
			+ ",  content text"
			+ ",  url text"
			+ ",  readYn text"
			+ ",  regdate date"
			+ "  )";

    /**
     * Welcome notice inserted by onCreate. Its readYn is 'M', not 'N', so selectNotice never
     * returns it; only selectNoticeList, which has no readYn filter, shows it. The table name is
     * written literally here rather than through noticeTable.
     */
    String insertWelcomeNoticeSql = "insert or replace into Notice " +
            " ( " +
            " title, content, url, readYn, regDate" +
            " ) " +
            " values " +
            " ('주유기록 어플입니다.' " +
                    " , '안녕하세요. 주유기록 어플입니다. " +
			        "\n\n지금은 고유가 시대, 간편하게 주유 내역을 관리하게 도와드립니다. " +
			        "\n\n다양한 그래프를 제공하여, 주유 내용을 쉽게 확인할 수 있습니다. " +
			        "\n\n최신 앱 트랜드에 맞는 화려한 애니메이션을 적용하여, 만족스러운 디자인을 구현하였습니다. '" +
					" ,'' " +
					" ,'M' " +
                    " , datetime('now', 'localtime'));";

	/**
	 * Composite index led by id, the primary key. The string uses the prefix Master_, so the index
	 * is named Master_idx01.
	 */
	String masterIndex01Sql = " CREATE INDEX "
			+ masterTable + "_idx01 ON "
			+ masterTable +
			" ("
			+ "    id"
			+ "  , activeYn"
			+ "  , regdate"
			+ "  )";
	/**
	 * Index on the single column that every active-vehicle filter and join uses.
	 */
	String masterIndex02Sql = " CREATE INDEX "
			+ masterTable + "_idx02 ON "
			+ masterTable +
			" ("
			+ "    activeYn"
			+ "  )";
	/**
	 * Detail index led by masterId and insertdate. It matches the join on a.masterid = b.id and
	 * the insertdate range and prefix filters in the list and metric queries.
	 */
	String detailIndex01Sql = " CREATE INDEX "
			+ detailTable + "_idx01 ON "
			+ detailTable +
			" ("
			+ "    masterId"
			+ "  , insertdate"
			+ "  , useYn"
			+ "  , regdate"
			+ "  )";

	// Sample rows; onCreate does not run them.
	String sampleMasterSql1 = "insert or replace into "
			+ masterTable + " ("
			+ "    activeYn" +
			" , titleName" +
			" , carName" +
			" , carNumber" +
			" , oilKind" +
			" , memo" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '' " +
			" , '기본차량2222' " +
			" , '내차최고' " +
			" , '00가0000' " +
			" , '1' " +
	        " , '최초등록차량.' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	/**
	 * Like the first sample, this row has an empty activeYn. Running it would add an inactive
	 * vehicle and leave the active one unchanged.
	 */
	String sampleMasterSql2 = "insert or replace into "
			+ masterTable + " ("
			+ "    activeYn" +
			" , titleName" +
			" , carName" +
			" , carNumber" +
			" , oilKind" +
			" , memo" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '' " +
			" , '기본차량3333' " +
			" , '내차최고' " +
			" , '00가0000' " +
			" , '1' " +
	        " , '최초등록차량.' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	/**
	 * Sample fuel rows point at masterId 1. In a freshly created table that is the autoincrement
	 * id the seed vehicle receives. insertdate uses the yyyyMMdd layout that the metric queries
	 * slice.
	 */
	String sampleDetailSql1 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160101' " +
			" , '40000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.11111' " +
	        " , '1' " +
	        " , '2' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql2 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160202' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.22222' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql3 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , distance" +
			" , totalDistance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160302' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.222223333' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql4 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160401' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.2222244444' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql5 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160406' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql6 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160502' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql7 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160606' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql8 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160707' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '메모입니다.2222255555' " +
	        " , '300' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql9 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20160909' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql10 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20161010' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql11 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20161202' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '업그레이드 입니다.메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql12 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20151202' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '업그레이드 입니다.메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql13 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20150102' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '업그레이드 입니다.메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";

	String sampleDetailSql14 = "insert or replace into "
			+ detailTable + " ("
			+ "    masterId" +
			" , insertdate" +
			" , amount" +
			" , literAmount" +
			" , totalDistance" +
			" , distance" +
			" , oilCapacity" +
			" , memo" +
			" , cardCash" +
			" , oilKind" +
			" , useYn" +
			" , regDate" +
			" )" +
			"" +
			"  values" +
			"  (" +
			"    '1' " +
			" , '20170102' " +
			" , '80000' " +
			" , '1350' " +
			" , '100000' " +
			" , '40' " +
			" , '300' " +
	        " , '업그레이드 입니다.메모입니다.2222255555' " +
	        " , '2' " +
	        " , '1' " +
	        " , 'Y' " +
	        " , datetime('now', 'localtime')" +
			" );";



	/**
	 * getWritableDatabase creates the file and runs onCreate when no database exists yet. It does
	 * this before the field is assigned, so onCreate must use its own parameter and never
	 * this.database.
	 */
	private OilRecordDatabase(Context context) {
		super(context, AppConstants.S_DATA_BASE_USER_NAME, null, DB_USER_VERSION);
		database = getWritableDatabase();
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper. The application context
	 * is stored, not the caller's context, so the shared instance does not hold on to a
	 * short-lived component.
	 */
	public static synchronized OilRecordDatabase getInstance(Context context) {
		if (userInstance == null) {
			AppLog.i(TAG, "abcdefg DbUser 오후 5:36_36_getInstance=null");
			userInstance = new OilRecordDatabase(context.getApplicationContext());
		}
		return userInstance;
	}

	/**
	 * Closes the handle opened in the constructor and clears the shared reference. A caller still
	 * holding this object will find its handle closed, so callers must call getInstance again
	 * after close. A second close finds the reference null and only logs.
	 */
	@Override
	public synchronized void close() {
		if (userInstance != null) {
			AppLog.i(TAG, "abcdefg DbUser close오후 5:26_51_close=not null");
			database.close();
            userInstance = null;
        } else {
			AppLog.i(TAG, "abcdefg DbUser close오후 5:26_54_close=null");
		}
    }

	/**
	 * Both id and masterId must match, so an id that belongs to another vehicle deletes nothing.
	 * An SQLException is printed and swallowed, so the caller cannot tell whether the row was
	 * removed.
	 */
	public void deleteDetail(int id, int masterId) throws Exception {
		try {
            String sql = "delete from "
					+ detailTable
					+ " where id = " + id + " and masterId = " + masterId + ";";
			AppLog.i(TAG, sql);
            database.execSQL(sql);
        } catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Deletes a vehicle and its records only while more than one vehicle exists.
	public void deleteMaster(int id) throws Exception {
		try {
			// The count check, both deletes and the re-activation run as one unit. The early
			// return skips setTransactionSuccessful, so the finally block ends the transaction
			// without committing, although nothing has been written by then.
			database.beginTransaction();

            String sql = "select count(*) as count from " + masterTable;
            AppLog.i(TAG, sql);
            Cursor cursor = database.rawQuery(sql, null);
            // count(*) without GROUP BY always yields exactly one row, so this move always lands
            // on a row.
            cursor.moveToNext();
            int count = cursor.getInt(0);
            cursor.close();
            AppLog.i(TAG, "DbUser.java | deleteMaster (line 152) | " + count);
            // With count 1 the method returns and the last vehicle is kept. With count 2 it goes
            // on and deletes the row.
            if (count <= 1) {
				AppLog.i(TAG, "DbUser.java | deleteMaster (line 156) | return");
                return;
            } else {
				AppLog.i(TAG, "DbUser.java | deleteMaster (line 156) | 계속 수행");
			}

            // The Master row goes first; the Detail rows that reference it are removed next in the
            // same transaction.
            sql = "delete from "
					+ masterTable
					+ " where id = " + id + ";";
			AppLog.i(TAG, sql);
			database.execSQL(sql);

            // masterid here and masterId in the schema name the same column, because SQLite
            // ignores case in column names.
            sql = "delete from "
                    + detailTable
                    + " where masterid = " + id + ";";
            AppLog.i(TAG, sql);
            database.execSQL(sql);

            // When no remaining vehicle is active, marks the lowest remaining id active, so that
            // deleting the active vehicle still leaves one active. This runs after the delete, so
            // the deleted id can never be chosen.
            sql = "update " + masterTable +
                    " set " +
                    " activeYn = 'Y' " +
                    " where id = (select Min(id) from " + masterTable + ")" +
                    " and not exists (select 1 from " + masterTable + " where activeYn = 'Y');";
            AppLog.i(TAG, sql);
            database.execSQL(sql);

			// Reached only when every statement above succeeded. An SQLException jumps to the
			// catch block and skips this line, so endTransaction rolls back every delete.
			database.setTransactionSuccessful();

        } catch (SQLException e) {
			e.printStackTrace();
		} finally {
            AppLog.i(TAG, "DbUser.java | deleteMaster (line 172) | aaaaaaaaaaaaaaakkkkkkkkkk");
			// Runs on every path: the early return, success, and a caught SQLException. This keeps
			// begin and end paired on the shared handle.
			database.endTransaction();
		}
	}

	/**
	 * Adds one fuel-up row for masterId. An empty or null cardCash or oilKind becomes "1". The
	 * numeric arguments are spliced in as quoted literals, and the strings go through bind
	 * arguments. No id is supplied, so autoincrement assigns a new one and 'insert or replace'
	 * always adds a row instead of replacing one. An SQLException is printed and swallowed.
	 */
	public void insertDetail(int masterId, String insertdate, int amount, int literAmount
		, int totalDistance, int distance, double oilCapacity, String memo, String oilKind, String cardCash) throws Exception {
		try {
            if (TextUtils.isEmpty(cardCash)) {
                cardCash = "1";
            }
            if (TextUtils.isEmpty(oilKind)) {
                oilKind = "1";
            }

            String sql = "insert or replace into "
					+ detailTable + " ("
					+ "   masterId "
					+ " , insertdate "
					+ " , amount "
					+ " , literAmount "
					+ " , totalDistance "
					+ " , distance "
					+ " , oilCapacity "
					+ " , memo "
                    + " , cardCash "
                    + " , oilKind "
					+ " , useYn "
					+ " , regDate "
					+ " ) values ("
					+ "'" + masterId + "'"
					+ " , ?"
					+ " , '" + amount + "'"
					+ " , '" + literAmount + "'"
					+ " , '" + totalDistance + "'"
					+ " , '" + distance + "'"
					+ " , '" + oilCapacity + "'"
					+ " , ?"
                    + " , ?"
                    + " , ?"
					+ " , 'Y'"
					+ " ,  datetime('now', 'localtime')"
					+ " );";
			AppLog.i(TAG, sql);
			// The bind array must follow the placeholder order in the SQL above: insertdate, memo,
			// cardCash, oilKind. Reordering either side stores values in the wrong columns.
			database.execSQL(sql, new Object[]{ insertdate, memo, cardCash, oilKind });
        } catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the new vehicle the only active one. The statement before the insert blanks activeYn
	 * on all rows, and the insert writes 'Y'. Both run in one transaction, so if the insert fails
	 * the rollback restores the previous active flag instead of leaving no active vehicle.
	 */
	public void insertMaster(String titleName, String carName, String carNumber, String oilKind, String memo) throws Exception {
		try {
			database.beginTransaction();

            String sql;

            sql = "update " + masterTable +
					" set " +
					" activeYn = '' ";
			AppLog.i(TAG, sql);
			database.execSQL(sql);

			sql = "insert or replace into "
					+ masterTable + " ("
					+ "   activeYn "
					+ " , titleName "
					+ " , carName "
					+ " , carNumber "
					+ " , oilKind "
					+ " , memo "
					+ " , useYn "
					+ " , regDate "
					+ " ) values ("
					+ "'Y'"
					+ " , ?"
					+ " , ?"
					+ " , ?"
					+ " , ?"
					+ " , ?"
					+ " , 'Y'"
					+ " ,  datetime('now', 'localtime')"
					+ " );";
			AppLog.i(TAG, sql);
			database.execSQL(sql, new Object[]{ titleName, carName, carNumber, oilKind, memo });

			database.setTransactionSuccessful();
        } catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * New notices start unread ('N'), so they appear in selectNotice. This write has no try block,
	 * unlike the other write methods, so an SQLException reaches the caller.
	 */
	public void insertNotice(String title, String content, String url) throws Exception {
		String sql = "insert or replace into "
				+ noticeTable + " ("
				+ " title"
				+ ", content"
				+ ", url"
				+ ", readYn"
				+ ", regDate"
				+ " ) values ("
				+ "?"
				+ " , ?"
				+ " , ?"
				+ " , 'N'"
				+ " , datetime('now', 'localtime')"
				+ " );";
		AppLog.i(TAG, sql);
		database.execSQL(sql, new Object[]{ title, content, url });
	}

	/**
	 * Runs once, when the database file is first created. Tables come before the seed inserts,
	 * which need them. The indexes are built last, over tables that already hold the seed rows.
	 * The parameter is the handle being created, because the field is still unassigned at this
	 * point.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		try {
			database.execSQL(createMasterTableSql);
            database.execSQL(createDetailTableSql);
            database.execSQL(createNoticeTableSql);
			database.execSQL(insertDefaultMasterSql);
			database.execSQL(insertWelcomeNoticeSql);
			database.execSQL(masterIndex01Sql);
			database.execSQL(masterIndex02Sql);
            database.execSQL(detailIndex01Sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		AppLog.i(TAG, "dbUser opened database [OilRecord.db].");
	}

	/**
	 * Only logs. An existing install keeps its version-1 tables, so changes to the CREATE strings
	 * reach only new installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.i(TAG, "dbUser Upgrading database from version " + oldVersion + " to " + newVersion + ".");
	}

	/**
	 * Per-day totals for the active vehicle in one month. iYear and iMonth are joined, for example
	 * "2016" + "04" gives "201604", which matches insertdate values whose first six characters
	 * agree. Grouping by the full insertdate gives one row per day, and date is characters 7–8,
	 * for example "06" from '20160406'. Multiplying by 1.0 forces real division: 40 / 300 would be
	 * 0 as integers, but here gives about 0.133. A day whose oilCapacity sums to 0 makes SQLite
	 * return NULL for economy.
	 */
	public ArrayList<FuelRecord> queryDayMetric(String iYear, String iMonth) {
		String sql = "select "
				+ "  substr(a.insertdate ,7, 2) as date "
				+ " , count(*) as count "
				+ " , sum(a.amount) as amount "
				+ " , avg(a.literAmount) as literAmount "
				+ " , sum(a.distance) as distance "
				+ " , sum(a.oilCapacity) as oilCapacity "
				+ " , sum(a.distance) * 1.0 / sum(a.oilCapacity) as economy "
				+ " from " + detailTable + " a "
				+ ", " + masterTable + " b"
				+ " where a.masterid = b.id "
				+ " and substr(a.insertdate ,1, 6) = ? "
				+ " and b.activeYn = 'Y' "
				+ " group by a.insertdate"
				+ " order by a.insertdate";
		AppLog.i(TAG, "DbUser.java | queryDayMetric (line 672) | " + sql + " : " + iYear + " : " + iMonth);
		// Single bind value for the substr(a.insertdate, 1, 6) = ? filter. iMonth must carry two
		// digits, such as "04" and not "4", to match the six-character prefix.
		String[] selectionArgs = new String[]{ iYear + iMonth };
		ArrayList<FuelRecord> recordList = new ArrayList<FuelRecord>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selectionArgs);
			int recordCount = cursor.getCount();
			AppLog.i(TAG, "recordCount : " + recordCount);
			FuelRecord o = null;
			// getCount fixes the number of rows first, and each moveToNext then steps to the next
			// one. An empty result returns an empty list. literAmount is an average read with
			// getInt, so a fractional average does not stay whole.
			for (int i = 0; i < recordCount; i++) {
				cursor.moveToNext();
				String date = cursor.getString(0);
				int count = cursor.getInt(1);
				int amount = cursor.getInt(2);
				int literAmount = cursor.getInt(3);
				int distance = cursor.getInt(4);
				double oilCapacity = cursor.getDouble(5);
				double economy = cursor.getDouble(6);
				o = new FuelRecord(date, count, amount, literAmount, distance, oilCapacity, economy);
				recordList.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing compiles without a throws clause because the try block throws only
			// unchecked exceptions, and Java's precise rethrow lets e keep that narrower type.
			throw e;
		} finally {
			cursor.close();
		}
		return recordList;
	}

	public void queryExcute(String sql) throws Exception {
		AppLog.i(TAG, sql);
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per-month totals for the active vehicle in one year. It filters on the first four characters
	 * and groups on the first six, and date is characters 5–6. For example, the rows '20160401'
	 * and '20160406', each with distance 40 and oilCapacity 300, merge into month "04" with count
	 * 2, distance 80, oilCapacity 600 and economy about 0.133.
	 */
	public ArrayList<FuelRecord> queryMonthMetric(String iYear) {
		// ORDER BY a.insertdate takes the value of some row in each group. Every row in a group
		// shares the same yyyyMM prefix, so months still come out in calendar order whichever row
		// is used.
		String sql = "select "
				+ "  substr(a.insertdate ,5, 2) as date "
				+ " , count(*) as count "
				+ " , sum(a.amount) as amount "
				+ " , avg(a.literAmount) as literAmount "
				+ " , sum(a.distance) as distance "
				+ " , sum(a.oilCapacity) as oilCapacity "
				+ " , sum(a.distance) * 1.0 / sum(a.oilCapacity) as economy "
				+ " from " + detailTable + " a "
				+ ", " + masterTable + " b"
				+ " where a.masterid = b.id "
				+ " and substr(a.insertdate ,1, 4) = ? "
				+ " and b.activeYn = 'Y' "
				+ " group by substr(a.insertdate , 1, 6) "
				+ " order by a.insertdate";
		AppLog.i(TAG, "DbUser.java | queryMonthMetric (line 608) | " + sql + " : " + iYear);
		String[] selectionArgs = new String[]{ iYear };
		ArrayList<FuelRecord> recordList = new ArrayList<FuelRecord>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selectionArgs);
			int recordCount = cursor.getCount();
			AppLog.i(TAG, "recordCount : " + recordCount);
			FuelRecord o = null;
			for (int i = 0; i < recordCount; i++) {
				cursor.moveToNext();
				String date = cursor.getString(0);
				int count = cursor.getInt(1);
				int amount = cursor.getInt(2);
				int literAmount = cursor.getInt(3);
				int distance = cursor.getInt(4);
				double oilCapacity = cursor.getDouble(5);
				double economy = cursor.getDouble(6);
				o = new FuelRecord(date, count, amount, literAmount, distance, oilCapacity, economy);
				recordList.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return recordList;
	}

	/**
	 * Looks up one fuel row by id and masterId, without checking whether that vehicle is active.
	 * It returns null when nothing matches. A literal 0.0 fills the constructor argument after
	 * oilCapacity, because no such column is selected.
	 */
	public FuelRecord selectDetail(int id_key, int masterId_key) throws Exception {
		AppLog.i(TAG, "DbUser.java | selectDetail (line 132) | " + id_key + " : " + masterId_key);
		String sql = "select "
				+ "  id"
				+ " , masterId "
				+ " , insertdate "
				+ " , amount "
				+ " , literAmount "
				+ " , totalDistance "
				+ " , distance "
				+ " , oilCapacity "
				+ " , memo "
				+ " , cardCash "
                + " , oilKind "
                + " , useYn "
				+ " , regDate "
				+ " from " + detailTable
				+ " where id = ? "
				+ " and masterId = ? ";
		String[] selectionArgs = new String[]{ String.valueOf(id_key), String.valueOf(masterId_key) };

		Cursor cursor = null;
		FuelRecord o = null;
		try {
			cursor = database.rawQuery(sql, selectionArgs);
			int recordCount = cursor.getCount();
			AppLog.i(TAG, "recordCount : " + recordCount);
			if (recordCount != 0) {
                cursor.moveToNext();
                int id = cursor.getInt(0);
                int masterId = cursor.getInt(1);
                String insertdate = cursor.getString(2);
                int amount = cursor.getInt(3);
                int literAmount = cursor.getInt(4);
                int totalDistance = cursor.getInt(5);
                int distance = cursor.getInt(6);
                double oilCapacity = cursor.getDouble(7);
                String memo = cursor.getString(8);
                String cardCash = cursor.getString(9);
                String oilKind = cursor.getString(10);
                String useYn = cursor.getString(11);
                String regDate = cursor.getString(12);
                o = new FuelRecord(id, masterId, insertdate, amount, literAmount, totalDistance, distance, oilCapacity, 0.0, memo, cardCash, oilKind, useYn, regDate);
            }
		} catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
			cursor.close();
		}
		return o;
	}

	/**
	 * Lists the active vehicle's fuel rows within an inclusive insertdate range, newest first.
	 * BETWEEN compares text, which gives date order only because yyyyMMdd is fixed-width digits.
	 * For example, '20160101' to '20160331' includes '20160302' but not '20160401'. Rows on the
	 * same day fall back to regDate descending, which updateDetail refreshes, so a just-edited row
	 * sorts first within its day.
	 */
	public ArrayList<FuelRecord> selectDetailList(String sCalendarStart, String sCalendarEnd) throws Exception {
		AppLog.i(TAG, "DbUser.java | abcdefg selectDetailList (line 69) | " + " : " + sCalendarStart + " : " + sCalendarEnd);
		String sql = "select "
				+ "  a.id"
				+ " , a.masterId "
				+ " , a.insertdate "
				+ " , a.amount "
				+ " , a.literAmount "
				+ " , a.totalDistance "
				+ " , a.distance "
				+ " , a.oilCapacity "
				+ " , a.memo "
                + " , a.cardCash "
                + " , a.oilKind "
				+ " , a.useYn "
				+ " , a.regDate "
				+ " from " + detailTable + " a "
				+ ", " + masterTable + " b"
				+ " where a.masterid = b.id "
				+ " and b.activeYn = 'Y' "
                + " and a.insertdate BETWEEN ? AND ? "
				+ " order by a.insertdate desc, a.regDate desc";
		AppLog.i(TAG, "DbUser.java | selectDetailList (line 88) | " + sql);
		String[] selectionArgs = new String[]{
                sCalendarStart, sCalendarEnd
		};

		ArrayList<FuelRecord> recordList = new ArrayList<FuelRecord>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selectionArgs);

			int recordCount = cursor.getCount();
			AppLog.i(TAG, "recordCount : " + recordCount);
			FuelRecord o = null;
			for (int i = 0; i < recordCount; i++) {
				cursor.moveToNext();
				int id = cursor.getInt(0);
				int masterId = cursor.getInt(1);
				String insertdate = cursor.getString(2);
				int amount = cursor.getInt(3);
				int literAmount = cursor.getInt(4);
				int totalDistance = cursor.getInt(5);
				int distance = cursor.getInt(6);
				double oilCapacity = cursor.getDouble(7);
				String memo = cursor.getString(8);
                String cardCash = cursor.getString(9);
                String oilKind = cursor.getString(10);
                String useYn = cursor.getString(11);
                String regDate = cursor.getString(12);
                o = new FuelRecord(id, masterId, insertdate, amount, literAmount, totalDistance, distance, oilCapacity, 0.0, memo, cardCash, oilKind, useYn, regDate);
                recordList.add(o);
            }
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return recordList;
	}

	/**
	 * Returns every vehicle, active or not, newest regDate first. updateMaster refreshes regDate,
	 * so an edited vehicle moves to the top. oilCount comes from a correlated count of Detail rows
	 * per vehicle and is read as a string. The subquery writes detail in lower case, which still
	 * resolves to the Detail table because SQLite table names are case-insensitive.
	 */
	public ArrayList<FuelRecord> selectMasterList() throws Exception {
		AppLog.i(TAG, "DbUser.java | selectMasterList (line 123) | ");
		String sql = "select "
				+ "  id"
				+ " , activeYn "
				+ " , titleName "
				+ " , carName "
				+ " , carNumber "
				+ " , oilKind "
				+ " , memo "
				+ " , (select count(*) from detail where masterid = a.id ) as oilCount "
				+ " , useYn "
				+ " , regDate "
				+ " from " + masterTable + " a"
				+ " order by regDate desc";
		AppLog.i(TAG, "DbUser.java | selectMasterList (line 137) | " + sql);

		ArrayList<FuelRecord> recordList = new ArrayList<FuelRecord>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);

			int recordCount = cursor.getCount();
			AppLog.i(TAG, "recordCount : " + recordCount);
			FuelRecord o = null;
			for (int i = 0; i < recordCount; i++) {
				cursor.moveToNext();
				int id = cursor.getInt(0);
				String activeYn = cursor.getString(1);
				String titleName = cursor.getString(2);
				String carName = cursor.getString(3);
				String carNumber = cursor.getString(4);
				String oilKind = cursor.getString(5);
				String memo = cursor.getString(6);
				String oilCount = cursor.getString(7);
				String useYn = cursor.getString(8);
				String regDate = cursor.getString(9);
				o = new FuelRecord(id, activeYn, titleName, carName, carNumber, oilKind, memo, oilCount, useYn, regDate);
				recordList.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return recordList;
	}

	/**
	 * Returns the active vehicle, or null when no row has activeYn = 'Y'. That happens, for
	 * example, after updateMasterActive is given an id that does not exist. If several rows were
	 * flagged, only the first one the cursor returns would be used.
	 */
	public FuelRecord selectMasterUser() {
		AppLog.i(TAG, "DbUser.java | selectMasterUser (line 72) | ");
		String sql = "select "
				+ "  id"
				+ " , activeYn "
				+ " , titleName "
				+ " , carName "
				+ " , carNumber "
                + " , oilKind "
				+ " , memo "
				+ " , (select count(*) from detail where masterid = a.id ) as oilCount "
				+ " , useYn "
				+ " , regDate "
				+ " from " + masterTable + " a"
				+ " where activeYn = 'Y' ";
		AppLog.i(TAG, "DbUser.java | selectMasterUser (line 90) | " + sql);

		Cursor cursor = null;
		FuelRecord master = null;
		try {
			cursor = database.rawQuery(sql, null);

			int recordCount = cursor.getCount();
			AppLog.i(TAG, "recordCount : " + recordCount);
			if (recordCount != 0) {
                cursor.moveToNext();
                int id = cursor.getInt(0);
                String activeYn = cursor.getString(1);
                String titleName = cursor.getString(2);
                String carName = cursor.getString(3);
                String carNumber = cursor.getString(4);
                String oilKind = cursor.getString(5);
                String memo = cursor.getString(6);
                String oilCount = cursor.getString(7);
                String useYn = cursor.getString(8);
                String regDate = cursor.getString(9);
                AppLog.i(TAG, "DbUser.java | abcdefg selectMasterUser (line 116) | " + id);
                master = new FuelRecord(id, activeYn, titleName, carName, carNumber, oilKind, memo, oilCount, useYn, regDate);
            }
		} catch (Exception e) {
            e.printStackTrace();
            // Like the other queries, it can rethrow here without declaring throws, because only
            // unchecked exceptions can reach this point.
            throw e;
        } finally {
			cursor.close();
		}
		return master;
	}

	/**
	 * Returns at most the three newest unread notices, by descending id. The two strftime columns
	 * split the stored 'YYYY-MM-DD HH:MM:SS' text into a 'YYYY-MM-DD' date string and an 'HH:MM'
	 * time string, so callers need not parse regDate themselves.
	 */
	public ArrayList<Notice> selectNotice() throws Exception {
		AppLog.i(TAG, "executeRawQueryParam called.");
		String sql = "select id, title, content, url, readYn, regDate, strftime('%Y-%m-%d', regDate), strftime('%H:%M', regDate)"
				+ " from " + noticeTable
				+ " where readYn = 'N'"
				+ " order by id desc limit 3";
		ArrayList<Notice> noticeList = new ArrayList<Notice>();
		Notice o = new Notice();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);

			int recordCount = cursor.getCount();

			AppLog.i(TAG, "cursor count : " + recordCount);

			for (int i = 0; i < recordCount; i++) {
				cursor.moveToNext();
				int id = cursor.getInt(0);
				String title = cursor.getString(1);
				String content = cursor.getString(2);
				String url = cursor.getString(3);
				String readYn = cursor.getString(4);
				String regDate = cursor.getString(5);
				String regDateStr = cursor.getString(6);
				String regTimeStr = cursor.getString(7);
				o = new Notice(id, title, content, url, readYn, regDate, regDateStr, regTimeStr);
				noticeList.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return noticeList;
	}

	/**
	 * Returns every notice, read, unread or marked 'M' like the welcome row, newest id first, with
	 * the same date and time split as selectNotice.
	 */
	public ArrayList<Notice> selectNoticeList() throws Exception {
		AppLog.i(TAG, "executeRawQueryParam called.");
		String sql = "select id, title, content, url, readYn, regDate, strftime('%Y-%m-%d', regDate), strftime('%H:%M', regDate)"
				+ " from " + noticeTable
				+ " order by id desc";
		AppLog.i(TAG, sql);
		ArrayList<Notice> noticeList = new ArrayList<Notice>();
		Notice o = new Notice();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);

			int recordCount = cursor.getCount();

			AppLog.i(TAG, "cursor count : " + recordCount);

			for (int i = 0; i < recordCount; i++) {
				cursor.moveToNext();
				int id = cursor.getInt(0);
				String title = cursor.getString(1);
				String content = cursor.getString(2);
				String url = cursor.getString(3);
				String readYn = cursor.getString(4);
				String regDate = cursor.getString(5);
				String regDateStr = cursor.getString(6);
				String regTimeStr = cursor.getString(7);
				o = new Notice(id, title, content, url, readYn, regDate, regDateStr, regTimeStr);
				noticeList.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return noticeList;
	}

	/**
	 * Returns the highest odometer reading (totalDistance) recorded for the active vehicle, as
	 * text. max() without GROUP BY always yields exactly one row, so moveToNext lands even when
	 * the vehicle has no records; in that case the column value is NULL.
	 */
	public String selectTotalDistanceMax() throws Exception {
		String sql = "select max(a.totalDistance) as totalDistance "
				+ " from " + detailTable + " a "
				+ ", " + masterTable + " b"
				+ " where a.masterid = b.id "
				+ " and b.activeYn = 'Y' ";

		Cursor cursor = null;
		String totalDistance = "0";
		try {
			cursor = database.rawQuery(sql, null);
			cursor.moveToNext();
			totalDistance = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return totalDistance;
	}

	/**
	 * Rewrites one fuel row matched by both id and masterId, with the same "1" defaults as
	 * insertDetail, and stamps regDate with the current local time. Here the placeholders run
	 * insertdate, memo, oilKind, cardCash, which differs from the order in insertDetail, so each
	 * bind array must follow its own SQL.
	 */
	public void updateDetail(int id, int masterId, String insertdate, int amount, int literAmount
		, int totalDistance, int distance, double oilCapacity, String memo, String oilKind, String cardCash) throws Exception {
		try {
			if (TextUtils.isEmpty(cardCash)) {
                cardCash = "1";
            }
            if (TextUtils.isEmpty(oilKind)) {
                oilKind = "1";
            }

            String sql = "update " +
					detailTable +
					" set " +
					" insertdate = ?" +
					", amount = '" + amount + "'" +
					", literAmount = '" + literAmount + "'" +
					", totalDistance = '" + totalDistance + "'" +
					", distance = '" + distance + "'" +
					", oilCapacity = '" + oilCapacity + "'" +
					", memo = ?" +
                    ", oilKind = ?" +
                    ", cardCash = ?" +
					", regDate = datetime('now', 'localtime')" +
					" where id = " + id +
					" and masterId = " + masterId + ";";
			AppLog.i(TAG, sql);
			database.execSQL(sql, new Object[]{ insertdate, memo, oilKind, cardCash });
        } catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edits a vehicle's descriptive fields and leaves activeYn alone. Refreshing regDate moves the
	 * vehicle to the top of selectMasterList.
	 */
	public void updateMaster(int id, String titleName, String carName, String carNumber, String oilKind, String memo)throws Exception {
		try {
			String sql = "update " +
					masterTable +
					" set " +
					" titleName = ?" +
					", carName = ?" +
					", carNumber = ?" +
					", oilKind = ?" +
					", memo = ?" +
					", regDate = datetime('now', 'localtime')" +
					" where id = " + id + ";";
			AppLog.i(TAG, sql);
			database.execSQL(sql, new Object[]{ titleName, carName, carNumber, oilKind, memo });
        } catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the active vehicle by blanking activeYn on every row and then setting 'Y' on one
	 * row. If id matches no row, no vehicle ends up active, so the active-filtered queries return
	 * nothing and selectMasterUser returns null.
	 */
	public void updateMasterActive(int id) throws Exception {
		try {
            String sql = "update " + masterTable +
                    " set " +
                    " activeYn = '' ";
            AppLog.i(TAG, sql);
            database.execSQL(sql);

			sql = "update " +
					masterTable +
					" set " +
					" activeYn = 'Y' " +
					" where id = " + id + ";";
			AppLog.i(TAG, sql);
			database.execSQL(sql);
        } catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a notice read by setting readYn to 'Y', which removes it from selectNotice. Its
	 * regDate is overwritten with the current time, so lists show when it was read rather than
	 * when it was created.
	 */
	public void updateNotice(int id, String readYn) throws Exception {
		String sql = "update " +
				noticeTable +
				" set " +
				" readYn = 'Y'" +
				", regDate = datetime('now', 'localtime')" +
				" where id = " + id + ";";
		AppLog.i(TAG, sql);
		database.execSQL(sql);
	}

	/**
	 * Counts vehicle rows. count(*) always yields one row, so the single moveToNext is enough, and
	 * an empty table gives 0.
	 */
	public int userCount() {
		AppLog.i(TAG, "DbUser.java | userCount (line 128) | ");
		String sql = "select "
				+ "  count(*) as count"
				+ " from " + masterTable;
		AppLog.i(TAG, "DbUser.java | userCount (line 133) | " + sql);

		Cursor cursor = null;
		int cnt = 0;
		try {
			cursor = database.rawQuery(sql, null);
			cursor.moveToNext();
			cnt = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cursor.close();
		}
		return cnt;
	}
}
