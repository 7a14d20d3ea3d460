/*
 * Reads and updates saved work rows in a SQLite table inside an app-cache database, through one
 * static connection. getInstance creates the shared object and opens the database on first use, so
 * it must run before the instance methods, which read the static handle directly. findById maps a
 * row into a MyWorkEntity, update rewrites three columns, and isRemoved reads the remove flag.
 */
package e.j.a.k.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrirel.coloring.App;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;

public class WorkDao {
    public static WorkDao instance;

    public static  SQLiteDatabase database = null;

    public static void createTable(Context context) {
        // openOrCreateDatabase makes the file when missing, and CREATE TABLE IF NOT EXISTS leaves
        // an existing table and its rows as they are.
        database = SQLiteDatabase.openOrCreateDatabase(context.getCacheDir().getPath() + "/coloring.db",null);
        database.execSQL("CREATE TABLE IF NOT EXISTS `c_myworks` (`id` TEXT NOT NULL, `center` TEXT NOT NULL, `plans` TEXT NOT NULL, `category` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `remove` INTEGER, `artifact` TEXT, `lastModified` INTEGER NOT NULL,  `sizeType` INTEGER NOT NULL, `lotLv` TEXT, PRIMARY KEY(`id`))");

    }

    public static WorkDao getInstance() {
        if (instance == null) {
            instance = new WorkDao();
        }

        if (database == null) {
            createTable(App.instance);
        }

        return instance;
    }

    public MyWorkEntity findById(String id) {
        // At most one row matches, as id is the primary key; an unknown id returns null.
        Cursor cursor = database.query("c_myworks", (String[])null, "id = ?", new String[]{id}, (String)null, (String)null, (String)null);

        if(cursor.moveToNext()){
            MyWorkEntity entity = new MyWorkEntity();
            String id2 = cursor.getString(cursor.getColumnIndex("id"));

            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String artifact = cursor.getString(cursor.getColumnIndex("artifact"));
            long lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));

            int sizeType = cursor.getInt(cursor.getColumnIndex("sizeType"));
            String center = cursor.getString(cursor.getColumnIndex("center"));
            String plans = cursor.getString(cursor.getColumnIndex("plans"));
            String category = cursor.getString(cursor.getColumnIndex("category"));//CATEGORY
            int remove = cursor.getInt(cursor.getColumnIndex("remove"));

            entity.id = id2;
            entity.id = id2;
            entity.type = type;
            entity.sizeType = sizeType;
            entity.state = state;
            entity.artifact = artifact;
            entity.lastModified = lastModified;

            entity.center = center;
            entity.plans = plans;
            entity.category = category;
            entity.remove = remove;
            cursor.close();
            return entity;
        }
        cursor.close();
         return null;
    }

    /**
     * Only state, lastModified and remove are written; returns the number of rows changed, 0 when
     * no row has the id, and never inserts.
     */
    public int update(MyWorkEntity work) {
        ContentValues values = new ContentValues();
        values.put("state", work.state);
        values.put("lastModified", work.lastModified);
        values.put("remove", work.remove);
        return database.update("c_myworks", values, "id = ?", new String[]{work.id});
    }

    // Returns true when the work exists and its remove flag is 0.
    public boolean isRemoved(String id) {
        Cursor query = database.query("c_myworks", null, "id = ?", new String[]{id}, null, null, null);
        if(query.moveToNext()){
            int remove = query.getInt(query.getColumnIndex("remove"));
            query.close();
            return remove == 0 ? true : false;
        }
        query.close();

        return false;
    }
}
