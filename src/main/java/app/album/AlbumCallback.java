/*
 * Receives album results: a photo added or replaced with its audit status, a deletion, or the
 * loaded photo list.
 */
package app.album;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import java.util.ArrayList;

public interface AlbumCallback {
  void onPhotoAdded(String localPath, int auditStatus);

  void onPhotoReplaced(String localPath, int auditStatus);

  void onPhotoDeleted();

  void onAlbumLoaded(ArrayList<AlbumItem> pics);
}
