/*
 * Holds int constants for fuel, flag, tank-rule and tire images, listed in ascending value with no
 * repeats. All fall between 2131165574 and 2131165910, a range not shared with the colour, raw or
 * string constants, so a value shows which of these classes it came from.
 */
package cz.ralranor.wdfleet3d.core.model;

public abstract class R$drawable {

    public final static int fuel_charging_decline = 2131165574;
    public final static int fuel_charging_full = 2131165575;
    public final static int fuel_charging_partly = 2131165576;
    public final static int fuel_decline = 2131165577;
    public final static int fuel_full = 2131165578;
    public final static int fuel_partly = 2131165579;
    /**
     * Each country code has a plain entry and a _75 entry whose value is one higher, e.g.
     * ic_flag_cz 2131165722 and ic_flag_cz_75 2131165723.
     */
    public final static int ic_flag_cz = 2131165722;
    public final static int ic_flag_cz_75 = 2131165723;
    public final static int ic_flag_de = 2131165724;
    public final static int ic_flag_de_75 = 2131165725;
    public final static int ic_flag_gb = 2131165726;
    public final static int ic_flag_gb_75 = 2131165727;
    public final static int ic_flag_hu = 2131165728;
    public final static int ic_flag_hu_75 = 2131165729;
    public final static int ic_flag_pl = 2131165730;
    public final static int ic_flag_pl_75 = 2131165731;
    public final static int ic_flag_ru = 2131165732;
    public final static int ic_flag_ru_75 = 2131165733;
    public final static int ic_flag_sk = 2131165734;
    public final static int ic_flag_sk_75 = 2131165735;
    public final static int ic_flag_uk = 2131165736;
    public final static int ic_flag_uk_75 = 2131165737;
    public final static int ic_tank_rules = 2131165888;
    public final static int ic_tank_rules_charging = 2131165889;
    /**
     * Tire names spell gray where the colour constants spell grey, and only gray has a _loading
     * variant.
     */
    public final static int ic_tire_gray = 2131165902;
    public final static int ic_tire_gray_loading = 2131165903;
    public final static int ic_tire_green = 2131165904;
    public final static int ic_tire_red = 2131165908;
    public final static int ic_tire_yellow = 2131165910;

}
