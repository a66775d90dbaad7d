/*
 * Gives the app a SQLite database copied from the bundled asset. createDataBase copies the asset
 * into the database folder once, openDataBase then opens that copy for reading and writing, and
 * close releases it along with the helper's own handle. The SQLiteOpenHelper callbacks are empty,
 * so the schema comes entirely from the asset.
 */
package hk.lorvodex.biblemap;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in assets, copied to the app's database folder on first use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "biblemap.sqlite";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	public void createDataBase() throws IOException {
		File db = mContext.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, so a changed asset never replaces a copy that has
		// already been made.
		if (db.exists()) {
			return;
		}
		// The database folder may not exist yet on a fresh install, and FileOutputStream fails
		// without it.
		db.getParentFile().mkdirs();
		try (InputStream in = mContext.getAssets().open(DB_NAME);
			 OutputStream out = new FileOutputStream(db)) {
			in.transferTo(out);
		}
	}

	public boolean openDataBase() throws SQLException {
		// Opens the copied file directly rather than through getWritableDatabase, so
		// createDataBase must have run first; otherwise openDatabase throws.
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
