package dxsu.reflect;

import java.lang.reflect.Method;

/**
 * Reaches the hidden UserHandle.myUserId() by reflection; 0 (the owner) where it can't be had.
 */
public class UserHandleUtil {

    public static int myUserId() {
        try {
            Method method = Class.forName("android.os.UserHandle").getMethod("myUserId");
            return (Integer) method.invoke(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
