/*
 * Reads a device byte stream on a background thread and passes decoded data to the callbacks held
 * in MacCmd. On port 2 each raw chunk is forwarded as hex. On other ports bytes are gathered one
 * at a time into MacCmd.buffer1 until a 12-byte header and its payload form a frame whose head
 * value, length and checksum all pass. A passing frame's payload is copied into a ring of 1024
 * slots, turned into hex (or, for command 10, into a number) and sent through callbackgogo, which
 * picks the callback method by port number. The thread's constructor sets the outer object's
 * stream, port and device address, and the frame state lives in outer fields and in MacCmd's
 * static buffer and header, so it is shared rather than held per thread.
 */
package com.comm;

import com.comm.callbackimp.CallBack;
import com.ntzzDecode.MacCmd;
import com.ntzzDecode.StringtoHex;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class GetTagsConsole {
    /**
     * Stream, port number and device address are written only by the ReadThread constructor and
     * reread by run on every pass, so a later ReadThread built on the same instance also redirects
     * an earlier one that is still running.
     */
    private InputStream mInputStream;
    private int portno ;
    private String devAddress;
    /**
     * Runs until interrupted, until the stream is null or ends, or until a non-timeout
     * IOException. The interrupt flag is checked only between reads, so a blocked read keeps the
     * thread alive until data or an error arrives.
     */
    public class ReadThread extends Thread {
        public ReadThread(InputStream in, int portno, String devaddress) {
            mInputStream = in;
            GetTagsConsole.this.portno = portno;
            GetTagsConsole.this.devAddress = devaddress;
        }
        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                if (mInputStream == null)
                    return;
                // Port 2 has no framing: whatever one read returns is forwarded as hex with
                // command -1, which callbackgogo sends to execute3.
                if (portno == 2) {
                    try {
                        int sizeline = -1;
                        // A fresh 64-byte buffer each pass; only the first sizeline bytes are
                        // converted, so a short read forwards just what arrived.
                        byte[] bufferline = new byte[64];
                        if (mInputStream != null) {
                            sizeline = mInputStream.read(bufferline);
                            // End of stream: nothing more can arrive, so the thread ends.
                            if (sizeline < 0)
                                return;
                            // A zero-byte read forwards nothing and the loop reads again.
                            if (sizeline > 0) {
                                String tmp = StringtoHex.byte2hexno(bufferline,
                                        sizeline);
                                if (tmp != null)
                                    callbackgogo(portno, tmp, -1, MacCmd.callBack);
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A closed or failed stream throws on every read, so the thread ends; a
                        // read timeout only skips this pass.
                        if (e instanceof IOException && !(e instanceof InterruptedIOException))
                            return;
                    }
                } else {
                    try {
                        // Exactly one byte is read per pass, so the header and length checks below
                        // run after every byte and addr reaches Datalength + 12 exactly when a
                        // frame completes, never beyond it.
                        size = mInputStream.read(buffer, 0, 1);
                        if (size == 0)
                            continue;
                        // End of stream: nothing more can arrive, so the thread ends.
                        if (size < 0)
                            return;
                        // If addr has somehow left the bounds of buffer1, building restarts at
                        // index 0 and the partial frame is dropped.
                        if (addr < 0 || addr >= MacCmd.buffer1.length)
                            addr = 0;
                        MacCmd.buffer1[addr] = buffer[0];
                        addr++;

                        // 12-byte header: HEAD, PTK_TPYE, ADDR, MACCMD, Datalength, CRC
                        if (addr >= 12) {
                            // HEAD takes byte 0 as its high byte, while the other five fields take
                            // the odd byte as high (little-endian). For example, bytes 8 and 9 of
                            // 0x10, 0x00 give Datalength 16, so the frame is complete once addr
                            // reaches 28.
                            MacCmd.ptkfram.HEAD = (short) (((MacCmd.buffer1[0]<<8)&0xff00) | (MacCmd.buffer1[1]&0xff));
                            MacCmd.ptkfram.PTK_TPYE = (short) (((MacCmd.buffer1[3]<<8)&0xff00) | (MacCmd.buffer1[2]&0xff));
                            MacCmd.ptkfram.ADDR = (short) (((MacCmd.buffer1[5]<<8)&0xff00) | (MacCmd.buffer1[4]&0xff));
                            MacCmd.ptkfram.MACCMD = (short) (((MacCmd.buffer1[7]<<8)&0xff00) | (MacCmd.buffer1[6]&0xff));
                            MacCmd.ptkfram.Datalength = (short) (((MacCmd.buffer1[9]<<8)&0xff00) | (MacCmd.buffer1[8]&0xff));
                            MacCmd.ptkfram.CRC = (short) (((MacCmd.buffer1[11]<<8)&0xff00) | (MacCmd.buffer1[10]&0xff));

                            // A length with its high bit set is negative as a short. Any length
                            // that is negative, over 500 or too big for buffer1 is treated as
                            // misalignment: dropping byte 0 and shifting the rest left lets the
                            // next byte test a header starting one position later. The limit of
                            // 500 also keeps every payload within one 512-byte slot of buffer2.
                            if (MacCmd.ptkfram.Datalength < 0
                                    || MacCmd.ptkfram.Datalength > 500
                                    || MacCmd.ptkfram.Datalength + 12 > MacCmd.buffer1.length) {
                                for (int k = 0; k < addr - 1; k++) {
                                    MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                }
                                if (addr > 0)
                                    addr--;
                                continue;
                            }
                            // Bytes 0x73 and 0x00 give (0x73 << 8) | 0 = 29440, the only head
                            // accepted; any other value shifts by one byte, as above.
                            if (MacCmd.ptkfram.HEAD != 29440) {
                                for (int k = 0; k < addr - 1; k++) {
                                    MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                }
                                if (addr > 0)
                                    addr--;
                                continue;
                            }
                            // The header passed, but the payload is still arriving; the header is
                            // reparsed after each new byte with the same result, since bytes 0 to
                            // 11 no longer change.
                            if (addr < MacCmd.ptkfram.Datalength + 12) {
                                continue;
                            }
                            // The payload starts right after the 12 header bytes; tagtemp has 1024
                            // bytes, more than the 500 the length check allows.
                            for (int k = 0; k < MacCmd.ptkfram.Datalength; k++) {
                                tagtemp[k] = MacCmd.buffer1[k + 12];
                            }
                            // The checksum covers only the payload, not the header. A mismatch
                            // shifts by one byte even though the frame looked complete, so a
                            // header hidden inside the rejected bytes can still be found.
                            short crc = StringtoHex.getjiaoyanmaNEW(tagtemp,
                                    MacCmd.ptkfram.Datalength);
                            if (crc != MacCmd.ptkfram.CRC) {
                                for (int k = 0; k < addr - 1; k++) {
                                    MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                }
                                if (addr > 0)
                                    addr--;
                                continue;
                            }
                            // Each frame that passes every check is echoed to stdout: header
                            // fields, then the payload in hex.
                            System.out.println("HEAD "
                                    + String.valueOf(MacCmd.ptkfram.HEAD));
                            System.out.println("PTK_TPYE "
                                    + String.valueOf(MacCmd.ptkfram.PTK_TPYE));
                            System.out.println("ADDR "
                                    + String.valueOf(MacCmd.ptkfram.ADDR));
                            System.out.println("MACCMD "
                                    + String.valueOf(MacCmd.ptkfram.MACCMD));
                            System.out.println("Datalength "
                                    + String.valueOf(MacCmd.ptkfram.Datalength));
                            System.out.println("CRC "
                                    + String.valueOf(MacCmd.ptkfram.CRC));
                            System.out.println("后面的数据: "
                                    + StringtoHex.byte2hexno(tagtemp,
                                    MacCmd.ptkfram.Datalength));

                            // Commands 3, 4, 9, 10, 12 to 15, 89 and 98 go to callBackSet, and the
                            // other listed commands to callBack. An unlisted command is dropped,
                            // but the frame still counts as consumed and addr is reset.
                            switch (MacCmd.ptkfram.MACCMD) {
                                case 3: {
                                    // getBackFinalstr stores the payload in the ring and advances
                                    // it; if it returns null, callbackgogo sends nothing.
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 3,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 4: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 4,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 5: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 5,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 6: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 6,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 7: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 7,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 9: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 9,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 10: {
                                    // A frame under 4 payload bytes resyncs by one byte, the same
                                    // as in case 40.
                                    if (MacCmd.ptkfram.Datalength < 4) {
                                        for (int k = 0; k < addr - 1; k++) {
                                            MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                        }
                                        if (addr > 0)
                                            addr--;
                                        // This continue resumes the read loop rather than leaving
                                        // the switch, so the reset of addr after the switch is
                                        // skipped and the shifted bytes are rescanned.
                                        continue;
                                    }
                                    // Command 10 fills the ring slot itself rather than through
                                    // getBackFinalstr, with the same copy, conversion and
                                    // wraparound.
                                    for (int i = 0; i < MacCmd.ptkfram.Datalength; i++) {
                                        buffer2[tagaddr][i] = tagtemp[i];
                                    }
                                    String finalstr = StringtoHex.byte2hexno(buffer2[tagaddr],
                                            MacCmd.ptkfram.Datalength);

                                    tagaddr = tagaddr + 1;
                                    if (tagaddr >= buffer2.length)
                                        tagaddr = 0;
                                    // The hex text is split on spaces and tokens 3 and 2 are
                                    // joined high first, so payload bytes 2 and 3 form a
                                    // little-endian value. For example, tokens "34" and "12" give
                                    // "1234".
                                    String[] stmp = finalstr.split(" ");
                                    String newtmp = stmp[3] + stmp[2];

                                    // "1234" parsed as hex is 4660, and integer division by 10
                                    // sends "466"; any remainder is dropped.
                                    String finstr = String.valueOf(Integer.parseInt(newtmp, 16) / 10);

                                    callbackgogo(portno, finstr, 10,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 12: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 12,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 13: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 13,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 14: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 14,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 15: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 15,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 17: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 17,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 18: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 18,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 20: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 20,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 24: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 24,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 33: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 33,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 34: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 34,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 40: {
                                    // Command 40 reads the byte pair at Datalength - 9 and
                                    // Datalength - 8, so it needs at least 9 payload bytes;
                                    // shorter frames resync like command 10.
                                    if (MacCmd.ptkfram.Datalength - 9 < 0) {
                                        for (int k = 0; k < addr - 1; k++) {
                                            MacCmd.buffer1[k] = MacCmd.buffer1[k + 1];
                                        }
                                        if (addr > 0)
                                            addr--;
                                        continue;
                                    }
                                    short tagcrc = (short) (((tagtemp[MacCmd.ptkfram.Datalength - 9]<<8)&0xff00) | (tagtemp[MacCmd.ptkfram.Datalength - 8]&0xff));
                                    short buffcrc = 0;
                                    short flag = 0;
                                    for (int i = 0; i < tagaddr; i++) {
                                        buffcrc = (short) (((buffer2[i][MacCmd.ptkfram.Datalength - 9]<<8)&0xff00) | (buffer2[i][MacCmd.ptkfram.Datalength - 8]&0xff));
                                        if (tagcrc == buffcrc)
                                            flag = 1;
                                    }
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 40,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 48: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 48,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 49: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 49,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 80: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 80,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 81: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 81,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 82: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 82,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 86: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 86,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 87: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 87,
                                            MacCmd.callBack);
                                    break;
                                }
                                case 89: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 89,
                                            MacCmd.callBackSet);
                                    break;
                                }
                                case 98: {
                                    String str = getBackFinalstr();
                                    callbackgogo(portno, str, 98,
                                            MacCmd.callBackSet);
                                    break;
                                }

                                default:
                                    break;
                            }
                            // Frame consumed: the next byte starts a new header at index 0. Since
                            // addr equals Datalength + 12 at this point, no trailing bytes are
                            // lost.
                            addr = 0;
                        }
                    } catch (Exception e) {
                        // Logged and the loop keeps going; addr keeps its value, so a partial
                        // frame keeps building. A closed or failed stream ends the thread, as
                        // on port 2.
                        e.printStackTrace();
                        if (e instanceof IOException && !(e instanceof InterruptedIOException))
                            return;
                    }
                }
            }
        }
    }
    short Head;
    /**
     * Count of bytes held in MacCmd.buffer1 for the frame being built. It survives exceptions and
     * one-byte shifts, and is set to 0 after a handled frame or when out of range.
     */
    int addr = 0;
    /**
     * Next buffer2 slot to fill; it wraps from 1023 back to 0, so after 1024 frames the oldest
     * payload is overwritten.
     */
    int tagaddr = 0;
    /**
     * Ring of stored payloads, 1024 slots of 512 bytes each.
     */
    byte[][] buffer2 = new byte[1024][512];
    /**
     * Result of the latest single-byte read: 1, 0 or -1 at end of stream.
     */
    int size;
    /**
     * One-byte target for the framed reads; each byte is copied into MacCmd.buffer1 straight away.
     */
    byte[] buffer = new byte[1];
    /**
     * Payload of the frame being checked, reused for every frame.
     */
    byte[] tagtemp = new byte[1024];

    /**
     * Port 0 calls execute with the data, the command number and a label that joins devAddress
     * with the ADDR field of the latest parsed header. Port 1 calls execute2 and port 2 calls
     * execute3, each with only the data. Null data, a null callback or any other port sends
     * nothing. Exceptions from the callback are printed and swallowed, so the reader thread keeps
     * running.
     */
    private void callbackgogo(int portNo, String data, int cmd, CallBack call) {
        try
        {
            if (data == null || call == null) {
                return;
            }

            switch (portNo) {
                case 0:
                    System.out.println("\u8981\u51c6\u5907\u56de\u8c03\u56d6:" + portNo + ";" + data + ";"
                            + cmd);
                    call.execute(new String[]{data, String.valueOf(cmd), devAddress
                            + "  设备地址:" + MacCmd.ptkfram.ADDR + " "});
                    break;
                case 1:
                    call.execute2(new String[]{data});
                    break;
                case 2:
                    call.execute3(new String[]{data});
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Copies the current payload from tagtemp into ring slot tagaddr, converts that slot's first
     * Datalength bytes to hex and advances tagaddr with wraparound. If the copy or the conversion
     * throws, the trace is printed, tagaddr does not advance and null is returned.
     */
    public String getBackFinalstr()
    {
        try {
            for (int i = 0; i < MacCmd.ptkfram.Datalength; i++) {
                buffer2[tagaddr][i] = tagtemp[i];
            }
            String finalstr = StringtoHex.byte2hexno(buffer2[tagaddr],
                    MacCmd.ptkfram.Datalength);
            tagaddr = tagaddr + 1;
            if (tagaddr >= buffer2.length)
                tagaddr = 0;
            return finalstr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Trims and parses a decimal integer and returns its plain text: " 007 " gives "7" and "-05"
     * gives "-5". Input that is null, non-numeric or outside the int range prints the trace and
     * returns null.
     */
    public String decodeRusult(String result) {
        try {
            return String.valueOf(Integer.parseInt(result.trim()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
