package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One process-wide helper for the "AllaLio" database. The sql and tableName fields hold
 * whichever table was registered last; getInstance is synchronized, so a DAO built on another
 * thread cannot swap them before the table of this one is created.
 */
public class PersistenceHelper extends SQLiteOpenHelper {
	private static final String LOG = "PersistenceHelper.java";
	private static PersistenceHelper instance = null;
	private String tableName;
	private String sql;
	private String dataBaseName;
	private SQLiteDatabase db;

	public PersistenceHelper(Context context, String name, String sql,
			String tableName, int version) {
		super(context, name, null, version);
		this.sql = sql;
		this.dataBaseName = name;
		this.tableName = tableName;
	}

	public static synchronized PersistenceHelper getInstance(Context context, String dbName,
			String sql, String tableName, int dbVersion) {
		// Only the first call creates the helper. Later calls keep its Context, name and version,
		// whatever dbName and dbVersion they pass.
		if (PersistenceHelper.instance == null) {
			PersistenceHelper.instance = new PersistenceHelper(context, dbName,
					sql, tableName, dbVersion);
			try {
				Log.d(LOG, "Creating The DataBase: " + dbName);
				// On a new file, getWritableDatabase already calls onCreate with this sql, so the
				// first CREATE can run twice. The SQLiteException from that is logged and the
				// instance is still returned.
				instance.onCreate(instance.setUpDataBase());
			} catch (SQLiteException e) {
				Log.e(LOG, e.getMessage());
			}
		} else {
			try {
				Log.d(LOG, "Adding The Data Base: " + dbName);
				// Later DAOs swap in their own statement and table name, then run it directly on
				// the open database.
				instance.sql = sql;
				instance.tableName = tableName;
				instance.onCreate(instance.setUpDataBase());
			} catch (SQLiteException e) {
				Log.e(LOG, e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Cierra la base de datos abierta actualmente.
	 * 
	 */
	@Override
	public void close() {
		if (PersistenceHelper.instance != null) {
			Log.d(LOG, "Closing The Database: " + dataBaseName);
			db.close();
			instance = null;
		}
	}

	/**
	 * Fuerza el cierre de una instancia de base de datos aunque no se este
	 * usando.
	 * 
	 */
	public static void closeAnyInstance() {
		if (PersistenceHelper.instance != null) {
			Log.d(LOG, "Closing The Database ");
			PersistenceHelper.instance.close();
			PersistenceHelper.instance = null;
		}
	}

	/**
	 * Crea una tabla específica en la base de datos.
	 * 
	 * @param db
	 *            Base de datos actualmente abierta
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(LOG, "Trying To Create The Table: " + tableName);
		Log.d(LOG, "sql: " + sql);
		db.execSQL(sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// SQLite leaves foreign key enforcement off per connection, so it is switched on at every
		// open. A read-only connection is skipped.
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	class DatabaseCreator {
		public void createTables(String database_name, String... tables) {
		}
	}

	/**
	 * A version change alters no schema here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/*
	 * Agrega campos a una tabla ya creada.
	 * 
	 * @param table Nombre de la tabla en la base de datos.
	 * 
	 * @param colums Nombre de los campos a agregar.
	 */
	public void add_columns(String table, String[] colums) {
		// Only the result's column names are used, not its rows.
		Cursor cursor = queryByColumn(false, table, null, null);
		List<String> arrayList = new ArrayList<String>();
		cursor.getColumnNames();
		// Names are compared only when the counts differ. A table with as many columns as the
		// list, even with other names, gets nothing added.
		if (cursor.getColumnNames().length != colums.length) {
			Log.i("prueba", "si pasomm");
			for (String gs : colums) {
				int count = 0;
				Log.i("prueba paso", gs + "0");
				for (String columnName : cursor.getColumnNames()) {
					if (gs.equalsIgnoreCase(columnName)) {
						break;
					}
					count++;
					// A name is queued only after it has failed to match every existing column,
					// compared case-insensitively. New columns are typed char(20).
					if (cursor.getColumnNames().length == count) {
						arrayList.add(" " + gs + " char(20) ");
					}
				}
			}
		}
		cursor.close();
		for (String g : arrayList) {
			try {
				alterTable("ALTER TABLE " + table + " ADD COLUMN " + g);
			} catch (Exception e) {
				// A failed ALTER skips that column and continues with the rest.
				continue;
			}
		}
	}

	/**
	 * Crea la base de datos en el sistema.
	 * 
	 * @return SQLiteDatabase La base de datos abierta.
	 */
	private SQLiteDatabase setUpDataBase() {
		Log.d(LOG, "Opening The DataBase: " + dataBaseName);
		db = this.getWritableDatabase();

		return db;
	}

	public long insert(String table, ContentValues columnValues) {
		return db.insertOrThrow(table, null, columnValues);
	}

	public Cursor getAllFromTable(String table, String[] columns) {
		return db.query(table, columns, null, null, null, null, null);
	}

	public Cursor getRangeIdFromTable(String table, String[] columns,
			String range) {
		// range is the LIMIT clause, e.g. "10" or "20,10" for ten rows after the first twenty.
		return db.query(table, columns, null, null, null, null, null, range);
	}

	public Cursor getRangeIdFromTable(String table, String[] columns,
			String where, String range) {
		return db
				.query(table, columns, where, null, null, null, null, range);
	}

	public Cursor customQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	// Eliminamos los registros que cumplan la condicion
	public boolean deleteRegistro(String table, String where) {
		// where is raw SQL with no bound arguments. The result is true only if at least one row
		// was deleted.
		return db.delete(table, where, null) > 0;
	}

	public void alterTable(String alterQuery) {
		db.execSQL(alterQuery);
	}

	public Cursor queryByColumn(boolean distinct, String table,
			String[] columns, String whereclause) {
		return db.query(distinct, table, columns, whereclause, null, null, null,
				null, null);
	}

	// Actualizamos informacion en una determinada tabla
	public boolean updateColumn(String tableName, ContentValues values,
			String columnName) {
		return db.update(tableName, values, columnName, null) > 0;
	}

	// Actualizamos informacion en una determinada tabla
	public long updateReturnId(String tableName, ContentValues values,
			String columnName) {
		// Returns the number of rows updated, not a row id.
		return db.update(tableName, values, columnName, null);
	}

	public String getPath() {
		if (PersistenceHelper.instance != null) {
			return db.getPath();
		} else {
			return null;
		}
	}

	public static String getDataBasePath() {
		return PersistenceHelper.instance.getPath();
	}

}
