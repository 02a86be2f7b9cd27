/*
 * Declares deleting a notification by id, loading up to limit of them, and setting a read count.
 */
package app.notify.dao;

import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import java.util.List;

public interface FeedNotifyDao {
    void deleteById(String notification_id);
    List<DynamicNotifyDaoModel> loadNotifications(int limit);
    void updateReadCount(String notifyType, int readCount);
}
