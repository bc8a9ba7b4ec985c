/*
 * Android string resource identifiers for the common core module, grouped by prefix: active route
 * file states, aetr_ activity labels, two format strings, message filters and subfilters, stop
 * detail types, perfect drive texts, and day and work log labels. Each field is a static final int
 * set to a literal, so it is a compile-time constant: it can serve as a switch case label, and
 * Java copies its value into every class that reads it, so those classes must be rebuilt if a
 * value here changes. Being abstract, the class cannot be instantiated, and every member is
 * static.
 */
package cz.ralranor.wdfleet3d.core.common;

public abstract class R$string {
  public static final int active_route_files_downloaded = 2131755100;
  public static final int active_route_files_downloading = 2131755101;
  public static final int active_route_files_not_downloaded = 2131755102;
  public static final int active_route_files_saving = 2131755105;
  /**
   * Twenty-one aetr_ labels: eighteen share their suffix with an ic_aetr_ drawable in R$drawable,
   * while aetr_reset, aetr_start and aetr_stop have no matching icon.
   */
  public static final int aetr_clo = 2131755128;
  public static final int aetr_eurotunel = 2131755133;
  public static final int aetr_jidlo = 2131755134;
  public static final int aetr_jina_cinnost = 2131755135;
  public static final int aetr_jizda_plna = 2131755136;
  public static final int aetr_jizda_prazdna = 2131755137;
  public static final int aetr_nakladka = 2131755138;
  public static final int aetr_necinnost = 2131755139;
  public static final int aetr_odpocinek = 2131755141;
  public static final int aetr_pohotovost = 2131755144;
  public static final int aetr_porucha = 2131755145;
  public static final int aetr_prace = 2131755146;
  public static final int aetr_prechod = 2131755147;
  public static final int aetr_preprah = 2131755148;
  public static final int aetr_prestavka = 2131755149;
  public static final int aetr_reset = 2131755150;
  public static final int aetr_start = 2131755154;

  public static final int aetr_stop = 2131755155;
  public static final int aetr_tankovani = 2131755156;
  public static final int aetr_trajekt = 2131755157;
  public static final int aetr_vykladka = 2131755158;
  public static final int format_2d = 2131755471;
  public static final int format_fuel = 2131755472;
  public static final int menu_section_activities_minutes_short = 2131755607;
  /**
   * Seven top-level message filters; the message_subfilter_ entries below form a separate, finer
   * set.
   */
  public static final int message_filter_alarm = 2131755629;
  public static final int message_filter_all = 2131755630;
  public static final int message_filter_normal = 2131755631;
  public static final int message_filter_notification = 2131755632;
  public static final int message_filter_received = 2131755633;
  public static final int message_filter_sent = 2131755634;
  public static final int message_filter_unread = 2131755635;
  /**
   * Nineteen subfilter labels in alphabetical order by name; the OBD entry comes first because
   * upper-case letters sort before lower-case ones, and the values rise in the same order.
   */
  public static final int message_subfilter_OBD_error_accelerator_event = 2131755636;
  public static final int message_subfilter_alarm = 2131755637;
  public static final int message_subfilter_business_card = 2131755638;
  public static final int message_subfilter_driving_off_work_time = 2131755639;
  public static final int message_subfilter_entering_corridor = 2131755640;
  public static final int message_subfilter_leaving_corridor = 2131755641;
  public static final int message_subfilter_not_communicating = 2131755643;
  public static final int message_subfilter_reaching_leaving_place = 2131755644;
  public static final int message_subfilter_speed_exceeded = 2131755645;
  public static final int message_subfilter_stoped_on_parking = 2131755647;
  public static final int message_subfilter_temperature_exceeded = 2131755648;
  public static final int message_subfilter_temperature_unreach = 2131755649;
  public static final int message_subfilter_tire_condition = 2131755650;
  public static final int message_subfilter_unknown_card = 2131755651;
  public static final int message_subfilter_vehicle_has_started = 2131755652;
  public static final int message_subfilter_vehicle_has_switched_off_the_engine = 2131755653;
  public static final int message_subfilter_vehicle_stands_longer_than = 2131755654;
  public static final int message_subfilter_vehicle_was_towed = 2131755655;
  public static final int message_subfilter_warn_not_reaching_dest = 2131755656;
  /**
   * Besides the two single stop types there is a combined nakladka_vykladka type and an unknown
   * type; stop_detail_unknown_stop is a separate label, not one of the types.
   */
  public static final int stop_detail_type_nakladka = 2131756354;
  public static final int stop_detail_type_nakladka_vykladka = 2131756355;
  public static final int stop_detail_type_unknown = 2131756356;
  public static final int stop_detail_type_vykladka = 2131756357;
  public static final int stop_detail_unknown_stop = 2131756359;
  /**
   * Nine perfect drive texts, each sharing its suffix with an ic_perfect_drive_ icon in
   * R$drawable.
   */
  public static final int text_perfect_drive_cnt_br_d_drv = 2131756444;
  public static final int text_perfect_drive_d_drv_br_d_drv = 2131756446;
  public static final int text_perfect_drive_summary = 2131756451;
  public static final int text_perfect_drive_t_avg_acc_br = 2131756452;
  public static final int text_perfect_drive_t_drv_acc_const_t_r_eng = 2131756453;
  public static final int text_perfect_drive_t_drv_br_ret_20_t_drv = 2131756454;
  public static final int text_perfect_drive_t_drv_load_86_t_r_eng = 2131756455;
  public static final int text_perfect_drive_t_drv_wo_c_t_ecoroll_t_drv = 2131756456;
  public static final int text_perfect_drive_t_r_drv_load_over_opt_t_r_eng = 2131756457;
  /**
   * today and tomorrow form one pair of labels, and work_log_from and work_log_to form another.
   */
  public static final int today = 2131756481;
  public static final int tomorrow = 2131756482;
  public static final int work_log_from = 2131756506;
  public static final int work_log_to = 2131756517;
}
