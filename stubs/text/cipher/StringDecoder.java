// Stand-in for the hidden-string decoder of the original build, which can't be had here.
// It decodes nothing: every call hands its argument back unchanged.
package text.cipher;

public class StringDecoder {
    public static String decode(String str) {
        return str;
    }
}
