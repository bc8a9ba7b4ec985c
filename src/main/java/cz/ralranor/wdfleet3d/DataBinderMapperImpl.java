/*
 * Maps layout resource ids and root-view tags to the ViewDataBinding implementation class that
 * fits them, so the data binding library can build a binding object for an inflated view. A layout
 * id first goes through INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a small local number from 1
 * to 91. getDataBinder then switches on that number, reads the root view's tag and builds the
 * binding whose tag string matches, or throws when the tag is absent or unknown.
 * InnerLayoutIdLookup works in the other direction, from tag string back to layout id, and
 * InnerBrLookup turns the one listed variable id into its name. All three tables are filled once
 * in static initializers and only read afterwards, so the constants, the puts, the switch cases
 * and the tag map have to be changed together whenever a layout is added, renamed or gets a new
 * folder variant.
 */
package cz.ralranor.wdfleet3d;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.databinding.ActivityAccessoryChooseTypeBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityAccessoryListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityActiveRouteBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityActiveRouteBindingLandImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityAddCarCostsBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityAetrBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityCarCostListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityChangeDriverBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDataUsageBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDateDialogBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogEditBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogListSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogMultipleChoiceSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogSimpleSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDrivingStyleDetailBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDrivingStyleDeviceBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityDrivingStyleMainBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityGetDataBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityImageListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityLoginBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityNavigationBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityNumberDialogSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityPerfectDriveBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityPositionsListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityQuickMessageBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityRequestListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivitySelectCarBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivitySelectDriverBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivitySettingsBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivitySettingsWithLoadingBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivitySignatureBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivitySimpleSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityTachoGraphBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityTachoSummaryBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityTankRulesListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityTemperaturesListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityTimeDialogBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityTiresPressureBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityToneDialogSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityVoiceDialogSelectBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityVolumeDialogBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityWorkLogBindingImpl;
import cz.ralranor.wdfleet3d.databinding.ActivityWorklogsBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentActiveRouteBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentAetrBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentMainBarBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentMenuLeftBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentMenuRightBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentRouteDetailBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentRouteFilesBindingImpl;
import cz.ralranor.wdfleet3d.databinding.FragmentRouteTestingBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutActiveRouteFooterBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutActiveRouteHeaderBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutCarCostAddGoneBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutCarCostAddShowOtherBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutChartForSpeedBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutDateButtonBindingLandImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutDialogSimpleSelectTitleBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutDialogSimpleSelectTitleBindingLandImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutDriverworkItemBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutEtaBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutLockBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMainBarSignatureBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleBackAcceptBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMainBarSimpleHomeAcceptBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMenuButtonBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMessageContentBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMessageIncomingBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutMessageOutgoingBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveDisabledBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveItemBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveListBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartStarBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartStarBindingLandImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveWaitingBindingH500dpLandImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveWaitingBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveWaitingBindingLandImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutProgressDetailBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutRouteItemBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyValueBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyValuesBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutStopActionBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutStopBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTankRuleInRouteBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTireBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTireEmptyBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTireLoadingBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTirePlaceholderBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTireRightBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTiresPressureDisabledBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTiresRowBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutTiresRowEmptyBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutValueBindingImpl;
import cz.ralranor.wdfleet3d.databinding.LayoutWorklogItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each overridden method answers one kind of request from the data binding library: build a
 * binding from one root view, build one from several root views, turn a tag into a layout id, turn
 * a variable id into a name, or list further mappers. The methods share no mutable state, only the
 * static tables. A null or 0 result means the layout or tag is not listed here. Exceptions are
 * thrown only for listed layouts whose root view carries a missing or unmatched tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 and not 0 because SparseIntArray.get returns 0 for a key it does not
   * hold. getDataBinder reads 0 as "not one of these layouts" through its localizedLayoutId > 0
   * test, so a constant with the value 0 could never reach its switch case. Each constant appears
   * in one put below and in one case of the single-view getDataBinder. Only the two array-based
   * layouts appear again in the View[] overload.
   */
  private static final int LAYOUT_ACTIVITYACCESSORYCHOOSETYPE = 1;

  private static final int LAYOUT_ACTIVITYACCESSORYLIST = 2;

  /**
   * One local number stands for two layout folders. Both the default and the landscape versions of
   * activity_active_route share one resource id, so they share this constant. The switch case then
   * tells them apart only by the root view's tag, and builds either
   * ActivityActiveRouteBindingLandImpl or ActivityActiveRouteBindingImpl.
   */
  private static final int LAYOUT_ACTIVITYACTIVEROUTE = 3;

  private static final int LAYOUT_ACTIVITYADDCARCOSTS = 4;

  private static final int LAYOUT_ACTIVITYAETR = 5;

  private static final int LAYOUT_ACTIVITYCARCOSTLIST = 6;

  private static final int LAYOUT_ACTIVITYCHANGEDRIVER = 7;

  private static final int LAYOUT_ACTIVITYDATAUSAGE = 8;

  private static final int LAYOUT_ACTIVITYDATEDIALOG = 9;

  private static final int LAYOUT_ACTIVITYDIALOGEDIT = 10;

  private static final int LAYOUT_ACTIVITYDIALOGLISTSELECT = 11;

  private static final int LAYOUT_ACTIVITYDIALOGMULTIPLECHOICESELECT = 12;

  private static final int LAYOUT_ACTIVITYDIALOGSIMPLESELECT = 13;

  private static final int LAYOUT_ACTIVITYDRIVINGSTYLEDETAIL = 14;

  private static final int LAYOUT_ACTIVITYDRIVINGSTYLEDEVICE = 15;

  private static final int LAYOUT_ACTIVITYDRIVINGSTYLEMAIN = 16;

  private static final int LAYOUT_ACTIVITYGETDATA = 17;

  private static final int LAYOUT_ACTIVITYIMAGELIST = 18;

  private static final int LAYOUT_ACTIVITYLOGIN = 19;

  private static final int LAYOUT_ACTIVITYNAVIGATION = 20;

  private static final int LAYOUT_ACTIVITYNUMBERDIALOGSELECT = 21;

  private static final int LAYOUT_ACTIVITYPERFECTDRIVE = 22;

  private static final int LAYOUT_ACTIVITYPOSITIONSLIST = 23;

  private static final int LAYOUT_ACTIVITYQUICKMESSAGE = 24;

  private static final int LAYOUT_ACTIVITYREQUESTLIST = 25;

  private static final int LAYOUT_ACTIVITYSELECTCAR = 26;

  private static final int LAYOUT_ACTIVITYSELECTDRIVER = 27;

  private static final int LAYOUT_ACTIVITYSETTINGS = 28;

  private static final int LAYOUT_ACTIVITYSETTINGSWITHLOADING = 29;

  private static final int LAYOUT_ACTIVITYSIGNATURE = 30;

  private static final int LAYOUT_ACTIVITYSIMPLESELECT = 31;

  private static final int LAYOUT_ACTIVITYTACHOGRAPH = 32;

  private static final int LAYOUT_ACTIVITYTACHOSUMMARY = 33;

  private static final int LAYOUT_ACTIVITYTANKRULESLIST = 34;

  private static final int LAYOUT_ACTIVITYTEMPERATURESLIST = 35;

  private static final int LAYOUT_ACTIVITYTIMEDIALOG = 36;

  private static final int LAYOUT_ACTIVITYTIRESPRESSURE = 37;

  private static final int LAYOUT_ACTIVITYTONEDIALOGSELECT = 38;

  private static final int LAYOUT_ACTIVITYVOICEDIALOGSELECT = 39;

  private static final int LAYOUT_ACTIVITYVOLUMEDIALOG = 40;

  private static final int LAYOUT_ACTIVITYWORKLOG = 41;

  private static final int LAYOUT_ACTIVITYWORKLOGS = 42;

  /**
   * Numbers 43 to 50 cover the fragment_ layouts. The numbering follows the alphabetical order of
   * the resource names from the activity_ entries onward, so a value carries no meaning beyond
   * picking a switch case. A new layout can take any unused positive number, as long as its put
   * and its case use the same constant.
   */
  private static final int LAYOUT_FRAGMENTACTIVEROUTE = 43;

  private static final int LAYOUT_FRAGMENTAETR = 44;

  private static final int LAYOUT_FRAGMENTMAINBAR = 45;

  private static final int LAYOUT_FRAGMENTMENULEFT = 46;

  private static final int LAYOUT_FRAGMENTMENURIGHT = 47;

  private static final int LAYOUT_FRAGMENTROUTEDETAIL = 48;

  private static final int LAYOUT_FRAGMENTROUTEFILES = 49;

  private static final int LAYOUT_FRAGMENTROUTETESTING = 50;

  /**
   * Numbers 51 to 91 cover the layout_ prefixed resources. This range holds the only two layouts
   * bound through a View array (65 and 72) and four of the five layouts that have more than one
   * folder variant (56, 57, 72 and 73).
   */
  private static final int LAYOUT_LAYOUTACTIVEROUTEFOOTER = 51;

  private static final int LAYOUT_LAYOUTACTIVEROUTEHEADER = 52;

  private static final int LAYOUT_LAYOUTCARCOSTADDGONE = 53;

  private static final int LAYOUT_LAYOUTCARCOSTADDSHOWOTHER = 54;

  private static final int LAYOUT_LAYOUTCHARTFORSPEED = 55;

  /**
   * layout_date_button has a default and a landscape variant under this one number. Its switch
   * case checks the default tag first and the landscape tag second. Each tag string is different,
   * so at most one check can match, and the order of the checks does not change the result.
   */
  private static final int LAYOUT_LAYOUTDATEBUTTON = 56;

  /**
   * Like the date button, layout_dialog_simple_select_title has a default and a landscape tag
   * under this one number. The two tags lead to LayoutDialogSimpleSelectTitleBindingImpl and
   * LayoutDialogSimpleSelectTitleBindingLandImpl.
   */
  private static final int LAYOUT_LAYOUTDIALOGSIMPLESELECTTITLE = 57;

  private static final int LAYOUT_LAYOUTDRIVERWORKITEM = 58;

  private static final int LAYOUT_LAYOUTETA = 59;

  private static final int LAYOUT_LAYOUTLOCK = 60;

  private static final int LAYOUT_LAYOUTMAINBARSIGNATURE = 61;

  private static final int LAYOUT_LAYOUTMAINBARSIMPLEBACKACCEPT = 62;

  private static final int LAYOUT_LAYOUTMAINBARSIMPLEHOMEACCEPT = 63;

  private static final int LAYOUT_LAYOUTMENUBUTTON = 64;

  /**
   * layout_message_content is one of the two layouts whose binding is built from a View array. The
   * single-view getDataBinder wraps its view into a one-element array, and the View[] overload
   * passes the caller's array through unchanged, so both entry points end in the same constructor.
   */
  private static final int LAYOUT_LAYOUTMESSAGECONTENT = 65;

  private static final int LAYOUT_LAYOUTMESSAGEINCOMING = 66;

  private static final int LAYOUT_LAYOUTMESSAGEOUTGOING = 67;

  private static final int LAYOUT_LAYOUTPERFECTDRIVEDISABLED = 68;

  private static final int LAYOUT_LAYOUTPERFECTDRIVEITEM = 69;

  private static final int LAYOUT_LAYOUTPERFECTDRIVELIST = 70;

  private static final int LAYOUT_LAYOUTPERFECTDRIVEPARTSCORE = 71;

  /**
   * layout_perfect_drive_part_star combines the two special cases: it has a landscape variant, and
   * both of its binding classes are built from a View array. It therefore has a case in both
   * getDataBinder overloads, each checking two tags.
   */
  private static final int LAYOUT_LAYOUTPERFECTDRIVEPARTSTAR = 72;

  /**
   * The only layout with three folder variants: default, "layout-h500dp-land" and "layout-land".
   * All three share this number, and the switch picks one of three binding classes by exact tag
   * match.
   */
  private static final int LAYOUT_LAYOUTPERFECTDRIVEWAITING = 73;

  private static final int LAYOUT_LAYOUTPROGRESSDETAIL = 74;

  private static final int LAYOUT_LAYOUTROUTEITEM = 75;

  private static final int LAYOUT_LAYOUTROWKEY = 76;

  private static final int LAYOUT_LAYOUTROWKEYVALUE = 77;

  private static final int LAYOUT_LAYOUTROWKEYVALUES = 78;

  private static final int LAYOUT_LAYOUTSTOP = 79;

  private static final int LAYOUT_LAYOUTSTOPACTION = 80;

  private static final int LAYOUT_LAYOUTTANKRULEINROUTE = 81;

  private static final int LAYOUT_LAYOUTTIRE = 82;

  private static final int LAYOUT_LAYOUTTIREEMPTY = 83;

  private static final int LAYOUT_LAYOUTTIRELOADING = 84;

  private static final int LAYOUT_LAYOUTTIREPLACEHOLDER = 85;

  private static final int LAYOUT_LAYOUTTIRERIGHT = 86;

  private static final int LAYOUT_LAYOUTTIRESPRESSUREDISABLED = 87;

  private static final int LAYOUT_LAYOUTTIRESROW = 88;

  private static final int LAYOUT_LAYOUTTIRESROWEMPTY = 89;

  private static final int LAYOUT_LAYOUTVALUE = 90;

  /**
   * 91 is the highest local number and also the count of layout resources listed, which matches
   * the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP. Adding a layout means adding a
   * constant above this one, a put, a case, and one InnerLayoutIdLookup entry per folder variant.
   */
  private static final int LAYOUT_LAYOUTWORKLOGITEM = 91;

  /**
   * Turns R.layout ids into the local numbers 1 to 91, so the switch in getDataBinder can use this
   * class's own constants as case labels whatever values the resource ids receive. It holds one
   * entry per layout resource, not per folder variant, which is why its size is 91 while the tag
   * map holds 97 entries. Any id not put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(91);

  static {
    // Each put pairs one resource id with its local constant. If a layout has a case below but no
    // put here, getDataBinder still returns null for it, because get yields 0 and the > 0 test
    // skips the switch entirely.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accessory_choose_type, LAYOUT_ACTIVITYACCESSORYCHOOSETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accessory_list, LAYOUT_ACTIVITYACCESSORYLIST);
    // A single entry covers both activity_active_route folders. The default and landscape files
    // compile to the same R.layout field, so the id alone cannot choose between them, and the tag
    // check inside the case does that instead.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_active_route, LAYOUT_ACTIVITYACTIVEROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_car_costs, LAYOUT_ACTIVITYADDCARCOSTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_aetr, LAYOUT_ACTIVITYAETR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_cost_list, LAYOUT_ACTIVITYCARCOSTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_driver, LAYOUT_ACTIVITYCHANGEDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_data_usage, LAYOUT_ACTIVITYDATAUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_date_dialog, LAYOUT_ACTIVITYDATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_edit, LAYOUT_ACTIVITYDIALOGEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_list_select, LAYOUT_ACTIVITYDIALOGLISTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_multiple_choice_select, LAYOUT_ACTIVITYDIALOGMULTIPLECHOICESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_simple_select, LAYOUT_ACTIVITYDIALOGSIMPLESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_driving_style_detail, LAYOUT_ACTIVITYDRIVINGSTYLEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_driving_style_device, LAYOUT_ACTIVITYDRIVINGSTYLEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_driving_style_main, LAYOUT_ACTIVITYDRIVINGSTYLEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_get_data, LAYOUT_ACTIVITYGETDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_list, LAYOUT_ACTIVITYIMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_navigation, LAYOUT_ACTIVITYNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_number_dialog_select, LAYOUT_ACTIVITYNUMBERDIALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_perfect_drive, LAYOUT_ACTIVITYPERFECTDRIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_positions_list, LAYOUT_ACTIVITYPOSITIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quick_message, LAYOUT_ACTIVITYQUICKMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_list, LAYOUT_ACTIVITYREQUESTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_car, LAYOUT_ACTIVITYSELECTCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_driver, LAYOUT_ACTIVITYSELECTDRIVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings_with_loading, LAYOUT_ACTIVITYSETTINGSWITHLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signature, LAYOUT_ACTIVITYSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simple_select, LAYOUT_ACTIVITYSIMPLESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tacho_graph, LAYOUT_ACTIVITYTACHOGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tacho_summary, LAYOUT_ACTIVITYTACHOSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tank_rules_list, LAYOUT_ACTIVITYTANKRULESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_temperatures_list, LAYOUT_ACTIVITYTEMPERATURESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_time_dialog, LAYOUT_ACTIVITYTIMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tires_pressure, LAYOUT_ACTIVITYTIRESPRESSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tone_dialog_select, LAYOUT_ACTIVITYTONEDIALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_dialog_select, LAYOUT_ACTIVITYVOICEDIALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_volume_dialog, LAYOUT_ACTIVITYVOLUMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_log, LAYOUT_ACTIVITYWORKLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_worklogs, LAYOUT_ACTIVITYWORKLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_active_route, LAYOUT_FRAGMENTACTIVEROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_aetr, LAYOUT_FRAGMENTAETR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_bar, LAYOUT_FRAGMENTMAINBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_left, LAYOUT_FRAGMENTMENULEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_right, LAYOUT_FRAGMENTMENURIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_detail, LAYOUT_FRAGMENTROUTEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_files, LAYOUT_FRAGMENTROUTEFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_testing, LAYOUT_FRAGMENTROUTETESTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_active_route_footer, LAYOUT_LAYOUTACTIVEROUTEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_active_route_header, LAYOUT_LAYOUTACTIVEROUTEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_car_cost_add_gone, LAYOUT_LAYOUTCARCOSTADDGONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_car_cost_add_show_other, LAYOUT_LAYOUTCARCOSTADDSHOWOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_chart_for_speed, LAYOUT_LAYOUTCHARTFORSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_date_button, LAYOUT_LAYOUTDATEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dialog_simple_select_title, LAYOUT_LAYOUTDIALOGSIMPLESELECTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_driverwork_item, LAYOUT_LAYOUTDRIVERWORKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_eta, LAYOUT_LAYOUTETA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lock, LAYOUT_LAYOUTLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_bar_signature, LAYOUT_LAYOUTMAINBARSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_bar_simple_back_accept, LAYOUT_LAYOUTMAINBARSIMPLEBACKACCEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_bar_simple_home_accept, LAYOUT_LAYOUTMAINBARSIMPLEHOMEACCEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_menu_button, LAYOUT_LAYOUTMENUBUTTON);
    // Same kind of entry as any other layout. The fact that layout_message_content is built from a
    // View array only matters inside the switch cases, not in this id table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_content, LAYOUT_LAYOUTMESSAGECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_incoming, LAYOUT_LAYOUTMESSAGEINCOMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_outgoing, LAYOUT_LAYOUTMESSAGEOUTGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_perfect_drive_disabled, LAYOUT_LAYOUTPERFECTDRIVEDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_perfect_drive_item, LAYOUT_LAYOUTPERFECTDRIVEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_perfect_drive_list, LAYOUT_LAYOUTPERFECTDRIVELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_perfect_drive_part_score, LAYOUT_LAYOUTPERFECTDRIVEPARTSCORE);
    // One entry serves both the default and landscape part_star tags, and both getDataBinder
    // overloads read it, because both switch on the same local number 72.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_perfect_drive_part_star, LAYOUT_LAYOUTPERFECTDRIVEPARTSTAR);
    // A single put covers three tag variants of layout_perfect_drive_waiting. Local number 73
    // leads to a case that checks all three tags in turn.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_perfect_drive_waiting, LAYOUT_LAYOUTPERFECTDRIVEWAITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_progress_detail, LAYOUT_LAYOUTPROGRESSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_route_item, LAYOUT_LAYOUTROUTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_row_key, LAYOUT_LAYOUTROWKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_row_key_value, LAYOUT_LAYOUTROWKEYVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_row_key_values, LAYOUT_LAYOUTROWKEYVALUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_stop, LAYOUT_LAYOUTSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_stop_action, LAYOUT_LAYOUTSTOPACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tank_rule_in_route, LAYOUT_LAYOUTTANKRULEINROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tire, LAYOUT_LAYOUTTIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tire_empty, LAYOUT_LAYOUTTIREEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tire_loading, LAYOUT_LAYOUTTIRELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tire_placeholder, LAYOUT_LAYOUTTIREPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tire_right, LAYOUT_LAYOUTTIRERIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tires_pressure_disabled, LAYOUT_LAYOUTTIRESPRESSUREDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tires_row, LAYOUT_LAYOUTTIRESROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tires_row_empty, LAYOUT_LAYOUTTIRESROWEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_value, LAYOUT_LAYOUTVALUE);
    // The last put. SparseIntArray keeps one value per key, so if two puts used the same key the
    // later one would replace the earlier. Every put in this block names a different R.layout
    // field.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_worklog_item, LAYOUT_LAYOUTWORKLOGITEM);
  }

  /**
   * Builds the binding for a single inflated root view. It looks up the local number, requires a
   * tag on the view, and returns a new binding whose constructor gets the component and the view.
   * For example, R.layout.activity_login gives 19, and a tag "layout/activity_login_0" yields a
   * new ActivityLoginBindingImpl. The same id with a tag "layout-land/activity_login_0" throws
   * IllegalArgumentException, because that case lists only the default tag. An id that is not
   * listed returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for any id not put in the static block, so 0 here means this
    // mapper does not handle the layout, and control goes straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id has proved to be one of the listed layouts, so views of
      // unlisted layouts are never asked for a tag. For a listed id, a null view would fail at
      // this call with a NullPointerException.
      final Object tag = view.getTag();
      // Every listed layout needs its root view tagged. A null tag throws before the switch, so no
      // binding is built half-way. Because the tag comes from the view and not from the id, a view
      // inflated from some other layout produces a mismatch exception in the case below rather
      // than a wrong binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 91 local numbers has a case here, and each case either returns a new binding
      // or throws, so no case falls through into the next. A listed id therefore never reaches the
      // return null at the end of the method.
      switch(localizedLayoutId) {
        // The literal is compared with equals against the tag, so a tag that is not a String
        // simply fails to match and ends in the IllegalArgumentException, not a
        // ClassCastException. The match is exact and case-sensitive: the folder prefix, the layout
        // name and the "_0" suffix must all agree.
        case  LAYOUT_ACTIVITYACCESSORYCHOOSETYPE: {
          if ("layout/activity_accessory_choose_type_0".equals(tag)) {
            return new ActivityAccessoryChooseTypeBindingImpl(component, view);
          }
          // The message names the layout and adds the received tag through string concatenation,
          // which calls the tag's toString. For a tag of "layout/other_0" the message ends with
          // "Received: layout/other_0".
          throw new IllegalArgumentException("The tag for activity_accessory_choose_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCESSORYLIST: {
          if ("layout/activity_accessory_list_0".equals(tag)) {
            return new ActivityAccessoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_accessory_list is invalid. Received: " + tag);
        }
        // Two tags are accepted for activity_active_route. The landscape tag is checked first
        // here, while other multi-variant cases check the default tag first. Since the two strings
        // differ, only one of them can equal a given tag, and the order has no effect on the
        // result.
        case  LAYOUT_ACTIVITYACTIVEROUTE: {
          // Example: a root view tagged "layout-land/activity_active_route_0" gets
          // ActivityActiveRouteBindingLandImpl. A view tagged "layout/activity_active_route_0"
          // falls past this check to the default binding class on the next test.
          if ("layout-land/activity_active_route_0".equals(tag)) {
            return new ActivityActiveRouteBindingLandImpl(component, view);
          }
          if ("layout/activity_active_route_0".equals(tag)) {
            return new ActivityActiveRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_active_route is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDCARCOSTS: {
          if ("layout/activity_add_car_costs_0".equals(tag)) {
            return new ActivityAddCarCostsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_car_costs is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAETR: {
          if ("layout/activity_aetr_0".equals(tag)) {
            return new ActivityAetrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_aetr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARCOSTLIST: {
          if ("layout/activity_car_cost_list_0".equals(tag)) {
            return new ActivityCarCostListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_cost_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEDRIVER: {
          if ("layout/activity_change_driver_0".equals(tag)) {
            return new ActivityChangeDriverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_driver is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDATAUSAGE: {
          if ("layout/activity_data_usage_0".equals(tag)) {
            return new ActivityDataUsageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_data_usage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDATEDIALOG: {
          if ("layout/activity_date_dialog_0".equals(tag)) {
            return new ActivityDateDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_date_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGEDIT: {
          if ("layout/activity_dialog_edit_0".equals(tag)) {
            return new ActivityDialogEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGLISTSELECT: {
          if ("layout/activity_dialog_list_select_0".equals(tag)) {
            return new ActivityDialogListSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_list_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGMULTIPLECHOICESELECT: {
          if ("layout/activity_dialog_multiple_choice_select_0".equals(tag)) {
            return new ActivityDialogMultipleChoiceSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_multiple_choice_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGSIMPLESELECT: {
          if ("layout/activity_dialog_simple_select_0".equals(tag)) {
            return new ActivityDialogSimpleSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_simple_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVINGSTYLEDETAIL: {
          if ("layout/activity_driving_style_detail_0".equals(tag)) {
            return new ActivityDrivingStyleDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_driving_style_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVINGSTYLEDEVICE: {
          if ("layout/activity_driving_style_device_0".equals(tag)) {
            return new ActivityDrivingStyleDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_driving_style_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVINGSTYLEMAIN: {
          if ("layout/activity_driving_style_main_0".equals(tag)) {
            return new ActivityDrivingStyleMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_driving_style_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGETDATA: {
          if ("layout/activity_get_data_0".equals(tag)) {
            return new ActivityGetDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_get_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGELIST: {
          if ("layout/activity_image_list_0".equals(tag)) {
            return new ActivityImageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNAVIGATION: {
          if ("layout/activity_navigation_0".equals(tag)) {
            return new ActivityNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNUMBERDIALOGSELECT: {
          if ("layout/activity_number_dialog_select_0".equals(tag)) {
            return new ActivityNumberDialogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_number_dialog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERFECTDRIVE: {
          if ("layout/activity_perfect_drive_0".equals(tag)) {
            return new ActivityPerfectDriveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_perfect_drive is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSITIONSLIST: {
          if ("layout/activity_positions_list_0".equals(tag)) {
            return new ActivityPositionsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_positions_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUICKMESSAGE: {
          if ("layout/activity_quick_message_0".equals(tag)) {
            return new ActivityQuickMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTLIST: {
          if ("layout/activity_request_list_0".equals(tag)) {
            return new ActivityRequestListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCAR: {
          if ("layout/activity_select_car_0".equals(tag)) {
            return new ActivitySelectCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_car is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDRIVER: {
          if ("layout/activity_select_driver_0".equals(tag)) {
            return new ActivitySelectDriverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_driver is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGSWITHLOADING: {
          if ("layout/activity_settings_with_loading_0".equals(tag)) {
            return new ActivitySettingsWithLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings_with_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNATURE: {
          if ("layout/activity_signature_0".equals(tag)) {
            return new ActivitySignatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLESELECT: {
          if ("layout/activity_simple_select_0".equals(tag)) {
            return new ActivitySimpleSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simple_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTACHOGRAPH: {
          if ("layout/activity_tacho_graph_0".equals(tag)) {
            return new ActivityTachoGraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tacho_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTACHOSUMMARY: {
          if ("layout/activity_tacho_summary_0".equals(tag)) {
            return new ActivityTachoSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tacho_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTANKRULESLIST: {
          if ("layout/activity_tank_rules_list_0".equals(tag)) {
            return new ActivityTankRulesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tank_rules_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPERATURESLIST: {
          if ("layout/activity_temperatures_list_0".equals(tag)) {
            return new ActivityTemperaturesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_temperatures_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIMEDIALOG: {
          if ("layout/activity_time_dialog_0".equals(tag)) {
            return new ActivityTimeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_time_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIRESPRESSURE: {
          if ("layout/activity_tires_pressure_0".equals(tag)) {
            return new ActivityTiresPressureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tires_pressure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTONEDIALOGSELECT: {
          if ("layout/activity_tone_dialog_select_0".equals(tag)) {
            return new ActivityToneDialogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tone_dialog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICEDIALOGSELECT: {
          if ("layout/activity_voice_dialog_select_0".equals(tag)) {
            return new ActivityVoiceDialogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_dialog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOLUMEDIALOG: {
          if ("layout/activity_volume_dialog_0".equals(tag)) {
            return new ActivityVolumeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_volume_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKLOG: {
          if ("layout/activity_work_log_0".equals(tag)) {
            return new ActivityWorkLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKLOGS: {
          if ("layout/activity_worklogs_0".equals(tag)) {
            return new ActivityWorklogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_worklogs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVEROUTE: {
          if ("layout/fragment_active_route_0".equals(tag)) {
            return new FragmentActiveRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_active_route is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAETR: {
          if ("layout/fragment_aetr_0".equals(tag)) {
            return new FragmentAetrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_aetr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINBAR: {
          if ("layout/fragment_main_bar_0".equals(tag)) {
            return new FragmentMainBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENULEFT: {
          if ("layout/fragment_menu_left_0".equals(tag)) {
            return new FragmentMenuLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_left is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENURIGHT: {
          if ("layout/fragment_menu_right_0".equals(tag)) {
            return new FragmentMenuRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_right is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTEDETAIL: {
          if ("layout/fragment_route_detail_0".equals(tag)) {
            return new FragmentRouteDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTEFILES: {
          if ("layout/fragment_route_files_0".equals(tag)) {
            return new FragmentRouteFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route_files is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTETESTING: {
          if ("layout/fragment_route_testing_0".equals(tag)) {
            return new FragmentRouteTestingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route_testing is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACTIVEROUTEFOOTER: {
          if ("layout/layout_active_route_footer_0".equals(tag)) {
            return new LayoutActiveRouteFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_active_route_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACTIVEROUTEHEADER: {
          if ("layout/layout_active_route_header_0".equals(tag)) {
            return new LayoutActiveRouteHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_active_route_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARCOSTADDGONE: {
          if ("layout/layout_car_cost_add_gone_0".equals(tag)) {
            return new LayoutCarCostAddGoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_car_cost_add_gone is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARCOSTADDSHOWOTHER: {
          if ("layout/layout_car_cost_add_show_other_0".equals(tag)) {
            return new LayoutCarCostAddShowOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_car_cost_add_show_other is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHARTFORSPEED: {
          if ("layout/layout_chart_for_speed_0".equals(tag)) {
            return new LayoutChartForSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_chart_for_speed is invalid. Received: " + tag);
        }
        // The default tag is tested before the landscape one here. A tag of
        // "layout-land/layout_date_button_0" fails the first test and matches the second, giving
        // LayoutDateButtonBindingLandImpl.
        case  LAYOUT_LAYOUTDATEBUTTON: {
          if ("layout/layout_date_button_0".equals(tag)) {
            return new LayoutDateButtonBindingImpl(component, view);
          }
          if ("layout-land/layout_date_button_0".equals(tag)) {
            return new LayoutDateButtonBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_date_button is invalid. Received: " + tag);
        }
        // Same two-variant pattern as the date button. Either tag selects its own binding class,
        // and any other tag, including one with a different folder prefix, throws
        // IllegalArgumentException.
        case  LAYOUT_LAYOUTDIALOGSIMPLESELECTTITLE: {
          if ("layout/layout_dialog_simple_select_title_0".equals(tag)) {
            return new LayoutDialogSimpleSelectTitleBindingImpl(component, view);
          }
          if ("layout-land/layout_dialog_simple_select_title_0".equals(tag)) {
            return new LayoutDialogSimpleSelectTitleBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dialog_simple_select_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRIVERWORKITEM: {
          if ("layout/layout_driverwork_item_0".equals(tag)) {
            return new LayoutDriverworkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_driverwork_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTETA: {
          if ("layout/layout_eta_0".equals(tag)) {
            return new LayoutEtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_eta is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOCK: {
          if ("layout/layout_lock_0".equals(tag)) {
            return new LayoutLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINBARSIGNATURE: {
          if ("layout/layout_main_bar_signature_0".equals(tag)) {
            return new LayoutMainBarSignatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_bar_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINBARSIMPLEBACKACCEPT: {
          if ("layout/layout_main_bar_simple_back_accept_0".equals(tag)) {
            return new LayoutMainBarSimpleBackAcceptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_bar_simple_back_accept is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINBARSIMPLEHOMEACCEPT: {
          if ("layout/layout_main_bar_simple_home_accept_0".equals(tag)) {
            return new LayoutMainBarSimpleHomeAcceptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_bar_simple_home_accept is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUBUTTON: {
          if ("layout/layout_menu_button_0".equals(tag)) {
            return new LayoutMenuButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_menu_button is invalid. Received: " + tag);
        }
        // This layout is built with a View array in both getDataBinder overloads. Here the single
        // root view is wrapped into a new one-element array, so this path produces the same
        // binding type that the View[] overload returns for "layout/layout_message_content_0".
        case  LAYOUT_LAYOUTMESSAGECONTENT: {
          if ("layout/layout_message_content_0".equals(tag)) {
            return new LayoutMessageContentBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_message_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMESSAGEINCOMING: {
          if ("layout/layout_message_incoming_0".equals(tag)) {
            return new LayoutMessageIncomingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_message_incoming is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMESSAGEOUTGOING: {
          if ("layout/layout_message_outgoing_0".equals(tag)) {
            return new LayoutMessageOutgoingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_message_outgoing is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERFECTDRIVEDISABLED: {
          if ("layout/layout_perfect_drive_disabled_0".equals(tag)) {
            return new LayoutPerfectDriveDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERFECTDRIVEITEM: {
          if ("layout/layout_perfect_drive_item_0".equals(tag)) {
            return new LayoutPerfectDriveItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERFECTDRIVELIST: {
          if ("layout/layout_perfect_drive_list_0".equals(tag)) {
            return new LayoutPerfectDriveListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERFECTDRIVEPARTSCORE: {
          if ("layout/layout_perfect_drive_part_score_0".equals(tag)) {
            return new LayoutPerfectDrivePartScoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_part_score is invalid. Received: " + tag);
        }
        // Both variants of part_star take a View array, so each branch wraps the lone view into a
        // one-element array before calling its constructor. Callers holding several root views use
        // the View[] overload, which passes their whole array instead.
        case  LAYOUT_LAYOUTPERFECTDRIVEPARTSTAR: {
          if ("layout/layout_perfect_drive_part_star_0".equals(tag)) {
            return new LayoutPerfectDrivePartStarBindingImpl(component, new View[]{view});
          }
          if ("layout-land/layout_perfect_drive_part_star_0".equals(tag)) {
            return new LayoutPerfectDrivePartStarBindingLandImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_part_star is invalid. Received: " + tag);
        }
        // Three tags lead to three binding classes. For example, a view tagged
        // "layout-h500dp-land/layout_perfect_drive_waiting_0" misses the default check, matches
        // the second check and gets LayoutPerfectDriveWaitingBindingH500dpLandImpl. A plain
        // "layout-land" tag reaches the third check.
        case  LAYOUT_LAYOUTPERFECTDRIVEWAITING: {
          if ("layout/layout_perfect_drive_waiting_0".equals(tag)) {
            return new LayoutPerfectDriveWaitingBindingImpl(component, view);
          }
          if ("layout-h500dp-land/layout_perfect_drive_waiting_0".equals(tag)) {
            return new LayoutPerfectDriveWaitingBindingH500dpLandImpl(component, view);
          }
          if ("layout-land/layout_perfect_drive_waiting_0".equals(tag)) {
            return new LayoutPerfectDriveWaitingBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_waiting is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROGRESSDETAIL: {
          if ("layout/layout_progress_detail_0".equals(tag)) {
            return new LayoutProgressDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_progress_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROUTEITEM: {
          if ("layout/layout_route_item_0".equals(tag)) {
            return new LayoutRouteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_route_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROWKEY: {
          if ("layout/layout_row_key_0".equals(tag)) {
            return new LayoutRowKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_row_key is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROWKEYVALUE: {
          if ("layout/layout_row_key_value_0".equals(tag)) {
            return new LayoutRowKeyValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_row_key_value is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROWKEYVALUES: {
          if ("layout/layout_row_key_values_0".equals(tag)) {
            return new LayoutRowKeyValuesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_row_key_values is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTOP: {
          if ("layout/layout_stop_0".equals(tag)) {
            return new LayoutStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTOPACTION: {
          if ("layout/layout_stop_action_0".equals(tag)) {
            return new LayoutStopActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_stop_action is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTANKRULEINROUTE: {
          if ("layout/layout_tank_rule_in_route_0".equals(tag)) {
            return new LayoutTankRuleInRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tank_rule_in_route is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIRE: {
          if ("layout/layout_tire_0".equals(tag)) {
            return new LayoutTireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tire is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIREEMPTY: {
          if ("layout/layout_tire_empty_0".equals(tag)) {
            return new LayoutTireEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tire_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIRELOADING: {
          if ("layout/layout_tire_loading_0".equals(tag)) {
            return new LayoutTireLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tire_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIREPLACEHOLDER: {
          if ("layout/layout_tire_placeholder_0".equals(tag)) {
            return new LayoutTirePlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tire_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIRERIGHT: {
          if ("layout/layout_tire_right_0".equals(tag)) {
            return new LayoutTireRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tire_right is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIRESPRESSUREDISABLED: {
          if ("layout/layout_tires_pressure_disabled_0".equals(tag)) {
            return new LayoutTiresPressureDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tires_pressure_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIRESROW: {
          if ("layout/layout_tires_row_0".equals(tag)) {
            return new LayoutTiresRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tires_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIRESROWEMPTY: {
          if ("layout/layout_tires_row_empty_0".equals(tag)) {
            return new LayoutTiresRowEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tires_row_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVALUE: {
          if ("layout/layout_value_0".equals(tag)) {
            return new LayoutValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_value is invalid. Received: " + tag);
        }
        // The last case. After it the switch ends without a default branch, which is only
        // reachable for a positive local number that has no case, and all 91 have one.
        case  LAYOUT_LAYOUTWORKLOGITEM: {
          if ("layout/layout_worklog_item_0".equals(tag)) {
            return new LayoutWorklogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_worklog_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Null tells the caller
    // that this mapper has no binding for the id, and no exception is thrown.
    return null;
  }

  /**
   * Builds a binding for a layout that inflates into several root views. It uses the same id table
   * as the single-view overload, but only two layouts have cases here, and for those the whole
   * array goes to the binding constructor. Only the tag of the first view decides which binding
   * class is used.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so no exception is thrown for it even
    // when the id is listed. Without this check, views[0] below would throw for an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload: 0 for an unlisted id leads straight to the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. The other elements are handed to the constructor without their
      // tags being looked at. A null first element would throw a NullPointerException at this
      // call.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only local numbers 65 and 72 have cases here. Any other listed layout, for example
      // R.layout.layout_lock giving 60, passes the tag check, finds no case and returns null, so
      // such layouts have to go through the single-view overload. A null tag still throws first,
      // even for those layouts.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTMESSAGECONTENT: {
          if ("layout/layout_message_content_0".equals(tag)) {
            // The caller's array goes through unchanged, unlike the single-view path, which builds
            // a one-element array around its view.
            return new LayoutMessageContentBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_message_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERFECTDRIVEPARTSTAR: {
          if ("layout/layout_perfect_drive_part_star_0".equals(tag)) {
            return new LayoutPerfectDrivePartStarBindingImpl(component, views);
          }
          // The landscape tag selects LayoutPerfectDrivePartStarBindingLandImpl with the same
          // array. A tag matching neither variant falls to the exception on the next line.
          if ("layout-land/layout_perfect_drive_part_star_0".equals(tag)) {
            return new LayoutPerfectDrivePartStarBindingLandImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_perfect_drive_part_star is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unlisted id, or for a listed id whose local number has no case in this
    // overload.
    return null;
  }

  /**
   * Reverse of the table the getDataBinder overloads use: it gives the R.layout id for a root-view
   * tag string. Several tags can give the same id. "layout/layout_date_button_0" and
   * "layout-land/layout_date_button_0" both return R.layout.layout_date_button. Any tag not in the
   * map, including one differing only in letter case or suffix, returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. The map holds no null key, so the lookup below would also give
    // 0; the check only skips it.
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers and get returns null for an unknown key, so the result has to
    // be checked before it is unboxed. Unboxing null directly would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup, which holds the single entry 0 → "_all". Any other id gets
   * null, because SparseArray.get returns null for a key it does not hold.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding one new mapper from the base adapters package. The
   * capacity of 1 matches that single element. Callers receive a fresh list each time, so changing
   * it does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that mapper has the same simple name,
    // DataBinderMapperImpl, as this class. Without the package path the name would refer to this
    // class itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its table is built when InnerBrLookup is first used, which happens
   * on the first convertBrIdToString call and not when the outer class loads. This follows from
   * Java's rule that a class is initialized on first active use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The one entry this mapper knows: id 0 with the name "_all". Capacity 1 matches this single
      // put.
      sKeys.put(0, "_all");
    }
  }

  /**
   * A holder class for the tag-to-id table, built on the first getLayoutId call under the same
   * Java class-initialization rule as InnerBrLookup. It is the only table with one entry per tag,
   * not per layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 97 tags: one for each of the 91 layouts plus six more folder variants, namely one
     * extra each for activity_active_route, layout_date_button, layout_dialog_simple_select_title
     * and layout_perfect_drive_part_star, and two extra for layout_perfect_drive_waiting. Each tag
     * must match, character for character, a string tested in getDataBinder, or the two directions
     * disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(97);

    static {
      sKeys.put("layout/activity_accessory_choose_type_0", R.layout.activity_accessory_choose_type);
      sKeys.put("layout/activity_accessory_list_0", R.layout.activity_accessory_list);
      // The landscape and default tags of activity_active_route both map to the same id.
      // getLayoutId therefore cannot tell which variant a tag came from, and getDataBinder has to
      // read the tag again to choose the binding class.
      sKeys.put("layout-land/activity_active_route_0", R.layout.activity_active_route);
      sKeys.put("layout/activity_active_route_0", R.layout.activity_active_route);
      sKeys.put("layout/activity_add_car_costs_0", R.layout.activity_add_car_costs);
      sKeys.put("layout/activity_aetr_0", R.layout.activity_aetr);
      sKeys.put("layout/activity_car_cost_list_0", R.layout.activity_car_cost_list);
      sKeys.put("layout/activity_change_driver_0", R.layout.activity_change_driver);
      sKeys.put("layout/activity_data_usage_0", R.layout.activity_data_usage);
      sKeys.put("layout/activity_date_dialog_0", R.layout.activity_date_dialog);
      sKeys.put("layout/activity_dialog_edit_0", R.layout.activity_dialog_edit);
      sKeys.put("layout/activity_dialog_list_select_0", R.layout.activity_dialog_list_select);
      sKeys.put("layout/activity_dialog_multiple_choice_select_0", R.layout.activity_dialog_multiple_choice_select);
      sKeys.put("layout/activity_dialog_simple_select_0", R.layout.activity_dialog_simple_select);
      sKeys.put("layout/activity_driving_style_detail_0", R.layout.activity_driving_style_detail);
      sKeys.put("layout/activity_driving_style_device_0", R.layout.activity_driving_style_device);
      sKeys.put("layout/activity_driving_style_main_0", R.layout.activity_driving_style_main);
      sKeys.put("layout/activity_get_data_0", R.layout.activity_get_data);
      sKeys.put("layout/activity_image_list_0", R.layout.activity_image_list);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_navigation_0", R.layout.activity_navigation);
      sKeys.put("layout/activity_number_dialog_select_0", R.layout.activity_number_dialog_select);
      sKeys.put("layout/activity_perfect_drive_0", R.layout.activity_perfect_drive);
      sKeys.put("layout/activity_positions_list_0", R.layout.activity_positions_list);
      sKeys.put("layout/activity_quick_message_0", R.layout.activity_quick_message);
      sKeys.put("layout/activity_request_list_0", R.layout.activity_request_list);
      sKeys.put("layout/activity_select_car_0", R.layout.activity_select_car);
      sKeys.put("layout/activity_select_driver_0", R.layout.activity_select_driver);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_settings_with_loading_0", R.layout.activity_settings_with_loading);
      sKeys.put("layout/activity_signature_0", R.layout.activity_signature);
      sKeys.put("layout/activity_simple_select_0", R.layout.activity_simple_select);
      sKeys.put("layout/activity_tacho_graph_0", R.layout.activity_tacho_graph);
      sKeys.put("layout/activity_tacho_summary_0", R.layout.activity_tacho_summary);
      sKeys.put("layout/activity_tank_rules_list_0", R.layout.activity_tank_rules_list);
      sKeys.put("layout/activity_temperatures_list_0", R.layout.activity_temperatures_list);
      sKeys.put("layout/activity_time_dialog_0", R.layout.activity_time_dialog);
      sKeys.put("layout/activity_tires_pressure_0", R.layout.activity_tires_pressure);
      sKeys.put("layout/activity_tone_dialog_select_0", R.layout.activity_tone_dialog_select);
      sKeys.put("layout/activity_voice_dialog_select_0", R.layout.activity_voice_dialog_select);
      sKeys.put("layout/activity_volume_dialog_0", R.layout.activity_volume_dialog);
      sKeys.put("layout/activity_work_log_0", R.layout.activity_work_log);
      sKeys.put("layout/activity_worklogs_0", R.layout.activity_worklogs);
      sKeys.put("layout/fragment_active_route_0", R.layout.fragment_active_route);
      sKeys.put("layout/fragment_aetr_0", R.layout.fragment_aetr);
      sKeys.put("layout/fragment_main_bar_0", R.layout.fragment_main_bar);
      sKeys.put("layout/fragment_menu_left_0", R.layout.fragment_menu_left);
      sKeys.put("layout/fragment_menu_right_0", R.layout.fragment_menu_right);
      sKeys.put("layout/fragment_route_detail_0", R.layout.fragment_route_detail);
      sKeys.put("layout/fragment_route_files_0", R.layout.fragment_route_files);
      sKeys.put("layout/fragment_route_testing_0", R.layout.fragment_route_testing);
      sKeys.put("layout/layout_active_route_footer_0", R.layout.layout_active_route_footer);
      sKeys.put("layout/layout_active_route_header_0", R.layout.layout_active_route_header);
      sKeys.put("layout/layout_car_cost_add_gone_0", R.layout.layout_car_cost_add_gone);
      sKeys.put("layout/layout_car_cost_add_show_other_0", R.layout.layout_car_cost_add_show_other);
      sKeys.put("layout/layout_chart_for_speed_0", R.layout.layout_chart_for_speed);
      sKeys.put("layout/layout_date_button_0", R.layout.layout_date_button);
      // The second key for layout_date_button. HashMap keys must be unique, but values may repeat,
      // so both tags point to one id.
      sKeys.put("layout-land/layout_date_button_0", R.layout.layout_date_button);
      sKeys.put("layout/layout_dialog_simple_select_title_0", R.layout.layout_dialog_simple_select_title);
      sKeys.put("layout-land/layout_dialog_simple_select_title_0", R.layout.layout_dialog_simple_select_title);
      sKeys.put("layout/layout_driverwork_item_0", R.layout.layout_driverwork_item);
      sKeys.put("layout/layout_eta_0", R.layout.layout_eta);
      sKeys.put("layout/layout_lock_0", R.layout.layout_lock);
      sKeys.put("layout/layout_main_bar_signature_0", R.layout.layout_main_bar_signature);
      sKeys.put("layout/layout_main_bar_simple_back_accept_0", R.layout.layout_main_bar_simple_back_accept);
      sKeys.put("layout/layout_main_bar_simple_home_accept_0", R.layout.layout_main_bar_simple_home_accept);
      sKeys.put("layout/layout_menu_button_0", R.layout.layout_menu_button);
      sKeys.put("layout/layout_message_content_0", R.layout.layout_message_content);
      sKeys.put("layout/layout_message_incoming_0", R.layout.layout_message_incoming);
      sKeys.put("layout/layout_message_outgoing_0", R.layout.layout_message_outgoing);
      sKeys.put("layout/layout_perfect_drive_disabled_0", R.layout.layout_perfect_drive_disabled);
      sKeys.put("layout/layout_perfect_drive_item_0", R.layout.layout_perfect_drive_item);
      sKeys.put("layout/layout_perfect_drive_list_0", R.layout.layout_perfect_drive_list);
      sKeys.put("layout/layout_perfect_drive_part_score_0", R.layout.layout_perfect_drive_part_score);
      sKeys.put("layout/layout_perfect_drive_part_star_0", R.layout.layout_perfect_drive_part_star);
      // Landscape tag of part_star, mapped to the same id as its default tag. When several root
      // views are passed in, the View[] getDataBinder also accepts this exact string.
      sKeys.put("layout-land/layout_perfect_drive_part_star_0", R.layout.layout_perfect_drive_part_star);
      sKeys.put("layout/layout_perfect_drive_waiting_0", R.layout.layout_perfect_drive_waiting);
      // One of three keys for layout_perfect_drive_waiting, together with the default and
      // "layout-land" tags. All three return the same id from getLayoutId.
      sKeys.put("layout-h500dp-land/layout_perfect_drive_waiting_0", R.layout.layout_perfect_drive_waiting);
      sKeys.put("layout-land/layout_perfect_drive_waiting_0", R.layout.layout_perfect_drive_waiting);
      sKeys.put("layout/layout_progress_detail_0", R.layout.layout_progress_detail);
      sKeys.put("layout/layout_route_item_0", R.layout.layout_route_item);
      sKeys.put("layout/layout_row_key_0", R.layout.layout_row_key);
      sKeys.put("layout/layout_row_key_value_0", R.layout.layout_row_key_value);
      sKeys.put("layout/layout_row_key_values_0", R.layout.layout_row_key_values);
      sKeys.put("layout/layout_stop_0", R.layout.layout_stop);
      sKeys.put("layout/layout_stop_action_0", R.layout.layout_stop_action);
      sKeys.put("layout/layout_tank_rule_in_route_0", R.layout.layout_tank_rule_in_route);
      sKeys.put("layout/layout_tire_0", R.layout.layout_tire);
      sKeys.put("layout/layout_tire_empty_0", R.layout.layout_tire_empty);
      sKeys.put("layout/layout_tire_loading_0", R.layout.layout_tire_loading);
      sKeys.put("layout/layout_tire_placeholder_0", R.layout.layout_tire_placeholder);
      sKeys.put("layout/layout_tire_right_0", R.layout.layout_tire_right);
      sKeys.put("layout/layout_tires_pressure_disabled_0", R.layout.layout_tires_pressure_disabled);
      sKeys.put("layout/layout_tires_row_0", R.layout.layout_tires_row);
      sKeys.put("layout/layout_tires_row_empty_0", R.layout.layout_tires_row_empty);
      sKeys.put("layout/layout_value_0", R.layout.layout_value);
      // The last entry. Every tag in this map should also appear in a getDataBinder case. A tag
      // present only here would give a valid id, and building a binding for it would then throw
      // IllegalArgumentException.
      sKeys.put("layout/layout_worklog_item_0", R.layout.layout_worklog_item);
    }
  }
}
