/*
 * Builds the SQLite open helper for the app's Room database and supplies what RoomDatabase asks
 * for: the schema callbacks, the invalidation tracker, a full table wipe and a lazily built DAO.
 * The RoomOpenHelper delegate creates the User and Contribucion tables on first open. After a
 * migration it checks that both tables match the expected layout. On each open it stores the live
 * database and starts change tracking before running registered callbacks. Both table names are
 * written out by hand in the create, drop, validate, track and clear code, so all of these must
 * change together.
 */
package gal.xunta.microtoponimia.data.repository.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. Of the two strings after the delegate,
    // the first must equal the value written into room_master_table below, or opening the file
    // fails its identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // mail is the only NOT NULL column and the sole primary key, so each stored profile needs
        // a distinct non-null mail; every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`nome` TEXT, `mail` TEXT NOT NULL, `apelidos` TEXT, `telefono` TEXT, `profesion` TEXT, `estudios` TEXT, `motivacion` TEXT, `zonas_preferidas` TEXT, `provincia` TEXT, `concello` TEXT, `parroquia` TEXT, `foto_perfil` TEXT, PRIMARY KEY(`mail`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contribucion` (`id` INTEGER NOT NULL, `userId` TEXT, `latitide` REAL, `longitude` REAL, `nome` TEXT, `tipoloxia` TEXT, `parroquia` TEXT, `concello` TEXT, `provincia` TEXT, `data_envio` INTEGER, `estado` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row in room_master_table however
        // often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '387894c4d203a8d5e4ee9dff0b74d631')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Contribucion`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before user callbacks
        // run, so a callback that queries or observes tables already has a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table, reads the real one with TableInfo.read and
        // throws with both dumps on any difference. A migration that leaves a column, type,
        // nullability or key wrong therefore fails at open rather than at query time.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(12);
        _columnsUser.put("nome", new TableInfo.Column("nome", "TEXT", false, 0));
        // Arguments are name, affinity, NOT NULL flag and primary key position; mail is the only
        // User column with true and position 1, matching PRIMARY KEY(`mail`).
        _columnsUser.put("mail", new TableInfo.Column("mail", "TEXT", true, 1));
        _columnsUser.put("apelidos", new TableInfo.Column("apelidos", "TEXT", false, 0));
        _columnsUser.put("telefono", new TableInfo.Column("telefono", "TEXT", false, 0));
        _columnsUser.put("profesion", new TableInfo.Column("profesion", "TEXT", false, 0));
        _columnsUser.put("estudios", new TableInfo.Column("estudios", "TEXT", false, 0));
        _columnsUser.put("motivacion", new TableInfo.Column("motivacion", "TEXT", false, 0));
        _columnsUser.put("zonas_preferidas", new TableInfo.Column("zonas_preferidas", "TEXT", false, 0));
        _columnsUser.put("provincia", new TableInfo.Column("provincia", "TEXT", false, 0));
        _columnsUser.put("concello", new TableInfo.Column("concello", "TEXT", false, 0));
        _columnsUser.put("parroquia", new TableInfo.Column("parroquia", "TEXT", false, 0));
        _columnsUser.put("foto_perfil", new TableInfo.Column("foto_perfil", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // TableInfo equality also compares foreign keys and indices; both expected sets are empty,
        // so an extra index or foreign key on the real table fails the check too.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(gal.xunta.microtoponimia.model.UserProfile).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsContribucion = new HashMap<String, TableInfo.Column>(11);
        _columnsContribucion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContribucion.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsContribucion.put("latitide", new TableInfo.Column("latitide", "REAL", false, 0));
        _columnsContribucion.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsContribucion.put("nome", new TableInfo.Column("nome", "TEXT", false, 0));
        _columnsContribucion.put("tipoloxia", new TableInfo.Column("tipoloxia", "TEXT", false, 0));
        _columnsContribucion.put("parroquia", new TableInfo.Column("parroquia", "TEXT", false, 0));
        _columnsContribucion.put("concello", new TableInfo.Column("concello", "TEXT", false, 0));
        _columnsContribucion.put("provincia", new TableInfo.Column("provincia", "TEXT", false, 0));
        _columnsContribucion.put("data_envio", new TableInfo.Column("data_envio", "INTEGER", false, 0));
        _columnsContribucion.put("estado", new TableInfo.Column("estado", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContribucion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContribucion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContribucion = new TableInfo("Contribucion", _columnsContribucion, _foreignKeysContribucion, _indicesContribucion);
        final TableInfo _existingContribucion = TableInfo.read(_db, "Contribucion");
        if (! _infoContribucion.equals(_existingContribucion)) {
          throw new IllegalStateException("Migration didn't properly handle Contribucion(gal.xunta.microtoponimia.model.ContribucionProfile).\n"
                  + " Expected:\n" + _infoContribucion + "\n"
                  + " Found:\n" + _existingContribucion);
        }
      }
    }, "387894c4d203a8d5e4ee9dff0b74d631", "dcd0e5567f784c6657bbee8e63987f65");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and observers can only be told about
    // changes to User and Contribucion.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Contribucion");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second throws, setTransactionSuccessful is
      // never reached and endTransaction rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Contribucion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when the deletes failed; the FULL checkpoint moves the write-ahead log into the
      // main file, and the cursor is closed at once since no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this runs within an
      // outer transaction still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // The fast path reads the volatile field without locking. The second null check inside
    // synchronized stops two threads that both saw null from building two UserDao_Impl instances.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
