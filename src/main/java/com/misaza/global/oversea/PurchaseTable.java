package com.misaza.global.oversea;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.misaza.global.bean.NotifyOrderFailPurchase;

/**
 * The Google purchases made on this device, each kept (by its purchase token) from the moment
 * the store reports it, before the server has verified it.
 */
public class PurchaseTable extends SQLiteOpenHelper {
    private static final String TABLE = "purchase";
    private static PurchaseTable sInstance;

    private PurchaseTable(Context context) {
        super(context, "hg_sdk_purchase.db", null, 1);
    }

    public static synchronized PurchaseTable getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PurchaseTable(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (purchase_token TEXT PRIMARY KEY, order_id TEXT, signature TEXT,"
                + " original_json TEXT, purchase_state INTEGER, hg_order_num TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the purchase, or replaces the row of the same purchase token.
     */
    public long update(NotifyOrderFailPurchase purchase) {
        ContentValues values = new ContentValues();
        values.put("purchase_token", purchase.getPurchaseToken());
        values.put("order_id", purchase.getOrderId());
        values.put("signature", purchase.getSignature());
        values.put("original_json", purchase.getOriginalJson());
        values.put("purchase_state", purchase.getPurchaseState());
        values.put("hg_order_num", purchase.getObfuscatedAccountId());
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
