/*
 * Wraps a list of MakeFriendAudiosLoveValue, storing the passed reference in a final field without
 * copying.
 */
package club.prinono.state;

import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;

import java.util.List;

public class LoveValueList {

    public final List<MakeFriendAudiosLoveValue> values;

    public LoveValueList(List<MakeFriendAudiosLoveValue> values) {
        this.values = values;
    }
}
