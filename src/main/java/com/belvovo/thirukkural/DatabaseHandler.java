/*
 * Stores favourite kurals in a single SQLite table, where each row holds the chapter title, the
 * kural's position within the chapter, the chapter number and the time it was saved. BriefActivity
 * adds, removes and checks rows by chapter title and position, reads them back newest first for
 * the favourites screen, and can clear them all.
 */
package com.belvovo.thirukkural;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

    //Table Details
    private static final String DATABASE_NAME = "Fav_DB";
    private static final String TABLE_NAME = "Fav_DB";
    private static final int DATABASE_VERSION = 3;

    //Columns
    private static final String COL_CHAPTER = "Chapter";
    private static final String COL_INDEX = "KuralNo";
    private static final String COL_OFFSET = "Offset_No";
    private static final String COL_DATE = "date";

    /**
     * GetFavourites reads columns 0, 1 and 2 by position, so it depends on this column order.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            COL_CHAPTER + " TEXT," +
            COL_INDEX + " INT," +
            COL_OFFSET + " INT," +
            COL_DATE + " DATETIME NOT NULL)";

    DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so saved favourites do not
        // survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    void AddFavourites(Favourites obj) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The yyyy-MM-dd HH:mm:ss layout makes text order match time order, which the descending
        // sort in GetFavourites depends on.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();

        ContentValues values = new ContentValues();
        values.put(COL_CHAPTER, obj.getChapter());
        values.put(COL_INDEX, obj.getIndex());
        values.put(COL_OFFSET, obj.getOffset());
        values.put(COL_DATE, dateFormat.format(date));

        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    ArrayList<Favourites> GetFavourites() {
        ArrayList<Favourites> favourites = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " order by " + COL_DATE + " desc", null);
        // moveToFirst returns false on an empty table, which leaves the returned list empty.
        if (cursor.moveToFirst()) {
            do {
                Favourites obj = new Favourites();
                obj.setChapter(cursor.getString(0));
                obj.setIndex(cursor.getInt(1));
                obj.setOffset(cursor.getInt(2));
                favourites.add(obj);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return favourites;
    }

    boolean isFav(Favourites obj) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Matching uses only the position and chapter title, not the stored offset, and a kural
        // counts as a favourite when exactly one row matches.
        String query = "Select * From " + TABLE_NAME + " where " + COL_INDEX + " = ? and " + COL_CHAPTER + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{"" + obj.getIndex(), String.valueOf(obj.getChapter())});
        boolean exists = (cursor.getCount() == 1);
        cursor.close();
        return exists;
    }

    void RemoveFavourites(Favourites obj) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes every row with this chapter title and position.
        String whereClause = COL_CHAPTER + " = ? and " + COL_INDEX + " = ?";
        String[] whereArgs = {obj.getChapter(), obj.getIndex() + ""};
        db.delete(TABLE_NAME, whereClause, whereArgs);
    }

    void DeleteAllFavourites() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + TABLE_NAME;
        db.execSQL(query);
        db.close();
    }
}
