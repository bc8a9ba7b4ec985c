/*
 * Android resource identifier for the barcode scanner's single animator resource.
 */
package cz.ralranor.wdfleet3d.barcode_scanner;

public abstract class R$animator {
  public static final int bottom_prompt_chip_enter = 2130837504;
}
