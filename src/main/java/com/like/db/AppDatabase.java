/*
 * Lazily builds a single Room database file named "app_database" from the context in
 * AppContextHolder, and hands out its PurchaseDao.
 */
package com.like.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.jupiter.sdk.AppContextHolder;
import app.offerwall.dao.PurchaseDao;

/** The app's Room database (one instance, built on first use); AppDatabase_Impl is its implementation. */
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract PurchaseDao getPurchaseDao();

    public static AppDatabase getInstance() {
        // Double-checked locking: the volatile field and the second check inside the lock let
        // concurrent first callers build only one instance.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppContextHolder.INSTANCE.getContext(), AppDatabase.class,
                            "app_database").build();
                }
            }
        }
        return instance;
    }
}
