/*
 * Registering a storage writes a JSON record into a non-clearable internal storage. The record's
 * file name is the MD5 hex of the registered root path, so registering the same path again
 * overwrites the same file and refreshes its time. clear walks these records on a worker thread.
 * For each clearable record at least expireMillis old, it deletes the recorded directory and then
 * the record. A storage stays alive only while it keeps being registered again within the age
 * limit.
 */
package com.quavatro.cyvozo.storage;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import app.util2.FileUtil;
import json.JsonUtils;
import app.storage.cache.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one JSON record per registered Storage and deletes registered directories whose record
 * has expired.
 */
public class DiscardStorageClear {
  @NonNull public final Storage storage;
  /**
   * Age limit in milliseconds. For example, 7 with TimeUnit.DAYS gives 604800000.
   */
  public final long expireMillis;

  public DiscardStorageClear(@IntRange(from = 1) int time, TimeUnit unit) {
    storage =
        Storage.newBuilder("storage.clear-discard")
            .locateOn(Storage.INTERNAL)
            .clearable(false)
            .build();

    expireMillis = unit.toMillis(time);
  }

  @WorkerThread
  public void clear() throws IOException {
    // listFiles gives null for a missing or unreadable root, and then nothing is cleared.
    File[] listFiles = storage.getRootDir().listFiles();
    if (listFiles == null) {
      return;
    }

    for (File file : listFiles) {
      RegisterStorageItem item =
          JsonUtils.fromJson(FileUtil.readText(file), RegisterStorageItem.class);
      if (item != null && item.clearable) {
        // The test uses >=, so a record exactly expireMillis old already counts as expired.
        if (InkeStorageManager.now() - item.lastRegisterTime >= this.expireMillis) {
          File target = new File(item.storagePath);
          if (target.exists() && target.isDirectory()) {
            // The contents are deleted first so that the directory itself can then be removed.
            FileUtil.deleteContents(target);
            FileUtils.deleteFile(target);
          }

          // The record is deleted even when its directory no longer exists, so records for
          // vanished paths do not pile up.
          FileUtils.deleteFile(file);
        }
      }
    }
  }

  public void onRegister(@NonNull Storage storage) {
    // A storage that is not clearable has its record removed right away, so clear will not touch
    // its directory.
    if (!storage.isClearable()) {
      RegisterStorageItem item = new RegisterStorageItem(storage);

      File file = this.storage.newFile(item.getKey());
      if (file.exists()) {
        FileUtils.deleteFile(file);
      }
      return;
    }

    // Clearable storages get a fresh record written on the bolts background executor, so the
    // caller does not wait on file I/O.
    bolts.Task.callInBackground(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            RegisterStorageItem item = new RegisterStorageItem(storage);

            File out = DiscardStorageClear.this.storage.newFile(item.getKey());
            FileUtil.writeText(JsonUtils.toJson(item), out);
            return null;
          }
        });
  }

  public static class RegisterStorageItem implements ProguardKeep {
    /**
     * The constructor replaces these initial values. Only version keeps its default of 1.
     */
    public boolean clearable = true;
    public String storagePath = "";
    public long lastRegisterTime = InkeStorageManager.now();
    public int version = 1;

    public RegisterStorageItem(Storage storage) {
      clearable = storage.isClearable();
      storagePath = storage.getRootDir().getAbsolutePath();
      lastRegisterTime = InkeStorageManager.now();
    }

    public String getKey() {
      return DigestUtils.md5Hex(storagePath);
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
