package co.allalio.mventasg.util.base;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the pending changes of a SharedPreferences editor; with backup it also tells the backup
 * manager that the app's data changed.
 */
public class SharedPreferenceSaver {

    protected Context context;

    public SharedPreferenceSaver(Context context) {
        this.context = context;
    }

    public void savePreferences(SharedPreferences.Editor editor, boolean backup) {
        editor.commit();
        if (backup) {
            new BackupManager(context).dataChanged();
        }
    }
}
