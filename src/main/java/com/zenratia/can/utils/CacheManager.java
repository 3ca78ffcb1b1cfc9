/*
 * Wraps the UserPreferences key-value store with typed getters and setters for app-wide cached
 * data. Whole objects go through saveObject and getObject. Channel lists are stored as fastjson
 * text, and font size and reading progress as decimal strings. setUser writes the token and the
 * user together, and cleanUserCache removes the same two keys, so both should be present or absent
 * together.
 */
package com.zenratia.can.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.bean.User;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    private static final String KEY_CHANNEL_ROOT = "channel_root";

    private static final String KEY_USER = "user";

    private static final String KEY_TOKEN = "token";

    private static final String KEY_POLICY_CHANNEL = "policy_channel";

    private static final String KEY_FONT = "font";

    private static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";

    private static CacheManager instance;

    /**
     * Lazily created on first call with no locking, so the instance is only guaranteed unique when
     * all calls come from one thread.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void savePrivacyAgreementSignStatus(boolean agree) {
        UserPreferences.saveBoolean(KEY_PRIVACY_AGREEMENT, agree);
    }

    public boolean getPrivacyAgreementSignStatus() {
        return UserPreferences.getBoolean(KEY_PRIVACY_AGREEMENT, false);
    }

    public void setChannelRoot(ChannelRoot channelRoot) {
        UserPreferences.saveObject(KEY_CHANNEL_ROOT, channelRoot);
    }

    /**
     * On the first read nothing is stored, so an empty ChannelRoot is created and persisted at
     * once; later reads then return that stored object instead of null.
     */
    public ChannelRoot getChannelRoot() {
        ChannelRoot channelRoot = (ChannelRoot) UserPreferences.getObject(KEY_CHANNEL_ROOT);
        if (channelRoot == null) {
            channelRoot = new ChannelRoot();
            setChannelRoot(channelRoot);
        }
        return channelRoot;
    }

    public String getToken() {
        return UserPreferences.getString(KEY_TOKEN, null);
    }

    public void setUser(User user) {
        // The session token is also kept under its own string key so getToken can read it without
        // deserializing the whole user.
        UserPreferences.saveString(KEY_TOKEN, user.getSession_token());
        UserPreferences.saveObject(KEY_USER, user);
    }

    public User getUser() {
        return (User) UserPreferences.getObject(KEY_USER);
    }

    /**
     * Logs out: only the user and the token go; channels, font, progress and the privacy answer stay.
     */
    public void cleanUserCache() {
        UserPreferences.remove(KEY_USER);
        UserPreferences.remove(KEY_TOKEN);
    }

    public void setPolicyChannels(List<Channel> list) {
        UserPreferences.saveString(KEY_POLICY_CHANNEL, JSON.toJSONString(list));
    }

    /**
     * An absent or empty entry gives a new empty list rather than null, so callers can iterate
     * without checks.
     */
    public List<Channel> getPolicyChannels() {
        String json = UserPreferences.getString(KEY_POLICY_CHANNEL, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(json, Channel.class);
    }

    public void setFontSize(int size) {
        UserPreferences.saveString(KEY_FONT, String.valueOf(size));
    }

    /**
     * Returns the raw stored string, or null if setFontSize was never called.
     */
    public String getFontSize() {
        return UserPreferences.getString(KEY_FONT, null);
    }

    /**
     * The key is just the id in decimal, for example 42 becomes "42", so progress entries share
     * the key space with the named keys above.
     */
    public void setProgress(long id, int position) {
        UserPreferences.saveString(String.valueOf(id), String.valueOf(position));
    }

    public int getProgress(long id) {
        String progress = UserPreferences.getString(String.valueOf(id), null);
        // A missing entry reads as position 0; a stored value that is not a decimal integer makes
        // parseInt throw NumberFormatException.
        return TextUtils.isEmpty(progress) ? 0 : Integer.parseInt(progress);
    }
}
