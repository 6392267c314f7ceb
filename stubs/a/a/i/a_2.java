package a.a.i;

/**
 * Stand-in for the OpenInstall SDK's hidden-string decoder. It is NOT a working decoder: it hands
 * the string back as it is.
 */
public class a_2 {

    public static String a(String s, int key) {
        return s;
    }
}
