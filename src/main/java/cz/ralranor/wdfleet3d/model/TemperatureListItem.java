/*
 * Public-field holder for a date-time string and a values string, with no behavior.
 */
package cz.ralranor.wdfleet3d.model;

public class TemperatureListItem {
    public String mDateTime;
    public String mValues;
}
