package com.zenratia.can;

import com.zenratia.can.server.ApiServer;

import org.junit.rules.ExternalResource;

import java.net.BindException;

/**
 * A fresh backend stand-in (seed loaded) in this JVM, stopped after: for a test class as a static @ClassRule, for
 * each test as a @Rule. While another test run on this machine holds the port, it waits for it (at most five minutes).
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
}
