/*
 * Implements the DAO over the RoomDatabase passed in. Two insertion adapters bind entity getters
 * to INSERT OR IGNORE statements for the save methods. The two queries are wrapped in
 * Single.fromCallable, so the SQL runs on each subscription and the cursor rows are copied into
 * new model objects by column name. Writes run synchronously inside a transaction on the calling
 * thread; reads run on whatever thread subscribes.
 */
package gal.xunta.microtoponimia.data.repository.local;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import gal.xunta.microtoponimia.model.ContribucionProfile;
import gal.xunta.microtoponimia.model.UserProfile;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The shared database; every method goes through it for transactions and queries, and both
  // adapters compile their statements against it.
  private final RoomDatabase __db;

  // Reuses one compiled insert statement for Contribucion, rebinding it for each entity passed in.
  private final EntityInsertionAdapter __insertionAdapterOfContribucionProfile;

  private final EntityInsertionAdapter __insertionAdapterOfUserProfile;

  // Both adapters are built eagerly here, so one DAO instance holds both statements for its whole
  // lifetime.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContribucionProfile = new EntityInsertionAdapter<ContribucionProfile>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 follow the column order listed here, and bind must fill them in
        // that same order. OR IGNORE drops a row whose id is already stored instead of updating
        // it.
        return "INSERT OR IGNORE INTO `Contribucion`(`id`,`userId`,`latitide`,`longitude`,`nome`,`tipoloxia`,`parroquia`,`concello`,`provincia`,`data_envio`,`estado`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContribucionProfile value) {
        // id is bound straight as a long with no null branch, matching its NOT NULL primary key
        // column.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // The boxed coordinate is checked for null first because bindDouble takes a primitive and
        // unboxing null would throw; a missing latitide is stored as SQL NULL instead.
        if (value.getLatitide() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLatitide());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLongitude());
        }
        if (value.getNome() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNome());
        }
        if (value.getTipoloxia() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTipoloxia());
        }
        if (value.getParroquia() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getParroquia());
        }
        if (value.getConcello() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConcello());
        }
        if (value.getProvincia() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProvincia());
        }
        // data_envio follows the same pattern with a boxed long, so a missing value becomes NULL
        // rather than 0.
        if (value.getData_envio() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getData_envio());
        }
        if (value.getEstado() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEstado());
        }
      }
    };
    this.__insertionAdapterOfUserProfile = new EntityInsertionAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        // There are twelve placeholders in the listed column order, and bind fills them by
        // position, so adding a column means changing this list and every index after it.
        return "INSERT OR IGNORE INTO `User`(`nome`,`mail`,`apelidos`,`telefono`,`profesion`,`estudios`,`motivacion`,`zonas_preferidas`,`provincia`,`concello`,`parroquia`,`foto_perfil`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        if (value.getNome() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNome());
        }
        // A null mail is bound as NULL; with the NOT NULL constraint on mail and OR IGNORE, SQLite
        // skips that row without an error, so the profile is silently not saved.
        if (value.getMail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMail());
        }
        if (value.getApelidos() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApelidos());
        }
        if (value.getTelefono() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTelefono());
        }
        if (value.getProfesion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfesion());
        }
        if (value.getEstudios() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEstudios());
        }
        if (value.getMotivacion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMotivacion());
        }
        if (value.getZonas_preferidas() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getZonas_preferidas());
        }
        if (value.getProvincia() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProvincia());
        }
        if (value.getConcello() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConcello());
        }
        if (value.getParroquia() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getParroquia());
        }
        if (value.getFoto_perfil() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFoto_perfil());
        }
      }
    };
  }

  @Override
  public void saveContributions(List<ContribucionProfile> contribucions) {
    __db.assertNotSuspendingTransaction();
    // All inserts share one transaction. If any insert throws, none of the list is kept; rows that
    // collide on id are skipped one by one by OR IGNORE and do not abort the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContribucionProfile.insert(contribucions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveProfile(UserProfile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-transaction flow as saveContributions; an existing row with this mail is left
      // unchanged.
      __insertionAdapterOfUserProfile.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<ContribucionProfile>> getContribucion(String mail) {
    // The argument is bound now, when the method is called, not at subscription, so every
    // subscriber queries the mail given when the Single was built.
    final String _sql = "SELECT * FROM Contribucion WHERE userId = ?";
    // Takes a pooled statement sized for one argument; it is held until the callable's finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mail);
    }
    return Single.fromCallable(new Callable<List<ContribucionProfile>>() {
      @Override
      public List<ContribucionProfile> call() throws Exception {
        // Runs the query on the subscriber's thread, again on each subscription.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query, so they stay right whatever
          // order SELECT * returns; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLatitide = CursorUtil.getColumnIndexOrThrow(_cursor, "latitide");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          final int _cursorIndexOfTipoloxia = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoloxia");
          final int _cursorIndexOfParroquia = CursorUtil.getColumnIndexOrThrow(_cursor, "parroquia");
          final int _cursorIndexOfConcello = CursorUtil.getColumnIndexOrThrow(_cursor, "concello");
          final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
          final int _cursorIndexOfData_envio = CursorUtil.getColumnIndexOrThrow(_cursor, "data_envio");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          // Sized from the row count; an empty result gives an empty list rather than an error,
          // unlike getUser.
          final List<ContribucionProfile> _result = new ArrayList<ContribucionProfile>(_cursor.getCount());
          // Each row becomes a fresh ContribucionProfile filled through its setters.
          while(_cursor.moveToNext()) {
            final ContribucionProfile _item;
            _item = new ContribucionProfile();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final Double _tmpLatitide;
            // Nullable REAL and INTEGER columns are checked with isNull, because getDouble and
            // getLong may return 0 for NULL and would turn a missing coordinate into 0.0.
            if (_cursor.isNull(_cursorIndexOfLatitide)) {
              _tmpLatitide = null;
            } else {
              _tmpLatitide = _cursor.getDouble(_cursorIndexOfLatitide);
            }
            _item.setLatitide(_tmpLatitide);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final String _tmpNome;
            _tmpNome = _cursor.getString(_cursorIndexOfNome);
            _item.setNome(_tmpNome);
            final String _tmpTipoloxia;
            _tmpTipoloxia = _cursor.getString(_cursorIndexOfTipoloxia);
            _item.setTipoloxia(_tmpTipoloxia);
            final String _tmpParroquia;
            _tmpParroquia = _cursor.getString(_cursorIndexOfParroquia);
            _item.setParroquia(_tmpParroquia);
            final String _tmpConcello;
            _tmpConcello = _cursor.getString(_cursorIndexOfConcello);
            _item.setConcello(_tmpConcello);
            final String _tmpProvincia;
            _tmpProvincia = _cursor.getString(_cursorIndexOfProvincia);
            _item.setProvincia(_tmpProvincia);
            final Long _tmpData_envio;
            if (_cursor.isNull(_cursorIndexOfData_envio)) {
              _tmpData_envio = null;
            } else {
              _tmpData_envio = _cursor.getLong(_cursorIndexOfData_envio);
            }
            _item.setData_envio(_tmpData_envio);
            final String _tmpEstado;
            _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            _item.setEstado(_tmpEstado);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws; the pooled statement
          // stays acquired.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this callable is garbage collected, so the
        // same bindings serve every subscription until then.
        _statement.release();
      }
    });
  }

  @Override
  public Single<UserProfile> getUser() {
    final String _sql = "SELECT * FROM User";
    // With no arguments and no WHERE clause, the query reads every User row, though only one is
    // mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<UserProfile>() {
      @Override
      public UserProfile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          final int _cursorIndexOfMail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
          final int _cursorIndexOfApelidos = CursorUtil.getColumnIndexOrThrow(_cursor, "apelidos");
          final int _cursorIndexOfTelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "telefono");
          final int _cursorIndexOfProfesion = CursorUtil.getColumnIndexOrThrow(_cursor, "profesion");
          final int _cursorIndexOfEstudios = CursorUtil.getColumnIndexOrThrow(_cursor, "estudios");
          final int _cursorIndexOfMotivacion = CursorUtil.getColumnIndexOrThrow(_cursor, "motivacion");
          final int _cursorIndexOfZonasPreferidas = CursorUtil.getColumnIndexOrThrow(_cursor, "zonas_preferidas");
          final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
          final int _cursorIndexOfConcello = CursorUtil.getColumnIndexOrThrow(_cursor, "concello");
          final int _cursorIndexOfParroquia = CursorUtil.getColumnIndexOrThrow(_cursor, "parroquia");
          final int _cursorIndexOfFotoPerfil = CursorUtil.getColumnIndexOrThrow(_cursor, "foto_perfil");
          final UserProfile _result;
          // Only the first row is mapped; the query has no ORDER BY, so with several profiles
          // stored SQLite decides which row comes first.
          if (_cursor.moveToFirst()) {
            _result = new UserProfile();
            final String _tmpNome;
            _tmpNome = _cursor.getString(_cursorIndexOfNome);
            _result.setNome(_tmpNome);
            final String _tmpMail;
            _tmpMail = _cursor.getString(_cursorIndexOfMail);
            _result.setMail(_tmpMail);
            final String _tmpApelidos;
            _tmpApelidos = _cursor.getString(_cursorIndexOfApelidos);
            _result.setApelidos(_tmpApelidos);
            final String _tmpTelefono;
            _tmpTelefono = _cursor.getString(_cursorIndexOfTelefono);
            _result.setTelefono(_tmpTelefono);
            final String _tmpProfesion;
            _tmpProfesion = _cursor.getString(_cursorIndexOfProfesion);
            _result.setProfesion(_tmpProfesion);
            final String _tmpEstudios;
            _tmpEstudios = _cursor.getString(_cursorIndexOfEstudios);
            _result.setEstudios(_tmpEstudios);
            final String _tmpMotivacion;
            _tmpMotivacion = _cursor.getString(_cursorIndexOfMotivacion);
            _result.setMotivacion(_tmpMotivacion);
            final String _tmpZonas_preferidas;
            _tmpZonas_preferidas = _cursor.getString(_cursorIndexOfZonasPreferidas);
            _result.setZonas_preferidas(_tmpZonas_preferidas);
            final String _tmpProvincia;
            _tmpProvincia = _cursor.getString(_cursorIndexOfProvincia);
            _result.setProvincia(_tmpProvincia);
            final String _tmpConcello;
            _tmpConcello = _cursor.getString(_cursorIndexOfConcello);
            _result.setConcello(_tmpConcello);
            final String _tmpParroquia;
            _tmpParroquia = _cursor.getString(_cursorIndexOfParroquia);
            _result.setParroquia(_tmpParroquia);
            final String _tmpFoto_perfil;
            _tmpFoto_perfil = _cursor.getString(_cursorIndexOfFotoPerfil);
            _result.setFoto_perfil(_tmpFoto_perfil);
          } else {
            _result = null;
          }
          // An empty table makes the Single fail with EmptyResultSetException instead of emitting
          // null, which an RxJava Single cannot carry.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
