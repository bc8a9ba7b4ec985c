/*
 * Holds int constants for numbered alert sounds and per-language voice clips, in ascending value
 * from 2131689472 to 2131689576 with no repeats. Most voice names follow voice_<kind>_<language>,
 * but the ru and uk entries put the language first, and the dialog clips use cz where other kinds
 * use cs. Code that builds or matches these names by pattern must therefore handle each form.
 * Because the fields are compile-time constants they can serve as switch case labels, and users
 * hold copies of the values.
 */
package cz.ralranor.wdfleet3d.core.model;

public abstract class R$raw {

    /**
     * The 21 alert constants run consecutively from 2131689472 to 2131689492, but in text order of
     * their names (1, 10 to 19, 2, 20, 21, 3 to 9). An alert number therefore cannot be turned
     * into a value by adding to alert_1: alert_2 is alert_1 plus 11, and alert_3 is alert_1 plus
     * 14.
     */
    public final static int alert_1 = 2131689472;
    public final static int alert_10 = 2131689473;
    public final static int alert_11 = 2131689474;
    public final static int alert_12 = 2131689475;
    public final static int alert_13 = 2131689476;
    public final static int alert_14 = 2131689477;
    public final static int alert_15 = 2131689478;
    public final static int alert_16 = 2131689479;
    public final static int alert_17 = 2131689480;
    public final static int alert_18 = 2131689481;
    public final static int alert_19 = 2131689482;
    public final static int alert_2 = 2131689483;
    public final static int alert_20 = 2131689484;
    public final static int alert_21 = 2131689485;
    public final static int alert_3 = 2131689486;
    public final static int alert_4 = 2131689487;
    public final static int alert_5 = 2131689488;
    public final static int alert_6 = 2131689489;
    public final static int alert_7 = 2131689490;
    public final static int alert_8 = 2131689491;
    public final static int alert_9 = 2131689492;
    /**
     * Values jump here from 2131689492 to 2131689496, so arithmetic across groups does not hold.
     * These aetr clips cover cs_man, cs_woman, de, en, hu, pl and sk; the ru and uk ones are
     * voice_ru_aetr and voice_uk_aetr further down.
     */
    public final static int voice_aetr_cs_man = 2131689496;
    public final static int voice_aetr_cs_woman = 2131689497;
    public final static int voice_aetr_de = 2131689498;
    public final static int voice_aetr_en = 2131689499;
    public final static int voice_aetr_hu = 2131689500;
    public final static int voice_aetr_pl = 2131689501;
    public final static int voice_aetr_sk = 2131689502;
    /**
     * Each of the nine dialog voices (cz_man, cz_woman, de, en, hu, pl, ru, sk, uk) has the same
     * five clips in this order: active_route_dialog start_route, stop_route and was_started, then
     * crossing_route_dialog start and stop. For most voices the values are consecutive, e.g.
     * cz_man runs from 2131689503 to 2131689507.
     */
    public final static int voice_cz_man_active_route_dialog_start_route = 2131689503;
    public final static int voice_cz_man_active_route_dialog_stop_route = 2131689504;
    public final static int voice_cz_man_active_route_dialog_was_started = 2131689505;
    public final static int voice_cz_man_crossing_route_dialog_start = 2131689506;
    public final static int voice_cz_man_crossing_route_dialog_stop = 2131689507;
    public final static int voice_cz_woman_active_route_dialog_start_route = 2131689508;
    public final static int voice_cz_woman_active_route_dialog_stop_route = 2131689509;
    public final static int voice_cz_woman_active_route_dialog_was_started = 2131689510;
    public final static int voice_cz_woman_crossing_route_dialog_start = 2131689511;
    public final static int voice_cz_woman_crossing_route_dialog_stop = 2131689512;
    public final static int voice_de_active_route_dialog_start_route = 2131689513;
    public final static int voice_de_active_route_dialog_stop_route = 2131689514;
    public final static int voice_de_active_route_dialog_was_started = 2131689515;
    public final static int voice_de_crossing_route_dialog_start = 2131689516;
    public final static int voice_de_crossing_route_dialog_stop = 2131689517;
    public final static int voice_en_active_route_dialog_start_route = 2131689518;
    public final static int voice_en_active_route_dialog_stop_route = 2131689519;
    public final static int voice_en_active_route_dialog_was_started = 2131689520;
    public final static int voice_en_crossing_route_dialog_start = 2131689521;
    public final static int voice_en_crossing_route_dialog_stop = 2131689522;
    public final static int voice_hu_active_route_dialog_start_route = 2131689523;
    public final static int voice_hu_active_route_dialog_stop_route = 2131689524;
    public final static int voice_hu_active_route_dialog_was_started = 2131689525;
    public final static int voice_hu_crossing_route_dialog_start = 2131689526;
    public final static int voice_hu_crossing_route_dialog_stop = 2131689527;
    /**
     * voice_message, voice_route_new and voice_route_update each have seven entries (cs_man,
     * cs_woman, de, en, hu, pl, sk) with consecutive values, e.g. message runs from cs_man
     * 2131689528 to sk 2131689534.
     */
    public final static int voice_message_cs_man = 2131689528;
    public final static int voice_message_cs_woman = 2131689529;
    public final static int voice_message_de = 2131689530;
    public final static int voice_message_en = 2131689531;
    public final static int voice_message_hu = 2131689532;
    public final static int voice_message_pl = 2131689533;
    public final static int voice_message_sk = 2131689534;
    public final static int voice_pl_active_route_dialog_start_route = 2131689535;
    public final static int voice_pl_active_route_dialog_stop_route = 2131689536;
    public final static int voice_pl_active_route_dialog_was_started = 2131689537;
    public final static int voice_pl_crossing_route_dialog_start = 2131689538;
    public final static int voice_pl_crossing_route_dialog_stop = 2131689539;
    public final static int voice_route_new_cs_man = 2131689540;
    public final static int voice_route_new_cs_woman = 2131689541;
    public final static int voice_route_new_de = 2131689542;
    public final static int voice_route_new_en = 2131689543;
    public final static int voice_route_new_hu = 2131689544;
    public final static int voice_route_new_pl = 2131689545;
    public final static int voice_route_new_sk = 2131689546;
    public final static int voice_route_update_cs_man = 2131689547;
    public final static int voice_route_update_cs_woman = 2131689548;
    public final static int voice_route_update_de = 2131689549;
    public final static int voice_route_update_en = 2131689550;
    public final static int voice_route_update_hu = 2131689551;
    public final static int voice_route_update_pl = 2131689552;
    public final static int voice_route_update_sk = 2131689553;
    /**
     * The ru block mixes its dialog clips with voice_ru_aetr, voice_ru_message, voice_ru_route_new
     * and voice_ru_route_update. As a result the ru crossing clips are 2131689558 and 2131689559
     * rather than directly following was_started.
     */
    public final static int voice_ru_active_route_dialog_start_route = 2131689554;
    public final static int voice_ru_active_route_dialog_stop_route = 2131689555;
    public final static int voice_ru_active_route_dialog_was_started = 2131689556;
    public final static int voice_ru_aetr = 2131689557;
    public final static int voice_ru_crossing_route_dialog_start = 2131689558;
    public final static int voice_ru_crossing_route_dialog_stop = 2131689559;
    public final static int voice_ru_message = 2131689560;
    public final static int voice_ru_route_new = 2131689561;
    public final static int voice_ru_route_update = 2131689562;
    public final static int voice_sk_active_route_dialog_start_route = 2131689563;
    public final static int voice_sk_active_route_dialog_stop_route = 2131689564;
    public final static int voice_sk_active_route_dialog_was_started = 2131689565;
    public final static int voice_sk_crossing_route_dialog_start = 2131689566;
    public final static int voice_sk_crossing_route_dialog_stop = 2131689567;
    /**
     * The uk block has the same mixed layout as ru, with voice_uk_aetr at 2131689571 placed
     * between was_started and the crossing clips.
     */
    public final static int voice_uk_active_route_dialog_start_route = 2131689568;
    public final static int voice_uk_active_route_dialog_stop_route = 2131689569;
    public final static int voice_uk_active_route_dialog_was_started = 2131689570;
    public final static int voice_uk_aetr = 2131689571;
    public final static int voice_uk_crossing_route_dialog_start = 2131689572;
    public final static int voice_uk_crossing_route_dialog_stop = 2131689573;
    public final static int voice_uk_message = 2131689574;
    public final static int voice_uk_route_new = 2131689575;
    public final static int voice_uk_route_update = 2131689576;

}
