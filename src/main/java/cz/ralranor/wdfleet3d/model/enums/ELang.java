/*
 * Maps each supported language to a list position, a numeric constant, a title string resource, a
 * preferred EVoice, a language code, a Brilabex name and two flag drawables. Once every constant
 * exists, the static block indexes them into four maps and sets DEFAULT_LANGUAGE to the language
 * with constant 1. The find methods return null on a miss, while getBrilabexLang(int) falls back
 * to the default, so callers always get a name.
 */
package cz.ralranor.wdfleet3d.model.enums;

import android.util.SparseArray;

import cz.ralranor.wdfleet3d.core.model.R;

import java.util.HashMap;

/**
 * Position, constant, language code and Brilabex name act as lookup keys. A duplicate key lets the
 * later constant replace the earlier one in the maps.
 */
public enum ELang {

    /**
     * Positions run 0 to 7 in order, but constants do not follow them: LANGUAGE_PL has position 4
     * and constant 6, and LANGUAGE_HU has position 5 and constant 5, so a position cannot stand in
     * for a constant.
     */
    LANGUAGE_CS(0,1, R.string.settings_dialog_language_cs, EVoice.VOICE_CS_MAN, "cs", "czech.lang", R.drawable.ic_flag_cz, R.drawable.ic_flag_cz_75),
    LANGUAGE_SK(1, 2, R.string.settings_dialog_language_sk, EVoice.VOICE_SK, "sk", "slovak.lang", R.drawable.ic_flag_sk, R.drawable.ic_flag_sk_75),
    LANGUAGE_EN(2, 3, R.string.settings_dialog_language_en, EVoice.VOICE_EN, "en", "english.lang", R.drawable.ic_flag_gb, R.drawable.ic_flag_gb_75),
    LANGUAGE_DE(3, 4, R.string.settings_dialog_language_de, EVoice.VOICE_DE, "de", "german.lang", R.drawable.ic_flag_de, R.drawable.ic_flag_de_75),
    LANGUAGE_PL(4, 6, R.string.settings_dialog_language_pl, EVoice.VOICE_PL, "pl", "polish.lang", R.drawable.ic_flag_pl, R.drawable.ic_flag_pl_75),
    LANGUAGE_HU(5, 5, R.string.settings_dialog_language_hu, EVoice.VOICE_HU, "hu", "hungarian.lang", R.drawable.ic_flag_hu, R.drawable.ic_flag_hu_75),
    /**
     * The trailing true sets mUseDefaultLanguageForAetr for LANGUAGE_RU and LANGUAGE_UK only; the
     * other six use the short constructor, which passes false.
     */
    LANGUAGE_RU(6, 7, R.string.settings_dialog_language_ru, EVoice.VOICE_RU, "ru", "russian.lang", R.drawable.ic_flag_ru, R.drawable.ic_flag_ru_75, true),
    LANGUAGE_UK(7, 8, R.string.settings_dialog_language_uk, EVoice.VOICE_UK, "uk", "ukrainian.lang", R.drawable.ic_flag_uk, R.drawable.ic_flag_uk_75, true);

    /**
     * Keyed by mLangConstant; SparseArray.get gives null for a missing key, and findByLangConstant
     * passes that null on.
     */
    private static final SparseArray<ELang> mLangByConstant = new SparseArray<>();
    private static final SparseArray<ELang> mLangByPosition = new SparseArray<>();
    /**
     * Keyed by the exact code string, so lookups are case-sensitive: "cs" matches, but "CS" gives
     * null.
     */
    private static final HashMap<String, ELang> mLangByLangCode = new HashMap<>();
    private static final HashMap<String, ELang> mLangByLangBrilabex = new HashMap<>();
    /**
     * Assigned once in the static block; enum constructors run before that block, so none of them
     * can read it.
     */
    public static final ELang DEFAULT_LANGUAGE;

    static {
        // The indexing is done here because an enum constructor cannot use these static maps,
        // which are initialized only after all constants are built.
        for (ELang lang : ELang.values()) {
            mLangByConstant.append(lang.mLangConstant, lang);
            mLangByPosition.append(lang.mPosition, lang);
            mLangByLangCode.put(lang.mLangCode, lang);
            mLangByLangBrilabex.put(lang.mLangBrilabex, lang);
        }
        // Constant 1 belongs to LANGUAGE_CS, so with this table the fallback below is not taken;
        // it keeps DEFAULT_LANGUAGE non-null if that constant changes.
        ELang tempLang = ELang.findByLangConstant(1);
        if (tempLang == null) {
            tempLang = ELang.LANGUAGE_CS;
        }

        DEFAULT_LANGUAGE = tempLang;
    }

    private final int mPosition;
    public final int mLangConstant;
    public final int mLocalizedTitle;
    private final EVoice mPreferredVoice;
    private final String mLangCode;
    public final String mLangBrilabex;
    private final int mLangIconRes;
    private final int mLangIconRes75;
    private final boolean mUseDefaultLanguageForAetr;

    ELang(int aPosition, int aLangConstant, int aLocalizedTitle, EVoice aLangPreferredVoice, String aLangCode, String aLangBrilabex, int aLangResIcon, int aResIconLang75, boolean useDefaultLanguageForAetr) {
        mPosition = aPosition;
        mLangConstant = aLangConstant;
        mLocalizedTitle = aLocalizedTitle;
        mPreferredVoice = aLangPreferredVoice;
        mLangCode = aLangCode;
        mLangBrilabex = aLangBrilabex;
        mLangIconRes = aLangResIcon;
        mLangIconRes75 = aResIconLang75;
        mUseDefaultLanguageForAetr = useDefaultLanguageForAetr;
    }

    /**
     * Delegates with false, so a language built this way does not use the default language for
     * AETR.
     */
    ELang(int aPosition, int aLangConstant, int aLocalizedTitle, EVoice aLangPreferredVoice, String aLangCode, String aLangBrilabex, int aLangResIcon, int aResIconLang75) {
        this(aPosition, aLangConstant, aLocalizedTitle, aLangPreferredVoice, aLangCode, aLangBrilabex, aLangResIcon, aResIconLang75, false);
    }

    public String getLangCode() {
        return mLangCode;
    }

    public int getLocalizedTitle() {
        return mLocalizedTitle;
    }

    public int getConstant() {
        return mLangConstant;
    }

    public String getBrilabexLang() {
        return mLangBrilabex;
    }

    public int getLangIconRes() {
        return mLangIconRes;
    }

    public int getLangIconRes75() {
        return mLangIconRes75;
    }

    /**
     * Returns null for any constant outside 1 to 8, such as 0 or 9.
     */
    public static ELang findByLangConstant(int aLangConstant) {
        return mLangByConstant.get(aLangConstant);
    }

    /**
     * Returns null when no language has this Brilabex name.
     */
    public static ELang findByBrilabexLang(String aBrilabexLang) {
        return mLangByLangBrilabex.get(aBrilabexLang);
    }

    public static ELang findByLangCode(String aLangCode) {
        return mLangByLangCode.get(aLangCode);
    }

    /**
     * Never returns null. An unmapped constant such as 0 yields the default language's Brilabex name.
     */
    public static String getBrilabexLang(int aLangConstant) {
        ELang lang = ELang.findByLangConstant(aLangConstant);
        if (lang == null) {
            //nastavime defaultní jazyk
            lang = ELang.DEFAULT_LANGUAGE;
        }
        // Constant 6 gives "polish.lang", which is the entry whose constant is 6, not the entry at
        // position 6.
        return lang.getBrilabexLang();
    }

    public boolean needUseDefaultLanguageForAetr() {
        return mUseDefaultLanguageForAetr;
    }

}
