/*
 * Holds int constants for the tank-rule and tire-pressure colour entries. Because they are
 * compile-time constants, their values are copied into any code that uses them, so that code must
 * be recompiled if one changes.
 */
package cz.ralranor.wdfleet3d.core.model;

public abstract class R$color {

    public final static int tank_rule_do_plna = 2131034959;
    public final static int tank_rule_na_dojeti = 2131034960;
    public final static int tank_rule_zakazana = 2131034961;
    /**
     * Values rise in name order (green, grey, red, yellow), so comparing them gives no severity
     * ranking.
     */
    public final static int tire_pressure_green = 2131034971;
    public final static int tire_pressure_grey = 2131034972;
    public final static int tire_pressure_red = 2131034973;
    public final static int tire_pressure_text_green = 2131034974;
    public final static int tire_pressure_text_grey = 2131034975;
    public final static int tire_pressure_text_red = 2131034976;
    public final static int tire_pressure_text_yellow = 2131034977;
    public final static int tire_pressure_yellow = 2131034978;

}
