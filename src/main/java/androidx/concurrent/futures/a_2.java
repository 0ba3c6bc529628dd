package androidx.concurrent.futures;

/** The app's string-building helpers (log and error messages). */
public final class a_2 {
    private a_2() {
    }

    /** The capacity n grown by the length of s. */
    public static int d(int n, String s) {
        return n + String.valueOf(s).length();
    }

    /** A builder of the given capacity holding a, b, c and d. */
    public static StringBuilder r(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    /** prefix followed by o. */
    public static String k(Object o, String prefix) {
        return prefix + o;
    }
}
