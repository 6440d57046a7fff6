// Stand-in for the ad SDK's database helper (play-services-ads, not served).
package ads.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AdDatabaseHelper extends SQLiteOpenHelper {

    public AdDatabaseHelper(Context context) {
        super(context, "google_ads.db", null, 1);
    }

    /**
     * Creates no tables in this stub, unlike the ad SDK's helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
