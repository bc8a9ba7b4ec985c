/*
 * Holds one response row and works out whether it is highlighted.
 */
package cz.ralranor.wdfleet3d.model;

public class RequestInfoListItem {

    public int mResponseId;
    public String mResponseText;
    public boolean mHighlighted;

    public RequestInfoListItem(int id, String text, int selectedId) {
        mResponseId = id;
        mResponseText = text;
        // Id 999 is highlighted for any positive selection, so selectedId 3 highlights both 3 and
        // 999, while selectedId 0 does not highlight 999.
        if(id == 999) {
            mHighlighted = selectedId > 0;
        } else {
            mHighlighted = id == selectedId;
        }
    }
}
