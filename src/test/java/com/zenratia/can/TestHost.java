package com.zenratia.can;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.zenratia.can.base.BaseActivity;
import com.zenratia.can.base.support.SupportFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: host a fragment as the root page of a real BaseActivity (as MainActivity does), and
 * idle the main looper until a condition holds (bounded, for network callbacks and posted work).
 */
public final class TestHost {
    private static SupportFragment sRoot;

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            loadRootFragment(android.R.id.content, sRoot);
        }
    }

    /** Starts a HostActivity (created, started, resumed, visible) with root as its root page, then idles. */
    public static HostActivity host(SupportFragment root) {
        sRoot = root;
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper, letting the clock move a little (frames, short delays). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Idles the main looper until done holds, for up to about 30 s; fails naming what it waited for. */
    public static void idleUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
