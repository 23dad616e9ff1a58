/*
 * Checks the exact bytes ModelControl.MethodCalled writes for several command types. A client
 * socket is connected to a server socket on the loopback address, and the frames are read from the
 * accepted peer. Each expected frame is a 12-byte header (73 00, a type field, the address, then
 * the command and payload length low byte first, then the check value) followed by the payload. In
 * the computed frames the check value covers the payload only. Frames are read back in the order
 * sent, so bytes left over from one call would break the next comparison.
 */
package com.comm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The send side: MethodCalled writes exact frames to a socket on this machine.
 */
public class ModelControlTest {
    private ServerSocket server;
    private Socket client;
    private Socket peer;
    private DataInputStream in;

    @Before
    public void connect() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client.
        server = new ServerSocket(0, 1, local);
        client = new Socket(local, server.getLocalPort());
        peer = server.accept();
        // The read timeout makes readFully fail after ten seconds if fewer bytes were sent than
        // expected, instead of blocking forever.
        peer.setSoTimeout(10000);
        in = new DataInputStream(peer.getInputStream());
    }

    @After
    public void close() throws Exception {
        client.close();
        peer.close();
        server.close();
    }

    private void assertSent(int type, Map<String, String> parameter, String hex) throws Exception {
        // MethodCalled has to report true before the frame is read back; exactly the expected
        // number of bytes is read, so any extra bytes stay queued for the next call.
        assertTrue(ModelControl.MethodCalled(client, 0, type, parameter));
        String[] tokens = hex.split(" ");
        byte[] want = new byte[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            want[i] = (byte) Integer.parseInt(tokens[i], 16);
        }
        byte[] got = new byte[want.length];
        in.readFully(got);
        assertArrayEquals(want, got);
    }

    @Test
    public void fixedFramesGoOutAsWritten() throws Exception {
        // Type 0 sends cmd 0x20 with payload 01, whose check value is C1 C0; type 24 sends cmd
        // 0x12 with type and length fields of 0 and FF FF in the check field.
        assertSent(0, null, "73 00 01 00 00 00 20 00 01 00 C1 C0 01");
        assertSent(24, null, "73 00 00 00 00 00 12 00 00 00 FF FF");
    }

    @Test
    public void computedFramesGetLengthAndCheckValue() throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("lowpowermod", "01");
        // lowpowermod 01 becomes payload 01 00 with check 01 90; types 23 and 6 differ only in the
        // command, 0x11 and 0x09.
        assertSent(23, p, "73 00 01 00 00 00 11 00 02 00 01 90 01 00");
        assertSent(6, p, "73 00 01 00 00 00 09 00 02 00 01 90 01 00");
        p.put("match", "01");
        p.put("pwd", "00 00 00 00");
        p.put("bank", "03");
        p.put("head", "2");
        p.put("datalen", "4");
        // The map still holds lowpowermod, and the type 2 frame shows no trace of it: cmd 0x22
        // with a 12-byte payload (length 0C 00) ending in 03 00 02 00 04 00 from bank, head and
        // datalen.
        assertSent(2, p, "73 00 01 00 00 00 22 00 0C 00 FE 88 01 00 00 00 00 00 03 00 02 00 04 00");
    }

    @Test
    public void badParametersAndUnknownTypesSendNothing() throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("match", "01");
        p.put("pwd", "00 00 00 00");
        p.put("bank", "03");
        p.put("head", "2");
        p.put("datalen", "2");
        p.put("writedata", "11 22 33");
        // Three bytes of writedata against a datalen of 2 make type 3 return false.
        assertFalse(ModelControl.MethodCalled(client, 0, 3, p));
        p.put("anntno", "01 00");
        // Types 20 and 26 also return false with this map.
        assertFalse(ModelControl.MethodCalled(client, 0, 20, p));
        assertFalse(ModelControl.MethodCalled(client, 0, 26, p));
        // The next frame is the first thing to arrive.
        assertSent(0, null, "73 00 01 00 00 00 20 00 01 00 C1 C0 01");
    }
}
