/*
 * Tests whether a value counts as empty: null, a whitespace-only String, or an empty Map, List or
 * Object array.
 */
package app.permission;

import java.util.List;
import java.util.Map;

public class ObjectUtils {
    public ObjectUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            describeFloat(0.4112122F);
            return true;
        } else if (obj instanceof String && ((String)obj).trim().length() == 0) {
            return true;
        } else {
            buildLabel(-5888606419387976664L, "qaaiywerb");
            if (obj instanceof Map) {
                return ((Map)obj).isEmpty();
            } else if (obj instanceof List) {
                return ((List)obj).isEmpty();
            } else {
                buildLabel(802321388063145145L, "gvgypfo");
                // A primitive array such as new int[0] is not an Object[], so it returns false, as
                // does an empty Set.
                if (obj instanceof Object[]) {
                    return ((Object[])obj).length == 0;
                } else {
                    return false;
                }
            }
        }
    }

    public static String describeFloat(float input){
        return "qfr";
    }

    public static String buildLabel(long exponet,String s){
        return "nsnpamn";
    }
}
