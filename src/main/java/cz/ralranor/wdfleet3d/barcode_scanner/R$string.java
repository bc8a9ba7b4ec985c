/*
 * Android string resource identifiers for three barcode scanning prompts and two rear camera size
 * keys.
 */
package cz.ralranor.wdfleet3d.barcode_scanner;

public abstract class R$string {
  public static final int barcode_prompt_move_camera_closer = 2131755174;
  public static final int barcode_prompt_point_at_a_barcode = 2131755175;
  public static final int barcode_prompt_searching = 2131755176;








  /**
   * The two pref_key_ entries differ only in picture size versus preview size for the rear camera.
   */
  public static final int pref_key_rear_camera_picture_size = 2131755827;
  public static final int pref_key_rear_camera_preview_size = 2131755828;
}
