/*
 * Single callback that receives the AetrItem the user clicked.
 */
package cz.ralranor.wdfleet3d.ui.contracts;

import cz.ralranor.wdfleet3d.model.AetrItem;

public interface AetrContract {
    void onAetrItemClick(AetrItem item);
}
