/*
 * Holds one cost entry: a type code, display text, a float number, a visibility flag, and a
 * station id, state and name. The numeric setValue overloads set both the number and the text,
 * while setValue(String) changes only the text.
 */
package cz.ralranor.wdfleet3d.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

//typy nákladů
public class AddCarCostListItem {

    private int mType;
    private String mValue = "";
    /**
     * Stays -1 until a numeric setValue runs, so getNumberValue returns -1.0 until then.
     */
    private float mNumberValue = -1;
    private boolean mVisible;
    private int mStationId;
    private int mStationState;
    private String mStationName;

    public AddCarCostListItem(int type, boolean visible) {

        // Both constructors start with station id -1 and station state 0.
        mStationId = -1;
        mType = type;
        mVisible = visible;
    }

    public AddCarCostListItem(int type, String value, boolean visible) {
        mStationId = -1;
        mType = type;
        mValue = value;
        mVisible = visible;
    }

    public int getType() {
        return mType;
    }

    public String getValue() {
        return mValue == null ? "" : mValue;
    }

    public void setValue(String aValue) {
        mValue = aValue;
    }

    /**
     * Formats with the default locale, grouping and at most two fraction digits, so 1234.567
     * becomes "1,234.57" in English, while mNumberValue keeps the unrounded float.
     */
    public void setValue(double aValue){
        mNumberValue = (float) aValue;
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        mValue = format.format(aValue);
    }

    public void setValue(int aValue){
        mNumberValue = aValue;
        // Gives plain digits with no grouping, so 1500 becomes "1500", unlike the double overload.
        mValue = Long.toString(Double.valueOf(aValue).longValue());
    }

    public float getNumberValue() {
        // The float is widened to double first, so 2.345f rounds to 2.35; NaN or infinity makes
        // the constructor throw and the method return 0.
        try {
            return new BigDecimal(mNumberValue).setScale(2, RoundingMode.HALF_UP).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public int getStationId() {
        return mStationId;
    }

    public void setStationId(int stationId) {
        mStationId = stationId;
    }

    public int getStationState() {
        return mStationState;
    }

    public void setStationState(int stationState) {
        mStationState = stationState;
    }

    public String getStationName() {
        return mStationName;
    }

    public void setStationName(String stationName) {
        mStationName = stationName;
    }
}
