/*
 * Returns the proxy host and port by API level. Below 16 it uses the context-based Proxy calls,
 * from 17 the default proxy, and on exactly 16 the getProxy(Context, String) method found by
 * reflection, with the given schema. Failures give null for the host and -1 for the port.
 */
package dxsu.reflect;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

public class ProxyUtil
{
    private static Method getProxyMethod;

    static
    {
        try
        {
            // Resolved once at class load. It is null when the method is absent, and level 16 then
            // gets no result.
            getProxyMethod = Proxy.class.getMethod("getProxy", new Class[]{Context.class, String.class});
        } catch (NoSuchMethodException e) {
            getProxyMethod = null;
        }
    }

    public static String getProxyHost(Context context, String schema)
    {

        if (Build.VERSION.SDK_INT < 16) {
            return Proxy.getHost(context);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            return Proxy.getDefaultHost();
        }

        if (getProxyMethod != null)
        {
            try {
                java.net.Proxy proxy = (java.net.Proxy)getProxyMethod.invoke(null, new Object[] { context, schema });
                // A null result or NO_PROXY falls through to null, and the cast throws if the
                // address is not an InetSocketAddress.
                if ((proxy != null) && (proxy != java.net.Proxy.NO_PROXY))
                    return ((InetSocketAddress)proxy.address()).getHostName();
                }
                catch (IllegalAccessException e) {
                }
                catch (InvocationTargetException e) {
                }
        }
        return null;
    }

    public static int getProxyPort(Context context, String schema)
    {
        if (Build.VERSION.SDK_INT < 16) {
            return Proxy.getPort(context);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            return Proxy.getDefaultPort();
        }

        if (getProxyMethod != null)
        {
            // Same flow as getProxyHost. For example, on level 16 a proxy on port 8080 returns
            // 8080, and a direct connection returns -1.
            Object[] args = { context, schema };
            try {
                java.net.Proxy proxy = (java.net.Proxy)getProxyMethod.invoke(null, args);
                if ((proxy != null) && (proxy != java.net.Proxy.NO_PROXY))
                    return ((InetSocketAddress)proxy.address()).getPort();
                }
                catch (IllegalAccessException e) {
                }
                catch (InvocationTargetException e) {
                }
        }
        return -1;
    }
}
