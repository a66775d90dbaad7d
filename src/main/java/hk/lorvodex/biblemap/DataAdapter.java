/*
 * Wraps a DataBaseHelper and the SQLiteDatabase it opens, giving the app small insert, update,
 * delete and raw-query helpers for its map, point, setting and record tables. Callers construct
 * it, call createDatabase, then open with "read" or "write", run queries, and finally call close,
 * as BibleContentFragment does. Each helper logs an SQLException and throws it again.
 */
package hk.lorvodex.biblemap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataAdapter {
	
	protected static final String TAG = "DataAdapter";
	
	private final Context mContext;
	private SQLiteDatabase mDb;		
	private DataBaseHelper mDbHelper;
		
	/**
	 * Only builds the helper; no database is open until open is called.
	 */
	public DataAdapter(Context context) {
		this.mContext = context;	        
	    mDbHelper = new DataBaseHelper(mContext);
	}
	
	/**
	 * An IOException from the helper becomes an unchecked Error, so callers get no checked
	 * exception to handle; returning this allows chaining into open.
	 */
	public DataAdapter createDatabase() throws SQLException {	        
	    try {
	    	mDbHelper.createDataBase();
	    } catch (IOException mIOException) {
	    	Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
	    	throw new Error("UnableToCreateDatabase");
	    }	    
	    return this;
	}
	  
    /**
     * The helper is opened and closed once before the handle is taken; any value other than
     * "write" gives a readable handle. mDb stays null until this succeeds, and every query method
     * below needs it.
     */
    public DataAdapter open(String wr) throws SQLException {	        
        try {
        	mDbHelper.openDataBase();
        	mDbHelper.close();
        	if (wr.equals("write")) {
        		mDb = mDbHelper.getWritableDatabase();
        	} else {
        		mDb = mDbHelper.getReadableDatabase();
        	}
        } catch (SQLException mSQLException) {
        	Log.e(TAG, "open >>" + mSQLException.toString());
        	throw mSQLException;
        }
        return this;
    }

    /**
     * Closes through the helper; BibleContentFragment reads each cursor fully before calling this.
     */
    public void close() {
    	mDbHelper.close();
    }
    
    /**
     * con is used as the WHERE clause as given, with no bound arguments; the result is the number
     * of rows changed.
     */
    public long updaterow(String tbl, String con,ContentValues cv) {
    	try {
    		return mDb.update(tbl, cv, con, null);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "updaterow >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long createmap( String title) {
    	try {
    		ContentValues cv = new ContentValues();
    		cv.put("title", title);
    		
    		return mDb.insert("tbl_map", null, cv);
    		
        } catch (SQLException mSQLException) {
            Log.e(TAG, "createmap >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
    
    /**
     * pkey is concatenated into the WHERE clause, so a null pkey gives "pkey=null", which matches
     * no row and returns 0.
     */
    public long savemap( Integer pkey, String title) {
    	try {
    		ContentValues cv = new ContentValues();
    		cv.put("title", title);
    		
    		return mDb.update("tbl_map", cv, "pkey="+pkey,null);
    	
    	} catch (SQLException mSQLException) {
        	Log.e(TAG, "savemap >>" + mSQLException.toString());
        	throw mSQLException;
        }
    }
    
    /**
     * Updates the row with this pkey, and if none changed, inserts the same values as a new row
     * without setting pkey. The result is therefore the count of updated rows (for example 1) on
     * update, or the new row id, or -1, on insert.
     */
    public long savepoint(Integer pkey, Integer ppkey, String title, String description, String markerid, String pic_path, Integer route_start_pkey, Integer route_end_pkey, double lng,double lat) {
    	Log.d(TAG, "savepoint");
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("description", description);
            cv.put("markerid", markerid);
            cv.put("pic_path", pic_path);
            cv.put("route_start_pkey", route_start_pkey);
        	cv.put("route_end_pkey", route_end_pkey);
        	cv.put("ppkey", ppkey);
        	cv.put("lng", lng);
        	cv.put("lat", lat);

            long s = mDb.update("tbl_point", cv, "pkey="+pkey,null);
            Log.d(TAG, "savepoint update key="+s);
             if (s<=0) {
            	 s=mDb.insert("tbl_point", null, cv);
            	 Log.d(TAG, "savepoint insert key="+s);
             }
             return s;
             
        } catch (SQLException mSQLException) {
            Log.e(TAG, "savepoint >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
    
    /**
     * Changes only title and description, and inserts nothing when pkey matches no row, returning
     * 0.
     */
    public long savepointdesc(Integer pkey,String title, String description) {
    	Log.d(TAG, "savepoint");
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("description", description);
            
            return mDb.update("tbl_point", cv, "pkey="+pkey,null);
             
             
        } catch (SQLException mSQLException) {
            Log.e(TAG, "savepoint >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
    
    
    
    /**
     * Newest first by pkey; the caller owns the cursor and must close it.
     */
    public Cursor getall() {
        try {
            String sql ="SELECT * FROM tbl_record order by pkey desc";

            return mDb.rawQuery(sql, null);
            
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * "limit 0,1" returns at most one row: the one with the highest pkey.
     */
    public Cursor getlastmap() {
    	try {
            String sql ="SELECT * FROM tbl_map order by pkey desc limit 0,1";

            return mDb.rawQuery(sql, null);
            
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getlastmap >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * The SQL runs exactly as given; any quoting of values is up to the caller.
     */
    public Cursor getrecord(String sql) {
    	try {
            
            Log.d(TAG, "getrecord="+sql);
            return mDb.rawQuery(sql, null);
            
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getrecord >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * True only when at least one row was deleted.
     */
    public boolean deleterecord(String tbl, String con) {
        try {
        	return mDb.delete(tbl, con, null) > 0;
        	
        } catch (SQLException mSQLException) {
            Log.e(TAG, "deleterecord >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * Each call inserts another row with terms set to 1.
     */
    public long agree() {
    	Log.d(TAG, "agree=");
        try {
            ContentValues cv = new ContentValues();
            cv.put("terms", 1);
            return mDb.insert("tbl_setting", null, cv);
        	
        } catch (SQLException mSQLException) {
            Log.e(TAG, "agree >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * True is stored as 1 and false as 2; the WHERE clause "1=1" updates every row of tbl_setting,
     * and the count of rows changed is returned.
     */
    public long save_service(boolean service_start, boolean show_notification) {
    	Log.d(TAG, "agree=");
        try {
            ContentValues cv = new ContentValues();
            
            if (service_start) {
            	cv.put("service_start", 1);
            } else {
            	cv.put("service_start", 2);
            }
            if (show_notification) {
            	cv.put("notifcation", 1);
            } else {
            	cv.put("notifcation", 2);
            }
            return mDb.update("tbl_setting", cv, "1=1",null);            
        	
        } catch (SQLException mSQLException) {
            Log.e(TAG, "save_service >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * Sets route_end_pkey for the single point whose pkey matches.
     */
    public long update_end_point(int pkey,int end_point) {
    	try {
        	Log.d(TAG,"update_end_point "+pkey+" "+end_point);
            ContentValues cv = new ContentValues();
            cv.put("route_end_pkey", end_point);
            return mDb.update("tbl_point", cv, "pkey="+pkey,null);
        	
        } catch (SQLException mSQLException) {
            Log.e(TAG, "update_end_point >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
    /**
     * field_value goes straight into the SET clause: "col=1" runs "UPDATE Z_SETTING SET col=1
     * WHERE Z_PK='1'"; execSQL returns no row count.
     */
    public void UpdateSetting(String field_value) {
    	try {
            String sql ="UPDATE Z_SETTING SET "+field_value+" WHERE Z_PK='1'";
            mDb.execSQL(sql);                   
            
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());                        
            throw mSQLException;
        }
    }
    
}
