/*
 * Holds one string value in a public static field that other code reads through the class name.
 */
package dxsu.config;

public class ConfigData {

    public static String value ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5Bag4i5DK7n1XFIRycPZTdP/08fvvMOO+PcYjiYJh93L2vDgCt2WTLspqIyemsXthStXR+XmIMXKV6vxspa2V3q9W2YToBDonugGubh4dH8hua9/wWGYXhWaq//Uo3UqqGDw6YF+jXV6Mnd8FE0p+zdkJWg/JKNBq0d3Quwo+9wIDAQAB";

}
