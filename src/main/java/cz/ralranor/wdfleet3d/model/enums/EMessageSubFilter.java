/*
 * Declares constants only. Ordinals do not match the numbers in the names; for example, _5_ has
 * ordinal 3.
 */
package cz.ralranor.wdfleet3d.model.enums;

public enum EMessageSubFilter {
    _0_, _1_, _2_, _5_, _7_, _8_, _9_, _10_, _11_, _12_, _14_, _15_, _16_,
    _17_TIRE_CONDITION,
    _18_, _19_, _20_, _21_, _22_
}
