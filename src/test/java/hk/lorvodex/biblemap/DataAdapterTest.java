/*
 * Exercises the database adapter in Robolectric against a fresh copy of the bundled database. Each
 * test opens the database for writing beforehand and closes it afterwards. The tests check maps,
 * points and settings by reading rows back with raw SQL through first.
 */
package hk.lorvodex.biblemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest
{
    private DataAdapter db;

    @Before
    public void open()
    {
        // createDatabase and open each return the adapter, so the chain leaves the field holding
        // an adapter that is ready for writes.
        db = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open("write");
    }

    @After
    public void close()
    {
        db.close();
    }

    /**
     * Returns the first column of the first row as a string and closes the cursor so it doesn't
     * leak. An empty result makes getString throw, because moveToFirst leaves the cursor before
     * the first row.
     */
    private String first(String sql)
    {
        Cursor c = db.getrecord(sql);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void maps()
    {
        // createmap returns the new row id. savemap renames that map and returns the number of
        // rows updated, which is 1.
        long trip = db.createmap("Trip");
        assertEquals(1, db.savemap((int) trip, "Galilee"));
        // first reads the first row with no WHERE, so this assumes tbl_map starts empty in the
        // bundled copy.
        assertEquals("Galilee", first("SELECT title FROM tbl_map"));
        long second = db.createmap("Judea");
        assertTrue(second > trip);
        // getlastmap must put the most recently created map, the second one, in its first column.
        Cursor last = db.getlastmap();
        last.moveToFirst();
        assertEquals(second, last.getLong(0));
        last.close();
    }

    @Test
    public void points()
    {
        // A null key inserts a new point and returns its id. The same call with that id updates
        // the row instead and returns 1.
        long point = db.savepoint(null, 1, "Well", "deep", "m1", "", 0, 0, 35.2, 31.7);
        assertEquals(point, Long.parseLong(first("SELECT pkey FROM tbl_point")));
        assertEquals(1, db.savepoint((int) point, 1, "Spring", "deep", "m1", "", 0, 0, 35.2, 31.7));
        assertEquals(1, db.savepointdesc((int) point, "Pool", "of Siloam"));
        assertEquals(1, db.update_end_point((int) point, 7));
        ContentValues cv = new ContentValues();
        cv.put("pic_path", "siloam.png");
        assertEquals(1, db.updaterow("tbl_point", "pkey=" + point, cv));
        // The four fields are joined with | so one read checks that the rename, the end point and
        // the picture path all landed on the same row.
        assertEquals("Pool|of Siloam|7|siloam.png", first("SELECT title||'|'||description||'|'||route_end_pkey||'|'||pic_path FROM tbl_point"));
        assertTrue(db.deleterecord("tbl_point", "pkey=" + point));
        // A second delete finds no row and returns false.
        assertFalse(db.deleterecord("tbl_point", "pkey=" + point));
        assertEquals(0, db.getall().getCount());
    }

    @Test
    public void settings()
    {
        db.agree();
        assertEquals(1, db.save_service(true, false));
        // After agree, terms reads 1. save_service(true, false) stores 1 for service_start and 2
        // for notifcation, so false is stored as 2, not 0.
        assertEquals("1|1|2", first("SELECT terms||'|'||service_start||'|'||notifcation FROM tbl_setting"));
        // UpdateSetting takes a raw SET fragment for Z_SETTING, with the quoted value included.
        db.UpdateSetting("ZFONT='2'");
        assertEquals("2", first("SELECT ZFONT FROM Z_SETTING"));
    }
}
