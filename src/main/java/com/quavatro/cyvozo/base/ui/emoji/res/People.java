/*
 * Holds one fixed, ordered table of Emojicon values built from numeric character values, exposed
 * as a single static array that other code reads as a ready-made list. The table is filled once,
 * when the class is first initialized, by calling the Emojicon factory methods in array order.
 * Nothing else in the class reads or changes it. Values that fit in one 16-bit Java char are
 * passed to fromChar after a (char) cast. All larger values are passed as an int to fromCodePoint.
 */
package com.quavatro.cyvozo.base.ui.emoji.res;

import com.quavatro.cyvozo.common.widget.emoji.model.Emojicon;

/**
 * The class has no instance members and only the static DATA field, so it acts purely as a
 * namespace. An instance would offer nothing that People.DATA does not already give. The first
 * access to People.DATA triggers class initialization, and the whole array is built at that
 * moment, not entry by entry on demand. Every caller after that sees the same array object.
 */
public class People {
    /**
     * The array holds 167 entries, 7 of them made with fromChar. A Java char is 16 bits wide, so
     * only values up to 0xFFFF survive the (char) cast unchanged. Every fromChar value here, such
     * as 0x263a, is below that limit, while values such as 0x1f604 exceed it and go through
     * fromCodePoint. Hex digits are case-insensitive, so 0x1F61D equals 0x1f61d. The final
     * modifier fixes only the reference: any code can still assign DATA[i], and every reader would
     * see that change. If a factory call throws, class initialization fails and People becomes
     * unusable.
     */
    public static final Emojicon[] DATA = new Emojicon[] {Emojicon.fromCodePoint(0x1f604),
            Emojicon.fromCodePoint(0x1f603), Emojicon.fromCodePoint(0x1f60a), Emojicon.fromChar((char) 0x263a),
            Emojicon.fromCodePoint(0x1F609), Emojicon.fromCodePoint(0x1F60D), Emojicon.fromCodePoint(0x1F618),
            Emojicon.fromCodePoint(0x1f61a), Emojicon.fromCodePoint(0x1F61c), Emojicon.fromCodePoint(0x1F61D),
            Emojicon.fromCodePoint(0x1F633), Emojicon.fromCodePoint(0x1F601), Emojicon.fromCodePoint(0x1F614),
            Emojicon.fromCodePoint(0x1F60C), Emojicon.fromCodePoint(0x1F612), Emojicon.fromCodePoint(0x1F61e),
            Emojicon.fromCodePoint(0x1F623), Emojicon.fromCodePoint(0x1F622), Emojicon.fromCodePoint(0x1F602),
            Emojicon.fromCodePoint(0x1F62d), Emojicon.fromCodePoint(0x1F62a), Emojicon.fromCodePoint(0x1F625),
            Emojicon.fromCodePoint(0x1F630), Emojicon.fromCodePoint(0x1F605), Emojicon.fromCodePoint(0x1F613),
            Emojicon.fromCodePoint(0x1F629), Emojicon.fromCodePoint(0x1F62b), Emojicon.fromCodePoint(0x1F628),
            Emojicon.fromCodePoint(0x1F631), Emojicon.fromCodePoint(0x1F620), Emojicon.fromCodePoint(0x1F621),
            Emojicon.fromCodePoint(0x1F624), Emojicon.fromCodePoint(0x1F616), Emojicon.fromCodePoint(0x1F606),
            Emojicon.fromCodePoint(0x1F60b), Emojicon.fromCodePoint(0x1F637), Emojicon.fromCodePoint(0x1F635),
            Emojicon.fromCodePoint(0x1F632), Emojicon.fromCodePoint(0x1F47F), Emojicon.fromCodePoint(0x1F60f),
            Emojicon.fromCodePoint(0x1F472), Emojicon.fromCodePoint(0x1F473), Emojicon.fromCodePoint(0x1F46E),
            Emojicon.fromCodePoint(0x1F477), Emojicon.fromCodePoint(0x1F482), Emojicon.fromCodePoint(0x1F476),
            Emojicon.fromCodePoint(0x1F466), Emojicon.fromCodePoint(0x1F467), Emojicon.fromCodePoint(0x1F468),
            Emojicon.fromCodePoint(0x1F469), Emojicon.fromCodePoint(0x1F474), Emojicon.fromCodePoint(0x1F475),
            Emojicon.fromCodePoint(0x1F471), Emojicon.fromCodePoint(0x1F47C), Emojicon.fromCodePoint(0x1F478),
            Emojicon.fromCodePoint(0x1F63a), Emojicon.fromCodePoint(0x1F638), Emojicon.fromCodePoint(0x1F63b),
            Emojicon.fromCodePoint(0x1F63d), Emojicon.fromCodePoint(0x1F63c), Emojicon.fromCodePoint(0x1f640),
            Emojicon.fromCodePoint(0x1F63f), Emojicon.fromCodePoint(0x1F639), Emojicon.fromCodePoint(0x1F63e),
            Emojicon.fromCodePoint(0x1F479), Emojicon.fromCodePoint(0x1F47a), Emojicon.fromCodePoint(0x1F648),
            Emojicon.fromCodePoint(0x1F649), Emojicon.fromCodePoint(0x1F64a), Emojicon.fromCodePoint(0x1F480),
            Emojicon.fromCodePoint(0x1F47D), Emojicon.fromCodePoint(0x1F4A9), Emojicon.fromCodePoint(0x1F525),
            Emojicon.fromChar((char) 0x2728), Emojicon.fromCodePoint(0x1F31F), Emojicon.fromCodePoint(0x1F4AB),
            Emojicon.fromCodePoint(0x1F4A5), Emojicon.fromCodePoint(0x1F4A2), Emojicon.fromCodePoint(0x1F4A6),
            Emojicon.fromCodePoint(0x1F4A7), Emojicon.fromCodePoint(0x1F4A4), Emojicon.fromCodePoint(0x1f4a8),
            Emojicon.fromCodePoint(0x1F442), Emojicon.fromCodePoint(0x1F440), Emojicon.fromCodePoint(0x1F443),
            Emojicon.fromCodePoint(0x1F445), Emojicon.fromCodePoint(0x1F444), Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F44E), Emojicon.fromCodePoint(0x1F44C), Emojicon.fromCodePoint(0x1F44A),
            Emojicon.fromChar((char) 0x270a), Emojicon.fromChar((char) 0x270c), Emojicon.fromCodePoint(0x1F44b),
            Emojicon.fromChar((char) 0x270B), Emojicon.fromCodePoint(0x1F450), Emojicon.fromCodePoint(0x1F446),
            Emojicon.fromCodePoint(0x1F447), Emojicon.fromCodePoint(0x1F449), Emojicon.fromCodePoint(0x1F448),
            Emojicon.fromCodePoint(0x1F64C), Emojicon.fromCodePoint(0x1F64F), Emojicon.fromChar((char) 0x261D),
            Emojicon.fromCodePoint(0x1F44f), Emojicon.fromCodePoint(0x1F4AA), Emojicon.fromCodePoint(0x1F6B6),
            Emojicon.fromCodePoint(0x1F3C3), Emojicon.fromCodePoint(0x1F483), Emojicon.fromCodePoint(0x1F46B),
            Emojicon.fromCodePoint(0x1F46A), Emojicon.fromCodePoint(0x1F48F), Emojicon.fromCodePoint(0x1F491),
            Emojicon.fromCodePoint(0x1F46F), Emojicon.fromCodePoint(0x1F646), Emojicon.fromCodePoint(0x1F645),
            Emojicon.fromCodePoint(0x1F481), Emojicon.fromCodePoint(0x1F64B), Emojicon.fromCodePoint(0x1F486),
            Emojicon.fromCodePoint(0x1F487), Emojicon.fromCodePoint(0x1F485), Emojicon.fromCodePoint(0x1F470),
            Emojicon.fromCodePoint(0x1F64E), Emojicon.fromCodePoint(0x1F64D), Emojicon.fromCodePoint(0x1F647),
            Emojicon.fromCodePoint(0x1F3A9), Emojicon.fromCodePoint(0x1F451), Emojicon.fromCodePoint(0x1F452),
            Emojicon.fromCodePoint(0x1F45F), Emojicon.fromCodePoint(0x1F45E), Emojicon.fromCodePoint(0x1F461),
            Emojicon.fromCodePoint(0x1F460), Emojicon.fromCodePoint(0x1F462), Emojicon.fromCodePoint(0x1F455),
            Emojicon.fromCodePoint(0x1F454), Emojicon.fromCodePoint(0x1F45A), Emojicon.fromCodePoint(0x1F457),
            Emojicon.fromCodePoint(0x1F3BD), Emojicon.fromCodePoint(0x1F456), Emojicon.fromCodePoint(0x1F458),
            Emojicon.fromCodePoint(0x1F459), Emojicon.fromCodePoint(0x1F4BC), Emojicon.fromCodePoint(0x1F45C),
            Emojicon.fromCodePoint(0x1F45D), Emojicon.fromCodePoint(0x1F45B), Emojicon.fromCodePoint(0x1F453),
            Emojicon.fromCodePoint(0x1F380), Emojicon.fromCodePoint(0x1F302), Emojicon.fromCodePoint(0x1F484),
            Emojicon.fromCodePoint(0x1F49B), Emojicon.fromCodePoint(0x1F499), Emojicon.fromCodePoint(0x1F49C),
            Emojicon.fromCodePoint(0x1F49A), Emojicon.fromChar((char) 0x2764), Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F497), Emojicon.fromCodePoint(0x1F493), Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x1F496), Emojicon.fromCodePoint(0x1F49E), Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromCodePoint(0x1F48C), Emojicon.fromCodePoint(0x1F48B), Emojicon.fromCodePoint(0x1F48D),
            Emojicon.fromCodePoint(0x1F48E), Emojicon.fromCodePoint(0x1F464), Emojicon.fromCodePoint(0x1F4AC),
            Emojicon.fromCodePoint(0x1F463)};

}
