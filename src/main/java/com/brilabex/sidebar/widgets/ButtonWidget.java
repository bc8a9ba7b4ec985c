package com.brilabex.sidebar.widgets;

import android.os.Parcel;

/**
 * ButtonWidget class. Exposes properties for a button widget component.
 */
public class ButtonWidget extends Widget {
    private int mCount = 1;
    private String mText1 = null;
    private String mText2 = null;
    private Color mBgColor1;
    /**
     * The chained assignment runs right to left, so both background colors start as the same
     * Color.GREY reference. The field above has no initializer of its own that could overwrite it.
     */
    private Color mBgColor2 = mBgColor1 = Color.GREY;
    private Color mTextColor1;
    /**
     * Both text colors start as the same Color.WHITE reference in the same way, so a fresh widget
     * has no null color.
     */
    private Color mTextColor2 = mTextColor1 = Color.WHITE;
    private int mFont1 = 0;
    private int mFont2 = 0;

    /**
     * Create a new widget.
     *
     * @param name widget name
     */
    public ButtonWidget(String name) {
        super(name);
    }

    /**
     * Get background color of the button.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @return background color
     */
    public Color getBgColor(int buttonId) {
        if (buttonId == BUTTON_1) {
            return mBgColor1;
        } else if (buttonId == BUTTON_2) {
            return mBgColor2;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    /**
     * Get displayed button count.
     *
     * @return button count
     */
    public int getCount() {
        return mCount;
    }

    /**
     * Get font used when displaying a text.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @return font style
     */
    public int getFont(int buttonId) {
        if (buttonId == BUTTON_1) {
            return mFont1;
        } else if (buttonId == BUTTON_2) {
            return mFont2;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    /**
     * Get button text.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @return button text
     */
    public String getText(int buttonId) {
        if (buttonId == BUTTON_1) {
            return mText1;
        } else if (buttonId == BUTTON_2) {
            return mText2;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    /**
     * Get color used to display the text.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @return text color
     */
    public Color getTextColor(int buttonId) {
        if (buttonId == BUTTON_1) {
            return mTextColor1;
        } else if (buttonId == BUTTON_2) {
            return mTextColor2;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them after the superclass
        // data. Reordering either method alone shifts every value that follows.
        mCount = in.readInt();
        mText1 = in.readString();
        mText2 = in.readString();
        // Parcel.readByteArray throws unless the stored length equals the buffer length, so every
        // color must be written as exactly 4 bytes. This one buffer is refilled for each of the
        // four colors.
        byte[] bytes = new byte[4];
        in.readByteArray(bytes);
        mBgColor1 = Color.fromArray(bytes);
        in.readByteArray(bytes);
        mBgColor2 = Color.fromArray(bytes);
        in.readByteArray(bytes);
        mTextColor1 = Color.fromArray(bytes);
        in.readByteArray(bytes);
        mTextColor2 = Color.fromArray(bytes);
        mFont1 = in.readInt();
        mFont2 = in.readInt();
    }

    /**
     * Set background color of the button.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @param bgColor  color to set, must not be null
     */
    public void setBgColor(int buttonId, Color bgColor) {
        // Null is rejected before the id is checked, because writeToParcel calls getArray on every
        // color.
        if (bgColor == null) throw new IllegalArgumentException("bgColor must not be null");
        if (buttonId == BUTTON_1) {
            mBgColor1 = bgColor;
        } else if (buttonId == BUTTON_2) {
            mBgColor2 = bgColor;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    /**
     * Set number of displayed buttons.
     *
     * @param count 1 for one button, 2 for both
     */
    public void setCount(int count) {
        // Only one or two buttons exist. Any other count throws and leaves mCount unchanged.
        if (count != 1 && count != 2)
            throw new IllegalArgumentException("Only 1 and 2 is allowed.");
        mCount = count;
    }

    /**
     * Set font to use to display button text.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @param font     font to use
     */
    public void setFont(int buttonId, int font) {
        // The font value is stored as given, with no range check.
        if (buttonId == BUTTON_1) {
            mFont1 = font;
        } else if (buttonId == BUTTON_2) {
            mFont2 = font;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    /**
     * Set button text.
     *
     * @param buttonId {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @param text     text to set
     */
    public void setText(int buttonId, String text) {
        // Text may be null, unlike the colors; Parcel.writeString and readString carry null
        // through.
        if (buttonId == BUTTON_1) {
            mText1 = text;
        } else if (buttonId == BUTTON_2) {
            mText2 = text;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    /**
     * Set color to use to display the text.
     *
     * @param buttonId  {@link #BUTTON_1} or {@link #BUTTON_2} id.
     * @param textColor color to set, must not be null
     */
    public void setTextColor(int buttonId, Color textColor) {
        if (textColor == null) throw new IllegalArgumentException("textColor must not be null");
        if (buttonId == BUTTON_1) {
            mTextColor1 = textColor;
        } else if (buttonId == BUTTON_2) {
            mTextColor2 = textColor;
        } else {
            throw new IllegalArgumentException("buttonId must be BUTTON_1 or BUTTON_2");
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // This write order is the parcel format, and readFromParcel must mirror it field for
        // field.
        out.writeInt(mCount);
        out.writeString(mText1);
        out.writeString(mText2);
        out.writeByteArray(mBgColor1.getArray());
        out.writeByteArray(mBgColor2.getArray());
        out.writeByteArray(mTextColor1.getArray());
        out.writeByteArray(mTextColor2.getArray());
        out.writeInt(mFont1);
        out.writeInt(mFont2);
    }

    /**
     * Constant to target first button.
     */
    public static final int BUTTON_1 = 0;

    /**
     * Constant to target second button.
     */
    public static final int BUTTON_2 = 1;

    /**
     * Event id, button 1 was pressed.
     */
    public static final int EVENT_BUTTON_1_CLICKED = 1;

    /**
     * Event id, button 2 was pressed.
     */
    public static final int EVENT_BUTTON_2_CLICKED = 2;

    @Override
    protected int getTypeId() {
        return 1;
    }
}
