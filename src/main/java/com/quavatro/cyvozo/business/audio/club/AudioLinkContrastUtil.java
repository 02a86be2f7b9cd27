package com.quavatro.cyvozo.business.audio.club;

import com.pelvonia.amino.util.FluentIterable;
import com.pelvonia.amino.util.Functions;
import com.ixvivo.starstar.audio.AudioLinkInfo;
import com.pelvonia.amino.base.utils.Objects;

import java.util.List;
import java.util.Set;

class AudioLinkContrastUtil {

    /**
     * Equality and hash use only the user id, so a peer built from AudioLinkInfo equals one built
     * from BindInfo for the same user.
     */
    static final class AudioLinkPeer {
        final int id;
        final Object modelInfo;

        AudioLinkPeer(int id, Object modelInfo) {
            this.id = id;
            this.modelInfo = modelInfo;
        }


        public static AudioLinkPeer of(AudioLinkInfo linkInfo) {
            // linkInfo.u must not be null. An entry without a user throws here.
            return new AudioLinkPeer(linkInfo.u.id, linkInfo);
        }

        public static AudioLinkPeer of(AudioLinkReceiverController.BindInfo bindInfo) {
            return new AudioLinkPeer(bindInfo.linkInfo.linkUserModel.id, bindInfo);
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AudioLinkPeer rhs = (AudioLinkPeer) o;
            return id == rhs.id;
        }

        @Override
        public int hashCode() {
            int __result = 0;
            __result = Objects.hash(id);
            return __result;
        }
    }

    /**
     * Peers match by user id alone, so a user whose seat changed still matches the old binding.
     * Duplicate ids in one list collapse to a single peer.
     */
    Set<AudioLinkPeer> ultraCompareAudioLink(List<AudioLinkInfo> newLinkInfo, List<AudioLinkReceiverController.BindInfo> oldLinkInfo) {
        Set<AudioLinkPeer> addLink = Functions.difference(
                FluentIterable.of(newLinkInfo)
                        .map(AudioLinkPeer::of).toSet(),
                FluentIterable.of(oldLinkInfo).map(AudioLinkPeer::of).toSet());
        return addLink;
    }

}
