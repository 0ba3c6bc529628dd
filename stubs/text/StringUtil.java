// Stand-in for the shrinker's string-concatenation helper used by the Unity Ads SCAR adapter.
package text;

public final class StringUtil {
    public static String concat(String a, String b) {
        return a + b;
    }
}
