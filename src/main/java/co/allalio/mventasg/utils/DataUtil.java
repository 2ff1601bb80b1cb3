/*
 * Wraps one SharedPreferences file and the app's AllaLio database. Each instance opens the
 * preferences file in private mode and keeps a single editor: put methods stage values in it, and
 * the putSave methods or savePreferences flush it through a platform-specific
 * SharedPreferenceSaver, so values staged by plain put calls are written only by a later save on
 * the same instance. Separately, it can delete the database or copy its file to external storage,
 * either to a fixed backup file or to a per-day folder that createBackup chooses and exportDB
 * writes into.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.util.PlatformSpecificImplementationFactory;
import co.allalio.mventasg.util.base.SharedPreferenceSaver;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class DataUtil {

    private static final String TAG = "DataUtil.java";

    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by every put call; createBackup replaces it with a fresh editor, dropping any changes
     * staged but not yet saved.
     */
    private SharedPreferences.Editor sharedPreferencesEditor;
    private SharedPreferenceSaver sharedPreferenceSaver;
    /**
     * Target folder for exportDB; createBackup overwrites it with the dated path, which then stays
     * on this instance.
     */
    private String DirectoryName = "MOVIL_VENTAS";

    public DataUtil(Context context) {
        this.context = context;

        sharedPreferences = context.getSharedPreferences(PlacesConstants.SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferenceSaver = PlatformSpecificImplementationFactory.getSharedPreferenceSaver(context);
    }

    /**
     * Closes any open helper instance before deleting so the database is not held open; returns
     * deleteDatabase's result.
     */
    public boolean eliminarBd() {
        boolean borrada;
        PersistenceHelper.closeAnyInstance();
        borrada = context.getApplicationContext().deleteDatabase("AllaLio");
        if (borrada)
            Log.d(TAG, "Base de datos borrada exitosamente");
        else
            Log.e(TAG, "Error al borrar bd");
        return borrada;
    }

    /**
     * Copies the file at PersistenceHelper.getDataBasePath to MVentasg-Bd-Backup at the external
     * storage root, replacing it on each call; returns true only when the whole copy finished
     * without an IO exception.
     */
    public boolean backupBD() {

        boolean exportExitoso = false;
        FileInputStream origenBD = null;
        FileOutputStream destinoBD = null;

        try {
            File directorioExterno = Environment.getExternalStorageDirectory();
            File archivoBdOrigen = new File(PersistenceHelper.getDataBasePath());
            archivoBdOrigen.setWritable(true);
            archivoBdOrigen.setReadable(true);

            origenBD = new FileInputStream(archivoBdOrigen);
            String rutaArchivoDestinoBD = directorioExterno.getAbsolutePath() + "/MVentasg-Bd-Backup";
            File archivoBdDestino = new File(rutaArchivoDestinoBD);
            // createNewFile returns false if the file exists, and the FileOutputStream opened
            // below truncates it either way.
            archivoBdDestino.createNewFile();
            archivoBdDestino.setWritable(true);
            archivoBdOrigen.setReadable(true);

            destinoBD = new FileOutputStream(rutaArchivoDestinoBD);

            // Copia el archivo en bloques de 128 bytes
            byte[] buffer = new byte[128];
            int bytesLeidos;
            // read returns -1 at end of file; a zero-byte read writes nothing and the loop
            // continues.
            while ((bytesLeidos = origenBD.read(buffer, 0, buffer.length)) > -1) {
                destinoBD.write(buffer, 0, bytesLeidos);
            }

            destinoBD.close();
            origenBD.close();

            exportExitoso = true;

            Log.d(TAG, "Creando copia BD. Nombre de fichero nuevo: " + rutaArchivoDestinoBD);

        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException: " + e.getClass().toString());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getClass().toString());
        } finally {
            // Also runs on success, where closing the already-closed streams again has no effect;
            // on failure it releases whichever streams were opened.
            closeQuietly(destinoBD);
            closeQuietly(origenBD);
        }

        return exportExitoso;
    }

    /**
     * Stores today's date as two-digit day-month-year under dt, makes BackupDBs and a subfolder
     * named after dt, then copies the database there via exportDB.
     */
    public void createBackup() {

        boolean success = true;

        sharedPreferencesEditor = sharedPreferences.edit();
        final String strSharedPref = sharedPreferences.getString("dt", new SimpleDateFormat("dd-MM-yy").format(new Date()));
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
        final String format = sdf.format(new Date());

        if (strSharedPref != format) {
            sharedPreferencesEditor.putString("dt", new SimpleDateFormat("dd-MM-yy").format(new Date()));
            sharedPreferencesEditor.commit();
        }

        // Backups go to BackupDBs/<dt>/AllaLio.db on external storage, one folder per day, so
        // runs on the same day overwrite each other.
        File fileDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "BackupDBs");

        //verifica si la carpeta existe.
        if (!fileDirectory.exists()) { // Esta función crea un directorio.
            // If BackupDBs cannot be created, a short toast is shown and no copy is made; if the
            // date subfolder fails, no copy is made and nothing is shown.
            success = fileDirectory.mkdirs();
        }
        if (success) {
            // Reads the date back from dt, so the folder name matches the value written just
            // above.
            DirectoryName = fileDirectory.getPath() + File.separator + sharedPreferences.getString("dt", "");

            File fileDirectoryDate = new File(DirectoryName);
            if (!fileDirectoryDate.exists()) {
                success = fileDirectoryDate.mkdirs();
            }
            if (success) {
                exportDB();
            }

        } else {
            Toast.makeText(context, "Not create folder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the "AllaLio" database into DirectoryName. Called on its own, it uses the initial
     * value or the last one set by createBackup.
     */
    public void exportDB() {

        // The source comes from the context's database path, not from PersistenceHelper as in
        // backupBD.
        String databasePath = context.getDatabasePath("AllaLio").getAbsolutePath();

        File currentDB = new File(databasePath);
        String backupDbPath = DirectoryName + File.separator + "AllaLio.db";

        FileInputStream src = null;
        OutputStream dst = null;
        try {
            src = new FileInputStream(currentDB);
            dst = new FileOutputStream(backupDbPath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte blocks and stops at the first read that returns 0 or -1.
            while ((length = src.read(buffer)) > 0) {
                dst.write(buffer, 0, length);
            }
            dst.flush();
            dst.close();
            src.close();

        } catch (IOException e) {
            // Failures are only logged; the caller gets no signal.
            Log.e("dbBackup:", e.getMessage());
        } finally {
            closeQuietly(dst);
            closeQuietly(src);
        }
    }

    /**
     * Null-tolerant close for finally blocks; a failing close is logged and swallowed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getClass().toString());
        }
    }

    public void clearSharePreferences() {
        Log.d(TAG, "Limpiando Share Preferences");
        // Clears every key in the file and passes false to the saver, where the other save paths
        // pass true.
        sharedPreferencesEditor.clear();
        sharedPreferenceSaver.savePreferences(sharedPreferencesEditor, false);
    }

    /**
     * Getters read from the preferences, not the editor, so values staged by put but not yet saved
     * are not seen; a stored value of another type throws ClassCastException.
     */
    public String getString(String key, String defaultValue) throws ClassCastException {
        return sharedPreferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) throws ClassCastException {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) throws ClassCastException {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * The Boolean default is auto-unboxed, so a null default throws NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defaultValue) throws ClassCastException {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) throws ClassCastException {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) throws ClassCastException {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * Stages the value and flushes the shared editor at once, so values staged earlier by plain
     * put calls are saved along with it.
     */
    public void putSaveString(String key, String value) {
        sharedPreferencesEditor.putString(key, value);
        sharedPreferenceSaver.savePreferences(sharedPreferencesEditor, true);
    }

    public void putSaveInt(String key, int value) {
        sharedPreferencesEditor.putInt(key, value);
        sharedPreferenceSaver.savePreferences(sharedPreferencesEditor, true);
    }

    public void putSaveLong(String key, long value) {
        sharedPreferencesEditor.putLong(key, value);
        sharedPreferenceSaver.savePreferences(sharedPreferencesEditor, true);
    }

    /**
     * Only stages the value; nothing is stored until a putSave method or savePreferences runs on
     * this same instance.
     */
    public void putString(String key, String value) {
        sharedPreferencesEditor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferencesEditor.putBoolean(key, value);
    }

    public void putSaveBoolean(String key, boolean value) {
        sharedPreferencesEditor.putBoolean(key, value);
        sharedPreferenceSaver.savePreferences(sharedPreferencesEditor, true);
    }

    public void putFloat(String key, float value) {
        sharedPreferencesEditor.putFloat(key, value);
    }

    public void putLong(String key, long value) {
        sharedPreferencesEditor.putLong(key, value);
    }

    public void putInt(String key, int value) {
        sharedPreferencesEditor.putInt(key, value);
    }

    /**
     * Guarda los cambios en el almacenamiento local de los usuarios
     */
    public void savePreferences() {
        sharedPreferenceSaver.savePreferences(sharedPreferencesEditor, true);
    }

    public void putStringSet(String key, Set<String> value) {
        sharedPreferencesEditor.putStringSet(key, value);
    }

}
