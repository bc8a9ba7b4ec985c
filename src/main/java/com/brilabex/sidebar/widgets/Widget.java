package com.brilabex.sidebar.widgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the sidebar widgets. The parcel holds the type id and the name, then the widget's own
 * fields (readFromParcel reads those).
 */
public abstract class Widget implements Parcelable {

    private final String mName;

    /**
     * Create a new widget.
     *
     * @param name widget name
     */
    public Widget(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    protected abstract void readFromParcel(Parcel in);

    protected abstract int getTypeId();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(getTypeId());
        out.writeString(mName);
    }
}
