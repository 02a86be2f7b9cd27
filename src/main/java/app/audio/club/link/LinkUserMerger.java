/*
 * Builds one UserKey for each link entry and one for each room user, each carrying its uid and its
 * source object. Each side is collected into a set, and both sets are passed to
 * Iterables.difference with the link keys first. Keys compare by uid alone, so payloads never
 * affect matching, and inputs with the same uid on one side collapse to one key.
 */
package app.audio.club.link;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import app.functional.FluentIterable;
import app.functional.Iterables;

import app.base.util.HashUtils;

import app.audio.club.link.RoomUsers.RoomUser;

import java.util.List;
import java.util.Set;

/**
 * 以 uid 作为 key，比较连麦用户与房间用户两组数据，返回两者的差异。
 */
public class LinkUserMerger {

    public Set<UserKey> mergeUserKeys(List<AudioLinkInfo> audioInfos, List<RoomUser> roomUsers) {
        Set<UserKey> keys1 =
            FluentIterable.from(audioInfos)
                          .map(UserKey::fromLinkInfo)
                          .toSet();
        Set<UserKey> keys2 =
            FluentIterable.from(roomUsers)
                          .map(UserKey::fromRoomUser)
                          .toSet();
        return Iterables.difference(keys1, keys2);
    }

    public static final class UserKey {

        public final int   uid;
        public final Object payload;

        public UserKey(int uid, Object payload) {
            this.uid = uid;
            this.payload = payload;
        }

        public static UserKey fromRoomUser(RoomUser roomUser) {
            return new UserKey(roomUser.userInfo.linkUserModel.id, roomUser);
        }

        /**
         * Requires a non-null user, unlike the AudioLinkManager lookups, which skip entries that
         * have none.
         */
        public static UserKey fromLinkInfo(AudioLinkInfo audioLinkInfo) {
            return new UserKey(audioLinkInfo.u.id, audioLinkInfo);
        }

        @Override
        public boolean equals(Object o) {
            if ( this == o ) {return true;}
            if ( o == null || getClass() != o.getClass() ) {return false;}
            UserKey userKey = (UserKey) o;
            return uid == userKey.uid;
        }

        /**
         * Hashes only uid, which keeps it consistent with equals.
         */
        @Override
        public int hashCode() {
            return HashUtils.hash(uid);
        }
    }
}
