/*
 * Declares the typed fields of the login screen: company, user and password edit fields, a
 * checkbox, a login button, header and loading and login containers, a progress image, a device
 * identifier text and an image named navBrilabex. A subclass resolves these views from the layout
 * and passes them through the protected constructor, which stores each one in a final field. No
 * variables or observable state are declared here.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final EditText companyEdit;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final LinearLayout loginLayout;
    @NonNull
    public final ImageView navBrilabex;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final ImageView progress;
    @NonNull
    public final TextView textDeviceIdentifier;
    @NonNull
    public final EditText userEdit;


    /**
     * Parameters follow the alphabetical field order. Because several share a type, such as the
     * three EditText values, swapping companyEdit, passwordEdit and userEdit in a caller would
     * compile but bind the wrong views.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkbox
        , EditText companyEdit
        , RelativeLayout headerLayout
        , LinearLayout loadingLayout
        , Button loginButton
        , LinearLayout loginLayout
        , ImageView navBrilabex
        , EditText passwordEdit
        , ImageView progress
        , TextView textDeviceIdentifier
        , EditText userEdit
    ) {
        // Passes the root and the observable field count to ViewDataBinding before the view fields
        // are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.companyEdit = companyEdit;
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.loginButton = loginButton;
        this.loginLayout = loginLayout;
        this.navBrilabex = navBrilabex;
        this.passwordEdit = passwordEdit;
        this.progress = progress;
        this.textDeviceIdentifier = textDeviceIdentifier;
        this.userEdit = userEdit;
    }

}
