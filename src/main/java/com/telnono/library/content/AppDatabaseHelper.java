/*
 * Opens the app's SQLite database through OrmLite, taking its name and version from app resources
 * and its table configuration from a raw resource. Before first use, createDatabase copies a
 * database bundled in assets to the database path unless a large enough file is already there.
 * onCreate runs no SQL of its own. When the stored version is lower, onUpgrade walks one version
 * at a time, reading a SQL script from assets for each step and executing it statement by
 * statement, while the two DAOs are created on first request and cached in fields.
 */
package com.telnono.library.content;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides
 * the DAOs used by the other classes.
 */
public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Cached DAOs, null until the matching getter first runs; later calls return the same
     * instance.
     */
    private Dao<ORMLiteMuseumItem, Long> itemDao;
    private Dao<ORMLiteMuseumArtist, Long> artistDao;

    /**
     * Name and version both come from LibraryApplication.getInstance(), not the passed context;
     * R.raw.ormlite_config supplies OrmLite's table configuration.
     */
    public AppDatabaseHelper(Context context) {
        super(context, LibraryApplication.getInstance().getString(R.string.dbName), null, LibraryApplication
                .getInstance().getResources()
                .getInteger(R.integer.DATABASE_VERSION), R.raw.ormlite_config);
        DebugLog.log();
        new StringBuilder("ORMLiteDatabaseHelper initialised with: ")
                .append(LibraryApplication.getInstance().getString(R.string.dbName));
    }

    /**
     * Runs no SQL, so a newly created database gets no tables from this method.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        DebugLog.log();
        new StringBuilder("DatabaseHelper init version: ").append(LibraryApplication
                .getInstance().getResources().getInteger(R.integer.DATABASE_VERSION))
                .append(" db name: ").append(this.getDatabaseName());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DebugLog.log();
        new StringBuilder("onUpgrade: ").append(oldVersion).append(" -> ").append(newVersion);
        try {
            // Steps run from oldVersion up to newVersion - 1; for 2 -> 4 the scripts are
            // from_2_to_3.sql then from_3_to_4.sql, in that order.
            int v = oldVersion;

            // Apply the bundled migration script for each version step in turn
            while (v < newVersion) {
                String filePath = String.format("from_%d_to_%d.sql", v, v + 1);
                DebugLog.log();
                new StringBuilder("Looking for migration file: ").append(filePath);
                // A step whose asset cannot be opened is logged inside runMigration and skipped,
                // and the loop goes on; execSQL errors are not IOExceptions, so runMigration's
                // handler does not catch them.
                runMigration(database, filePath);
                v++;
            }
        } catch (Exception e) {
            DebugLog.log();
            // Thrown on, so the framework rolls the whole upgrade back and keeps the old version:
            // the next open runs it again.
            throw new android.database.SQLException("onUpgrade failed", e);
        }
    }

    /**
     * Opens the named asset and hands it to executeScript. Returns false only for an empty path or
     * a failed close; an asset that cannot be opened or read is logged and still gives true.
     */
    private boolean runMigration(SQLiteDatabase db, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            DebugLog.log();
            return false;
        }
        DebugLog.log();
        AssetManager assetManager = LibraryApplication.getInstance().getAssets();
        BufferedReader reader = null;
        try {
            InputStream inputStream = assetManager.open(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            reader = new BufferedReader(inputStreamReader);
            executeScript(db, reader);
        } catch (IOException e) {
            DebugLog.log();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.log();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds each statement from whole lines, keeping their line breaks, and executes it once a
     * line ends with a semicolon; for example the lines "CREATE TABLE t (" and "a INT);" run as
     * one execSQL call. A semicolon followed by trailing spaces does not end a statement, and any
     * text after the last semicolon is never executed.
     */
    private static void executeScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        String line;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            statement.append(line).append("\n");
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                DebugLog.log();
                new StringBuilder("Executed: ").append(statement.toString());
                statement = new StringBuilder();
            }
        }
    }

    /**
     * Overriding without calling super replaces SQLiteOpenHelper's default, which throws on a
     * downgrade, so the file is opened as it is with no schema change.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DebugLog.log();
        new StringBuilder("onDowngrade: ").append(oldVersion).append(" -> ").append(newVersion);
    }

    /**
     * Creates the DAO on the first call and returns the cached one afterwards; if getDao throws,
     * the field stays null and the next call tries again.
     */
    public Dao<ORMLiteMuseumItem, Long> getItemDao() throws SQLException {
        if (itemDao == null) {
            itemDao = getDao(ORMLiteMuseumItem.class);
        }
        return itemDao;
    }

    public Dao<ORMLiteMuseumArtist, Long> getArtistDao() throws SQLException {
        if (artistDao == null) {
            artistDao = getDao(ORMLiteMuseumArtist.class);
        }
        return artistDao;
    }

    /**
     * Streams the asset whose name equals the database name over the file at the database path in
     * 1024-byte chunks, replacing any existing content. Both streams are closed in finally blocks
     * even when the copy fails, and IOException goes to the caller.
     */
    private static void copyDatabase(Context context) throws IOException {

        InputStream myInput = context.getAssets().open(context.getString(R.string.dbName));
        try {
            String databasePath = context.getDatabasePath(context.getString(R.string.dbName))
                    .getAbsolutePath();
            DebugLog.log();
            new StringBuilder("copyDB from: ").append(context.getString(R.string.dbName))
                    .append(" size: ").append(myInput.available());
            OutputStream myOutput = new FileOutputStream(databasePath);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }
    }

    /**
     * Copies the bundled database when no file exists at the database path, or when the file is
     * 100000 bytes or less. A failed copy is logged and swallowed, and whatever
     * file was there stays.
     */
    public static void createDatabase(Context context) {
        DebugLog.log();
        new StringBuilder("createDataBase: ").append(context.toString());
        File dbFile = context.getDatabasePath(context.getString(R.string.dbName));
        DebugLog.log();
        new StringBuilder("checkDataBase dbFile: ").append(dbFile).append("   ").append(dbFile
                .exists());
        if (dbFile.exists()) {
            DebugLog.log();
            new StringBuilder("checkDataBase dbFile size: ").append(dbFile.length());
        }
        boolean dbExists = false;
        // A 50000-byte file leaves dbExists false and is overwritten by the copy; a 200000-byte
        // file is kept.
        if (dbFile.exists()) {
            if (dbFile.length() > 100000) {
                dbExists = true;
            }
        }
        if (!dbExists) {
            try {
                // LoadMuseumItemsIntentService calls this on its init action and sets its ready
                // flag afterwards whether or not this copy succeeded.
                copyDatabase(context);
                DebugLog.log();
            } catch (IOException e) {
                DebugLog.log();
            }
        }
    }
}
