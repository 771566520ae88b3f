package com.dortefen.tokencode.GoogleAuth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite table of OTP accounts, one row per unique name with its secret, type and counter.
 */
public class AccountDb {

    /**
     * Same value as the counter column's DEFAULT 0.
     */
    public static final Integer DEFAULT_COUNTER = 0;

    private static final String TABLE = "accounts";

    /** How a code is derived: from the time (TOTP) or from a counter (HOTP). */
    public enum OtpType {
        TOTP, HOTP
    }

    private final SQLiteDatabase database;

    public AccountDb(Context context) {
        database = context.openOrCreateDatabase("accounts.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS leaves an existing table and its rows unchanged, so this runs on every
        // construction.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "name TEXT PRIMARY KEY NOT NULL, "
                + "secret TEXT NOT NULL, "
                + "type INTEGER NOT NULL, "
                + "counter INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * Inserts the row for name, replacing any row already stored under that name. originalName and
     * googleAccount are not stored.
     */
    public void update(String name, String secret, String originalName, OtpType type,
            Integer counter, Boolean googleAccount) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("secret", secret);
        // Stored as the ordinal, so reordering OtpType changes how existing rows read.
        values.put("type", type.ordinal());
        values.put("counter", counter);
        // name is the primary key: a row with the same name is deleted and the new one inserted.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the secret stored for name, or null when there is no such account.
     */
    public String getSecret(String name) {
        // name is bound as an argument, so every character in it is matched literally.
        Cursor cursor = database.query(TABLE, new String[] {"secret"}, "name = ?",
                new String[] {name}, null, null, null);
        try {
            // name is the primary key, so at most one row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            cursor.close();
        }
    }
}
