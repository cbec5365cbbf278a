package com.PelnoTra.EdSheeran.Application;

import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void startAsksTheServerForTheAddressAndFallsBackToWifiWhenItIsDown() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        idleUntil(() -> app.ipAddress.equals("127.0.0.1"));
        assertEquals("127.0.0.1", app.ipAddress);

        server.stop();
        try {
            // The server takes the connection and never answers: the caller doesn't wait for it.
            try (ServerSocket silent = new ServerSocket(StubServer.DEFAULT_PORT)) {
                app.ipAddress = "0";
                assertEquals("0", app.getIpAddress());
            }
            // Once the silent socket is closed, the background lookup fails and the field ends as
            // 0.0.0.0.
            idleUntil(() -> app.ipAddress.equals("0.0.0.0"));
            assertEquals("0.0.0.0", app.ipAddress);
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.defaultDataDir());
        }
    }
}
