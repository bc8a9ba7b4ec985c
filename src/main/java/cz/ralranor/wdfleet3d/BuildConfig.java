package cz.ralranor.wdfleet3d;

public abstract class BuildConfig {
    public static final Boolean enableCrashlytics = true;
}
