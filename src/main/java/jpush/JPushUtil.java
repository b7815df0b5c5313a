/*
 * String helper that treats null and whitespace-only strings as empty.
 */
package jpush;

public class JPushUtil {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
