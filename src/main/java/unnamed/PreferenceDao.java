/*
 * Stores and reads long values keyed by string in the Preference table through Room. insert writes
 * with INSERT OR REPLACE inside a fixed sequence of database calls, and getLongValue runs a
 * parameterized SELECT and closes its cursor and statement on every path.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class PreferenceDao implements PreferenceStore {
    private final RoomDatabase database;
    private final EntityInsertAdapter<PreferenceEntry> insertionAdapter;
  
    public PreferenceDao(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertAdapter<PreferenceEntry>(database) {
        @Override
        public String createQuery() {
          // Under OR REPLACE, a row that conflicts with the new one is replaced instead of failing
          // the insert.
          return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
        }
  
        @Override
        public void bind(SqlStatement statement, PreferenceEntry entity) {
          // A null key or value is bound as SQL NULL instead of being dereferenced; placeholder
          // indexes start at 1 and follow the column order in the INSERT.
          if (entity.getKey() == null) {
            statement.bindNull(1);
          } else {
            statement.bindString(1, entity.getKey());
          }
          if (entity.getValue() == null) {
            statement.bindNull(2);
          } else {
            statement.bindLong(2, entity.getValue().longValue());
          }
        }
      };
    }
  
    @Override
    public void insert(PreferenceEntry preference) {
      this.database.d();
      this.database.e();
      try {
        this.insertionAdapter.insert(preference);
        // Reached only when insert returns normally, while i in the finally block runs on both
        // paths.
        this.database.A();
      } finally {
        this.database.i();
      }
    }
  
    @Override
    public Long getLongValue(String key) {
      SqlQuery statement = SqlQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
      if (key == null) {
        statement.bindNull(1);
      } else {
        statement.bindString(1, key);
      }
      this.database.d();
      Long result = null;
      Cursor cursor = DbQueries.query(database, statement, false, null);
      try {
        // Null is returned both when no row matches and when the stored long_value is NULL, so
        // callers cannot tell these cases apart.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
          result = cursor.getLong(0);
        }
        return result;
      } finally {
        // The cursor is closed and the statement released even if reading throws, and the
        // statement is released only after the cursor is done.
        cursor.close();
        statement.release();
      }
    }
  
    public static List<Class<?>> getDependencies() {
      return Collections.emptyList();
    }
  }
