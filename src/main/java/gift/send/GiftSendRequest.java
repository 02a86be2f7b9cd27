/*
 * Mutable parameter bag for one gift send: the chosen gift, its id, name, type, price, level and
 * counts, plus request extras.
 */
package gift.send;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqExtraParam;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

public class GiftSendRequest {
    public ClubSendGiftParams sendParams;
    public GiftModel gift;
    public int count;
    public int id;
    public String name;
    public String source;

    public int level;

    public int num;
    public PrivilegeModel privilege;

    public ReqExtraParam extraParam;
    public int type;
    public int price;
    public int flag;
    public int extra;
    public int sendCount;

    /**
     * Fills eleven fields; sendParams, count, privilege and extraParam keep their defaults (null
     * or 0) until set directly. The sendCount argument goes to sendCount, so the separate count
     * field stays 0.
     */
    public GiftSendRequest(int id, String name, int type, int price, int level, int flag, int num, String source, int extra, GiftModel chooseGift, int sendCount) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.price = price;
        this.level = level;
        this.flag = flag;
        this.num = num;
        this.source = source;
        this.extra = extra;
        this.gift = chooseGift;
        this.sendCount = sendCount;
    }
}
