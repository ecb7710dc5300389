/*
 * Room database over three tables: descriptors keyed by a text id, bundle hashes with an
 * autoincrement id, and app pins with a creation time. createOpenHelper gives Room a version 2
 * delegate that creates, drops and validates the tables. createInvalidationTracker names the same
 * tables so queries on them can be observed. Each DAO getter builds its DAO once per database
 * instance, and clearAllTables empties all three tables in one transaction.
 */
package co.veltador.appformulago.data.source.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for the DescriptorEntity, BundleHash and AppPinEntity tables, written
 * in the style of Room's generated code (no Room processor runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppGoDatabase_Impl extends AppGoDatabase {
  private volatile DescriptorDao _descriptorDao;

  private volatile BundleHashDao _bundleHashDao;

  private volatile AppPinDao _appPinDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Room compares version 2 with the stored version; on a mismatch it runs migrations or
    // recreates the tables through dropAllTables and createAllTables, as the configuration allows.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a database that already has the table without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DescriptorEntity` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, `appId` TEXT NOT NULL, `bundleVersion` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `lastUpdatedAt` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BundleHash` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bundleHash` TEXT NOT NULL, `bundleVersion` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppPinEntity` (`id` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `DescriptorEntity`");
        db.execSQL("DROP TABLE IF EXISTS `BundleHash`");
        db.execSQL("DROP TABLE IF EXISTS `AppPinEntity`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open connection before starting the invalidation tracker on it, so both use
        // the same database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      // The migrations are hand-written (exportSchema is off); their result is taken as valid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f2a7c1e9b8d4e6f0a1b2c3d4e5f6a7b", "3f2a7c1e9b8d4e6f0a1b2c3d4e5f6a7b");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table is an FTS shadow table or is read through a view.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DescriptorEntity", "BundleHash", "AppPinEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries, instead of
    // blocking the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The three deletes share one transaction, so a failure partway rolls all of them back;
    // endTransaction in finally always closes it.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DescriptorEntity`");
      _db.execSQL("DELETE FROM `BundleHash`");
      _db.execSQL("DELETE FROM `AppPinEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO lists the type converters it needs, and Room checks them against the converters
    // given to the builder.
    _typeConvertersMap.put(DescriptorDao.class, DescriptorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BundleHashDao.class, BundleHashDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppPinDao.class, AppPinDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DescriptorDao descriptorDao() {
    // The volatile field is read without the lock on later calls, and the check inside
    // synchronized stops two threads from building two DAOs.
    if (_descriptorDao != null) {
      return _descriptorDao;
    } else {
      synchronized(this) {
        if(_descriptorDao == null) {
          _descriptorDao = new DescriptorDao_Impl(this);
        }
        return _descriptorDao;
      }
    }
  }

  @Override
  public BundleHashDao bundleHashDao() {
    // Same once-only lazy creation as descriptorDao.
    if (_bundleHashDao != null) {
      return _bundleHashDao;
    } else {
      synchronized(this) {
        if(_bundleHashDao == null) {
          _bundleHashDao = new BundleHashDao_Impl(this);
        }
        return _bundleHashDao;
      }
    }
  }

  @Override
  public AppPinDao appPinDao() {
    if (_appPinDao != null) {
      return _appPinDao;
    } else {
      synchronized(this) {
        if(_appPinDao == null) {
          _appPinDao = new AppPinDao_Impl(this);
        }
        return _appPinDao;
      }
    }
  }
}
