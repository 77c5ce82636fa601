/*
 * Opens the app's database file at schema version 1 and, when that file is first created, builds
 * five cache tables in which every column is TEXT.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The home screen's offline cache. HomeActivity reads the columns by position, so their order
 * is fixed.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "rensavo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls onCreate only when the database does not exist yet, so editing
        // these statements has no effect on devices that already hold the file unless the version
        // passed to the constructor changes.
        database.execSQL("CREATE TABLE table_home_whatsnew (id TEXT, title TEXT, link TEXT, type TEXT, linktype TEXT)");
        database.execSQL("CREATE TABLE table_home_banner (id TEXT, title TEXT, image TEXT, bannerurl TEXT, mobile_image TEXT)");
        database.execSQL("CREATE TABLE table_home_news (id TEXT, title TEXT, image TEXT, date TEXT)");
        database.execSQL("CREATE TABLE table_home_photo (title TEXT, image TEXT)");
        database.execSQL("CREATE TABLE table_home_video (title TEXT, video TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
