/*
 * Stores accounts with their passwords as one JSON array string under a single key in a private
 * preferences file. getAccounts parses that array into a new list on each call. saveAccount
 * rebuilds it with the given account first and the other saved accounts after it in their old
 * order.
 */
package com.misaza.global.oversea;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in with on this device, the most recent first.
 */
public class OverseaAccountUtil {
    private static final String KEY = "accounts";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hg_sdk_accounts", Context.MODE_PRIVATE);
    }

    public static List<OverseaAccount> getAccounts(Context context) {
        List<OverseaAccount> accounts = new ArrayList<>();
        try {
            // An empty store reads as "[]" and gives an empty list. If an entry is malformed,
            // parsing stops there and the accounts read before it are returned.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                accounts.add(new OverseaAccount(item.getString("account"), item.getString("password")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Puts the account first, in place of any earlier entry for it.
     */
    public static void saveAccount(Context context, String account, String password) {
        try {
            JSONArray array = new JSONArray().put(new JSONObject().put("account", account).put("password", password));
            for (OverseaAccount saved : getAccounts(context)) {
                // Dropping the earlier entry with the same account keeps one entry per account;
                // for example, saving b over [a, b, c] gives [b, a, c].
                if (!saved.account.equals(account)) {
                    array.put(new JSONObject().put("account", saved.account).put("password", saved.password));
                }
            }
            prefs(context).edit().putString(KEY, array.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
