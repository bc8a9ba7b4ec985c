/*
 * A subclass of ActiveRouteItem that adds no fields or behavior of its own.
 */
package cz.ralranor.wdfleet3d.ui.components;

import cz.ralranor.wdfleet3d.model.ActiveRouteItem;

public class ActiveRoutePadding extends ActiveRouteItem {
}
