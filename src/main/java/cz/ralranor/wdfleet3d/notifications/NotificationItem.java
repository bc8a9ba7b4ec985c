/*
 * Plain mutable holder whose public fields describe one notification; mDatabaseId starts at 0 and
 * the rest keep Java defaults.
 */
package cz.ralranor.wdfleet3d.notifications;

import java.util.List;

public class NotificationItem {
    public int mDatabaseId = 0;
    public List mDatabaseIds;
    public int mType;
    public String mTitle;
    public String mTicker;
    public String mText;
    public SoundSpec mSoundSpec;
    public String mLocTitle;
    public Class mClass;
}
