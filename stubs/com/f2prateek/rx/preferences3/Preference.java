/*
 * Stand-in for com.f2prateek.rx.preferences3.Preference (not served): one key of a SharedPreferences
 * with its default; asObservable() emits the current value and again whenever the key changes.
 */
package com.f2prateek.rx.preferences3;

import android.content.SharedPreferences;

import io.reactivex.rxjava3.core.Observable;

public final class Preference<T> {
    interface Reader<T> {
        T read(SharedPreferences preferences, String key, T defaultValue);
    }

    private final SharedPreferences preferences;
    private final String key;
    private final T defaultValue;
    private final Reader<T> reader;
    private final Observable<T> values;

    Preference(SharedPreferences preferences, String key, T defaultValue, Observable<String> keyChanges, Reader<T> reader) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.reader = reader;
        this.values = keyChanges.filter(key::equals).startWithItem(key).map(k -> get());
    }

    public T get() {
        return preferences.contains(key) ? reader.read(preferences, key, defaultValue) : defaultValue;
    }

    public Observable<T> asObservable() {
        return values;
    }
}
