package f.n.c.y.a.i.clublink;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

import q.e_2;

/**
 * Source of club users for a live room, fetched for the given uid.
 */
public interface ClubUserLoader {
    e_2<List<UserModel>> loadUsers(String liveId, int uid);
}
