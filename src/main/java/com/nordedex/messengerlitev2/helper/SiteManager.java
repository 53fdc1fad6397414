/*
 * Keeps the set of enabled social and mail sites as a map keyed by name. The map is stored as JSON
 * in the default shared preferences, under the enum's simple class name. load must be called
 * first: it restores the saved map or, on the very first run with nothing saved, seeds it with
 * every mail site and the first nine social sites. enable and disable change memory only until
 * save runs. loadEnabledSites and loadEnabledMail filter the fixed catalogs by enabled name,
 * report the count to an AdCallback, and return the matches in catalog order.
 */
package com.nordedex.messengerlitev2.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.ads.AdCallback;
import com.nordedex.messengerlitev2.model.SavedItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum singleton holding the enabled sites. Only the keys (site names) are checked. Values are the
 * site's address when seeded and the name itself when set through enable().
 */
public enum SiteManager {
    get;
    private Map<String, String> enabled = new HashMap<>();

    /**
     * Matching is by exact name, as returned by SavedItem.getName().
     */
    public Boolean isEnabled(String name) {
        return !enabled.isEmpty() && enabled.containsKey(name);
    }

    public ArrayList<SavedItem> loadEnabledSites(AdCallback adCallback) {
        ArrayList<SavedItem> open = new ArrayList<>();
        int count = 0;
        ArrayList<SavedItem> sites = getSites();
        for (SavedItem site : sites) {
            if (isEnabled(site.getName())) {
                count++;
                open.add(site);
            }
        }
        // callBack gets 0 and the number of enabled social sites; mail sites are not counted here.
        adCallback.callBack(0, count);
        return open;
    }

    public void save() {
        Gson gson = new Gson();
        String json = gson.toJson(enabled);
        // The preference key is "SiteManager", the enum's simple name, so renaming the enum leaves
        // saved data unread.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString(getClass().getSimpleName(), json).apply();
    }

    public void load(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString(getClass().getSimpleName(), "");
        // Once save has run, even an empty map is stored as "{}", which is not empty, so this
        // branch is taken and nothing is seeded again.
        if (!TextUtils.isEmpty(json)) {
            enabled.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            enabled = gson.fromJson(json, type);
        } else {
            // The flag is cleared before seeding, so seeding happens at most once. The seeded
            // entries are kept across restarts only if save runs afterwards.
            if (preferences.getBoolean("getFirstFree", true)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("getFirstFree", false).apply();
                ArrayList<SavedItem> mails = getMailSites();
                for (SavedItem s : mails) {
                    enabled.put(s.getName(), s.getAddress());
                }
                ArrayList<SavedItem> sites = getSites();
                for (int i = 0; i < sites.size(); i++) {
                    // Stops after index 8, so indexes 0 to 8 are enabled: Facebook through WeChat,
                    // nine sites.
                    if (i > 8) {
                        break;
                    }
                    enabled.put(sites.get(i).getName(), sites.get(i).getAddress());
                }
            }
        }
    }

    /**
     * Builds a new list on each call. Its order sets the order returned by loadEnabledSites and
     * which nine sites get seeded. The names are the keys in the enabled map, so changing a name
     * drops its saved state.
     */
    public ArrayList<SavedItem> getSites() {
        ArrayList<SavedItem> urls = new ArrayList<>();
        urls.add(new SavedItem("Facebook", "app_facebook", "https://m.facebook.com"));
        urls.add(new SavedItem("Messenger", "app_messenger", "https://messenger.com"));
        urls.add(new SavedItem("Weibo", "app_weibo", "https://m.weibo.cn"));
        urls.add(new SavedItem("VKontakte", "app_vk", "https://m.vk.com"));
        urls.add(new SavedItem("Instagram", "app_instagram", "https://instagram.com"));
        urls.add(new SavedItem("Skype", "app_skype", "https://web.skype.com"));
        urls.add(new SavedItem("Twitter", "app_twitter", "https://m.twitter.com"));
        urls.add(new SavedItem("Telegram", "app_telegram", "https://web.telegram.org/#/login"));
        urls.add(new SavedItem("WeChat", "app_wechat", "https://web.wechat.com"));
        urls.add(new SavedItem("QQ", "app_qq", "https://xw.qq.com/login.html"));
        urls.add(new SavedItem("Snap Chat", "app_snapchat", "https://accounts.snapchat.com/accounts/login"));
        urls.add(new SavedItem("Viber", "app_viber", "https://account.viber.com/login"));
        urls.add(new SavedItem("Kakao Talk", "app_kakao", "https://accounts.kakao.com/login?continue=https%3A%2F%2Faccounts.kakao.com%2Fweblogin%2Faccount%2Finfo"));
        urls.add(new SavedItem("Baidu", "app_baidu", "https://tieba.baidu.com"));
        urls.add(new SavedItem("Badoo", "app_badoo", "https://badoo.com/landing"));
        urls.add(new SavedItem("Google Plus", "app_googleplus", "https://plus.google.com"));
        urls.add(new SavedItem("LinkedIn", "app_linkedin", "https://www.linkedin.com"));
        urls.add(new SavedItem("Pinterest", "app_pinterest", "https://www.pinterest.com"));
        urls.add(new SavedItem("Reddit", "app_reddit", "https://www.reddit.com"));
        urls.add(new SavedItem("RenRen", "app_renren", "http://www.renren.com"));
        urls.add(new SavedItem("Taringa", "app_taringa", "https://www.taringa.net"));
        urls.add(new SavedItem("Zalo", "app_zalo", "https://id.zalo.me/account"));
        return urls;
    }

    public ArrayList<SavedItem> loadEnabledMail(AdCallback adCallback) {
        ArrayList<SavedItem> open = new ArrayList<>();
        ArrayList<SavedItem> mails = getMailSites();
        for (SavedItem mail : mails) {
            if (isEnabled(mail.getName())) {
                open.add(mail);
            }
        }
        // Reports the enabled mail count the same way loadEnabledSites reports its count.
        adCallback.callBack(0, open.size());
        return open;
    }

    public void disable(String name) {
        // Memory only; removing a name that is absent does nothing.
        enabled.remove(name);
    }

    public ArrayList<SavedItem> getMailSites() {
        // Names must match the stored keys exactly, including punctuation and trailing spaces such
        // as those in "Icloud: ".
        ArrayList<SavedItem> mails = new ArrayList<>();
        mails.add(new SavedItem("Zoho Mail", "mail_zohomail@2x", "https://www.zoho.com/mail/login"));
        mails.add(new SavedItem("Gmail", "mail_gmail@2x", "https://mail.google.com/mail/u/0/"));
        mails.add(new SavedItem("Outlook", "mail_outlook@2x", "https://outlook.live.com/"));
        mails.add(new SavedItem("Icloud: ", "mail_icloud@2x", "https://www.icloud.com/?id=123"));
        mails.add(new SavedItem("Yahoo mail", "mail_yahoo@2x", "https://login.yahoo.com/config/login_verify2?.intl=us"));
        mails.add(new SavedItem("Aol mail", "mail_aol@2x", "https://www.aol.com/"));
        mails.add(new SavedItem("Gmx email", "mail_gmx@2x", "https://www.gmx.com/"));
        mails.add(new SavedItem("Yandex mail", "mail_yandexmail@2x", "https://mail.yandex.com/"));
        mails.add(new SavedItem("Mail.com", "mail_mail.com@2x", "https://mail.com"));
        mails.add(new SavedItem("Lycos Mail", "mail_lycosmail@2x", "https://www.mail.lycos.com/"));
        return mails;
    }

    public void enable(String name) {
        // The name is stored as its own value, since only the key is ever looked up.
        enabled.put(name, name);
    }

    public boolean isMailSite(String url) {
        return url.contains("badoo") || url.contains("linkedin") || url.contains("pinterest") || url.contains("reddit") || url.contains("renren")
                || url.contains("baidu") || url.contains("taringa") || url.contains("mail");
    }
}
