/*
 * Android resource identifiers for the dimensions used to draw the barcode reticle and its ripple.
 */
package cz.ralranor.wdfleet3d.barcode_scanner;

public abstract class R$dimen {
  public static final int barcode_reticle_corner_radius = 2131099740;

  /**
   * The ripple has its own pair, a size offset and a stroke width, separate from the reticle's
   * corner radius and stroke width above.
   */
  public static final int barcode_reticle_ripple_size_offset = 2131099741;
  public static final int barcode_reticle_ripple_stroke_width = 2131099742;
  public static final int barcode_reticle_stroke_width = 2131099743;
}
