/*
 * Binds each voice to a list position, a numeric constant, a Brilabex name, a title string
 * resource and nine raw audio resources for route, AETR, message and dialog prompts. Once all
 * constants exist, the static block indexes them by constant, by position and, for visible voices,
 * by Brilabex name, then sets DEFAULT_VOICE to the voice with constant 1. The find methods return
 * null on a miss, while getBrilabexVoice(int) falls back to the default. ELang names one of these
 * constants as each language's preferred voice.
 */
package cz.ralranor.wdfleet3d.model.enums;

import android.util.SparseArray;

import cz.ralranor.wdfleet3d.core.model.R;

import java.util.HashMap;

/**
 * Constant, position and Brilabex name act as lookup keys. A duplicate constant or position lets the
 * later entry replace the earlier one in its map.
 */
public enum  EVoice {

    /**
     * Uses the short constructor, so it is visible and owns the Brilabex name "TTS Czech".
     */
    VOICE_CS_MAN(0, 1, "TTS Czech", R.string.settings_dialog_voice_cs_man, R.raw.voice_route_new_cs_man, R.raw.voice_route_update_cs_man, R.raw.voice_aetr_cs_man, R.raw.voice_message_cs_man, R.raw.voice_cz_man_crossing_route_dialog_start, R.raw.voice_cz_man_crossing_route_dialog_stop, R.raw.voice_cz_man_active_route_dialog_start_route, R.raw.voice_cz_man_active_route_dialog_stop_route, R.raw.voice_cz_man_active_route_dialog_was_started),
    /**
     * Passes false, which keeps it out of the Brilabex map because it shares "TTS Czech" with
     * VOICE_CS_MAN. Its constant 5 sits at position 1, so from here on position and constant
     * differ.
     */
    VOICE_CS_WOMAN(1, 5, "TTS Czech", R.string.settings_dialog_voice_cs_woman, R.raw.voice_route_new_cs_woman, R.raw.voice_route_update_cs_woman, R.raw.voice_aetr_cs_woman, R.raw.voice_message_cs_woman, R.raw.voice_cz_woman_crossing_route_dialog_start, R.raw.voice_cz_woman_crossing_route_dialog_stop, R.raw.voice_cz_woman_active_route_dialog_start_route, R.raw.voice_cz_woman_active_route_dialog_stop_route, R.raw.voice_cz_woman_active_route_dialog_was_started, false),
    /**
     * From here to VOICE_DE the constant equals the position (2, 3, 4), while VOICE_CS_MAN and the
     * entries from VOICE_PL on use position plus one, so each constant from 1 to 9 is used once.
     */
    VOICE_SK(2, 2, "TTS Slovak", R.string.settings_dialog_voice_sk, R.raw.voice_route_new_sk, R.raw.voice_route_update_sk, R.raw.voice_aetr_sk, R.raw.voice_message_sk, R.raw.voice_sk_crossing_route_dialog_start, R.raw.voice_sk_crossing_route_dialog_stop, R.raw.voice_sk_active_route_dialog_start_route, R.raw.voice_sk_active_route_dialog_stop_route, R.raw.voice_sk_active_route_dialog_was_started),
    VOICE_EN(3, 3,"TTS American English", R.string.settings_dialog_voice_en, R.raw.voice_route_new_en, R.raw.voice_route_update_en, R.raw.voice_aetr_en, R.raw.voice_message_en, R.raw.voice_en_crossing_route_dialog_start, R.raw.voice_en_crossing_route_dialog_stop, R.raw.voice_en_active_route_dialog_start_route, R.raw.voice_en_active_route_dialog_stop_route, R.raw.voice_en_active_route_dialog_was_started),
    VOICE_DE(4, 4,"TTS German", R.string.settings_dialog_voice_de, R.raw.voice_route_new_de, R.raw.voice_route_update_de, R.raw.voice_aetr_de, R.raw.voice_message_de, R.raw.voice_de_crossing_route_dialog_start, R.raw.voice_de_crossing_route_dialog_stop, R.raw.voice_de_active_route_dialog_start_route, R.raw.voice_de_active_route_dialog_stop_route, R.raw.voice_de_active_route_dialog_was_started),
    /**
     * Voice constants are not ELang constants: Polish is 6 in both, but VOICE_HU is 7 where
     * LANGUAGE_HU is 5, and voice constant 5 is VOICE_CS_WOMAN.
     */
    VOICE_PL(5, 6,"TTS Polish", R.string.settings_dialog_voice_pl, R.raw.voice_route_new_pl, R.raw.voice_route_update_pl, R.raw.voice_aetr_pl, R.raw.voice_message_pl, R.raw.voice_pl_crossing_route_dialog_start, R.raw.voice_pl_crossing_route_dialog_stop, R.raw.voice_pl_active_route_dialog_start_route, R.raw.voice_pl_active_route_dialog_stop_route, R.raw.voice_pl_active_route_dialog_was_started),
    VOICE_HU(6, 7,"TTS Hungarian", R.string.settings_dialog_voice_hu, R.raw.voice_route_new_hu, R.raw.voice_route_update_hu, R.raw.voice_aetr_hu, R.raw.voice_message_hu, R.raw.voice_hu_crossing_route_dialog_start, R.raw.voice_hu_crossing_route_dialog_stop, R.raw.voice_hu_active_route_dialog_start_route, R.raw.voice_hu_active_route_dialog_stop_route, R.raw.voice_hu_active_route_dialog_was_started),
    VOICE_RU(7, 8,"TTS Russian", R.string.settings_dialog_voice_ru, R.raw.voice_ru_route_new, R.raw.voice_ru_route_update, R.raw.voice_ru_aetr, R.raw.voice_ru_message, R.raw.voice_ru_crossing_route_dialog_start, R.raw.voice_ru_crossing_route_dialog_stop, R.raw.voice_ru_active_route_dialog_start_route, R.raw.voice_ru_active_route_dialog_stop_route, R.raw.voice_ru_active_route_dialog_was_started),
    /**
     * This Brilabex name lacks the "TTS" prefix the others use; Brilabex lookups compare whole
     * strings exactly, so callers must pass the value exactly as written here.
     */
    VOICE_UK(8, 9,"ukrainian_woman", R.string.settings_dialog_voice_uk, R.raw.voice_uk_route_new, R.raw.voice_uk_route_update, R.raw.voice_uk_aetr, R.raw.voice_uk_message, R.raw.voice_uk_crossing_route_dialog_start, R.raw.voice_uk_crossing_route_dialog_stop, R.raw.voice_uk_active_route_dialog_start_route, R.raw.voice_uk_active_route_dialog_stop_route, R.raw.voice_uk_active_route_dialog_was_started)
    ;

    /**
     * Keyed by mVoiceConstant; SparseArray.get gives null for a missing key, and
     * findByVoiceConstant returns that null as it is.
     */
    private static final SparseArray<EVoice> mVoiceByConstant = new SparseArray<>();
    /**
     * Keyed by mPosition; positions 0 to 8 are unique, so findByPosition(v.getPosition()) returns
     * v for every voice.
     */
    private static final SparseArray<EVoice> mVoiceByPosition = new SparseArray<>();
    /**
     * Holds only voices whose mBrilabexVisible is true, so with this table it has eight entries
     * and "TTS Czech" maps to VOICE_CS_MAN.
     */
    private static final HashMap<String, EVoice> mVoiceByBrilabex = new HashMap<>();
    /**
     * Assigned once in the static block; enum constructors run before that block, so none of them
     * can read it.
     */
    public static final EVoice DEFAULT_VOICE;

    static {
        // The indexing is done here because an enum constructor cannot use these static maps,
        // which are initialized only after every constant is built.
        for (EVoice voice : EVoice.values()) {
            mVoiceByConstant.append(voice.mVoiceConstant, voice);
            mVoiceByPosition.append(voice.mPosition, voice);
            if (voice.mBrilabexVisible) {
                mVoiceByBrilabex.put(voice.mBrilabexVoice, voice);
            }
        }
        // Constant 1 belongs to VOICE_CS_MAN, so with this table the fallback below is not taken;
        // it keeps DEFAULT_VOICE non-null if that constant changes.
        EVoice tempVoice = EVoice.findByVoiceConstant(1);
        if (tempVoice == null) {
            tempVoice = EVoice.VOICE_CS_MAN;
        }

        DEFAULT_VOICE = tempVoice;
    }

    private final int mPosition;
    /**
     * Public and final; getConstant returns the same value.
     */
    public final int mVoiceConstant;
    public final String mBrilabexVoice;
    public final int mLocalizedTitle;
    /**
     * This field and the eight after it hold R.raw ids, one audio clip per prompt, which the
     * getters return exactly as passed in.
     */
    private final int mLocalizedVoiceRouteNew;
    private final int mLocalizedVoiceRouteUpdate;
    private final int mLocalizedVoiceAetr;
    private final int mLocalizedVoiceMessage;
    private final int mLocalizedVoiceCrossingRouteStart;
    private final int mLocalizedVoiceCrossingRouteStop;
    private final int mLocalizedVoiceRouteStart;
    private final int mLocalizedVoiceRouteStop;
    private final int mLocalizedVoiceRouteWasStarted;
    /**
     * False only for VOICE_CS_WOMAN; it decides whether the voice joins the Brilabex map, not what
     * getBrilabexVoice returns.
     */
    public final boolean mBrilabexVisible;

    /**
     * Only copies the arguments into fields; the static block builds the lookup maps afterwards.
     */
    EVoice(int aPosition, int aVoiceConstant, String aBrilabexVoice, int aLocalizedTitle, int aLocalizedVoiceRouteNew, int aLocalizedVoiceRouteUpdate, int aLocalizedVoiceAetr, int aLocalizedVoiceMessage, int aLocalizedVoiceCrossingRouteStart, int aLocalizedVoiceCrossingRouteStop, int aLocalizedVoiceRouteStart, int aLocalizedVoiceRouteStop, int aLocalizedVoiceRouteWasStarted, boolean aBrilabexVisible) {
        mPosition = aPosition;
        mVoiceConstant = aVoiceConstant;
        mBrilabexVoice = aBrilabexVoice;
        mLocalizedTitle = aLocalizedTitle;
        mLocalizedVoiceRouteNew = aLocalizedVoiceRouteNew;
        mLocalizedVoiceRouteUpdate = aLocalizedVoiceRouteUpdate;
        mLocalizedVoiceAetr = aLocalizedVoiceAetr;
        mLocalizedVoiceMessage = aLocalizedVoiceMessage;
        mLocalizedVoiceCrossingRouteStart = aLocalizedVoiceCrossingRouteStart;
        mLocalizedVoiceCrossingRouteStop = aLocalizedVoiceCrossingRouteStop;
        mLocalizedVoiceRouteStart = aLocalizedVoiceRouteStart;
        mLocalizedVoiceRouteStop = aLocalizedVoiceRouteStop;
        mLocalizedVoiceRouteWasStarted = aLocalizedVoiceRouteWasStarted;
        mBrilabexVisible = aBrilabexVisible;
    }

    /**
     * Voices are visible to Brilabex lookup unless built with the full constructor and false.
     */
    EVoice(int aPosition, int aVoiceConstant, String aBrilabexVoice, int aLocalizedTitle, int aLocalizedVoiceRouteNew, int aLocalizedVoiceRouteUpdate, int aLocalizedVoiceAetr, int aLocalizedVoiceMessage, int aLocalizedVoiceCrossingRouteStart, int aLocalizedVoiceCrossingRouteStop, int aLocalizedVoiceRouteStart, int aLocalizedVoiceRouteStop, int aLocalizedVoiceRouteWasStarted) {
        this(aPosition, aVoiceConstant, aBrilabexVoice, aLocalizedTitle, aLocalizedVoiceRouteNew, aLocalizedVoiceRouteUpdate, aLocalizedVoiceAetr, aLocalizedVoiceMessage, aLocalizedVoiceCrossingRouteStart, aLocalizedVoiceCrossingRouteStop, aLocalizedVoiceRouteStart, aLocalizedVoiceRouteStop, aLocalizedVoiceRouteWasStarted, true);
    }

    /**
     * The index used by findByPosition. It differs from the constant for most voices; for example,
     * position 1 is VOICE_CS_WOMAN, with constant 5.
     */
    public int getPosition() {
        return mPosition;
    }

    public int getConstant() {
        return mVoiceConstant;
    }

    /**
     * Like the other clip getters, returns the R.raw id passed to the constructor; for example,
     * VOICE_SK gives R.raw.voice_route_new_sk.
     */
    public int getLocalizedVoiceRouteNew() {
        return mLocalizedVoiceRouteNew;
    }

    public int getLocalizedVoiceRouteUpdate() {
        return mLocalizedVoiceRouteUpdate;
    }

    public int getLocalizedVoiceAetr() {
        return mLocalizedVoiceAetr;
    }

    public int getLocalizedVoiceMessage() {
        return mLocalizedVoiceMessage;
    }

    public int getLocalizedVoiceCrossingRouteStart() {
        return mLocalizedVoiceCrossingRouteStart;
    }

    public int getLocalizedVoiceCrossingRouteStop() {
        return mLocalizedVoiceCrossingRouteStop;
    }

    public int getLocalizedVoiceRouteStart() {
        return mLocalizedVoiceRouteStart;
    }

    public int getLocalizedVoiceRouteStop() {
        return mLocalizedVoiceRouteStop;
    }

    public int getLocalizedVoiceRouteWasStarted() {
        return mLocalizedVoiceRouteWasStarted;
    }

    /**
     * Returns the R.string id for the voice's display title, the same value as the public
     * mLocalizedTitle.
     */
    public int getLocalizedTitle() {
        return mLocalizedTitle;
    }

    public String getBrilabexVoice() {
        return mBrilabexVoice;
    }

    /**
     * Returns null for constants outside 1 to 9, such as 0 or 10.
     */
    public static EVoice findByVoiceConstant(int aVoiceConstant) {
        return mVoiceByConstant.get(aVoiceConstant);
    }

    /**
     * Returns null for positions outside 0 to 8.
     */
    public static EVoice findByPosition(int aPosition) {
        return mVoiceByPosition.get(aPosition);
    }

    /**
     * Matches the exact, case-sensitive name: "TTS Czech" gives VOICE_CS_MAN, no name reaches
     * VOICE_CS_WOMAN, and null or unknown text gives null.
     */
    public static EVoice findByBrilabexVoice(String aBrilabexVoice) {
        return mVoiceByBrilabex.get(aBrilabexVoice);
    }

    /**
     * Never returns null. An unmapped constant such as 0 yields the default voice's Brilabex name.
     */
    public static String getBrilabexVoice(int aVoiceConstant) {
        EVoice voice = EVoice.findByVoiceConstant(aVoiceConstant);
        if (voice == null) {
            //nastavime defaultní voice
            voice = EVoice.DEFAULT_VOICE;
        }
        // Returns the voice's own name whether or not the voice is visible, so constant 5 gives
        // "TTS Czech", and findByBrilabexVoice on that name leads to constant 1, not 5.
        return voice.getBrilabexVoice();
    }

}
