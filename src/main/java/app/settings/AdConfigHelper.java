/*
 * Reads and writes string settings in the app database and derives ad and server configuration
 * from them. Writes go through upsertSetting, which updates a key that already has a value and
 * inserts it otherwise. Reads go through getOrCreateSetting, which inserts a default row the first
 * time a key is read. getAdConfig parses one stored setting as JSON into AdConfig2; the ad getters
 * fall back to a string resource, false, or 100 when that yields nothing. Setting keys, fallback
 * hosts and URLs all come from StringDecryptor, and every database call must run off the main
 * thread, as the DAO methods assert.
 */
package app.settings;

import android.content.Context;
import android.util.Base64;

import de.blinkt.openvpn.database.AppDatabase;

import dev.darwinsoft.denavpn.R;

import strings.StringDecryptor;
import ads.AdConfig2;
import com.google.gson.Gson;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdConfigHelper {

    private final static String keyDefaultHost = StringDecryptor.decrypt(-6094890190323L);


    private final static String keyPrimaryUrl = StringDecryptor.decrypt(-6150724765171L);

    private final static String keyBackupUrl = StringDecryptor.decrypt(-6202264372723L);
    public static String defaultHostValue = StringDecryptor.decrypt(-6395537901043L);
    public static String defaultPortValue = StringDecryptor.decrypt(-6468552345075L);

    private final static String keyRemoteProfile = StringDecryptor.decrypt(-6258098947571L);
    private final static String keyStatusFlag = StringDecryptor.decrypt(-6331113391603L);


    /**
     * Stores value under a fixed key through upsertSetting, so repeated calls overwrite the one
     * value instead of adding rows; setLegacySetting, setOtherSetting and setExtraSetting work the
     * same way with their own keys.
     */
    public static void setAdminSetting(AppDatabase db, String value) {
        upsertSetting(db, StringDecryptor.decrypt(-4346838500851L), value);
    }


    /**
     * Decrypts a Base64 string with the given key and IV. Key and IV are turned into bytes with
     * the platform default charset, the cipher is initialised for decryption, and the plaintext
     * bytes are turned back into a String with that same default charset. Key and IV byte lengths
     * must suit the cipher's algorithm, or init throws InvalidKeyException or
     * InvalidAlgorithmParameterException; doFinal throws BadPaddingException or
     * IllegalBlockSizeException when the decoded bytes do not decrypt cleanly. No database state
     * is read or written.
     */
    public static String decrypt(String value, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] valueAs64Decoded;
        Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(-1821397730803L));
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), StringDecryptor.decrypt(-1911592044019L));
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);

        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is not among the declared exceptions.
        valueAs64Decoded = Base64.decode(value, Base64.DEFAULT);

        return new String(cipher.doFinal(valueAs64Decoded));
    }


    public static void setLegacySetting(AppDatabase db, String value) {
        upsertSetting(db, StringDecryptor.decrypt(-5076982941171L), value);
    }

    public static void setOtherSetting(AppDatabase db, String value) {
        upsertSetting(db, StringDecryptor.decrypt(-2968153998835L), value);
    }

    /**
     * Chooses update or insert by reading the key first: updateValue alone changes zero rows for a
     * new key, and insertSetting alone would add a second row for the key unless the table
     * enforces unique keys. Each DAO call runs its own transaction, so the read and the write are
     * separate steps. A key whose stored value is NULL reads as absent and takes the insert
     * branch.
     */
    public static void upsertSetting(AppDatabase db, String key, String value) {
        String settingValue = db.settingDao().getValue(key);
        if (settingValue != null) {
            db.settingDao().updateValue(key, value);
        } else {
            db.settingDao().insertSetting(new Setting(key, value));
        }
    }

    /**
     * Returns null without touching the database when ctx is null. Otherwise the stored config
     * wins, and the bundled resource applies only when getAdConfig returns null; a config whose
     * admobAppId field is null therefore yields null, not the resource. The other AdMob and Vungle
     * getters follow the same rule for their own fields.
     */
    public static String getAdmobAppId(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_app_id) : adConfig.admobAppId;
    }

    public static String getAdmobFull1(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_full1) : adConfig.admobFull1;
    }

    public static String getAdmobFull2(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_full2) : adConfig.admobFull2;
    }

    public static String getAdmobFull3(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_full3) : adConfig.admobFull3;
    }

    public static String getAdmobNative1(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_native1) : adConfig.admobNative1;
    }

    public static String getAdmobNative2(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_native2) : adConfig.admobNative2;
    }

    public static String getAdmobNative3(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.admob_native3) : adConfig.admobNative3;
    }

    /**
     * Reads the stored host, creating the setting on its first read. A null value or one equal to
     * a fixed placeholder is replaced by one of two built-in hosts chosen by isVip; any other
     * stored value is returned as is, whatever isVip says.
     */
    public static String getPrimaryHost(AppDatabase db, boolean isVip) {
        String host = getOrCreateSetting(db, StringDecryptor.decrypt(-3698298439155L));
        if (host == null || host.equals(StringDecryptor.decrypt(-3754133014003L))) {
            host = isVip ? StringDecryptor.decrypt(-3775607850483L) : StringDecryptor.decrypt(-3968881378803L);
        }
        return host;
    }

    /**
     * Because it reads through getOrCreateSetting, the first call on a fresh database also inserts
     * the default row for this key. Two placeholder values leave adConfig null, a third
     * placeholder or any value shorter than 30 characters returns null early, and only the rest
     * are parsed; for example a stored value of 20 characters gives null, so every ad getter uses
     * its fallback. A value of 30 or more characters that is not valid JSON for AdConfig2 makes
     * fromJson throw JsonSyntaxException. Nothing is cached: each getter call repeats the query
     * and the parse.
     */
    public static AdConfig2 getAdConfig(AppDatabase db) {
        AdConfig2 adConfig = null;
        String cfg = getOrCreateSetting(db, StringDecryptor.decrypt(-2865074783731L));
        if (cfg != null && !cfg.equals(StringDecryptor.decrypt(-2920909358579L)) && !cfg.equals(StringDecryptor.decrypt(-2942384195059L))) {
            if (cfg.equals(StringDecryptor.decrypt(-2963859031539L)) || cfg.length() < 30) {
                return null;
            }
            adConfig = new Gson().fromJson(cfg, AdConfig2.class);
        }
        return adConfig;
    }

    public static String getFallbackKey() {
        return StringDecryptor.decrypt(-5820012283379L);
    }

    /**
     * Only the exact value 1 counts as enabled, so 0, 2 or a missing config all give false; a null
     * ctx also gives false before the database is read. The banner and interstitial checks use the
     * same rule.
     */
    public static boolean isVideoEnabled(AppDatabase db, Context ctx) {
        if (ctx == null)
            return false;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? false : adConfig.videoEnabled == 1;
    }

    public static boolean isBannerEnabled(AppDatabase db, Context ctx) {
        if (ctx == null)
            return false;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? false : adConfig.bannerEnabled == 1;
    }

    public static boolean isInterstitialEnabled(AppDatabase db, Context ctx) {
        if (ctx == null)
            return false;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? false : adConfig.interstitialEnabled == 1;
    }

    /**
     * Returns 100 when no config is stored; otherwise the stored adTimeout is returned unchanged,
     * 0 or negative included. Unlike the other getters it needs no Context.
     */
    public static int getAdTimeout(AppDatabase db) {
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? 100 : adConfig.adTimeout;
    }

    /**
     * Returns the stored value when the key has one. Otherwise it inserts a row holding a fixed
     * default value and returns a fixed string, which callers such as getPrimaryHost compare with
     * their own placeholders. After that insert, later reads find the row and return its value.
     */
    public static String getOrCreateSetting(AppDatabase db, String key) {
        String value = db.settingDao().getValue(key);
        if (value != null)
            return value;
        SettingDao settingDao = db.settingDao();
        settingDao.insertSetting(new Setting(key, StringDecryptor.decrypt(-43281270259L)));
        return StringDecryptor.decrypt(-64756106739L);
    }

    /**
     * Same rule as getPrimaryHost: a null or placeholder value becomes one of two built-in URLs
     * chosen by isVip, and any other stored URL is returned unchanged.
     */
    public static String getPrimaryUrl(AppDatabase db, boolean isVip) {
        String url = getOrCreateSetting(db, StringDecryptor.decrypt(-4419852944883L));
        if (url == null || url.equals(StringDecryptor.decrypt(-4492867388915L))) {
            url = isVip ? StringDecryptor.decrypt(-4514342225395L) : StringDecryptor.decrypt(-4707615753715L);
        }
        return url;
    }

    /**
     * Same lookup and isVip fallback as getPrimaryUrl, under its own key and with its own pair of
     * built-in URLs.
     */
    public static String getSecondaryUrl(AppDatabase db, boolean isVip) {
        String url = getOrCreateSetting(db, StringDecryptor.decrypt(-5141407450611L));
        if (url == null || url.equals(StringDecryptor.decrypt(-5205831960051L))) {
            url = isVip ? StringDecryptor.decrypt(-5227306796531L) : StringDecryptor.decrypt(-5407695422963L);
        }
        return url;
    }

    /**
     * Same lookup and isVip fallback as getPrimaryUrl, under its own key and with its own pair of
     * built-in URLs.
     */
    public static String getBackupUrl(AppDatabase db, boolean isVip) {
        String url = getOrCreateSetting(db, StringDecryptor.decrypt(-3019693606387L));
        if (url == null || url.equals(StringDecryptor.decrypt(-3071233213939L))) {
            url = isVip ? StringDecryptor.decrypt(-3092708050419L) : StringDecryptor.decrypt(-3268801709555L);
        }
        return url;
    }

    public static String getVungleAppId(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.vungle_app_id) : adConfig.vungleAppId;
    }

    public static String getVungleBanner(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.vungle_banner) : adConfig.vungleBanner;
    }

    public static String getVungleBanner1(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.vungle_banner1) : adConfig.vungleBanner1;
    }

    public static String getVungleInter(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.vungle_inter) : adConfig.vungleInter;
    }

    public static String getVungleRect(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.vungle_rect) : adConfig.vungleRect;
    }

    public static String getVungleRect1(AppDatabase db, Context ctx) {
        if (ctx == null)
            return null;
        AdConfig2 adConfig = getAdConfig(db);
        return adConfig == null ? ctx.getString(R.string.vungle_rect1) : adConfig.vungleRect1;
    }

    /**
     * Serialises the whole config with Gson and upserts it, replacing any earlier value under that
     * key; a null config is written as the JSON text null.
     */
    public static void saveAdConfig(AppDatabase db, AdConfig2 config) {
        upsertSetting(db, StringDecryptor.decrypt(-5764177708531L), new Gson().toJson(config));
    }

    public static void setExtraSetting(AppDatabase db, String value) {
        upsertSetting(db, StringDecryptor.decrypt(-3642463864307L), value);
    }
}
