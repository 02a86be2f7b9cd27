/*
 * Storage contract for followed users: paged keyword query, insert of one or many models,
 * existence and count checks, removal by id and a full clear.
 */
package app.user.following;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import java.util.List;

public interface FollowingStore {
    List<UserFollowingOrFanModel> queryFollowings(String keyword, int startPosition, int count);
    void clearAll();
    boolean existsById(int id);
    boolean saveOne(UserFollowingOrFanModel mode);
    boolean saveAll(List<UserFollowingOrFanModel> models);
    int getCount();
    boolean remove(int userid);
}
