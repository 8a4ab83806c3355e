/*
 * Converts Purchase2 objects to and from rows of the Purchase table, which is keyed by order_id.
 * The constructor builds three statement adapters that bind the nine columns in one fixed order.
 * insert, delete and update each run one statement inside a transaction, and that transaction
 * commits only if the statement returns without throwing. findByOrderId and getAll read through a
 * cursor and rebuild each Purchase2 with its nine-argument constructor, taking the values in
 * column order. The Boolean acknowledged is stored as an integer, and nulls are kept as SQL NULL
 * in both directions.
 */
package app.offerwall.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the Purchase table. Each operation runs in a Callable passed to CoroutinesRoom.execute with the
 * continuation, using true for writes and false for reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDaoImpl implements PurchaseDao {
  // The same database is handed to each adapter and to every CoroutinesRoom.execute call, so all
  // statements run on it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Purchase2> __insertionAdapterOfPurchase;

  public final EntityDeletionOrUpdateAdapter<Purchase2> __deletionAdapterOfPurchase;

  public final EntityDeletionOrUpdateAdapter<Purchase2> __updateAdapterOfPurchase;

  public PurchaseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT means inserting an order_id that is already stored raises a constraint error
    // instead of replacing the row.
    this.__insertionAdapterOfPurchase = new EntityInsertionAdapter<Purchase2>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 9 follow this column list, and bind below must fill them in
        // the same order.
        return "INSERT OR ABORT INTO `Purchase` (`acknowledged`,`app_version`,`bundle_id`,`order_id`,`price`,`product_id`,`purchase_state`,`purchase_time`,`purchase_token`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase2 value) {
        final Integer _tmp;
        // Maps true to 1, false to 0 and null to NULL; the read methods map any nonzero value back
        // to true.
        _tmp = value.acknowledged == null ? null : (value.acknowledged ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.appVersion == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appVersion);
        }
        if (value.bundleId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bundleId);
        }
        if (value.orderId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.orderId);
        }
        if (value.price == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.price);
        }
        if (value.productId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.productId);
        }
        if (value.purchaseState == null) {
          stmt.bindNull(7);
        } else {
          // purchaseState is an Integer and purchaseTime a Long, and both are bound through
          // bindLong, so each keeps its full value.
          stmt.bindLong(7, value.purchaseState);
        }
        if (value.purchaseTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.purchaseTime);
        }
        if (value.purchaseToken == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.purchaseToken);
        }
      }
    };
    // Deletion matches on order_id alone, so the other fields of the passed object do not matter.
    this.__deletionAdapterOfPurchase = new EntityDeletionOrUpdateAdapter<Purchase2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Purchase` WHERE `order_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase2 value) {
        // A null orderId binds NULL, and "order_id = NULL" matches no row in SQL, so nothing is
        // deleted.
        if (value.orderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderId);
        }
      }
    };
    // Updates every column of the row whose order_id matches; the order_id binds last.
    this.__updateAdapterOfPurchase = new EntityDeletionOrUpdateAdapter<Purchase2>(__db) {
      @Override
      public String createQuery() {
        // order_id sits both in SET and in WHERE and gets the same value at both places, so the
        // key never changes; to move a row to a new order_id, delete it and insert it again.
        return "UPDATE OR ABORT `Purchase` SET `acknowledged` = ?,`app_version` = ?,`bundle_id` = ?,`order_id` = ?,`price` = ?,`product_id` = ?,`purchase_state` = ?,`purchase_time` = ?,`purchase_token` = ? WHERE `order_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase2 value) {
        final Integer _tmp;
        _tmp = value.acknowledged == null ? null : (value.acknowledged ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.appVersion == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appVersion);
        }
        if (value.bundleId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bundleId);
        }
        if (value.orderId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.orderId);
        }
        if (value.price == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.price);
        }
        if (value.productId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.productId);
        }
        if (value.purchaseState == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.purchaseState);
        }
        if (value.purchaseTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.purchaseTime);
        }
        if (value.purchaseToken == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.purchaseToken);
        }
        // Position 10 is the WHERE key; for order "A1" both position 4 and position 10 get "A1".
        if (value.orderId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.orderId);
        }
      }
    };
  }

  @Override
  public Object insert(final Purchase2 purchase,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction wraps the statement, so a failure partway leaves the table as it was.
        __db.beginTransaction();
        try {
          // Binds, runs executeInsert and releases the shared statement, rethrowing any error.
          __insertionAdapterOfPurchase.insert(purchase);
          // This line is reached only if insert did not throw; otherwise endTransaction in the
          // finally block rolls the work back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Purchase2 purchase,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the deletion adapter as a plain shared statement and binds order_id by hand,
          // instead of calling handle.
          final SharedSQLiteStatement _statement = __deletionAdapterOfPurchase;
          final SupportSQLiteStatement _stmt = _statement.acquire();
          try {
            if (purchase.orderId == null) {
              _stmt.bindNull(1);
            } else {
              _stmt.bindString(1, purchase.orderId);
            }
            _stmt.executeUpdateDelete();
          } catch (Throwable _error) {
            _statement.release(_stmt);
            throw _error;
          }
          // Release the shared statement when it is the cached one.
          _statement.release(_stmt);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Purchase2 purchase,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all ten positions and runs the UPDATE; when no row has that order_id it
          // changes nothing and does not throw.
          __updateAdapterOfPurchase.handle(purchase);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findByOrderId(final String orderId,
      Continuation<? super Purchase2> continuation) {
    // The query is taken from Room's shared pool and bound before the Callable runs; it goes back
    // to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchase WHERE order_id = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    // false marks the work as a read, so it runs without the explicit transaction the write
    // methods use.
    return CoroutinesRoom.execute(__db, false, new Callable<Purchase2>() {
      @Override
      public Purchase2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name, and a column missing from the result throws
          // instead of reading the wrong data.
          final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_state");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_time");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
          final Purchase2 _result;
          // Only the first row is read; since order_id is the primary key there is at most one,
          // and with none the result is null.
          if(_cursor.moveToFirst()) {
            final Boolean _tmpAcknowledged;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAcknowledged)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
            }
            // A stored 2, like 1, becomes true; only 0 becomes false.
            _tmpAcknowledged = _tmp == null ? null : _tmp != 0;
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            final String _tmpBundleId;
            _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final Integer _tmpPurchaseState;
            // isNull is checked first so a NULL state stays null instead of being read as a
            // number.
            if (_cursor.isNull(_cursorIndexOfPurchaseState)) {
              _tmpPurchaseState = null;
            } else {
              _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
            }
            final Long _tmpPurchaseTime;
            if (_cursor.isNull(_cursorIndexOfPurchaseTime)) {
              _tmpPurchaseTime = null;
            } else {
              _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            }
            final String _tmpPurchaseToken;
            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            // The arguments follow the table's column order: acknowledged, app_version, bundle_id,
            // order_id, price, product_id, purchase_state, purchase_time, purchase_token.
            _result = new Purchase2(_tmpAcknowledged,_tmpAppVersion,_tmpBundleId,_tmpOrderId,_tmpPrice,_tmpProductId,_tmpPurchaseState,_tmpPurchaseTime,_tmpPurchaseToken);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<Purchase2>> continuation) {
    // With no arguments the query is acquired with zero bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Purchase", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Purchase2>>() {
      @Override
      public List<Purchase2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_state");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_time");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
          // The list capacity is set to the row count, so filling it never has to grow the list.
          final List<Purchase2> _result = new ArrayList<Purchase2>(_cursor.getCount());
          // moveToNext starts before the first row and visits each row once; an empty table gives
          // an empty list, not null.
          while(_cursor.moveToNext()) {
            final Purchase2 _item;
            final Boolean _tmpAcknowledged;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAcknowledged)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
            }
            _tmpAcknowledged = _tmp == null ? null : _tmp != 0;
            final String _tmpAppVersion;
            _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            final String _tmpBundleId;
            _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final Integer _tmpPurchaseState;
            if (_cursor.isNull(_cursorIndexOfPurchaseState)) {
              _tmpPurchaseState = null;
            } else {
              _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
            }
            final Long _tmpPurchaseTime;
            if (_cursor.isNull(_cursorIndexOfPurchaseTime)) {
              _tmpPurchaseTime = null;
            } else {
              _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            }
            final String _tmpPurchaseToken;
            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            _item = new Purchase2(_tmpAcknowledged,_tmpAppVersion,_tmpBundleId,_tmpOrderId,_tmpPrice,_tmpProductId,_tmpPurchaseState,_tmpPurchaseTime,_tmpPurchaseToken);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // After release the pooled query may be handed out again, so it must not be touched here
          // afterwards.
          _statement.release();
        }
      }
    }, continuation);
  }
}
