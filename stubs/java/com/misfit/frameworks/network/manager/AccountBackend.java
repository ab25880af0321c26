// Replacement for the maker's account and data server (not to be had): accounts, profiles, each user's devices and uploaded data, kept in the app's own storage.
package com.misfit.frameworks.network.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.misfit.frameworks.profile.MFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The account and data server, answered inside the app from one preferences file per server.
 * MFProfile (accounts, sign-in) and MFNetwork (requests) stand in front of it; the app's other
 * code calls it directly for a user's devices and uploaded data, with the id of the current user
 * ({@code MFProfile.getInstance().getCurrentUser().getUserId()}):
 * <pre>
 * AccountBackend backend = AccountBackend.getInstance(context);
 * // this user's devices
 * List&lt;String&gt; serials = backend.getDevices(userId);   // serials, sorted; null while unavailable
 * backend.linkDevice(userId, serial);                   // the device is now this user's
 * String owner = backend.getDeviceOwner(serial);        // the owner's user id, null if never linked
 * // this user's uploaded data of a kind (a KIND_* name; rows of any Gson-serialisable class)
 * backend.upload(userId, AccountBackend.KIND_SAMPLES, rowsByKey);   // false while unavailable
 * List&lt;SampleRaw&gt; rows = backend.download(userId, AccountBackend.KIND_SAMPLES, SampleRaw.class);
 * </pre>
 * upload keeps each row under its key (a start time, a day...): a row uploaded again under the
 * same key replaces the old one. download returns the user's rows of the kind in the order their
 * keys were first uploaded, an empty list when there are none, null while unavailable. Nothing is
 * invented: only what was uploaded comes back, and only to that user.
 * <p>
 * Only a test calls setUnavailable(true): then the server answers as if in maintenance (503
 * through MFProfile and MFNetwork, null or false here) until it is set back.
 */
public class AccountBackend {
    public static final String KIND_SAMPLES = "samples";
    public static final String KIND_SAMPLE_DAYS = "sampleDays";
    public static final String KIND_SLEEP_SESSIONS = "sleepSessions";
    public static final String KIND_SLEEP_DAYS = "sleepDays";
    public static final String KIND_GOALS = "goals";
    public static final String KIND_GOAL_PHASES = "goalPhases";
    public static final String KIND_GOAL_EVENTS = "goalEvents";

    /** The server index (KEY_USING_SWITCH_URL_SETTING) of the staging server; any other is production. */
    public static final int SERVER_STAGING = 1;

    private static final String KEY_UNAVAILABLE = "unavailable";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String PREFIX_OWNER = "owner/";
    private static final String PREFIX_DATA = "data/";

    private static AccountBackend instance;

    private final Context context;
    private final Gson gson = new Gson();
    private int server;

    /**
     * One account: the profile, and the password or the social provider it signs in with.
     */
    private static class Account {
        MFUser user;
        String password;
        String provider;
    }

    private AccountBackend(Context context) {
        this.context = context;
    }

    /**
     * The backend of the running app (a new app instance has its own storage).
     */
    public static synchronized AccountBackend getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AccountBackend(application);
        }
        return instance;
    }

    /**
     * Answers from the staging server's storage for SERVER_STAGING, else from production's.
     */
    public void selectServer(int serverIndex) {
        server = serverIndex;
    }

    private SharedPreferences storage() {
        return context.getSharedPreferences(server == SERVER_STAGING ? "account_backend_staging" : "account_backend", Context.MODE_PRIVATE);
    }

    public void setUnavailable(boolean unavailable) {
        storage().edit().putBoolean(KEY_UNAVAILABLE, unavailable).apply();
    }

    public boolean isUnavailable() {
        return storage().getBoolean(KEY_UNAVAILABLE, false);
    }

    private Map<String, Account> readAccounts() {
        return gson.fromJson(storage().getString(KEY_ACCOUNTS, "{}"), new TypeToken<LinkedHashMap<String, Account>>() {
        }.getType());
    }

    private void writeAccounts(Map<String, Account> accounts) {
        storage().edit().putString(KEY_ACCOUNTS, gson.toJson(accounts)).apply();
    }

    private static Account findByEmail(Map<String, Account> accounts, String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.user.getEmail())) {
                return account;
            }
        }
        return null;
    }

    private MFUser addAccount(MFUser user, String password, String provider) {
        Map<String, Account> accounts = readAccounts();
        Account account = new Account();
        account.user = user;
        account.password = password;
        account.provider = provider;
        user.setUserId(UUID.randomUUID().toString());
        accounts.put(user.getUserId(), account);
        writeAccounts(accounts);
        return user;
    }

    /**
     * A new e-mail account with the profile, which gets its user id here; null when another
     * account has the e-mail.
     */
    public synchronized MFUser createAccount(MFUser user, String password) {
        return findByEmail(readAccounts(), user.getEmail()) == null ? addAccount(user, password, null) : null;
    }

    /**
     * The profile of the account with this e-mail and password, or null.
     */
    public synchronized MFUser checkPassword(String email, String password) {
        Account account = findByEmail(readAccounts(), email);
        return account != null && account.password != null && account.password.equals(password) ? account.user : null;
    }

    public synchronized boolean hasAccount(String email) {
        return findByEmail(readAccounts(), email) != null;
    }

    /**
     * The profile of the provider's stand-in identity, or null before its first sign-in.
     */
    public synchronized MFUser findSocialAccount(String provider) {
        for (Account account : readAccounts().values()) {
            if (provider.equals(account.provider)) {
                return account.user;
            }
        }
        return null;
    }

    /**
     * The account of the provider's stand-in identity with the profile it hands over.
     */
    public synchronized MFUser createSocialAccount(String provider, MFUser user) {
        return addAccount(user, null, provider);
    }

    /**
     * The stored profile of the user, or null for an unknown id.
     */
    public synchronized MFUser getUser(String userId) {
        Account account = readAccounts().get(userId);
        return account == null ? null : account.user;
    }

    /**
     * Stores the profile over the user's; false for an unknown user or an e-mail of another account.
     */
    public synchronized boolean saveUser(MFUser user) {
        Map<String, Account> accounts = readAccounts();
        Account account = accounts.get(user.getUserId());
        Account emailOwner = findByEmail(accounts, user.getEmail());
        if (account == null || (emailOwner != null && emailOwner != account)) {
            return false;
        }
        account.user = user;
        writeAccounts(accounts);
        return true;
    }

    public synchronized List<String> getDevices(String userId) {
        if (isUnavailable()) {
            return null;
        }
        List<String> serials = new ArrayList<>();
        for (Map.Entry<String, ?> entry : storage().getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX_OWNER) && entry.getValue().equals(userId)) {
                serials.add(entry.getKey().substring(PREFIX_OWNER.length()));
            }
        }
        Collections.sort(serials);
        return serials;
    }

    /**
     * Makes the device the user's, whoever had it before; false while unavailable.
     */
    public synchronized boolean linkDevice(String userId, String serial) {
        if (isUnavailable()) {
            return false;
        }
        storage().edit().putString(PREFIX_OWNER + serial, userId).apply();
        return true;
    }

    public synchronized String getDeviceOwner(String serial) {
        return storage().getString(PREFIX_OWNER + serial, null);
    }

    private JsonObject readData(String userId, String kind) {
        return new JsonParser().parse(storage().getString(PREFIX_DATA + userId + "/" + kind, "{}")).getAsJsonObject();
    }

    public synchronized boolean upload(String userId, String kind, Map<String, ?> rowsByKey) {
        if (isUnavailable()) {
            return false;
        }
        JsonObject rows = readData(userId, kind);
        for (Map.Entry<String, ?> row : rowsByKey.entrySet()) {
            rows.add(row.getKey(), gson.toJsonTree(row.getValue()));
        }
        storage().edit().putString(PREFIX_DATA + userId + "/" + kind, rows.toString()).apply();
        return true;
    }

    public synchronized <T> List<T> download(String userId, String kind, Class<T> type) {
        if (isUnavailable()) {
            return null;
        }
        List<T> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> row : readData(userId, kind).entrySet()) {
            rows.add(gson.fromJson(row.getValue(), type));
        }
        return rows;
    }
}
