/*
 * Android view identifiers for the barcode scanner screens: the camera preview and its graphic
 * overlay, the bottom prompt chip, three buttons, the field list and its label and value views.
 * Each is a static final int set to a literal, so Java copies its value into every class that
 * reads it, and those classes must be rebuilt if a value here changes.
 */
package cz.ralranor.wdfleet3d.barcode_scanner;

public abstract class R$id {
  public static final int barcode_field_label = 2131230835;
  public static final int barcode_field_recycler_view = 2131230836;
  public static final int barcode_field_value = 2131230837;
  public static final int bottom_prompt_chip = 2131230848;

  public static final int camera_preview = 2131230869;
  public static final int camera_preview_graphic_overlay = 2131230870;
  public static final int close_button = 2131230899;
  public static final int flash_button = 2131231078;
  public static final int settings_button = 2131231646;
  public static final int static_overlay_container = 2131231700;
}
