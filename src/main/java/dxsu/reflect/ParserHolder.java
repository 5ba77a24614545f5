package dxsu.reflect;

/**
 * Holds one instance of the system's hidden package parser (android.content.pm.PackageParser),
 * made by reflection and reused for every apk.
 */
public class ParserHolder {

    private static Object sParser;

    /** The parser for the apk at path, null where the system has none. */
    public static synchronized Object getParser(String path) {
        if (sParser == null) {
            try {
                sParser = Class.forName("android.content.pm.PackageParser").getConstructor().newInstance();
            } catch (Throwable e) {
                return null;
            }
        }
        return sParser;
    }
}
