/*
 * Data for one enter-room entry, passed to EffectQueue.add and EnterRoomEffectsHolder.show. The
 * field initializer sets enabled to true, but the constructor assigns every stored field,
 * including enabled, so that default is always replaced.
 */
package app.enterroom.model;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class EnterEffectInfo {
        public boolean enabled = true;
        public UserModel user;
        public int index;
        public String name;
        public int type;
        public int duration;

        public EnterEffectInfo(String text, int id, UserModel user, int index, String name, int groupType, int type, boolean enabled, int duration) {
            this.user = user;
            this.index = index;
            this.name = name;
            this.type = type;
            this.enabled = enabled;
            this.duration = duration;
        }
    }
