package dxsu.token;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The token that names this installation to the servers: made once, at random, and kept.
 */
public class TokenProvider {

    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
