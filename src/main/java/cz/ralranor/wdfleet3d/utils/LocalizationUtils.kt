/*
 * Keeps the app's language consistent across the stored preference, the AppCompat application
 * locales and the resource Configurations, and reduces text to what windows-1250 can represent.
 * Text goes through trimInvalidCharacters, which holds a mutex around a shared encoder and
 * decoder. Inside it, Cyrillic is transliterated to Latin, then the text is round-tripped through
 * windows-1250 so any character the charset lacks becomes "?". A language change turns an integer
 * constant into a language code via ELang, then into a Locale and Configuration applied to a
 * context's resources and the application's resources.
 */
package cz.ralranor.wdfleet3d.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.enums.ELang
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

object LocalizationUtils {

    object Charset {

        private val CHARSET_WINDOWS_1250: java.nio.charset.Charset = java.nio.charset.Charset.forName("windows-1250")

        /**
         * The replacement is encoded in the same charset, because the encoder accepts only
         * replacement bytes that are legal for it.
         */
        private val bytesQuestionMark = "?".toByteArray(CHARSET_WINDOWS_1250)

        /**
         * REPLACE makes unmappable or malformed input yield "?" instead of throwing. The encoder
         * and decoder keep state and are shared by every caller, so they are reset before each use
         * and only used while MUTEX is held.
         */
        private val CHARSET_WINDOWS_1250_ENCODER =
            CHARSET_WINDOWS_1250.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith(bytesQuestionMark)

        private val CHARSET_WINDOWS_1250_DECODER =
            CHARSET_WINDOWS_1250.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith("?")

        /**
         * Serialises use of the shared encoder and decoder, which must not be driven by two
         * callers at once.
         */
        private val MUTEX = Mutex()

        /**
         * Applied before encoding so Cyrillic text ends up as readable Latin letters rather than a
         * run of "?". For example, 'Ж' becomes "Ž", which windows-1250 can encode. Characters
         * without a key pass through unchanged.
         */
        private val CYRILLIC_TO_LATIN_MAP: Map<Char, String> = mapOf(
            'А' to "A", 'Б' to "B", 'В' to "V", 'Г' to "G", 'Д' to "D", 'Е' to "E",
            'Ж' to "Ž", 'З' to "Z", 'И' to "I", 'Й' to "J", 'К' to "K", 'Л' to "L",
            'М' to "M", 'Н' to "N", 'О' to "O", 'П' to "P", 'Р' to "R", 'С' to "S",
            'Т' to "T", 'У' to "U", 'Ф' to "F", 'Х' to "H", 'Ц' to "C", 'Ч' to "Č",
            'Ш' to "Š", 'Щ' to "Š", 'Ъ' to "\"", 'Ы' to "Y", 'Ь' to "'", 'Э' to "E",
            'Ю' to "U", 'Я' to "Â", 'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g",
            'д' to "d", 'е' to "e", 'ж' to "ž", 'з' to "z", 'и' to "i", 'й' to "j",
            'к' to "k", 'л' to "l", 'м' to "m", 'н' to "n", 'о' to "o", 'п' to "p",
            'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u", 'ф' to "f", 'х' to "h",
            'ц' to "c", 'ч' to "č", 'ш' to "š", 'щ' to "š", 'ъ' to "\"", 'ы' to "y",
            'ь' to "'", 'э' to "é", 'ю' to "ú", 'я' to "â", 'ё' to "ë", 'Ё' to "Ë",
            'ђ' to "đ", 'ѓ' to "g", 'є' to "e", 'ѕ' to "z", 'і' to "i", 'ї' to "i",
            'ј' to "j", 'љ' to "l", 'њ' to "n", 'ћ' to "ć", 'ќ' to "k", 'ў' to "u",
            'џ' to "d", 'Ђ' to "Đ", 'Ѓ' to "G", 'Є' to "E", 'Ѕ' to "Z", 'І' to "I",
            'Ї' to "I", 'Ј' to "J", 'Љ' to "L", 'Њ' to "N", 'Ћ' to "Ć", 'Ќ' to "K",
            'Ў' to "U", 'Џ' to "D", 'Ѣ' to "E", 'ѣ' to "e", 'Ѫ' to "A", 'ѫ' to "a",
            'Ѳ' to "F", '\u04a9' to "o", 'ѳ' to "f", 'Ѵ' to "Y", 'ѵ' to "y", '\u04a8' to "O",
            '₽' to "R"
        )

        @JvmStatic
        fun trimInvalidCharacters(text: String): String {
            return try {
                runBlocking {
                    withContext(Dispatchers.Default) {
                        MUTEX.withLock {
                            trimInvalidCharactersImpl(text)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                Timber.e(e, "Cannot trim invalid characters!")
                ""
            }
        }

        @JvmStatic
        private fun trimInvalidCharactersImpl(text: String): String {
            return try {
                val normalizedText = convertCyrillicToLatin(text)

                CHARSET_WINDOWS_1250_ENCODER.reset()
                val byteBuffer: ByteBuffer = CHARSET_WINDOWS_1250_ENCODER.encode(CharBuffer.wrap(normalizedText))
                CHARSET_WINDOWS_1250_DECODER.reset()
                // Decoding the bytes back yields a String containing only characters windows-1250
                // can represent, with every replaced character showing as "?".
                val s = CHARSET_WINDOWS_1250_DECODER.decode(byteBuffer)
                return s.toString()
            } catch (e: CharacterCodingException) {
                Timber.e(e, "Cannot convert to Windows-1250")
                ""
            }
        }

        @JvmStatic
        private fun convertCyrillicToLatin(input: String): String {
            // The loop walks UTF-16 chars, so a character outside the BMP arrives as two
            // surrogates. Neither surrogate is a map key, so both are appended as is and then
            // replaced during encoding.
            val result = StringBuilder()
            for (char in input) {
                val latinEquivalent = CYRILLIC_TO_LATIN_MAP[char]
                if (latinEquivalent != null) {
                    result.append(latinEquivalent)
                } else {
                    // Appending the original character if no equivalent is found
                    result.append(char)
                }
            }
            return result.toString()
        }

    }

    @JvmStatic
    fun hasLanguage(pPref: PersistentPref, service: WebService? = null): Boolean {
        val hasLanguage = hasLanguagePref(pPref)

        if (hasLanguage && service != null) {
            changeLanguageFromSystem(pPref, service)
        }

        return hasLanguage
    }

    private fun hasLanguagePref(pref: PersistentPref): Boolean {
        return pref.contains("language")
    }

    private fun changeLanguageFromSystem(pref: PersistentPref, service: WebService) {
        // This is null when the stored constant matches no ELang, so any non-null locale language
        // then counts as different.
        val currentCode = ELang.findByLangConstant(pref.language())?.langCode
        // The list is empty when no application locale has been set, in which case nothing is
        // changed.
        val locales = AppCompatDelegate.getApplicationLocales()

        if (!locales.isEmpty) {
            val systemLocale = locales[0]

            if (systemLocale?.language != null && systemLocale.language != currentCode) {
                val newLanguage = ELang.findByLangCode(systemLocale.language)
                if (newLanguage != null) {
                    // The new language is stored only when the locale's language is a known ELang.
                    // The service is then told through setWdFleetSett with -1 and null.
                    pref.language(newLanguage.constant)
                    service.setWdFleetSett(-1, null)
                }
            }
        }
    }

    @JvmStatic
    fun changeSystemLanguage(language: Int) {
        val lang = ELang.findByLangConstant(language) ?: return
        val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(lang.langCode)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    @JvmStatic
    fun changeSystemLanguageIfNeed(pPref: PersistentPref) {
        if (hasLanguagePref(pPref)) {
            changeSystemLanguage(pPref.language())
        }
    }

    @JvmStatic
    fun setLanguage(context: Context, language: Int) {
        val configuration = prepareConfigurations(language) ?: return
        updateConfigurations(context, configuration)
    }

    @JvmStatic
    fun setLanguage(context: Context, pPref: PersistentPref) {
        if (hasLanguage(pPref)) {
            setLanguage(context, pPref.language())
        }
    }

    @JvmStatic
    fun getContextWithLanguage(context: Context, language: Int): Context {
        val configuration = prepareConfigurations(language) ?: return context

        val cLoc = ContextWrapper(context.createConfigurationContext(configuration))

        updateConfigurations(context, configuration)
        return cLoc
    }

    /**
     * Returns null when the constant has no ELang or that entry has no code.
     */
    private fun prepareConfigurations(language: Int): Configuration? {
        return ELang.findByLangConstant(language)?.langCode?.let {
            getConfigurationForLang(it)
        }
    }

    private fun getConfigurationForLang(
        lang: String, config: Configuration? = null
    ): Configuration {
        val locale = Locale(lang)
        // This sets the process-wide default Locale, and on N and later the default LocaleList
        // too. getLocalizedContext puts both back afterwards.
        Locale.setDefault(locale)
        val configuration = if (config != null) {
            Configuration(config) // Create a copy to avoid modifying the original
        } else {
            Configuration()
        }

        // API 24 and later take a locale list; older releases accept only a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList =
                LocaleList(locale) // android.os.LocaleList (not to confuse with support LocaleListCompat)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
        } else {
            @Suppress("DEPRECATION") configuration.setLocale(locale)

        }
        return configuration
    }

    private fun updateConfigurations(context: Context, configuration: Configuration) {
        val resources = context.resources
        // updateConfiguration mutates the existing Resources, so objects already holding these
        // resources see the new language.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        val appResources = context.applicationContext.resources
        appResources.updateConfiguration(configuration, appResources.displayMetrics)
    }

    @JvmStatic
    fun getLocalizedContext(context: Context, langCode: String): Context {
        val previousLocale = Locale.getDefault()
        val previousLocaleList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleList.getDefault() else null
        val configuration = getConfigurationForLang(langCode, context.resources.configuration)
        if (previousLocaleList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(previousLocaleList)
        }
        Locale.setDefault(previousLocale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * Retrieves a localized string resource for the given resource ID, ensuring it is compatible with the API.
     *
     * This function checks whether the current language has to use the default language for AETR and in that case
     * queries the string from a context localized to the default language instead of the user selected language.
     *
     * Example usage:
     * ```
     * val localizedString = getStringAllowedForApi(context, R.string.some_string_resource)
     * ```
     *
     * @param context The Android [Context] to retrieve resources from.
     * @param resId The resource identifier of the string to retrieve.
     * @param formatArgs Optional format arguments for the string.
     * @return The localized string.
     */
    @JvmStatic
    fun getStringAllowedForApi(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String {
        // Example: if the context's language maps to an ELang whose
        // needUseDefaultLanguageForAetr() returns true, the string comes from a context in
        // ELang.DEFAULT_LANGUAGE. A language unknown to ELang, or one returning false, reads from
        // context as is.
        val defaultLocale = ELang.DEFAULT_LANGUAGE.langCode
        val currentLocale = context.resources.configuration.locale
        val currentLanguage = ELang.findByLangCode(currentLocale.language)

        val localizedContext = if (currentLanguage?.needUseDefaultLanguageForAetr() == true) {
            LocalizationUtils.getLocalizedContext(context, defaultLocale)
        } else {
            context
        }

        return localizedContext.getString(resId, *formatArgs)
    }

    @JvmStatic
    fun changeLanguage(
        langChoice: Int,
        pPref: PersistentPref,
        context: Context
    ) {
        /**
         * 1. Store new app language
         */
        pPref.language(langChoice)

        /**
         * 2. Set new application locales
         */
        changeSystemLanguage(langChoice)

        /**
         * 3. Set new language with configuration to Application
         */
        setLanguage(context, pPref)
    }

}
