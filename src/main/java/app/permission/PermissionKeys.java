package app.permission;

public class PermissionKeys extends PermissionUtils {

    public static final String defaultKey = "a";

    public PermissionKeys() {
    }


}
