/*
 * Declares callbacks a host implements to switch between route files, route detail and stop detail
 * views by id, and to start navigation.
 */
package cz.ralranor.wdfleet3d.ui.contracts;

import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;

public interface ActiveRouteBrilabexContract {
    void switchToRouteFilesFragment(int routeId);

    void switchToRouteDetailFragment(int routeId);

    void resolveMainBarFragmentActiveRouteButton();

    void switchToStopDetailFragment(int stopItemId);

    void launchNavigation(NavigationItem navResource);
}
