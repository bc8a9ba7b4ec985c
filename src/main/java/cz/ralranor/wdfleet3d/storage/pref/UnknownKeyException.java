package cz.ralranor.wdfleet3d.storage.pref;

/**
 * Thrown by getValue and setValue of the preference implementations for a key they do not declare.
 */
public class UnknownKeyException extends Exception {

    public UnknownKeyException(String key) {
        super("Unknown preference key: " + key);
    }
}
