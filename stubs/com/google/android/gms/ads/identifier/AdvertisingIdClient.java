// Stand-in for Google Play services' advertising-id client (play-services-ads-identifier), whose served form needs the
// Play services app, absent here. It keeps one random id per install in the app's preferences; only the members the
// app calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    /** Blocking in the real client; here it reads (or creates once) the stored id. */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        // Unlike the real client, this may run on the main thread without throwing.
        SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
