/*
 * Declares the typed view fields of the get-data screen: fifteen item views and a progress image.
 * A subclass resolves the views from the layout and passes them to the protected constructor,
 * which stores them for callers to read. The fields are final, so each reference is fixed once
 * construction completes.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityGetDataBinding extends ViewDataBinding {
    /**
     * Item fields are declared in text order (1, 10 to 15, then 2 to 9), and the constructor
     * parameters follow that same order.
     */
    @NonNull
    public final View getDataItem1;
    @NonNull
    public final View getDataItem10;
    @NonNull
    public final View getDataItem11;
    @NonNull
    public final View getDataItem12;
    @NonNull
    public final View getDataItem13;
    @NonNull
    public final View getDataItem14;
    @NonNull
    public final View getDataItem15;
    @NonNull
    public final View getDataItem2;
    @NonNull
    public final View getDataItem3;
    @NonNull
    public final View getDataItem4;
    @NonNull
    public final View getDataItem5;
    @NonNull
    public final View getDataItem6;
    @NonNull
    public final View getDataItem7;
    @NonNull
    public final View getDataItem8;
    @NonNull
    public final View getDataItem9;
    /**
     * The only field typed more narrowly than View, which lets callers use image calls on it
     * directly.
     */
    @NonNull
    public final ImageView progress;


    /**
     * Arguments are positional, so a caller must pass item views in the 1, 10 to 15, 2 to 9 order.
     * Passing them in numeric order would swap fields silently, since every item parameter has the
     * same type.
     */
    protected ActivityGetDataBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View getDataItem1
        , View getDataItem10
        , View getDataItem11
        , View getDataItem12
        , View getDataItem13
        , View getDataItem14
        , View getDataItem15
        , View getDataItem2
        , View getDataItem3
        , View getDataItem4
        , View getDataItem5
        , View getDataItem6
        , View getDataItem7
        , View getDataItem8
        , View getDataItem9
        , ImageView progress
    ) {
        // Hands the root view and the observable field count to ViewDataBinding before the
        // subclass fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.getDataItem1 = getDataItem1;
        this.getDataItem10 = getDataItem10;
        this.getDataItem11 = getDataItem11;
        this.getDataItem12 = getDataItem12;
        this.getDataItem13 = getDataItem13;
        this.getDataItem14 = getDataItem14;
        this.getDataItem15 = getDataItem15;
        this.getDataItem2 = getDataItem2;
        this.getDataItem3 = getDataItem3;
        this.getDataItem4 = getDataItem4;
        this.getDataItem5 = getDataItem5;
        this.getDataItem6 = getDataItem6;
        this.getDataItem7 = getDataItem7;
        this.getDataItem8 = getDataItem8;
        this.getDataItem9 = getDataItem9;
        this.progress = progress;
    }

}
