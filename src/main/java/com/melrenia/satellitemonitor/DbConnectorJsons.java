/*
 * Keeps the app's cached data in a local SQLite database. One generic table holds Gson-serialized
 * records (SIM cards, call traffic, refills, geo points, messages), each tagged with a type
 * string, its number, a technology code, a hash and an ordering key. Three small tables hold ICCID
 * aliases, per-number notification flags and per-number route visibility flags. Writers serialize
 * an object, fill ContentValues and insert it inside a transaction. Readers query by type tag and
 * number, then deserialize the json column row by row. Each method that touches the database opens
 * it itself and closes it before returning, so no connection is held between calls.
 */
package com.melrenia.satellitemonitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbConnectorJsons extends SQLiteOpenHelper {

    /**
     * Raising this makes Android call onUpgrade with the stored version. Every step there is gated
     * on oldVersion, so a new step needs a threshold no higher than this value.
     */
    static final int DATABASE_VERSION = 11;
    static final String DATABASE_NAME = "satmonitor";
    /**
     * Generic table: the TYPE column tells which Gson class the JSON column holds, and readers
     * always filter on it.
     */
    public static final String TABLE_NAME = "jsons";
    public static final String TYPE = "type";
    public static final String TECHNOLOGY = "tech";
    public static final String NUMBER = "number";
    public static final String JSON = "json";
    /**
     * Used as a numeric key. Traffic, refill and geo queries sort or filter on it, and InsertGeo
     * stores each point's date in milliseconds here.
     */
    public static final String HASH = "hash";
    /**
     * Sort key used by ORDER BY in the message and traffic queries. InsertJson leaves it NULL when
     * the supplied value is not positive.
     */
    public static final String ORDER = "ordernum";

    /**
     * Values written to the TYPE column. Each reader and delete method selects its records by one
     * of these tags.
     */
    public static final String TYPE_CALLS = "type_calls";
    public static final String TYPE_GEO = "type_geo";
    public static final String TYPE_REFILLS = "type_refills";
    public static final String TYPE_MESSAGES = "type_msg";
    public static final String TYPE_SIMCARD = "simcards";

    /**
     * Maps an ICCID to a user-chosen alias. CreateAlias keeps at most one row per ICCID.
     */
    public static final String TABLE_NUMBERS = "numbers";
    public static final String N_ICCID = "iccid";
    public static final String N_NAME  = "name";

    /**
     * Per-number notification flags. BALANCE is the notification type used by the overloads that
     * take no type.
     */
    public static final String TABLE_UPDATED = "updated";
    public static final String BALANCE = "balance";

    public static final String TYPE_NOTIFY = "not_type";
    public static final String TOSHOW = "toshow";
    public static final String DATE = "date_long";

    /**
     * Per-number, per-route visibility flags written by InsertRoute and read by GetRoute.
     */
    public static final String TABLE_ROUTES = "routes";
    public static final String ROUTE = "route";

    public DbConnectorJsons(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A fresh install gets the final schema directly, so these statements must stay equal to
        // what the upgrade chain in onUpgrade produces.
        String CREATE_TABLE = "create table " + TABLE_NAME + " ( _id integer primary key autoincrement, " + TYPE + " TEXT, " + NUMBER + " TEXT, " + HASH + " INTEGER, " + JSON + " TEXT, " + ORDER + " INTEGER, " + TECHNOLOGY + " TEXT)";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "create table " + TABLE_NUMBERS + " ( _id integer primary key autoincrement, " + N_ICCID + " TEXT, " + N_NAME + " TEXT)";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "create table " + TABLE_UPDATED + " ( _id integer primary key autoincrement, " + NUMBER + " TEXT, " +  TYPE_NOTIFY + " TEXT, " + TOSHOW + " INTEGER, " + DATE + " INTEGER)";
        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "create table " + TABLE_ROUTES + " ( _id integer primary key autoincrement, " + NUMBER + " TEXT, " + TOSHOW + " INTEGER, " + ROUTE + " INTEGER)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, int newVersion) {
        String ALTER_TABLE;
        // Each block runs for every stored version below its threshold. A database at version 1
        // therefore runs all blocks in order and reaches the same columns as onCreate.
        if(oldVersion < 2) {
            ALTER_TABLE = "ALTER TABLE " +TABLE_NAME+ " ADD COLUMN "+TECHNOLOGY+" TEXT";
            db.execSQL(ALTER_TABLE);
        }

        if(oldVersion < 3) {
            ALTER_TABLE = "ALTER TABLE " +TABLE_NAME+ " ADD COLUMN "+NUMBER+" TEXT";
            db.execSQL(ALTER_TABLE);
        }

        if(oldVersion < 5) {
            ALTER_TABLE = "ALTER TABLE " +TABLE_NAME+ " ADD COLUMN "+HASH+" INTEGER";
            db.execSQL(ALTER_TABLE);
        }

        if(oldVersion < 6) {
            ALTER_TABLE = "ALTER TABLE " +TABLE_NAME+ " ADD COLUMN "+ORDER+" INTEGER";
            db.execSQL(ALTER_TABLE);
        }

        // At the same step as adding ordernum, all existing call rows are deleted, so any call
        // rows present afterwards were inserted with the ordernum column available.
        if(oldVersion < 6) {
            String where = TYPE + "=?";
            String[] whereArgs = new String[] {TYPE_CALLS};
            db.delete(TABLE_NAME, where, whereArgs);
        }

        // Dropping and recreating the table discards every stored alias for databases older than
        // version 7.
        if(oldVersion < 7) {
            String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NUMBERS;
            db.execSQL(DROP_TABLE);

            String CREATE_TABLE = "create table " + TABLE_NUMBERS + " ( _id integer primary key autoincrement, " + N_ICCID + " TEXT, " + N_NAME + " TEXT)";
            db.execSQL(CREATE_TABLE);
        }

        if(oldVersion < 8) {
            String CREATE_TABLE = "create table " + TABLE_UPDATED + " ( _id integer primary key autoincrement, " + NUMBER + " TEXT, " + TYPE_NOTIFY + " TEXT, " + TOSHOW + " INTEGER, " + DATE + " INTEGER)";
            db.execSQL(CREATE_TABLE);
        }

        // Errors are swallowed, so a routes table that already exists does not abort the rest of
        // the upgrade.
        if(oldVersion < 9) {
            try {
                String CREATE_TABLE = "create table " + TABLE_ROUTES + " ( _id integer primary key autoincrement, " + NUMBER + " TEXT, " + TOSHOW + " INTEGER, " + ROUTE + " INTEGER)";
                db.execSQL(CREATE_TABLE);
            } catch (Exception ignored) { }
        }

        // Step 8 already creates the table with not_type, so for databases that passed through it
        // the ALTER fails with a duplicate column. The catch keeps the upgrade going in that case.
        if(oldVersion < 11) {
            String where = "";
            String[] whereArgs = new String[] {};
            // An empty where clause deletes every row, so all notification flags reset and
            // NeedNotify returns true again for every number.
            db.delete(TABLE_UPDATED, where, whereArgs);
            try {
                ALTER_TABLE = "ALTER TABLE " + TABLE_UPDATED + " ADD COLUMN " + TYPE_NOTIFY + " TEXT";
                db.execSQL(ALTER_TABLE);
            } catch (Exception ignored) { }
        }
    }

    /**
     * Stores the message as outgoing.
     */
    public void InsertMessage(String number, Date date, String Text) {
        InsertMessage(number, date, Text, false);
    }

    /**
     * The message's epoch milliseconds become both hash and order, so GetMessages and
     * GetLastMessage sort by message time. InsertJson stores neither value if the time is not
     * positive.
     */
    public void InsertMessage(String number, Date date, String Text, boolean isInput) {
        JsonMessage msg = new JsonMessage();
        msg.Date = date;
        msg.Text = Text;
        msg.IsIncoming = isInput;
        msg.Number = number;

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(msg);
        InsertJson(TYPE_MESSAGES, json, "", number, date.getTime(), date.getTime());
    }

    /**
     * The delete and insert commit as one transaction, leaving at most one row per number/route
     * pair with the latest toShow value.
     */
    public void InsertRoute(String Number, int toShow, int route) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            // The route is an int concatenated into the clause; only the number is bound as an
            // argument.
            db.delete(TABLE_ROUTES, NUMBER + "=? AND " + ROUTE + "=" + route,  new String[] {Number} );

            ContentValues values = new ContentValues();
            values.put(NUMBER, Number);
            values.put(TOSHOW, toShow);
            values.put(ROUTE , route);

            db.insert(TABLE_ROUTES, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Returns true when no row exists. When a row exists, it returns true only if toshow is 1. For
     * example, toshow 0 gives false, and toshow 2 also gives false.
     */
    public boolean GetRoute(String number, int route) {
        boolean result = true;
        String selectQuery = "SELECT * FROM " + TABLE_ROUTES + " WHERE "+NUMBER+"=? AND " + ROUTE + "=" + route;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});

        if (cursor.moveToFirst()) {
            int res = cursor.getInt((cursor.getColumnIndex(TOSHOW)));
            result = res == 1;
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();

        return result;
    }


    /**
     * Inserts the whole list in one transaction. Each point's date in milliseconds is written to
     * both hash and order, so GetGeoData's ORDER BY hash DESC returns the newest first. Unlike
     * InsertJson, the values are written even when they are not positive. An empty list commits a
     * transaction with no inserts.
     */
    public void InsertGeo(String number, List<GeoData> data) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();

            for (GeoData item : data) {

                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(item);

                ContentValues values = new ContentValues();
                values.put(TYPE, TYPE_GEO);
                values.put(JSON, json);
                values.put(TECHNOLOGY, "");
                values.put(NUMBER, number);
                values.put(HASH, item.date.getTime());
                values.put(ORDER, item.date.getTime());

                db.insert(TABLE_NAME, null, values);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Uses the hash as the ordering key as well.
     */
    public void InsertJson(String type, String json, String tac, String number, long hash) {
        InsertJson(type, json, tac, number, hash, hash);
    }

    /**
     * An empty number reads messages of every number. The query sorts by ordernum ascending with
     * LIMIT 50, so it returns the 50 lowest-ordered messages. Rows whose JSON lacks a number take
     * it from the number column.
     */
    public List<JsonMessage> GetMessages(String number) {
        List<JsonMessage> messages = new ArrayList<>();

        // A placeholder is added only for a non-empty number, so the argument array passed to
        // rawQuery must match: empty when number is empty, one element otherwise.
        String where =  (number.isEmpty() ? "" : NUMBER +"=? AND ") + TYPE + "='" + TYPE_MESSAGES + "' ORDER BY " + ORDER + " ASC LIMIT 50";
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, number.isEmpty() ? new String[]{} : new String[]{number});

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                Gson gson = new GsonBuilder().create();
                JsonMessage msg = gson.fromJson(json, JsonMessage.class);
                if (msg != null ) {
                    if(msg.Number == null || msg.Number.isEmpty())
                        msg.Number = cursor.getString(cursor.getColumnIndex(NUMBER));
                    messages.add(msg);
                }

            } while (cursor.moveToNext());
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();

        return messages;
    }



    /**
     * Because of DESC LIMIT 1, the loop body runs at most once and yields the message with the
     * highest ordernum. Returns null when no message row exists or the JSON parses to null.
     */
    public JsonMessage GetLastMessage(String number) {

        String where =  (number.isEmpty() ? "" : NUMBER +"=? AND ")+ TYPE + "='" + TYPE_MESSAGES + "' ORDER BY " + ORDER + " DESC LIMIT 1";
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + where;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, number.isEmpty() ? new String[]{} : new String[]{number});

        JsonMessage msg = null;

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                Gson gson = new GsonBuilder().create();
                msg = gson.fromJson(json, JsonMessage.class);
                if (msg != null) {
                    if(msg.Number == null || msg.Number.isEmpty())
                        msg.Number = cursor.getString(cursor.getColumnIndex(NUMBER));
                }
            } while (cursor.moveToNext());
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();

        return msg;
    }

    /**
     * Builds one entry per distinct non-null number: that number's latest message, fetched by
     * GetLastMessage with its own query. A stored empty-string number makes GetLastMessage match
     * every number, so that entry is the latest message overall.
     */
    public List<JsonMessage> GetSmsNumbers() {
        List<JsonMessage> msg = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT "+NUMBER+" FROM " + TABLE_NAME + " WHERE " + TYPE + "='" + TYPE_MESSAGES + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{});

        if (cursor.moveToFirst()) {
            do {
                String number = cursor.getString(cursor.getColumnIndex(NUMBER));
                if(number != null && !msg.contains(number))
                    msg.add(GetLastMessage(number));
            } while (cursor.moveToNext());
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();
        return  msg;
    }

    /**
     * Deleting first keeps one alias per ICCID.
     */
    public void CreateAlias(String iccid, String alias) {
        // The values are built before the transaction. The delete and insert then commit together,
        // replacing any earlier alias for this ICCID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(N_ICCID, iccid);
        values.put(N_NAME, alias);

        try {
            db.beginTransaction();
            db.delete(TABLE_NUMBERS,  N_ICCID+"=?",  new String[] {iccid} );
            db.insert(TABLE_NUMBERS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Falls back to the ICCID itself. For example, an ICCID with no row in the numbers table comes
     * back unchanged.
     */
    public String GetAlias(String iccid) {
        String result = iccid;
        String selectQuery = "SELECT * FROM " + TABLE_NUMBERS + " WHERE "+N_ICCID+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(iccid)});

        if (cursor.moveToFirst()) {
            result = cursor.getString((cursor.getColumnIndex(N_NAME)));
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();

        return result;
    }

    /**
     * Checks the balance notification.
     */
    public boolean NeedNotify(String number){
        return NeedNotify(number, BALANCE);
    }

    // Only the number is matched; the notification type is not taken into account.
    public boolean NeedNotify(String number, String ntype){
        // Returns true when no row exists for the number. Otherwise it returns true only when
        // toshow is 0, which is the opposite polarity to GetRoute.
        boolean result = true;
        String selectQuery  = "SELECT * FROM " + TABLE_UPDATED + " WHERE "+NUMBER+"='" + number + "' AND " + TYPE_NOTIFY + "='" + ntype + "'";
        selectQuery  = "SELECT * FROM " + TABLE_UPDATED + " WHERE "+NUMBER+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});

            if (cursor.moveToFirst()) {
                int toshow = cursor.getInt(cursor.getColumnIndex(TOSHOW));
                result = toshow == 0;
            }
            cursor.close();
        } finally {
            db.close();
        }

        return result;
    }

    /**
     * Writes the flag for the balance notification type.
     */
    public void InsertNotify(String number, int toshow) {
        InsertNotify(number, toshow, BALANCE);
    }

    /**
     * Replaces the row for this number and type in one transaction. Rows with other types for the
     * same number stay.
     */
    public void InsertNotify(String number, int toshow, String ntype) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_UPDATED, NUMBER + "=? AND " + TYPE_NOTIFY + "=?", new String[]{String.valueOf(number), String.valueOf(ntype)});

            ContentValues values = new ContentValues();
            values.put(NUMBER, number);
            values.put(TOSHOW, toshow);
            values.put(TYPE_NOTIFY, ntype);

            db.insert(TABLE_UPDATED, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Hash and order are stored only when positive; otherwise those columns stay NULL. NULL hashes
     * are skipped by GetLastTraffic's IS NOT NULL and by the HASH > n filters in GetJsonTraffic.
     * Nothing is deduplicated, so repeated calls add repeated rows.
     */
    public void InsertJson(String type, String json, String tac, String number, long hash, long order){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TYPE, type);
        values.put(JSON, json);
        values.put(TECHNOLOGY, tac);
        values.put(NUMBER, number);

        if(hash > 0)
            values.put(HASH, hash);

        if(order > 0)
            values.put(ORDER, order);

        try {
            db.beginTransaction();
            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Returns true when id equals the Number, ICCID or IMSI of any stored SIM card record. Records
     * with a null Number are skipped entirely, even if their ICCID or IMSI would match.
     */
    public boolean IsDuplicate(String id){
        // Every SIM card row is parsed in turn, and the method stops at the first match. The
        // cursor and database are closed on both the early-return path and the fall-through path.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_SIMCARD + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{});

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                JsonTerminal t = gson.fromJson(json, JsonTerminal.class);
                if (t != null && t.Number != null) {
                    if ((t.Number != null && t.Number.equals(id)) || (t.ICCID != null && t.ICCID.equals(id)) || (t.IMSI != null && t.IMSI.equals(id))) {
                        if( !cursor.isClosed() )
                            cursor.close();

                        db.close();

                        return true;
                    }
                }
            } while (cursor.moveToNext());
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();
        return false;
    }



    /**
     * Reads the first SIM card row for the number. Null string fields become "", so callers can
     * call string methods on them. Returns null when there is no row or the JSON parses to null.
     */
    public JsonTerminal GetTerminal(String Number) {
        JsonTerminal terminal = null;
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+NUMBER+"=? AND " + TYPE + "='" + TYPE_SIMCARD + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Number)});

        if (cursor.moveToFirst()) {
            String json = cursor.getString(cursor.getColumnIndex(JSON));
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            terminal = gson.fromJson(json, JsonTerminal.class);

            if (terminal != null) {
                terminal.Name = terminal.Name == null ? "" : terminal.Name;
                terminal.MSISDN = terminal.MSISDN == null ? "" : terminal.MSISDN;
                terminal.ICCID = terminal.ICCID == null ? "" : terminal.ICCID;
                terminal.IMSI = terminal.IMSI == null ? "" : terminal.IMSI;
                terminal.Number = terminal.Number == null ? "" : terminal.Number;
            }
        }

        if (!cursor.isClosed())
            cursor.close();

        db.close();

        return terminal;
    }

    /**
     * A null or empty tecCode selects all SIM cards; otherwise only rows with that technology are
     * selected. The filter is a case-sensitive substring match on five fields. For example, filt
     * "12" keeps a terminal whose Name or IMSI contains "12". An empty filt keeps all.
     */
    public List<JsonTerminal> GetJsonTerminals(String filt, String tecCode) {
        filt = filt == null ? "" : filt;
        tecCode = tecCode == null ? "" : tecCode;

        List<JsonTerminal> terminals = new ArrayList<>();

        String selectQuery = tecCode.isEmpty() ? "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_SIMCARD + "'" : "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_SIMCARD + "' AND " + TECHNOLOGY + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, tecCode.isEmpty() ? new String[] {} : new String[] {tecCode});

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                JsonTerminal t = gson.fromJson(json, JsonTerminal.class);
                if (t != null) {
                    t.Name = t.Name == null ? "" : t.Name;
                    t.MSISDN = t.MSISDN == null ? "" : t.MSISDN;
                    t.ICCID = t.ICCID == null ? "" : t.ICCID;
                    t.IMSI = t.IMSI == null ? "" : t.IMSI;
                    t.Number = t.Number == null ? "" : t.Number;

                    if (filt.isEmpty() || t.MSISDN.contains(filt) || t.ICCID.contains(filt) || t.IMSI.contains(filt) || t.Number.contains(filt) || t.Name.contains(filt)) {
                        terminals.add(t);
                    }
                }
            } while (cursor.moveToNext());
        }

        if( !cursor.isClosed() )
            cursor.close();

        db.close();

        return terminals;
    }


    /**
     * MAX over zero rows still yields one row whose value is NULL, which is why the isNull check
     * is needed. In that case the method returns -1, and it also returns -1 when no call row for
     * the number has a hash.
     */
    public long GetLastTraffic(String number) {
        String selectQuery = "SELECT MAX(ifnull("+HASH+",0)) as "+HASH+" FROM " + TABLE_NAME + " WHERE "+HASH+" IS NOT NULL AND "+TYPE+"='" + TYPE_CALLS + "' AND "+NUMBER+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});

        if (cursor.moveToFirst()) {
            if( !cursor.isNull(cursor.getColumnIndex(HASH)) ) {
                long result = cursor.getLong(cursor.getColumnIndex(HASH));
                if (!cursor.isClosed())
                    cursor.close();
                db.close();
                return result;
            }
        }

        if (!cursor.isClosed())
            cursor.close();
        db.close();

        return -1;
    }

    /**
     * Newest scount call records, with no time window, offset or hash floor.
     */
    public List<JsonTraffic> GetJsonTraffic(String number, int scount) {
        return GetJsonTraffic(number, scount, 0);
    }

    /**
     * Uses no offset and a hash floor of 0.
     */
    public List<JsonTraffic> GetJsonTraffic(String number, int scount, int days)
    {
        return GetJsonTraffic(number, scount, days, 0, 0);
    }

    /**
     * Counts every call row for the number, including rows that GetJsonTraffic would later drop.
     */
    public int GetCountTraffic(String number){
        String selectQuery = "SELECT COUNT(1) AS C FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_CALLS + "' AND "+NUMBER+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});
        int count = 0;
        if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("C"));
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * With days 0, the query returns up to scount rows with hash above minHash, newest ordernum
     * first, skipping offset rows. With days > 0, scount, offset and minHash are ignored, and hash
     * is compared with the current time minus that many days in milliseconds. The returned list
     * can be shorter than the rows read, because unparsable rows and items whose No is null or "1"
     * are dropped.
     */
    public List<JsonTraffic> GetJsonTraffic(String number, int scount, int days, int offset, int minHash) {
        List<JsonTraffic> hot = new ArrayList<JsonTraffic>();

        String selectQuery;
        if (days == 0) {
            selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_CALLS + "' AND "+NUMBER+" = ? AND " + HASH + ">" + minHash + " ORDER BY " + ORDER + " DESC LIMIT " + scount;
            if (offset > 0)
                selectQuery += " OFFSET " + offset;
        }
        else
        {
            // The 1000L makes the multiplication long. For example, 30 days gives 2,592,000,000
            // ms, which would overflow an int; 7 days gives 604,800,000 ms.
            Long period = days * 1000L * 60 * 60 * 24;
            Long minTs = new Date().getTime() - period;
            selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_CALLS + "' AND "+NUMBER+" = ? AND " + HASH + ">" + minTs + " ORDER BY " + ORDER + " DESC";
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                Gson gson = new GsonBuilder().create();

                JsonTraffic item;
                try {
                    item = gson.fromJson(json, JsonTraffic.class);
                }
                catch (Exception ignored){
                    continue;
                }

                if (item != null && item.No != null && !item.No.equals("1"))
                    hot.add(item);
            } while (cursor.moveToNext());
        }

        if(!cursor.isClosed())
            cursor.close();

        db.close();

        return hot;
    }

    /**
     * Returns every refill for the number, highest hash first, with no limit.
     */
    public List<JsonRefill> GetJsonRefill(String number) {
        List<JsonRefill> refills = new ArrayList<JsonRefill>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_REFILLS + "' AND "+NUMBER+" = ? ORDER BY " + HASH + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                JsonRefill r = gson.fromJson(json, JsonRefill.class);
                if (r != null)
                    refills.add(r);
            } while (cursor.moveToNext());
        }

        if(!cursor.isClosed())
            cursor.close();

        db.close();

        return refills;
    }

    /**
     * A SIM card row must exist for the number, since GetTerminal returns null otherwise. The JSON
     * is read, its balance is changed, and it is written back to every matching SIM card row.
     * Because GetTerminal turned null fields into "", the rewritten JSON stores "" for them. The
     * other columns are left untouched.
     */
    public void UpdateBalance(String number, int balance) {
        String where = NUMBER + "=? AND " + TYPE + "='" + TYPE_SIMCARD + "'";

        JsonTerminal terminal = GetTerminal(number);
        terminal.Balance = balance;

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(terminal);

        ContentValues values = new ContentValues();
        values.put(JSON, json);

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.update(TABLE_NAME, values, where, new String[]{String.valueOf(number)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns one point per distinct number: the row with the highest hash, read through a second
     * cursor on the same database. Its number is set from the column, since the stored JSON may
     * not carry it. Only the first row of the LIMIT 50 query is read.
     */
    public List<GeoData> GetAllGeoData() {
        List<GeoData> geo = new ArrayList<>();

        String sql = "SELECT DISTINCT " + NUMBER + " FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_GEO + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{});

        if (cursor.moveToFirst()) {
            do {
                String number = cursor.getString(cursor.getColumnIndex(NUMBER));

                String i = "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_GEO + "' AND "+NUMBER+" = ? ORDER BY " + HASH + " DESC LIMIT 50";
                Cursor cursor2 = db.rawQuery(i, new String[]{String.valueOf(number)});

                if (cursor2.moveToFirst()) {
                    String json = cursor2.getString(cursor2.getColumnIndex(JSON));
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    GeoData item = gson.fromJson(json, GeoData.class);
                    item.number = number;
                    if (item != null)
                        geo.add(item);
                }
                cursor2.close();

            } while (cursor.moveToNext());
        }

        if(!cursor.isClosed())
            cursor.close();

        db.close();

        return geo;
    }

    /**
     * Up to 50 points for one number, highest hash first. The number field is taken from the
     * stored JSON only.
     */
    public List<GeoData> GetGeoData(String number) {
        List<GeoData> geo = new ArrayList<>();

        String i = "SELECT * FROM " + TABLE_NAME + " WHERE "+TYPE+"='" + TYPE_GEO + "' AND "+NUMBER+" = ? ORDER BY " + HASH + " DESC LIMIT 50";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(i, new String[]{String.valueOf(number)});

        if (cursor.moveToFirst()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex(JSON));
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                GeoData item = gson.fromJson(json, GeoData.class);
                if (item != null)
                    geo.add(item);
            } while (cursor.moveToNext());
        }

        if(!cursor.isClosed())
            cursor.close();

        db.close();

        return geo;
    }

    /**
     * Removes all rows of one type tag, for every number.
     */
    public void Delete(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_NAME,  TYPE+"=?",  new String[] {type} );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * An empty where clause clears every row of the named table while keeping its schema. The name
     * is put into the statement as given, so pass one of the TABLE_ constants.
     */
    public void DeleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(tableName,  "",  new String[] {} );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same effect as DeleteByNumber with TYPE_CALLS. GetLastTraffic then returns -1 for this
     * number.
     */
    public void DeleteHotTraffic(String number) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_NAME,  TYPE+"=? AND "+NUMBER+"=?",  new String[] {TYPE_CALLS, number} );

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Removes rows of one type for one number; other numbers keep theirs.
     */
    public void DeleteByNumber(String type, String number) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_NAME,  TYPE+"=? AND "+NUMBER+"=?",  new String[] {type, number} );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Only rows with a hash strictly greater than geoHash are removed. For example, geoHash 0
     * deletes every row of this type and number with a positive hash, while rows whose hash is
     * NULL stay.
     */
    public void DeleteByNumberAndHash(String type, String number, int geoHash) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_NAME,  TYPE+"=? AND "+NUMBER+"=? AND "+HASH+">"+geoHash, new String[] {type, number} );

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Maps three exact, case-sensitive status strings to localized text and returns any other
     * value unchanged. status must not be null.
     */
    public static String TranslateStatus(Context context, String status) {
        if (status.equals("Active"))
            status = context.getString(R.string.active);
        else if (status.equals("Expired"))
            status = context.getString(R.string.expired);
        else if (status.equals("Blocked"))
            status = context.getString(R.string.blocked);
        return status;
    }

    /**
     * Removes rows matching both the type tag and the technology code. Rows of that type with
     * another code stay.
     */
    public void Delete(String type, String tecCode){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_NAME, TYPE + "=? AND " + TECHNOLOGY + "=?", new String[]{type, String.valueOf(tecCode)});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Clears the balance notification flag, so NeedNotify returns true for the number again,
     * unless a row of another type for the number remains.
     */
    public void DeleteNotify(String number) {
        DeleteNotify(number, BALANCE);
    }

    /**
     * Deletes only the row for this number and type. Other notification types for the number are
     * kept.
     */
    public void DeleteNotify(String number, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(TABLE_UPDATED, NUMBER + "=? and " + TYPE_NOTIFY + " =?", new String[]{number, type});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
