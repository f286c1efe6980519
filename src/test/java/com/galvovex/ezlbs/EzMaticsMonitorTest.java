package com.galvovex.ezlbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.ezlbs.ezmatics.EzMaticsMonitor;
import com.galvovex.ezlbs.ezmatics.MsgListener;
import com.galvovex.ezlbs.ezmatics.entity.IMMsg;
import com.galvovex.ezlbs.ezmatics.entity.LocationMsg;
import com.galvovex.ezlbs.ezmatics.entity.Msg;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lbs.EzMaticsServer;

import org.junit.Test;

public class EzMaticsMonitorTest {

    static final class Inbox implements MsgListener {
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(Msg msg) {
            got.add(msg);
        }

        @Override
        public void onValidation(boolean flag, String response) {
            got.add(flag + " " + response);
        }

        Object next() throws InterruptedException {
            return got.poll(5, TimeUnit.SECONDS);
        }
    }

    private static LocationMsg fix(String terminal, int altitude) {
        LocationMsg m = new LocationMsg();
        m.setTerminalId(terminal);
        m.setLongitude(116.31);
        m.setLatitude(39.99);
        m.setSpeed(40);
        m.setDirection(180);
        m.setAltitude(altitude);
        m.setTime(System.currentTimeMillis());
        m.setRemark("on duty at gate 3");
        return m;
    }

    private static IMMsg note(String text) throws Exception {
        return new IMMsg("alice", (short) 1, "bob", (short) 2, (short) 7, 116.31, 39.99, "2026-12-16 10:05:00",
                text.getBytes("GBK").length, text);
    }

    private static boolean await(EzMaticsServer server, String terminal) throws InterruptedException {
        for (int i = 0; i < 100 && !server.fixes.containsKey(terminal); i++) Thread.sleep(50);
        return server.fixes.containsKey(terminal);
    }

    /** Job 25: login over TCP, a message relayed to another user, location frames over TCP and UDP. */
    @Test
    public void loginMessageAndLocationFrames() throws Exception {
        EzMaticsServer server = new EzMaticsServer();
        EzMaticsMonitor alice = new EzMaticsMonitor(), bob = new EzMaticsMonitor(), eve = new EzMaticsMonitor();
        Inbox aliceIn = new Inbox(), bobIn = new Inbox(), eveIn = new Inbox();
        try {
            alice.connectToTcp("127.0.0.1", server.tcpPort(), "tok-alice", aliceIn);
            assertEquals("true welcome alice", aliceIn.next());
            bob.connectToTcp("127.0.0.1", server.tcpPort(), "tok-bob", bobIn);
            assertEquals("true welcome bob", bobIn.next());
            eve.connectToTcp("127.0.0.1", server.tcpPort(), "forged", eveIn);
            assertEquals("false invalid token", eveIn.next());

            alice.sendMessage(EzMaticsMonitor.Protocol.TCP, new IMMsg("alice", (short) 1, "bob", (short) 2, (short) 7,
                    116.31, 39.99, "2026-12-16 10:00:00", 8, "下午开会"));
            IMMsg got = (IMMsg) bobIn.next();
            assertEquals(1, got.getFlag());
            assertEquals("alice", got.getSendId());
            assertEquals("bob", got.getRecvId());
            assertEquals(7, got.getMsgType());
            assertEquals(116.31, got.getLangtitude(), 1e-9);
            assertEquals("下午开会", got.getMsgContent());
            // a sender id in Chinese arrives whole
            alice.sendMessage(EzMaticsMonitor.Protocol.TCP, new IMMsg("张伟", (short) 1, "bob", (short) 2, (short) 7,
                    116.31, 39.99, "2026-12-16 10:01:00", 4, "收到"));
            assertEquals("张伟", ((IMMsg) bobIn.next()).getSendId());

            // back to back, and one longer than a read: each arrives whole, in order, and the receiver goes on
            String agenda = "请各科室于周五前报送年度工作总结材料".repeat(14);
            for (String text : new String[] {"第一条", "第二条", agenda, "收到"}) alice.sendMessage(EzMaticsMonitor.Protocol.TCP, note(text));
            for (String text : new String[] {"第一条", "第二条", agenda, "收到"}) assertEquals(text, ((IMMsg) bobIn.next()).getMsgContent());

            alice.sendMessage(EzMaticsMonitor.Protocol.TCP, fix("car-9", 52));
            assertTrue(await(server, "car-9"));
            EzMaticsServer.Fix f = server.fixes.get("car-9");
            assertEquals(39.99, f.lat, 1e-9);
            assertEquals(40, f.speed);
            assertEquals(52, f.altitude);
            assertEquals("on duty at gate 3", f.remark);

            alice.connectToUdp("127.0.0.1", server.udpPort());
            alice.sendMessage(EzMaticsMonitor.Protocol.UDP, fix("car-10", 8));
            assertTrue(await(server, "car-10"));
            assertEquals(180, server.fixes.get("car-10").dir);
            alice.discoonectFromUdp();
            // a UDP channel closed before anything was sent over it
            bob.connectToUdp("127.0.0.1", server.udpPort());
            bob.discoonectFromUdp();
        } finally {
            alice.discoonectFromTcp();
            bob.discoonectFromTcp();
            server.stop();
        }
    }
}
