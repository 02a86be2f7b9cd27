/*
 * Implements every AlbumCallback method with an empty body, so passing it to AlbumPresenter
 * discards all album results.
 */
package app.album.empty;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;

import app.album.AlbumCallback;

import java.util.ArrayList;

public class EmptyAlbumCallback implements AlbumCallback {
  @Override
  public void onPhotoAdded(String url, int auditStatus) {

  }

  @Override
  public void onPhotoReplaced(String url, int auditStatus) {

  }

  @Override
  public void onPhotoDeleted() {

  }

  @Override
  public void onAlbumLoaded(ArrayList<AlbumItem> pics) {

  }
}
