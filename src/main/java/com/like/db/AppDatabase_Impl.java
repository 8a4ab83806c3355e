package com.like.db;

import android.content.Context;
import android.database.Cursor;

import app.offerwall.dao.PurchaseDao;
import app.offerwall.dao.PurchaseDaoImpl;
import g.s.h_2;
import g.s.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Database holding the single Purchase table. Opening a database checks its on-disk schema against
 * the one described here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that wordDao's unlocked read sees a DAO fully built by another thread.
  public volatile PurchaseDao purchaseDao;

  @Override
  public g.u.a.c d(g.s.c configuration) {
    // The first string after the callback is the same literal as the identity_hash inserted by
    // a(), so keep the two identical if either changes.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(1) {
      // Sets up a fresh database. order_id is the TEXT NOT NULL primary key. IF NOT EXISTS and
      // INSERT OR REPLACE keep a repeated run from failing.
      @Override
      public void a(g.u.a.b _db) {
        ((g.u.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `Purchase` (`acknowledged` INTEGER, `app_version` TEXT, `bundle_id` TEXT, `order_id` TEXT NOT NULL, `price` TEXT, `product_id` TEXT, `purchase_state` INTEGER, `purchase_time` INTEGER, `purchase_token` TEXT, PRIMARY KEY(`order_id`))");
        ((g.u.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((g.u.a.f.a) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03b140af12d24d2aff0e7cd66e45aec7')");
      }

      @Override
      public j_2.b b(g.u.a.b _db) {
        // Expected columns mirror the CREATE statement: only order_id is NOT NULL, with
        // primary-key position 1. Every other column is nullable with position 0.
        final HashMap<String, g.s.q.c.a> _columnsPurchase = new HashMap<String, g.s.q.c.a>(9);
        _columnsPurchase.put("acknowledged", new g.s.q.c.a("acknowledged", "INTEGER", false, 0, null, 1));
        _columnsPurchase.put("app_version", new g.s.q.c.a("app_version", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("bundle_id", new g.s.q.c.a("bundle_id", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("order_id", new g.s.q.c.a("order_id", "TEXT", true, 1, null, 1));
        _columnsPurchase.put("price", new g.s.q.c.a("price", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("product_id", new g.s.q.c.a("product_id", "TEXT", false, 0, null, 1));
        _columnsPurchase.put("purchase_state", new g.s.q.c.a("purchase_state", "INTEGER", false, 0, null, 1));
        _columnsPurchase.put("purchase_time", new g.s.q.c.a("purchase_time", "INTEGER", false, 0, null, 1));
        _columnsPurchase.put("purchase_token", new g.s.q.c.a("purchase_token", "TEXT", false, 0, null, 1));
        // The table declares no foreign keys or indices, so both expected sets stay empty.
        final HashSet<g.s.q.c.b> _foreignKeysPurchase = new HashSet<g.s.q.c.b>(0);
        final HashSet<g.s.q.c.d_2> _indicesPurchase = new HashSet<g.s.q.c.d_2>(0);
        final g.s.q.c _infoPurchase = new g.s.q.c("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        final g.u.a.f.a _database = (g.u.a.f.a) _db;

        // Read the columns currently present in the table.
        final HashMap<String, g.s.q.c.a> _existingColumns = new HashMap<String, g.s.q.c.a>();
        final Cursor _columnCursor = _database.e(new g.u.a.a("PRAGMA table_info(`Purchase`)"));
        try {
          // A result with no columns leaves the map empty instead of reading absent column
          // indices.
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
            while (_columnCursor.moveToNext()) {
              final String _name = _columnCursor.getString(_nameIndex);
              final String _type = _columnCursor.getString(_typeIndex);
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              // SQLite reports 0 for columns outside the key and the 1-based position within the
              // primary key otherwise.
              final int _primaryKeyPosition = _columnCursor.getInt(_pkIndex);
              final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
              _existingColumns.put(_name, new g.s.q.c.a(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnCursor.close();
        }

        // Read the foreign keys currently defined on the table.
        final HashSet<g.s.q.c.b> _existingForeignKeys = new HashSet<g.s.q.c.b>();
        final Cursor _foreignKeyCursor = _database.e(new g.u.a.a("PRAGMA foreign_key_list(`Purchase`)"));
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          final List<g.s.q.c.c_2> _mappings = g.s.q.c.a(_foreignKeyCursor);
          final int _count = _foreignKeyCursor.getCount();
          // Rows are reached by absolute position, so the loop does not depend on where the cursor
          // was left before it.
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeyCursor.moveToPosition(_position);
            // foreign_key_list gives one row per column of a key, numbered by seq. Only seq 0 is
            // kept, so each key is added once. Its columns come from the mappings sharing its id.
            if (_foreignKeyCursor.getInt(_seqIndex) != 0) {
              continue;
            }
            final int _id = _foreignKeyCursor.getInt(_idIndex);
            final ArrayList<String> _fromColumns = new ArrayList<String>();
            final ArrayList<String> _toColumns = new ArrayList<String>();
            for (g.s.q.c.c_2 _mapping : _mappings) {
              if (_mapping.a == _id) {
                _fromColumns.add(_mapping.c);
                _toColumns.add(_mapping.d);
              }
            }
            _existingForeignKeys.add(new g.s.q.c.b(_foreignKeyCursor.getString(_tableIndex),
                    _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                    _fromColumns, _toColumns));
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // Read the indices currently defined on the table; null when they cannot be determined.
        HashSet<g.s.q.c.d_2> _existingIndices;
        final Cursor _indexCursor = _database.e(new g.u.a.a("PRAGMA index_list(`Purchase`)"));
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            _existingIndices = new HashSet<g.s.q.c.d_2>();
            while (_indexCursor.moveToNext()) {
              // Origin "c" marks indices made by CREATE INDEX. Those SQLite builds for UNIQUE or
              // PRIMARY KEY constraints are skipped because the expected set never lists them.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final g.s.q.c.d_2 _index = g.s.q.c.b(_database, _indexCursor.getString(_nameIndex),
                      _indexCursor.getInt(_uniqueIndex) == 1);
              // One unreadable index makes the whole set null rather than leaving a partial set.
              if (_index == null) {
                _existingIndices = null;
                break;
              }
              _existingIndices.add(_index);
            }
          } else {
            _existingIndices = null;
          }
        } finally {
          _indexCursor.close();
        }

        final g.s.q.c _existingPurchase = new g.s.q.c("Purchase", _existingColumns, _existingForeignKeys, _existingIndices);
        // When the descriptions are unequal, validation fails with a message naming the table and
        // entity class and printing both.
        if (! _infoPurchase.equals(_existingPurchase)) {
          return new j_2.b(false, "Purchase(com.like.db.Purchase).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
        return new j_2.b(true, null);
      }
    }, "03b140af12d24d2aff0e7cd66e45aec7", "4aee97d2eda8c521b84cd78df87a809d");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final g.u.a.c.b _sqliteConfig = new g.u.a.c.b(_context, _name, _openCallback);
    final g.u.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public h_2 c() {
    // There are no shadow tables or views, and Purchase is the only table registered.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h_2(this, _shadowTablesMap, _viewTables, "Purchase");
  }

  // The second check under the lock stops two threads that both saw null from each building a DAO.
  @Override
  public PurchaseDao wordDao() {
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
