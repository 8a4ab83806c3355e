package app.offerwall.dao;

import android.database.Cursor;

import g.s.d_2;
import g.s.e;
import g.s.i_2;
import g.s.k_2;
import g.s.m;
import g.u.a.f.f_2;

import h.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the Purchase table. Each operation runs in a Callable passed to g.s.b.a with the
 * continuation, using true for writes and false for reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDaoImpl implements PurchaseDao {
  public final i_2 __db;

  public final e<Purchase2> __insertionAdapterOfPurchase;

  public final d_2<Purchase2> __deletionAdapterOfPurchase;

  public PurchaseDaoImpl(i_2 __db) {
    this.__db = __db;
    // Values bind 1-based in the column order of the SQL. OR ABORT makes an insert with an
    // existing order_id fail on the primary key instead of replacing the row.
    this.__insertionAdapterOfPurchase = new e<Purchase2>(__db) {
      @Override
      public String c() {
        return "INSERT OR ABORT INTO `Purchase` (`acknowledged`,`app_version`,`bundle_id`,`order_id`,`price`,`product_id`,`purchase_state`,`purchase_time`,`purchase_token`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(f_2 stmt, Purchase2 value) {
        final Integer _tmp;
        // The Boolean is stored as INTEGER: true becomes 1, false 0, and null stays NULL. Reads
        // turn any non-zero value back into true.
        _tmp = value.acknowledged == null ? null : (value.acknowledged ? 1 : 0);
        if (_tmp == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindLong(1, _tmp);
        }
        if (value.appVersion == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, value.appVersion);
        }
        if (value.bundleId == null) {
          stmt.a.bindNull(3);
        } else {
          stmt.a.bindString(3, value.bundleId);
        }
        // order_id is NOT NULL in the table, so a null orderId makes the insert fail.
        if (value.orderId == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, value.orderId);
        }
        if (value.price == null) {
          stmt.a.bindNull(5);
        } else {
          stmt.a.bindString(5, value.price);
        }
        if (value.productId == null) {
          stmt.a.bindNull(6);
        } else {
          stmt.a.bindString(6, value.productId);
        }
        if (value.purchaseState == null) {
          stmt.a.bindNull(7);
        } else {
          stmt.a.bindLong(7, value.purchaseState);
        }
        if (value.purchaseTime == null) {
          stmt.a.bindNull(8);
        } else {
          stmt.a.bindLong(8, value.purchaseTime);
        }
        if (value.purchaseToken == null) {
          stmt.a.bindNull(9);
        } else {
          stmt.a.bindString(9, value.purchaseToken);
        }
      }
    };
    // Deletion matches on order_id only, so the other fields of the passed purchase play no part.
    this.__deletionAdapterOfPurchase = new d_2<Purchase2>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `Purchase` WHERE `order_id` = ?";
      }
    };
    new AtomicBoolean(false);
  }

  // The transaction is marked successful only after executeInsert returns, so a thrown error
  // leaves it unmarked.
  @Override
  public Object insert(final Purchase2 purchase,
      h.k.d_2<? super h_2> continuation) {
    return g.s.b.a(__db, true, new Callable<h_2>() {
      @Override
      public h_2 call() throws Exception {
        __db.a();
        final g.u.a.b _database = __db.d_4.b();
        __db.e.d(_database);
        ((g.u.a.f.a) _database).a.beginTransaction();
        try {
          final f_2 _stmt = __insertionAdapterOfPurchase.a();
          try {
            __insertionAdapterOfPurchase.e(_stmt, purchase);
            _stmt.b.executeInsert();
          } catch (Throwable _error) {
            // The original error is rethrown unchanged after d, so callers see the real failure.
            __insertionAdapterOfPurchase.d(_stmt);
            throw _error;
          }
          // Release the shared statement when it is the cached one.
          if (_stmt == __insertionAdapterOfPurchase.c) {
            __insertionAdapterOfPurchase.a.set(false);
          }
          ((g.u.a.f.a) __db.d_4.b()).a.setTransactionSuccessful();
          return h_2.a;
        } finally {
          __db.e();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Purchase2 purchase,
      h.k.d_2<? super h_2> continuation) {
    return g.s.b.a(__db, true, new Callable<h_2>() {
      @Override
      public h_2 call() throws Exception {
        __db.a();
        final g.u.a.b _database = __db.d_4.b();
        __db.e.d(_database);
        ((g.u.a.f.a) _database).a.beginTransaction();
        try {
          final m _statement = __deletionAdapterOfPurchase;
          final f_2 _stmt = _statement.a();
          try {
            // A NULL binding never satisfies `= ?` in SQL, so a null orderId deletes nothing.
            if (purchase.orderId == null) {
              _stmt.a.bindNull(1);
            } else {
              _stmt.a.bindString(1, purchase.orderId);
            }
            _stmt.b.executeUpdateDelete();
          } catch (Throwable _error) {
            _statement.d(_stmt);
            throw _error;
          }
          // Release the shared statement when it is the cached one.
          if (_stmt == _statement.c) {
            _statement.a.set(false);
          }
          ((g.u.a.f.a) __db.d_4.b()).a.setTransactionSuccessful();
          return h_2.a;
        } finally {
          __db.e();
        }
      }
    }, continuation);
  }

  @Override
  public Object findByOrderId(final String orderId,
      h.k.d_2<? super Purchase2> continuation) {
    // The argument is bound before the Callable runs. SQLite matches the lowercase table name
    // case-insensitively.
    final k_2 _statement = k_2.a("SELECT * FROM purchase WHERE order_id = ?", 1);
    int _argIndex = 1;
    _statement.b(_argIndex, orderId);
    return g.s.b.a(__db, false, new Callable<Purchase2>() {
      @Override
      public Purchase2 call() throws Exception {
        final Cursor _cursor = g.s.q.b.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAcknowledged = g.b.a.k_2.i_2.C(_cursor, "acknowledged");
          final int _cursorIndexOfAppVersion = g.b.a.k_2.i_2.C(_cursor, "app_version");
          final int _cursorIndexOfBundleId = g.b.a.k_2.i_2.C(_cursor, "bundle_id");
          final int _cursorIndexOfOrderId = g.b.a.k_2.i_2.C(_cursor, "order_id");
          final int _cursorIndexOfPrice = g.b.a.k_2.i_2.C(_cursor, "price");
          final int _cursorIndexOfProductId = g.b.a.k_2.i_2.C(_cursor, "product_id");
          final int _cursorIndexOfPurchaseState = g.b.a.k_2.i_2.C(_cursor, "purchase_state");
          final int _cursorIndexOfPurchaseTime = g.b.a.k_2.i_2.C(_cursor, "purchase_time");
          final int _cursorIndexOfPurchaseToken = g.b.a.k_2.i_2.C(_cursor, "purchase_token");
          final Purchase2 _result;
          // order_id is the primary key, so at most one row matches. No match returns null.
          if(_cursor.moveToFirst()) {
            final Boolean _tmpAcknowledged;
            final Integer _tmp;
            // getInt cannot return null, so checking isNull first keeps a missing value null
            // instead of turning it into false.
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
            // The same NULL check keeps an absent state or time null rather than 0.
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
            _result = new Purchase2(_tmpAcknowledged,_tmpAppVersion,_tmpBundleId,_tmpOrderId,_tmpPrice,_tmpProductId,_tmpPurchaseState,_tmpPurchaseTime,_tmpPurchaseToken);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(h.k.d_2<? super List<Purchase2>> continuation) {
    // An empty table gives an empty list, never null.
    final k_2 _statement = k_2.a("SELECT * FROM Purchase", 0);
    return g.s.b.a(__db, false, new Callable<List<Purchase2>>() {
      @Override
      public List<Purchase2> call() throws Exception {
        final Cursor _cursor = g.s.q.b.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAcknowledged = g.b.a.k_2.i_2.C(_cursor, "acknowledged");
          final int _cursorIndexOfAppVersion = g.b.a.k_2.i_2.C(_cursor, "app_version");
          final int _cursorIndexOfBundleId = g.b.a.k_2.i_2.C(_cursor, "bundle_id");
          final int _cursorIndexOfOrderId = g.b.a.k_2.i_2.C(_cursor, "order_id");
          final int _cursorIndexOfPrice = g.b.a.k_2.i_2.C(_cursor, "price");
          final int _cursorIndexOfProductId = g.b.a.k_2.i_2.C(_cursor, "product_id");
          final int _cursorIndexOfPurchaseState = g.b.a.k_2.i_2.C(_cursor, "purchase_state");
          final int _cursorIndexOfPurchaseTime = g.b.a.k_2.i_2.C(_cursor, "purchase_time");
          final int _cursorIndexOfPurchaseToken = g.b.a.k_2.i_2.C(_cursor, "purchase_token");
          final List<Purchase2> _result = new ArrayList<Purchase2>(_cursor.getCount());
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
          _statement.t();
        }
      }
    }, continuation);
  }
}
