package app.permission;

public class PermissionKeys extends PermissionUtils {

    public static final String defaultKey = "a";

    /** The runtime permissions the app asks for once. */
    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public PermissionKeys() {
    }


}
