/*
 * Checks CacheManager's shared instance under Robolectric: what logout clears and keeps, how the
 * channel root is created and stored, and the values read before anything is saved. Each test
 * asserts empty storage at its start, such as a null user and no channel_root entry. So storage
 * must be cleared between tests, or these tests depend on their order.
 */
package com.zenratia.can.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * JUnit builds a new test object for each test method, so this field is read afresh every
     * time, though it holds the same singleton.
     */
    private final CacheManager cache = CacheManager.getInstance();

    @Test
    public void userAndTokenAreKeptUntilLogout() {
        assertNull(cache.getUser());
        User user = new User();
        user.setId(7);
        user.setName("张三");
        user.setSession_token("tok-7");
        cache.setUser(user);
        // These app settings are saved next to the user only so the logout check can show that
        // they survive. getChannelRoot is called so that a channel_root entry exists to check.
        cache.setFontSize(18);
        cache.setProgress(42, 3000);
        cache.savePrivacyAgreementSignStatus(true);
        cache.getChannelRoot();

        assertEquals("tok-7", cache.getToken());
        assertEquals("张三", cache.getUser().getName());
        assertEquals(7, cache.getUser().getId());

        cache.cleanUserCache();
        assertNull(cache.getUser());
        assertNull(cache.getToken());
        // logging out keeps the app's own settings
        assertEquals("18", cache.getFontSize());
        assertEquals(3000, cache.getProgress(42));
        assertTrue(cache.getPrivacyAgreementSignStatus());
        assertNotNull(UserPreferences.getObject("channel_root"));
    }

    @Test
    public void channelRootIsCreatedOnceAndKeepsTheChoice() {
        assertNull(UserPreferences.getObject("channel_root"));
        ChannelRoot root = cache.getChannelRoot();
        // A newly created root has null channels, not an empty list.
        assertNull(root.getChannels());
        Channel hidden = new Channel();
        hidden.setId(2);
        hidden.setShow(false);
        Channel shown = new Channel();
        shown.setId(3);
        root.setChannels(Arrays.asList(hidden, shown));
        cache.setChannelRoot(root);

        ChannelRoot again = cache.getChannelRoot();
        assertEquals(2, again.getChannels().size());
        // The id is compared as a long (3L). The first shown channel is id 3, so channel 2, marked
        // not shown, is skipped; channel 3 never set show, so the default counts as shown.
        assertEquals(Collections.singletonList(3L), Arrays.asList(again.getShowChannels().get(0).getId()));
    }

    @Test
    public void defaultsBeforeAnythingIsSaved() {
        // Before anything is saved: no font size (null), progress 0 for any video, privacy not
        // signed, and an empty (not null) policy channel list.
        assertNull(cache.getFontSize());
        assertEquals(0, cache.getProgress(5));
        assertFalse(cache.getPrivacyAgreementSignStatus());
        assertTrue(cache.getPolicyChannels().isEmpty());
        Channel policy = new Channel();
        policy.setName("政策");
        cache.setPolicyChannels(Collections.singletonList(policy));
        assertEquals("政策", cache.getPolicyChannels().get(0).getName());
        cache.setProgress(5, 1200);
        assertEquals(1200, cache.getProgress(5));
        // Progress is kept per video id: saving it for 5 leaves 6 at 0.
        assertEquals(0, cache.getProgress(6));
    }
}
