/*
 * Android resource identifiers for three colors: two for the barcode reticle and one for its
 * ripple.
 */
package cz.ralranor.wdfleet3d.barcode_scanner;

public abstract class R$color {
  public static final int barcode_reticle_background = 2131034151;
  public static final int barcode_reticle_stroke = 2131034152;
  public static final int reticle_ripple = 2131034933;
}
