/*
 * Stand-in for com.f2prateek.rx.preferences3.RxSharedPreferences (rx-preferences for RxJava 3 is not
 * served here): typed preferences over SharedPreferences whose observables emit the stored value and
 * then every change of their key. Only the members the app calls.
 */
package com.f2prateek.rx.preferences3;

import android.content.SharedPreferences;

import io.reactivex.rxjava3.core.Observable;

public final class RxSharedPreferences {
    private final SharedPreferences preferences;
    private final Observable<String> keyChanges;

    public static RxSharedPreferences create(SharedPreferences preferences) {
        return new RxSharedPreferences(preferences);
    }

    private RxSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        this.keyChanges = Observable.<String>create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
                if (key != null) emitter.onNext(key);
            };
            preferences.registerOnSharedPreferenceChangeListener(listener);
            emitter.setCancellable(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
        }).share();
    }

    /**
     * These getters do not check for null, whereas rx-preferences rejects a null key or a null
     * default value.
     */
    public Preference<Integer> getInteger(String key, Integer defaultValue) {
        return new Preference<>(preferences, key, defaultValue, keyChanges, (p, k, d) -> p.getInt(k, d));
    }

    public Preference<Long> getLong(String key, Long defaultValue) {
        return new Preference<>(preferences, key, defaultValue, keyChanges, (p, k, d) -> p.getLong(k, d));
    }

    public Preference<Boolean> getBoolean(String key, Boolean defaultValue) {
        return new Preference<>(preferences, key, defaultValue, keyChanges, (p, k, d) -> p.getBoolean(k, d));
    }

    public Preference<String> getString(String key, String defaultValue) {
        return new Preference<>(preferences, key, defaultValue, keyChanges, (p, k, d) -> p.getString(k, d));
    }
}
