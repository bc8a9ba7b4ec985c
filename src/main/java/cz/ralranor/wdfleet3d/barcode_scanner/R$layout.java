/*
 * Android layout resource identifiers for the live barcode activity, its bottom sheet and a
 * barcode field.
 */
package cz.ralranor.wdfleet3d.barcode_scanner;

public abstract class R$layout {
  public static final int activity_live_barcode = 2131427376;

  public static final int barcode_bottom_sheet = 2131427413;
  public static final int barcode_field = 2131427414;
}
