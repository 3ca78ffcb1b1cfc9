package com.zenratia.can;

import android.os.Looper;

import com.zenratia.can.server.ApiServer;

import org.junit.rules.ExternalResource;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh backend stand-in (seed loaded) in this JVM while a test runs, stopped after it. While another test run
 * on this machine holds the port, it waits for it (at most five minutes).
 */
public class ServerRule extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        long deadline = System.currentTimeMillis() + 5 * 60 * 1000;
        server = new ApiServer();
        while (true) {
            try {
                server.start();
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network callbacks arrive there); fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
