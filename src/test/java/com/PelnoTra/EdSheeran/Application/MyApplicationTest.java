package com.PelnoTra.EdSheeran.Application;

import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void startAsksTheServerForTheAddressAndFallsBackToWifiWhenItIsDown() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("127.0.0.1", app.ipAddress);

        server.stop();
        try {
            app.ipAddress = "0";
            assertEquals("0.0.0.0", app.getIpAddress2());
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.defaultDataDir());
        }
    }
}
