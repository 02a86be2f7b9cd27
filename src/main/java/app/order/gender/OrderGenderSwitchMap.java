/*
 * Holds a lookup table from each OrderSelectGender ordinal to a case number from 1 to 4. It is
 * filled once in the static block, so a switch can branch on an int.
 */
package app.order.gender;

import com.quavatro.cyvozo.business.main.order.OrderSelectGender;

public final class OrderGenderSwitchMap {
    /**
     * Sized to the enum, so any constant not assigned below reads as 0.
     */
    public static final int[] $SwitchMap$com$quavatro$cyvozo$business$main$order$OrderSelectGender = new int[OrderSelectGender.values().length];

    static {
        $SwitchMap$com$quavatro$cyvozo$business$main$order$OrderSelectGender[OrderSelectGender.MALE.ordinal()] = 1;
        $SwitchMap$com$quavatro$cyvozo$business$main$order$OrderSelectGender[OrderSelectGender.FEMALE.ordinal()] = 2;
        $SwitchMap$com$quavatro$cyvozo$business$main$order$OrderSelectGender[OrderSelectGender.NO_LIMIT.ordinal()] = 3;
        $SwitchMap$com$quavatro$cyvozo$business$main$order$OrderSelectGender[OrderSelectGender.EMPTY.ordinal()] = 4;
    }
}
