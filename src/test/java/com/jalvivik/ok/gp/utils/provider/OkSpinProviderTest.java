/*
 * Tests a content provider through the app's ContentResolver, using the URI that
 * OkSpinProvider.getContentUri builds for a table name. Each test first creates its own table
 * through a call method, then changes it with insert, update, delete and further call methods. The
 * rows are checked with rows(), which reads the id and n columns ordered by id. row() builds the
 * Bundle that the insertOrUpdate calls take, with an optional sqlCondition.
 */
package com.jalvivik.ok.gp.utils.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The provider declared in the manifest, reached through the content resolver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkSpinProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Renders every row as "id=n", space-separated and ordered by id, so rows (1,1) and (2,5) give
     * "1=1 2=5" and an empty table gives "".
     */
    private String rows(Uri uri) {
        StringBuilder out = new StringBuilder();
        // The query asks for exactly these two columns, so index 0 is id and index 1 is n;
        // try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, new String[] {"id", "n"}, null, null, "id")) {
            while (cursor.moveToNext()) {
                out.append(cursor.getInt(0)).append('=').append(cursor.getInt(1)).append(' ');
            }
        }
        // trim drops the space appended after the last row.
        return out.toString().trim();
    }

    /**
     * The sqlCondition key is added only when a condition is given; in the tests a row with one
     * updates the matching row and a row without one is inserted.
     */
    private static Bundle row(int id, int n, String condition) {
        Bundle row = new Bundle();
        row.putInt("id", id);
        row.putInt("n", n);
        if (condition != null) {
            row.putString("sqlCondition", condition);
        }
        return row;
    }

    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeleted() {
        Uri uri = OkSpinProvider.getContentUri(app, "crud");
        // The "execSQL" call reports success as code 0 in its Bundle; IF NOT EXISTS lets the test
        // run against a table that already exists.
        assertEquals(0, resolver.call(uri, "execSQL", "CREATE TABLE IF NOT EXISTS crud (id INTEGER PRIMARY KEY, n INTEGER)", null).getInt("code"));
        ContentValues values = new ContentValues();
        values.put("n", 1);
        // parseId reads the new row's id from the returned URI; with INTEGER PRIMARY KEY the first
        // two inserts get ids 1 and 2.
        assertEquals(1, ContentUris.parseId(resolver.insert(uri, values)));
        assertEquals(2, ContentUris.parseId(resolver.insert(uri, values)));
        values.put("n", 5);
        // Only the row with id 2 matches the selection, so the table becomes 1=1 2=5.
        assertEquals(1, resolver.update(uri, values, "id = ?", new String[] {"2"}));
        assertEquals("1=1 2=5", rows(uri));
        assertEquals(1, resolver.delete(uri, "n = ?", new String[] {"5"}));
        // A null selection deletes every remaining row; after the delete of n = 5 only row 1 is
        // left, hence the count of 1.
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals("", rows(uri));
    }

    @Test
    public void callRunsStatementsAndInsertsOrUpdates() {
        Uri uri = OkSpinProvider.getContentUri(app, "calls");
        // "execSQLS" takes a JSON array of statements as its arg; the DELETE clears rows left from
        // an earlier run, so the table starts with only row (1,1).
        Bundle done = resolver.call(uri, "execSQLS", "[\"CREATE TABLE IF NOT EXISTS calls (id INTEGER PRIMARY KEY, n INTEGER)\","
                + "\"DELETE FROM calls\", \"INSERT INTO calls VALUES (1, 1)\"]", null);
        assertEquals(0, done.getInt("code"));
        // A row that is there is updated where the condition says; a new one is inserted.
        Bundle updated = resolver.call(uri, "insertOrUpdate", "calls", row(1, 5, "id = 1"));
        // An update returns id -1, and affected holds the number of updated rows.
        assertEquals(-1, updated.getLong("id"));
        assertEquals(1, updated.getInt("affected"));
        // Without a condition the row is inserted, and its new id, 2, comes back.
        assertEquals(2, resolver.call(uri, "insertOrUpdate", "calls", row(2, 2, null)).getLong("id"));
        Bundle rows = new Bundle();
        // insertOrUpdateMultiple takes row Bundles keyed "0", "1"; here row 2 is updated to 7 and
        // row 3 is inserted.
        rows.putBundle("0", row(2, 7, "id = 2"));
        rows.putBundle("1", row(3, 3, null));
        assertEquals(0, resolver.call(uri, "insertOrUpdateMultiple", "calls", rows).getInt("code"));
        assertEquals("1=5 2=7 3=3", rows(uri));
        // The vacuum call returns no Bundle.
        assertNull(resolver.call(uri, "vacuum", null, null));
    }
}
