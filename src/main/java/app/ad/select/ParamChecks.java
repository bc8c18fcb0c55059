package app.ad.select;

/**
 * Argument checks.
 */
public class ParamChecks {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
