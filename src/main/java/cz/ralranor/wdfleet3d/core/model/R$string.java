/*
 * Holds int constants for text entries: aetr result types, predefined comments, language and voice
 * choices, lod detail levels and tank rule types. Values ascend in declaration order with no
 * repeats, and as compile-time constants they are copied into the code that uses them.
 */
package cz.ralranor.wdfleet3d.core.model;

public abstract class R$string {

    public final static int aetr_result_type_barcode = 2131755151;
    public final static int aetr_result_type_number = 2131755152;
    public final static int aetr_result_type_text = 2131755153;
    public final static int predefined_comment_crash_anr = 2131755814;
    public final static int predefined_comment_incorrect_navigation = 2131755815;
    public final static int predefined_comment_missing_traffic = 2131755816;
    public final static int predefined_comment_no_connection = 2131755817;
    public final static int predefined_comment_other = 2131755818;
    /**
     * These eight language entries match the eight language tags in the raw voice names. uk is
     * 2131756078 rather than the next value after sk (2131756076).
     */
    public final static int settings_dialog_language_cs = 2131756070;
    public final static int settings_dialog_language_de = 2131756071;
    public final static int settings_dialog_language_en = 2131756072;
    public final static int settings_dialog_language_hu = 2131756073;
    public final static int settings_dialog_language_pl = 2131756074;
    public final static int settings_dialog_language_ru = 2131756075;
    public final static int settings_dialog_language_sk = 2131756076;
    public final static int settings_dialog_language_uk = 2131756078;
    public final static int settings_dialog_voice_cs_man = 2131756091;
    public final static int settings_dialog_voice_cs_woman = 2131756092;
    public final static int settings_dialog_voice_de = 2131756093;
    public final static int settings_dialog_voice_en = 2131756094;
    public final static int settings_dialog_voice_hu = 2131756095;
    public final static int settings_dialog_voice_pl = 2131756096;
    public final static int settings_dialog_voice_ru = 2131756097;
    public final static int settings_dialog_voice_sk = 2131756098;
    public final static int settings_dialog_voice_uk = 2131756099;
    /**
     * The four detail levels are in name order, so their values do not rank detail: high
     * 2131756257 is lowest, then low 2131756258, normal 2131756259 and ultra 2131756260.
     */
    public final static int settings_brilabex_lod_detail_high = 2131756257;
    public final static int settings_brilabex_lod_detail_low = 2131756258;
    public final static int settings_brilabex_lod_detail_normal = 2131756259;
    public final static int settings_brilabex_lod_detail_ultra = 2131756260;
    /**
     * The same three tank rule names appear as colour constants, but here the values step by two:
     * 2131756433, 2131756435, 2131756437.
     */
    public final static int tank_rules_type_do_plna = 2131756433;
    public final static int tank_rules_type_na_dojeti = 2131756435;
    public final static int tank_rules_type_zakazana = 2131756437;

}
