/*
 * Builds the Room database that holds the single Purchase table. createOpenHelper joins a schema
 * delegate, which creates, drops, opens and validates the tables, to the SQLite open helper taken
 * from the configuration. createInvalidationTracker watches only Purchase. clearAllTables empties
 * that table and compacts the file. getPurchaseDao builds one shared PurchaseDaoImpl on the first
 * request and returns it on every later call.
 */
package com.like.db;

import android.content.Context;

import app.offerwall.dao.PurchaseDao;
import app.offerwall.dao.PurchaseDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that getPurchaseDao's unlocked read sees a DAO fully built by another thread.
  public volatile PurchaseDao purchaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the callback is the same literal as the identity_hash inserted by
    // createAllTables(), so keep the two identical if either changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates Purchase with order_id as its non-null primary key, and stores the schema's
      // identity hash in a one-row master table; INSERT OR REPLACE keeps that table at a single
      // row.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Purchase` (`acknowledged` INTEGER, `app_version` TEXT, `bundle_id` TEXT, `order_id` TEXT NOT NULL, `price` TEXT, `product_id` TEXT, `purchase_state` INTEGER, `purchase_time` INTEGER, `purchase_token` TEXT, PRIMARY KEY(`order_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03b140af12d24d2aff0e7cd66e45aec7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration: the table is dropped before the registered callbacks are
        // told about it.
        _db.execSQL("DROP TABLE IF EXISTS `Purchase`");
        // mCallbacks is copied to a local before the null check, so the check and the loop see the
        // same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before the callbacks run, so
        // both work on the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // In each Column the boolean is the not-null flag and the next number is the primary key
        // position, so only order_id is not-null, at position 1.
        final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(9);
        _columnsPurchase.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", false, 0, null, 1));
        _columnsPurchase.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("bundle_id", new TableInfo.Column("bundle_id", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, 1));
        _columnsPurchase.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("purchase_state", new TableInfo.Column("purchase_state", "INTEGER", false, 0, null, 1));
        _columnsPurchase.put("purchase_time", new TableInfo.Column("purchase_time", "INTEGER", false, 0, null, 1));
        _columnsPurchase.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchase = new TableInfo("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        // Reads the columns, foreign keys and indices the table has on disk.
        final TableInfo _existingPurchase = TableInfo.read(_db, "Purchase");
        // Any difference in columns, foreign keys or indices makes validation fail with a message
        // that shows the expected and the found layout.
        if (! _infoPurchase.equals(_existingPurchase)) {
          return new RoomOpenHelper.ValidationResult(false, "Purchase(com.like.db.Purchase).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "03b140af12d24d2aff0e7cd66e45aec7", "4aee97d2eda8c521b84cd78df87a809d");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context stops the build here, before any open helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only Purchase is tracked, and there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Purchase");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so this method must not run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Purchase`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction has ended; VACUUM fails inside a transaction, so
      // it runs only when none is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PurchaseDao getPurchaseDao() {
    // Double-checked locking: the unlocked read serves the usual case, and the second check inside
    // the lock makes sure only one DAO is built.
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new PurchaseDaoImpl(this);
        }
        return purchaseDao;
      }
    }
  }
}
