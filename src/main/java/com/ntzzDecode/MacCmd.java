package com.ntzzDecode;

import com.comm.callbackimp.CallBack;

/**
 * Receive state shared by every GetTagsConsole.ReadThread: the frame buffer, the parsed header
 * and the callbacks that parsed replies go to.
 */
public class MacCmd {
    /**
     * Receive buffer: the 12-byte header plus a payload of up to 500 bytes fit.
     */
    public static byte[] buffer1 = new byte[1024];

    /**
     * Header of the frame in buffer1.
     */
    public static Ptkfram ptkfram = new Ptkfram();

    /**
     * Gets tag data and query replies.
     */
    public static CallBack callBack;

    /**
     * Gets the replies to set commands.
     */
    public static CallBack callBackSet;

    /**
     * Frame header fields: HEAD, PTK_TPYE, ADDR, MACCMD, Datalength, CRC.
     */
    public static class Ptkfram {
        public short HEAD;
        public short PTK_TPYE;
        public short ADDR;
        public short MACCMD;
        public short Datalength;
        public short CRC;
    }
}
