package dxsu.ao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database of a set of tables; {@link UriTables} finds the implementing class by the name that
 * each table URI carries.
 */
public interface DatabaseCreator {

    SQLiteDatabase createDb(Context context);
}
