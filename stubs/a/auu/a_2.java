// Stand-in for the hidden-string decoder of the original build, which can't be had here.
// It decodes nothing: every call hands its argument back unchanged.
package a.auu;

public class a_2 {
    public static String c(String str) {
        return str;
    }
}
