/*
 * Exposes one SQLite database, reached through a shared helper, to other components through the
 * ContentProvider interface and through call() methods that run raw SQL or insert-or-update rows.
 * A URI whose single path segment names a table matches the one pattern registered in onCreate,
 * and insert, query, update and delete then act on that table. onCreate must run before those
 * methods because they use the matcher it builds. The helper creates no tables, so tables must
 * come from SQL sent through call(). The data methods synchronize on the provider and report
 * failure as null or -1 after logging rather than throwing.
 */
package com.jalvivik.ok.gp.utils.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jalvivik.ok.gp.code.BundleUtils;
import com.jalvivik.ok.gp.code.LogConfig;
import com.jalvivik.ok.gp.code.PainNurse;
import com.jalvivik.ok.gp.code.StringBuilderUtils;

import org.json.JSONArray;

public class OkSpinProvider extends ContentProvider {
    /**
     * Built in onCreate; it holds a single pattern, code 1050001, for any one-segment path under
     * the authority derived from the package name.
     */
    private UriMatcher uriMatcher;

    @Override
    public synchronized Bundle call(String method, String arg, Bundle bundle) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            SQLiteDatabase writableDatabase = OkSpinDatabase.getInstance(context).getWritableDatabase();
            int i = -1;
            // Dispatches on the hash and then confirms with equals, so a hash collision cannot
            // select the wrong branch; the four names map to 0..3, and any other name leaves i at
            // -1 and returns null.
            int h = method.hashCode();
            if (h != -1656475755) {
                if (h != -1319603331) {
                    if (h != 2041969782) {
                        if (h == 2137741925 && method.equals("insertOrUpdate")) {
                            i = 3;
                        }
                    } else if (method.equals("execSQLS")) {
                        i = 1;
                    }
                } else if (method.equals("execSQL")) {
                    i = 0;
                }
            } else if (method.equals("insertOrUpdateMultiple")) {
                i = 2;
            }
            if (i == 0) {
                // arg is run as one statement; an SQL error reaches the outer catch and the caller
                // gets null instead of code 0.
                writableDatabase.execSQL(arg);
                Bundle result = new Bundle(1);
                result.putInt("code", 0);
                return result;
            } else if (i == 1) {
                // arg is a JSON array of SQL statements
                try {
                    JSONArray jsonArray = new JSONArray(arg);
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        // The statements run one by one with no transaction, so a failure midway
                        // leaves the earlier statements applied and returns null.
                        writableDatabase.execSQL(jsonArray.optString(index));
                    }
                    Bundle result = new Bundle(1);
                    result.putInt("code", 0);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (i == 2) {
                // For both insert-or-update methods, arg is the table name and the bundle carries
                // the row data.
                return insertOrUpdateMultiple(writableDatabase, arg, bundle);
            } else {
                if (i != 3) {
                    return null;
                }
                return insertOrUpdate(writableDatabase, arg, bundle);
            }
        } catch (Exception e) {
            PainNurse.logError("OkSpinProvider, call error: " + e.getMessage());
            return null;
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {
        String message = "OkSpinProvider" + ", Method DatabaseContentProvider.insert is called";
        if (LogConfig.Singleton.isDebugEnabled()) {
            Log.d("OkSpin", message);
        }
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            if (this.uriMatcher.match(uri) == 1050001) {
                String tableName = uri.getPathSegments().get(0);
                if (tableName != null) {
                    long rowId = OkSpinDatabase.getInstance(context).getWritableDatabase().insert(tableName, null, contentValues);
                    PainNurse.logDebug("OkSpinProvider, insert table to " + tableName + ", " + contentValues);
                    // SQLiteDatabase.insert returns -1 on failure; only a positive row id is
                    // appended to the URI, and observers of that row URI are notified. Every other
                    // outcome returns null.
                    if (rowId > 0) {
                        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
                        getContext().getContentResolver().notifyChange(rowUri, null);
                        return rowUri;
                    }
                }
            }
        } catch (Exception e) {
            PainNurse.logError("OkSpinProvider, insert error: " + e.getMessage());
        }
        return null;
    }

    public static Uri getContentUri(Context context, String tableName) {
        return Uri.parse(StringBuilderUtils.newBuilder("content://").append(context.getPackageName()).append(".ow.database.AUTHORITY").toString()).buildUpon().appendPath(tableName).build();
    }

    // Inserts the row, falling back to an update when the insert is ignored
    private Bundle insertOrUpdate(SQLiteDatabase database, String tableName, Bundle bundle) {
        long id;
        int affected = 0;
        if (bundle != null) {
            String sqlCondition = bundle.containsKey("sqlCondition") ? bundle.getString("sqlCondition") : null;
            // sqlCondition is removed so it is not written as a column, and it becomes the WHERE
            // clause of the fallback update; a null condition updates every row in the table. The
            // caller's bundle is changed in place.
            bundle.remove("sqlCondition");
            ContentValues values = BundleUtils.toContentValues(bundle);
            // CONFLICT_IGNORE makes a constraint clash return -1 instead of throwing, and that -1
            // is the signal to update instead.
            id = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if (id == -1) {
                affected = database.update(tableName, values, sqlCondition, null);
            }
        } else {
            // A null bundle writes nothing and reports id 0 and affected 0.
            id = 0;
        }
        // id is the new row id, or -1 when the update path ran; affected is the number of rows
        // updated, and it is 0 when the insert succeeded.
        Bundle result = new Bundle(2);
        result.putLong("id", id);
        result.putInt("affected", affected);
        return result;
    }

    // Rows are stored in the bundle under the keys "0", "1", ...
    private Bundle insertOrUpdateMultiple(SQLiteDatabase database, String tableName, Bundle bundle) {
        try {
            database.beginTransaction();
            // size counts every key, so rows must be numbered from "0" without gaps; with keys "0"
            // and "2", size is 2 and row "2" is never read. A null bundle throws here, and call()
            // then returns null.
            int size = bundle.size();
            for (int i = 0; i < size; i++) {
                Bundle row = bundle.getBundle(String.valueOf(i));
                if (row != null) {
                    String sqlCondition = row.containsKey("sqlCondition") ? row.getString("sqlCondition") : null;
                    row.remove("sqlCondition");
                    ContentValues values = BundleUtils.toContentValues(row);
                    if (database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                        database.update(tableName, values, sqlCondition, null);
                    }
                }
            }
            // Success is marked only after the loop, so an exception on any row rolls back all
            // rows; the exception reaches call(), which returns null.
            database.setTransactionSuccessful();
            Bundle result = new Bundle(1);
            result.putInt("code", 0);
            return result;
        } finally {
            try {
                // endTransaction commits or rolls back; its own failure is swallowed so it cannot
                // replace an exception already in flight.
                database.endTransaction();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();
        if (context == null) {
            return -1;
        }
        try {
            if (this.uriMatcher.match(uri) == 1050001) {
                String tableName = uri.getPathSegments().get(0);
                if (tableName != null) {
                    // "1" deletes all rows
                    if (selection == null) {
                        // "1" is always true in SQLite, so every row is removed and the real count
                        // is returned.
                        selection = "1";
                    }
                    SQLiteDatabase writableDatabase = OkSpinDatabase.getInstance(context).getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        int deleted = writableDatabase.delete(tableName, selection, selectionArgs);
                        PainNurse.logDebug("OkSpinProvider" + ", Deleted " + deleted + " records from " + tableName);
                        writableDatabase.setTransactionSuccessful();
                        return deleted;
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
            PainNurse.logError("OkSpinProvider, delete error: " + e.getMessage());
        }
        // -1 marks a missing context, an unmatched URI or a failure, which sets it apart from 0
        // rows deleted.
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        try {
            Context context = getContext();
            if (context != null) {
                // Every URI gets the same single-item type built from the package name, whether or
                // not it matches the pattern.
                return "vnd.android.cursor.item/vnd." + context.getPackageName() + ".ow.database.AUTHORITY" + ".item";
            }
        } catch (Exception e) {
            PainNurse.logError("OkSpinProvider, getType error: " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        if (getContext() != null) {
            UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
            this.uriMatcher = matcher;
            // "*" matches exactly one segment, so a nested path such as /t/5 fails to match and is
            // rejected by insert, query, update and delete.
            matcher.addURI(getContext().getPackageName() + ".ow.database.AUTHORITY", "*", 1050001);
            return true;
        }
        PainNurse.logError("OkSpinProvider" + ", Could not add uri match because context is null");
        return false;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            Context context = getContext();
            if (context == null || this.uriMatcher.match(uri) != 1050001) {
                return null;
            }
            String tableName = uri.getPathSegments().get(0);
            if (tableName != null) {
                // Runs with no grouping or having; the caller owns the returned cursor and must
                // close it.
                return OkSpinDatabase.getInstance(context).getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            }
            return null;
        } catch (Exception e) {
            PainNurse.logError("OkSpinProvider, query error: " + e.getMessage());
            return null;
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Context context = getContext();
        if (context == null) {
            return -1;
        }
        try {
            if (this.uriMatcher.match(uri) != 1050001) {
                return -1;
            }
            String tableName = uri.getPathSegments().get(0);
            if (tableName == null) {
                return -1;
            }
            SQLiteDatabase writableDatabase = OkSpinDatabase.getInstance(context).getWritableDatabase();
            // The single update runs inside a transaction; the method returns the number of rows
            // changed, or -1 on any failure.
            writableDatabase.beginTransaction();
            try {
                int updated = writableDatabase.update(tableName, contentValues, selection, selectionArgs);
                writableDatabase.setTransactionSuccessful();
                return updated;
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (Exception e) {
            PainNurse.logError("OkSpinProvider, update error: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Process-wide helper for the database file "okspin" at version 1; its lifecycle callbacks do
     * nothing, so the schema comes only from SQL passed to the provider.
     */
    public static class OkSpinDatabase extends SQLiteOpenHelper {
        private static OkSpinDatabase instance;

        public OkSpinDatabase(Context context) {
            super(context, "okspin", null, 1);
            // Write-ahead logging lets readers go on while a write is in progress.
            setWriteAheadLoggingEnabled(true);
        }

        public static synchronized OkSpinDatabase getInstance(Context context) {
            if (instance == null) {
                // Created lazily under the class lock; the first caller's context builds the
                // instance and later contexts are ignored.
                instance = new OkSpinDatabase(context);
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
