/*
 * Keeps a SQLite table, third_wake_ad, that holds one row per package name with an install time
 * and a status flag. checkAdReportList reads every row with status 0. It closes the cursor and
 * database, then sends one activation AdReportRequest per package. Each successful reply reopens
 * the database through the same shared helper and sets that row's status to 1.
 */
package calmevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import java.util.ArrayList;
import java.util.List;

import calmevex.request.AdReportRequest;

/**
 * 广告带来的第三方应用安装记录（表 third_wake_ad），以及对未上报记录的补报
 */
public class LYAdReportUtils {

    public static final String TAG = "ThirdAdWakeUpDBUtils";

    /**
     * Created on first use by getDatabase and kept for the life of the process.
     */
    private static DBHelper helper;

    // 调用方用完后自行 close
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            // The application context keeps the static helper from holding an Activity.
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * 把 status 为 0 的记录以激活（report_type 3）补报，服务器应答成功后记为已上报（status 1）
     */
    public static void checkAdReportList(final Context context) {
        // Names are copied out first so the cursor and database are closed before any asynchronous
        // reply reopens the database.
        List<String> packages = new ArrayList<>();
        SQLiteDatabase database = getDatabase(context);
        Cursor cursor = database.rawQuery("select packageName from third_wake_ad where status=?", new String[]{"0"});
        try {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        } finally {
            // This runs even if reading throws, so neither the cursor nor the database is left
            // open.
            cursor.close();
            database.close();
        }
        for (final String packageName : packages) {
            LYLog.d(TAG, "checkAdReportList: " + packageName);
            AdReportRequest.Builder builder = new AdReportRequest.Builder(context);
            builder.userToken = LYUserCacheUtils.getUserToken(context);
            // An activation report carries the package name in adType, with empty platform and
            // ecpm.
            builder.adPlatform = "";
            builder.adType = packageName;
            builder.ecpm = "";
            builder.reportType = "3";
            new AdReportRequest(builder.context, builder).request(new LYBaseRequest.RequestListener() {
                @Override
                public void onPretreatment(LYBaseResponse response) {
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    // Failed replies and errors leave status 0, so the package is sent again on
                    // the next call.
                    if (response.isSuccess()) {
                        ContentValues values = new ContentValues();
                        values.put("status", 1);
                        SQLiteDatabase db = getDatabase(context);
                        // packageName is the primary key, so at most one row changes.
                        db.update("third_wake_ad", values, "packageName=?", new String[]{packageName});
                        db.close();
                    }
                }

                @Override
                public void onError(Exception e) {
                    LYLog.e(TAG, "checkAdReportList: " + e);
                }
            });
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Database file ly_third_wake_ad.db at version 1. onUpgrade does nothing.
            super(context, "ly_third_wake_ad.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists third_wake_ad (packageName text primary key, installTime integer, status integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
