/*
 * Feeds reply bytes from an in-memory stream to ModelControl.initReturnBySocketPort and checks
 * which callback method each parsed reply reaches, and with what strings, through two recording
 * callbacks set on MacCmd. The reader runs on its own thread (control.mReadThread), so the
 * recorders collect calls in blocking queues and the tests take them with a timeout. Each test
 * sets the static callbacks before starting the reader. Teardown stops the thread and clears the
 * callbacks, because every reader shares those fields.
 */
package com.comm;

import com.comm.callbackimp.CallBack;
import com.ntzzDecode.MacCmd;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The receive side: reply frames fed to initReturnBySocketPort reach the MacCmd callbacks.
 */
public class GetTagsConsoleTest {
    /**
     * Records each call as the method name and the data it got.
     */
    static class Recorder implements CallBack {
        /**
         * A blocking queue because the reader thread adds while the test thread waits; calls are
         * kept in arrival order.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<String>();

        public void execute(String[] data) {
            got.add("execute " + Arrays.asList(data));
        }

        public void execute2(String[] data) {
            got.add("execute2 " + Arrays.asList(data));
        }

        public void execute3(String[] data) {
            got.add("execute3 " + Arrays.asList(data));
        }
    }

    /**
     * Two recorders tell the paths apart: tags is set as MacCmd.callBack and sets as
     * MacCmd.callBackSet.
     */
    private final Recorder tags = new Recorder();
    private final Recorder sets = new Recorder();
    private final ModelControl control = new ModelControl();

    @Before
    public void setCallbacks() {
        MacCmd.callBack = tags;
        MacCmd.callBackSet = sets;
    }

    /**
     * Stops a thread that a failed test leaves running.
     */
    @After
    public void stopReader() throws InterruptedException {
        if (control.mReadThread != null) {
            control.mReadThread.interrupt();
            control.mReadThread.join(10000);
        }
        MacCmd.callBack = null;
        MacCmd.callBackSet = null;
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    private void read(int port, byte[] in) {
        // Each start is expected to return 0; the reader then works on in the background, so
        // results have to be awaited with next.
        assertEquals(0, control.initReturnBySocketPort(new ByteArrayInputStream(in), port, "dev"));
    }

    private static String next(Recorder r) throws InterruptedException {
        // Waits up to ten seconds and gives null on timeout, so a reply that never comes fails the
        // assertEquals instead of hanging the test.
        return r.got.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void port0DropsStrayBytesAndBadFramesAndEndsAtEndOfStream() throws Exception {
        // One stray 0x55, then four frames: cmd 13 with payload 01 00 and check 01 90, the same
        // command with check 00 00, cmd 10 with only two payload bytes, and cmd 13 with payload 00
        // 00, whose check value over two zero bytes is 00 00.
        read(0, bytes(0x55,
                0x73, 0x00, 0x01, 0x00, 0x00, 0x00, 0x0D, 0x00, 0x02, 0x00, 0x01, 0x90, 0x01, 0x00,
                0x73, 0x00, 0x01, 0x00, 0x00, 0x00, 0x0D, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00,
                0x73, 0x00, 0x01, 0x00, 0x00, 0x00, 0x0A, 0x00, 0x02, 0x00, 0x01, 0x90, 0x01, 0x00,
                0x73, 0x00, 0x01, 0x00, 0x00, 0x00, 0x0D, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00));
        // A cmd 13 reply goes to callBackSet.execute as the payload hex, the command number in
        // decimal, and the device name followed by the frame's ADDR.
        assertEquals("execute [01 00, 13, dev  设备地址:0 ]", next(sets));
        // A wrong check value and a cmd 10 frame under 4 payload bytes are dropped; the frame
        // after them comes next.
        assertEquals("execute [00 00, 13, dev  设备地址:0 ]", next(sets));
        // The stream ends after the last frame, so the thread has to exit by itself within the
        // join timeout.
        control.mReadThread.join(10000);
        assertFalse(control.mReadThread.isAlive());
    }

    @Test
    public void cmd10GivesThePowerInTenths() throws Exception {
        read(0, bytes(0x73, 0x00, 0x01, 0x00, 0x00, 0x00, 0x0A, 0x00, 0x04, 0x00, 0xDC, 0xFC,
                0x01, 0x00, 0x2C, 0x01));
        // Payload 01 00 2C 01: the last two bytes, low first, are 0x012C = 300, and the expected
        // 30 is that value read as tenths.
        assertEquals("execute [30, 10, dev  设备地址:0 ]", next(sets));
    }

    @Test
    public void cmd40TagReportGoesToCallBack() throws Exception {
        read(0, bytes(0x73, 0x00, 0x01, 0x00, 0x02, 0x00, 0x28, 0x00, 0x09, 0x00, 0x38, 0xE0,
                0x30, 0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77));
        // ADDR bytes 02 00 give address 2 in the last field; cmd 0x28 = 40 goes to callBack, not
        // callBackSet, with all nine payload bytes.
        assertEquals("execute [30 00 11 22 33 44 55 66 77, 40, dev  设备地址:2 ]", next(tags));
    }

    @Test
    public void port2SendsRawHex() throws Exception {
        // Port 2 applies no framing: the three bytes come back as one hex string on execute3 of
        // callBack.
        read(2, bytes(0x01, 0x02, 0xAB));
        assertEquals("execute3 [01 02 AB]", next(tags));
    }

    @Test
    public void decodeRusultParsesNumbersOnly() {
        // Surrounding spaces and leading zeros are dropped, and text that is not a number gives
        // null.
        assertEquals("7", control.decodeRusult(" 007 "));
        assertNull(control.decodeRusult("abc"));
    }
}
