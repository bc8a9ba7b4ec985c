package cz.ralranor.wdfleet3d.storage;

/**
 * Lightweight provider for safe file (storage) access to other apps.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
