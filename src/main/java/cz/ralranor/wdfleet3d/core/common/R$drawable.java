/*
 * Android drawable resource identifiers for two groups of icons, one with the ic_aetr_ prefix and
 * one with ic_perfect_drive_. Each icon's suffix matches a constant in this package's R$string
 * class (aetr_ or text_perfect_drive_), so the two lists line up by name. All values are
 * compile-time constants, so Java inlines them into any class that reads them, and those classes
 * must be recompiled if a value changes.
 */
package cz.ralranor.wdfleet3d.core.common;

public abstract class R$drawable {
  /**
   * Eighteen ic_aetr_ icons; R$string also has aetr_reset, aetr_start and aetr_stop, which have no
   * icon here.
   */
  public static final int ic_aetr_clo = 2131165595;
  public static final int ic_aetr_eurotunel = 2131165596;
  public static final int ic_aetr_jidlo = 2131165597;
  public static final int ic_aetr_jina_cinnost = 2131165598;
  public static final int ic_aetr_jizda_plna = 2131165599;
  public static final int ic_aetr_jizda_prazdna = 2131165600;
  public static final int ic_aetr_nakladka = 2131165602;
  public static final int ic_aetr_necinnost = 2131165603;
  public static final int ic_aetr_odpocinek = 2131165605;
  public static final int ic_aetr_pohotovost = 2131165606;
  public static final int ic_aetr_porucha = 2131165607;
  public static final int ic_aetr_prace = 2131165608;
  public static final int ic_aetr_prechod = 2131165609;
  public static final int ic_aetr_preprah = 2131165610;
  public static final int ic_aetr_prestavka = 2131165611;
  public static final int ic_aetr_tankovani = 2131165614;
  public static final int ic_aetr_trajekt = 2131165615;
  public static final int ic_aetr_vykladka = 2131165616;
  /**
   * Nine perfect drive icons, each with a text_perfect_drive_ string of the same suffix in
   * R$string.
   */
  public static final int ic_perfect_drive_cnt_br_d_drv = 2131165792;
  public static final int ic_perfect_drive_d_drv_br_d_drv = 2131165793;
  public static final int ic_perfect_drive_summary = 2131165796;
  public static final int ic_perfect_drive_t_avg_acc_br = 2131165797;
  public static final int ic_perfect_drive_t_drv_acc_const_t_r_eng = 2131165798;
  public static final int ic_perfect_drive_t_drv_br_ret_20_t_drv = 2131165799;
  public static final int ic_perfect_drive_t_drv_load_86_t_r_eng = 2131165800;
  public static final int ic_perfect_drive_t_drv_wo_c_t_ecoroll_t_drv = 2131165801;
  public static final int ic_perfect_drive_t_r_drv_load_over_opt_t_r_eng = 2131165802;
}
