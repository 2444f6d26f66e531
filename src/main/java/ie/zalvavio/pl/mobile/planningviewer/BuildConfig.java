package ie.zalvavio.pl.mobile.planningviewer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
