/*
 * Lists the message filter categories, each with a stored code, a flag for whether subfilters may
 * narrow it, and a label resource. sql writes a WHERE fragment into a Phrase under the
 * message_filter key. Constants without their own body use the default, which matches
 * Me_filter_type to their code. UNREAD, RECEIVED, SENT and ALL override it to test other columns,
 * and they also exclude notification rows.
 */
package cz.ralranor.wdfleet3d.storage.db.model.enums;

import com.squareup.phrase.Phrase;

import cz.ralranor.wdfleet3d.core.common.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum EMessagesFilterDb {

    UNREAD(-2, true, R.string.message_filter_unread) {
        @Override
        public void sql(Phrase phrase) {
            // This yields " AND Me_mess_status = 'not_read'  AND Me_filter_type != -4", so unread
            // notifications are left out.
            phrase.put("message_filter", " AND Me_mess_status = 'not_read' " + sqlNotNotification());
        }
    },
    DISPATCHER(1, false, R.string.message_filter_normal),
    RECEIVED(-3, true, R.string.message_filter_received) {
        @Override
        public void sql(Phrase phrase) {
            phrase.put("message_filter", " AND Me_mess_type = '2' " + sqlNotNotification());
        }
    },
    SENT(-1, false, R.string.message_filter_sent) {
        @Override
        public void sql(Phrase phrase) {
            phrase.put("message_filter", " AND Me_mess_type = '1' " + sqlNotNotification());
        }
    },
    ALARM(2, true, R.string.message_filter_alarm),
    ALL(0, true, R.string.message_filter_all) {
        @Override
        public void sql(Phrase phrase) {
            // ALL narrows nothing except excluding notification rows.
            phrase.put("message_filter", sqlNotNotification());
        }
    },
    NOTIFICATION(-4, false, R.string.message_filter_notification);

    private static final Map mConstantArray;

    static {
        Map map = new HashMap();
        for (EMessagesFilterDb type : EMessagesFilterDb.values()) {
            map.put(type.mCode, type);
        }
        mConstantArray = Collections.unmodifiableMap(map);
    }

    private final int mCode;
    private final int mStringResId;
    /**
     * EMessageSubFilterDb.sql reads this flag to decide whether a subtype condition is added.
     */
    private final boolean mIsAllowedSubFilter;

    EMessagesFilterDb(int code, boolean isAllowedSubFilter, int stringResId) {
        mCode = code;
        mStringResId = stringResId;
        mIsAllowedSubFilter = isAllowedSubFilter;
    }

    /**
     * For example, ALARM puts " AND Me_filter_type = 2".
     */
    public void sql(Phrase phrase) {
        phrase.put("message_filter", sqlByFilterType());
    }

    final String sqlByFilterType() {
        return " AND Me_filter_type = " + mCode;
    }

    public int getStringRes() {
        return mStringResId;
    }

    public int getCode() {
        return mCode;
    }

    private static String sqlNotNotification() {
        return " AND Me_filter_type != " + NOTIFICATION.mCode;
    }

    /**
     * Unknown codes resolve to ALL, so a stale stored code falls back to no filtering beyond
     * excluding notifications.
     */
    public static EMessagesFilterDb findByCode(int code) {
        EMessagesFilterDb result = (EMessagesFilterDb) mConstantArray.get(code);
        return result != null ? result : ALL;
    }

    public boolean isAllowedSubFilter() {
        return mIsAllowedSubFilter;
    }
}
