/*
 * Ties each message subfilter code stored in the database to the domain EMessageSubFilter and to a
 * string resource for its label. A static map built from all constants resolves codes back to
 * constants, falling back to _0_ for codes not listed; the numbering skips some values, such as 3
 * and 4. valuesTranslated and localized pair constants with their resolved labels for display. sql
 * writes an OR-combined condition on Me_filter_subtype into a Phrase under the message_sub_filter
 * key, gated by the parent EMessagesFilterDb.
 */
package cz.ralranor.wdfleet3d.storage.db.model.enums;

import android.content.Context;

import androidx.annotation.NonNull;

import com.squareup.phrase.Phrase;

import cz.ralranor.wdfleet3d.core.common.R;
import cz.ralranor.wdfleet3d.model.enums.EMessageSubFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public enum EMessageSubFilterDb {

    _0_(EMessageSubFilter._0_, 0, R.string.message_subfilter_business_card),
    _1_(EMessageSubFilter._1_, 1, R.string.message_subfilter_entering_corridor),
    _2_(EMessageSubFilter._2_, 2, R.string.message_subfilter_leaving_corridor),
    _5_(EMessageSubFilter._5_, 5, R.string.message_subfilter_not_communicating),
    _7_(EMessageSubFilter._7_, 7, R.string.message_subfilter_warn_not_reaching_dest),
    _8_(EMessageSubFilter._8_, 8, R.string.message_subfilter_stoped_on_parking),
    _9_(EMessageSubFilter._9_, 9, R.string.message_subfilter_reaching_leaving_place),
    _10_(EMessageSubFilter._10_, 10, R.string.message_subfilter_alarm),
    _11_(EMessageSubFilter._11_, 11, R.string.message_subfilter_temperature_exceeded),
    _12_(EMessageSubFilter._12_, 12, R.string.message_subfilter_temperature_unreach),
    _14_(EMessageSubFilter._14_, 14, R.string.message_subfilter_vehicle_stands_longer_than),
    _15_(EMessageSubFilter._15_, 15, R.string.message_subfilter_driving_off_work_time),
    _16_(EMessageSubFilter._16_, 16, R.string.message_subfilter_unknown_card),
    _17_TIRE_CONDITION(EMessageSubFilter._17_TIRE_CONDITION, 17, R.string.message_subfilter_tire_condition),
    _18_(EMessageSubFilter._18_, 18, R.string.message_subfilter_vehicle_has_started),
    _19_(EMessageSubFilter._19_, 19, R.string.message_subfilter_vehicle_has_switched_off_the_engine),
    _20_(EMessageSubFilter._20_, 20, R.string.message_subfilter_vehicle_was_towed),
    _21_(EMessageSubFilter._21_, 21, R.string.message_subfilter_OBD_error_accelerator_event),
    _22_(EMessageSubFilter._22_, 22, R.string.message_subfilter_speed_exceeded);

    /**
     * The map is raw and keyed by the boxed code; each code here is unique, so no entry overwrites
     * another.
     */
    private static final Map mConstantArray;

    static {
        Map map = new HashMap();
        for (EMessageSubFilterDb type : EMessageSubFilterDb.values()) {
            map.put(type.mCode, type);
        }
        mConstantArray = Collections.unmodifiableMap(map);
    }

    private final EMessageSubFilter mFilter;
    private final int mCode;
    private final int mStringResId;

    EMessageSubFilterDb(EMessageSubFilter filter, int code, int stringResId) {
        mFilter = filter;
        mCode = code;
        mStringResId = stringResId;
    }

    /**
     * toString returns the resolved label, so these objects show their text wherever a value is
     * rendered through toString.
     */
    public static class TranslatedMessageSubFilter {
        public final EMessageSubFilterDb filter;
        public final String string;
        private TranslatedMessageSubFilter(EMessageSubFilterDb filter, String string) {
            this.filter = filter;
            this.string = string;
        }

        @NonNull
        @Override
        public String toString() {
            return string;
        }
    }

    /**
     * The result holds one entry per constant, in declaration order, each label resolved with the
     * given context.
     */
    public static TranslatedMessageSubFilter[] valuesTranslated(Context context) {
        EMessageSubFilterDb[] values = EMessageSubFilterDb.values();
        TranslatedMessageSubFilter[] result = new TranslatedMessageSubFilter[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i].localized(context);
        }
        return result;
    }

    public EMessageSubFilter getFilter() {
        return mFilter;
    }

    public String toString(@NonNull Context context) {
        return context.getString(mStringResId);
    }

    public TranslatedMessageSubFilter localized(@NonNull Context context) {
        return new TranslatedMessageSubFilter(this, toString(context));
    }

    /**
     * The int is boxed for the lookup, and an unknown code returns _0_ rather than null; for
     * example, findByCode(3) gives _0_.
     */
    public static EMessageSubFilterDb findByCode(int code) {
        EMessageSubFilterDb result = (EMessageSubFilterDb) mConstantArray.get(code);
        return result != null ? result : _0_;
    }

    /**
     * For a set holding _1_ and _5_, the fragment is "AND ( Me_filter_subtype = 1  OR
     * Me_filter_subtype = 5 )", with terms in the set's iteration order. The fragment stays empty
     * when the parent filter disallows subfilters or the set is null or empty. filter must be
     * non-null.
     */
    public static void sql(EMessagesFilterDb filter, Set<EMessageSubFilterDb> set, Phrase phrase) {
        StringBuilder sql = new StringBuilder();
        if (filter.isAllowedSubFilter() && set != null && set.size() > 0) {
            sql.append("AND (");
            Iterator<EMessageSubFilterDb> iterator = set.iterator();
            for (; iterator.hasNext();) {
                EMessageSubFilterDb subFilter = iterator.next();
                if (subFilter != null) {
                    sql.append(" ");
                    sql.append("Me_filter_subtype");
                    sql.append(" = ");
                    sql.append(subFilter.mCode);
                    sql.append(" ");
                    // OR is added only when another element follows, so no OR trails after the
                    // final term.
                    if (iterator.hasNext()) sql.append(" OR ");
                }
            }
            sql.append(")");
        }
        // The key is always put, so the template placeholder gets a value, empty when no subfilter
        // applies.
        phrase.put("message_sub_filter", sql.toString());
    }
}
