package dxsu.reflect;

import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Reads an apk file with the system's hidden package parser (android.content.pm.PackageParser),
 * by reflection. Every call gives null where the parser or its result can't be had.
 */
public class PackageParserHelper {

    public static Object newPackageParser(String apkPath) {
        return ParserHolder.getParser(apkPath);
    }

    /** The parsed package (the path and metrics were for the parser of Android 4). */
    public static Object parsePackage(Object parser, File file, String apkPath, DisplayMetrics metrics, int flags) {
        try {
            Method parse = parser.getClass().getMethod("parsePackage", File.class, int.class);
            return parse.invoke(parser, file, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfo(Object pkg) {
        return (ApplicationInfo) field(pkg, "applicationInfo");
    }

    public static String getPackageName(Object pkg) {
        return (String) field(pkg, "packageName");
    }

    private static Object field(Object pkg, String name) {
        try {
            return pkg.getClass().getField(name).get(pkg);
        } catch (Exception e) {
            return null;
        }
    }
}
