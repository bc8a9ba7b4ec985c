// Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which is not served: collects a print job's commands
// as readable text lines (text as given, other commands in brackets) that Print.sendData hands to the printer.
package com.epson.eposprint;

import android.graphics.Bitmap;

/**
 * Records commands as readable text rather than the printer command data that the Epson SDK
 * builds.
 */
public class Builder {

  public static final int FALSE = 0;
  public static final int TRUE = 1;
  public static final int PARAM_UNSPECIFIED = -1;
  public static final int MODEL_ANK = 0;
  public static final int LANG_EN = 0;
  public static final int FONT_A = 0;
  public static final int FONT_B = 1;
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 1;
  public static final int ALIGN_RIGHT = 2;
  public static final int COLOR_1 = 1;
  public static final int CUT_FEED = 1;

  private final String mModel;
  private final StringBuilder mCommands = new StringBuilder();

  public Builder(String model, int lang) throws EposException {
    if (model == null || model.isEmpty()) {
      throw new EposException(EposException.ERR_PARAM);
    }
    mModel = model;
  }

  public void addTextLang(int lang) throws EposException {
    command("lang " + lang);
  }

  public void addTextSmooth(int smooth) throws EposException {
    command("smooth " + smooth);
  }

  public void addTextFont(int font) throws EposException {
    command("font " + font);
  }

  public void addTextSize(int width, int height) throws EposException {
    command("size " + width + "x" + height);
  }

  public void addTextStyle(int reverse, int underline, int emphasis, int color) throws EposException {
    // Ignores color, which the SDK applies.
    command("style reverse=" + reverse + " underline=" + underline + " bold=" + emphasis);
  }

  public void addTextAlign(int align) throws EposException {
    command("align " + align);
  }

  public void addText(String text) throws EposException {
    if (text == null) {
      throw new EposException(EposException.ERR_PARAM);
    }
    mCommands.append(text);
  }

  public void addSound(int pattern, int repeat) throws EposException {
    command("sound " + pattern + "x" + repeat);
  }

  public void addCut(int type) throws EposException {
    command("cut " + type);
  }

  public void addImage(Bitmap bitmap, int x, int y, int width, int height, int color, int mode, int halftone,
      double brightness, int compress) throws EposException {
    if (bitmap == null || width <= 0 || height <= 0) {
      throw new EposException(EposException.ERR_PARAM);
    }
    // Records only the size and origin, while the SDK also converts the bitmap into image data.
    command("image " + width + "x" + height + " from " + x + "," + y);
  }

  public void clearCommandBuffer() throws EposException {
    mCommands.setLength(0);
  }

  String getModel() {
    return mModel;
  }

  String getCommands() {
    return mCommands.toString();
  }

  private void command(String command) {
    mCommands.append('[').append(command).append(']');
  }
}
