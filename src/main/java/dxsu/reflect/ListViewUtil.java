/*
 * Looks up optional list-scrolling methods and the private scroll-listener field once at class
 * load, then uses them where present. Each scroll helper tries the smooth reflective call first
 * and falls back to an immediate public call when the method is missing or the call throws. The
 * listener getter returns null in that case. Reflection failures are logged only when the debug
 * flag is on.
 */
package dxsu.reflect;

import android.widget.AbsListView;
import android.widget.ListView;

import com.daldato.optimizer.utils.ExceptionLogger;

import com.daldato.optimizer.utils2.DebugConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListViewUtil {
    /**
     * Fixed at class load from the debug config; it gates the logging of reflection failures.
     */
    private static final boolean debug = DebugConfig.DEBUG;
    private static Method setFrictionMethod;
    private static Method setVelocityScaleMethod;
    private static Method smoothScrollToPositionFromTopWithDuration;
    private static Method smoothScrollToPositionFromTopMethod;
    private static Method smoothScrollByMethod;
    private static Field onScrollListenerField;
    static{
                Class<?>[] pc;

        // Each lookup builds a fresh parameter array and nulls its handle on
        // NoSuchMethodException, so one missing method does not stop the others from being
        // resolved.
        pc = new Class<?>[1];
        pc[0] = float.class;
        try {
            setFrictionMethod = ListView.class.getMethod("setFriction", pc);
        } catch (NoSuchMethodException e) {
            setFrictionMethod = null;
        }

        pc = new Class<?>[1];
        pc[0] = float.class;
        try {
            setVelocityScaleMethod = ListView.class.getMethod("setVelocityScale", pc);
        } catch (NoSuchMethodException e) {
            setVelocityScaleMethod = null;
        }

        pc = new Class<?>[3];
        pc[0] = int.class;
        pc[1] = int.class;
        pc[2] = int.class;
        try {
            smoothScrollToPositionFromTopWithDuration = ListView.class.getMethod("smoothScrollToPositionFromTop", pc);
        } catch (NoSuchMethodException e) {
            smoothScrollToPositionFromTopWithDuration = null;
        }

        pc = new Class<?>[2];
        pc[0] = int.class;
        pc[1] = int.class;
        try {
            smoothScrollToPositionFromTopMethod = ListView.class.getMethod("smoothScrollToPositionFromTop", pc);
        } catch (NoSuchMethodException e) {
            smoothScrollToPositionFromTopMethod = null;
        }

        pc = new Class<?>[2];
        pc[0] = int.class;
        pc[1] = int.class;
        try {
            // Resolved against AbsListView so that it can be invoked on any AbsListView passed to
            // scrollListBy.
            smoothScrollByMethod = AbsListView.class.getMethod("smoothScrollBy", pc);
        } catch (NoSuchMethodException e) {
            smoothScrollByMethod = null;
        }

            
        try{
            // getDeclaredField reaches the private field, and setAccessible lets later get calls
            // read it. Any failure here, including a security exception, only nulls the field.
            onScrollListenerField = AbsListView.class.getDeclaredField("mOnScrollListener");
            onScrollListenerField.setAccessible(true);
        }catch(Exception ex){
            if(debug){
                ExceptionLogger.log(ex);
            }
            onScrollListenerField = null;
        }
    }

    public static void scrollListToPosition(android.widget.ListView lv, int pos, int rest)
    {
        // For example, pos 5 and rest 20 smooth-scroll item 5 to 20 pixels below the top. If that
        // fails, setSelectionFromTop jumps there at once.
        if (smoothScrollToPositionFromTopMethod != null){
            try {
                smoothScrollToPositionFromTopMethod.invoke(lv, pos, rest);
                return;
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        lv.setSelectionFromTop(pos, rest);
    }

    public static void scrollListBy(android.widget.AbsListView lv, int dy, int duration){
        if(smoothScrollByMethod != null){
            try {
                smoothScrollByMethod.invoke(lv, dy, duration);
                return;
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        // The fallback shifts the view vertically by dy at once, and duration is not used.
        lv.scrollBy(0, dy);
    }

    public static AbsListView.OnScrollListener getOnScrollListener(android.widget.AbsListView lv){
        if(onScrollListenerField != null){
            try {
                // Reads the listener registered on lv; the result is null when none is set or the
                // read throws.
                return (AbsListView.OnScrollListener) onScrollListenerField.get(lv);
            } catch (Exception e) {
                if(debug){
                    ExceptionLogger.log(e);
                }
            }
        }
        return null;
    }
}
