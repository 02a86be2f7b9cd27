package com.quavatro.cyvozo.storage;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.core.common.base.utils.crypto.DigestProvider;
import app.util2.FileUtil;
import json.JsonUtils2;
import app.storage.cache.CacheManager;
import app.storage.cache.DiskCache;
import app.storage.cache.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one JSON record per registered DiskCache and deletes registered directories whose record
 * has expired.
 */
public class DiscardStorageClear {
  @NonNull public final DiskCache storage;
  public final long expireMillis;

  /**
   * time must be at least 1. For example, 7 with TimeUnit.DAYS gives 604800000 ms.
   */
  public DiscardStorageClear(@IntRange(from = 1) int time, TimeUnit unit) {
    storage =
        DiskCache.builder("storage.clear-discard")
            .setDirSupplier(DiskCache.FILES_DIR_SUPPLIER)
            .setEnabled(false)
            .build();

    expireMillis = unit.toMillis(time);
  }

  @WorkerThread
  public void clearExpired() throws IOException {
    // listFiles returns null when the directory is missing or unreadable, and then there is
    // nothing to clear.
    File[] listFiles = storage.getDir().listFiles();
    if (listFiles == null) {
      return;
    }

    for (File file : listFiles) {
      RegisterStorageItem item =
          JsonUtils2.fromJson(FileUtil.readText(file), RegisterStorageItem.class);
      // Records with clearable set to false are never deleted.
      if (item != null && item.clearable) {
        if (CacheManager.getAvailableSpace() - item.lastRegisterTime >= this.expireMillis) {
          File target = new File(item.storagePath);
          if (target.exists() && target.isDirectory()) {
            // The contents are deleted first, then the directory. The record file is removed even
            // when the target is already gone.
            FileUtil.deleteContents(target);
            FileUtils.deleteFile(target);
          }

          FileUtils.deleteFile(file);
        }
      }
    }
  }

  public void registerStorage(@NonNull DiskCache storage) {
    // A disabled cache has its record removed right away, so clearExpired will not touch its
    // directory.
    if (!storage.isEnabled()) {
      RegisterStorageItem item = new RegisterStorageItem(storage);

      File file = this.storage.getFile(item.getKey());
      if (file.exists()) {
        FileUtils.deleteFile(file);
      }
      return;
    }

    // The key is the digest of the path, so registering again overwrites the same record and
    // refreshes lastRegisterTime.
    bolts.Task.e(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            RegisterStorageItem item = new RegisterStorageItem(storage);

            File out = DiscardStorageClear.this.storage.getFile(item.getKey());
            FileUtil.writeText(JsonUtils2.toJson(item), out);
            return null;
          }
        });
  }

  /**
   * Stored as JSON by field name, so renaming a field stops existing records from being read back.
   */
  public static class RegisterStorageItem implements ProguardKeep {
    public boolean clearable = true;
    public String storagePath = "";
    public long lastRegisterTime = CacheManager.getAvailableSpace();
    public int version = 1;

    public RegisterStorageItem(DiskCache storage) {
      clearable = storage.isEnabled();
      storagePath = storage.getDir().getAbsolutePath();
      lastRegisterTime = CacheManager.getAvailableSpace();
    }

    /**
     * The same path always maps to the same file name, giving one record per directory.
     */
    public String getKey() {
      return DigestProvider.digest(storagePath);
    }

    @Override
    public String toString() {
      return "RegisterStorageItem{"
          + "clearable="
          + clearable
          + ", storagePath='"
          + storagePath
          + '\''
          + ", lastRegisterTime="
          + lastRegisterTime
          + ", version="
          + version
          + '}';
    }
  }
}
