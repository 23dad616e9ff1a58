/*
 * Turns numbered reader commands into byte frames, writes them to a connected socket, and starts a
 * background read thread. MethodCalled is a static dispatcher: MethodType selects a case, which
 * either sends a fixed hex string or assembles one from the string values in parameter. Every case
 * then strips spaces, converts the string with StringtoHex.toByteArray, writes it and flushes.
 * Frames built at run time put the value StringtoHex.getfinaljym returns for the payload ahead of
 * the payload, and some also count the payload bytes into a length field. initReturnBySocketPort
 * starts a ReadThread from the parent class on a given input stream and replaces any earlier one
 * held in mReadThread.
 */
package com.comm;

import com.ntzzDecode.StringtoHex;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends GetTagsConsole to reach its ReadThread type. MethodCalled is static and uses no instance
 * state; only initReturnBySocketPort touches the instance fields.
 */
public class ModelControl extends GetTagsConsole {
    List<String> tagsList = new ArrayList<String>();
    /**
     * Holds the most recently started read thread, so a later initReturnBySocketPort call can
     * interrupt it before starting another. It is null until the first call.
     */
    GetTagsConsole.ReadThread mReadThread;

    /**
     * Sends one command chosen by MethodType over mSocket. It returns true once the bytes are
     * written and flushed, and false when MethodType has no case or any step throws. A missing
     * parameter key, a non-numeric value given to Integer.parseInt, or an IOException from the
     * stream are all caught the same way. Each case fetches the socket's output stream anew and
     * never closes it, so the socket stays usable for the next call. Parameter values are
     * space-separated hex bytes unless the case parses them as decimal.
     */
    public static boolean MethodCalled(Socket mSocket, int flag, int MethodType,
                                       Map parameter) {
        // Each case ends in its own return, so no case falls into the next; the one exception is
        // the empty case 18, which shares case 19's body.
        switch (MethodType) {
            // Type -10 is accepted without writing anything, so the caller gets true with no
            // traffic.
            case -10:
                return true;
            case 0://开始盘存
                String TAG = "startInv";

                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 01 00 00 00 20 00 01 00 C1 C0 01";
                    // Every case removes spaces before calling toByteArray, so the spacing in
                    // literals and parameters is only there for reading.
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 1:// ("停止盘存");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    // Same header as the start frame in case 0; only the last three bytes differ.
                    // Case 52 sends these exact bytes again.
                    String mAddress = "73 00 01 00 00 00 20 00 01 00 00 00 00";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 2://("读取");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    // Slots: 0 is the header, 1 the length field, 2 the getfinaljym value, and 3
                    // to 7 the payload fields. Slots 1 and 2 are filled last because both depend
                    // on the joined payload.
                    String[] strarray = new String[8];
                    strarray[0] = "73 00 01 00 00 00 22 00";
                    // match, pwd and bank are inserted as given, so they must already be
                    // space-separated hex. match and bank are each followed by a zero byte.
                    strarray[3] = (String) parameter.get("match") + " 00";
                    strarray[4] = (String) parameter.get("pwd");
                    strarray[5] = (String) parameter.get("bank") + " 00";
                    // head and datalen arrive as decimal strings and each becomes one hex byte
                    // plus a zero byte. For example, head "10" gives "a", which is padded to "0a"
                    // and stored as "0a 00".
                    String he = Integer.toHexString(Integer.parseInt((String) parameter.get("head")));
                    if (he.length() < 2) {
                        he = "0" + he;
                    }
                    strarray[6] = he + " 00";
                    String len = Integer.toHexString(Integer.parseInt((String) parameter.get("datalen")));
                    if (len.length() < 2) {
                        len = "0" + len;
                    }
                    strarray[7] = len + " 00";
                    // Joining the payload fields with single spaces lets split count one token per
                    // byte. With match "00", pwd "00 00 00 00", bank "03", head 10 and datalen 2,
                    // the count is 2+4+2+2+2 = 12, so the length field becomes "0c 00".
                    String tmp = strarray[3] + " " + strarray[4] + " " + strarray[5] + " " + strarray[6] + " " + strarray[7];
                    String stmp[] = tmp.split(" ");
                    String tmpl = Integer.toHexString(stmp.length);
                    if (tmpl.length() < 2) {
                        tmpl = "0" + tmpl;
                    }
                    strarray[1] = tmpl + " 00";
                    // getfinaljym receives only the spaced payload, not the header or the length
                    // field.
                    strarray[2] = StringtoHex.getfinaljym(tmp);
                    // Fields are joined without separators. This still yields correct bytes
                    // because spaces are removed afterwards, as long as each field holds whole hex
                    // byte pairs.
                    String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5]
                            + strarray[6] + strarray[7];
                    // Logs the assembled frame, spaces included, before it is sent.
                    System.out.println("准备读卡的命令:" + finalstr);
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 3://("写入
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    // Same layout as the read case, with a ninth slot for the data to be written.
                    String[] strarray = new String[9];
                    String tmpinputstr = "";
                    // Unlike the read header, this literal ends with a space.
                    strarray[0] = "73 00 01 00 00 00 30 00 ";
                    strarray[3] = (String) parameter.get("match") + " 00";
                    strarray[4] = (String) parameter.get("pwd");
                    strarray[5] = (String) parameter.get("bank") + " 00";
                    // datalen is kept as an int because it is used twice: as the encoded length
                    // byte and to check the token count of writedata.
                    int i = Integer.parseInt((String) parameter.get("datalen"));
                    String de = Integer.toHexString(i);
                    if (de.length() < 2) {
                        de = "0" + de;
                    }
                    String he = Integer.toHexString(Integer.parseInt((String) parameter.get("head")));
                    if (he.length() < 2) {
                        he = "0" + he;
                    }
                    strarray[6] = he + " 00";
                    strarray[7] = de + " 00";
                    tmpinputstr = (String) parameter.get("writedata");
                    if (tmpinputstr.length() == 0) {
                        //无写入数据时不拼接长度、校验码和数据
                    } else {
                        String strvalue[] = tmpinputstr.split(" ");
                        // writedata must hold exactly two space-separated bytes per unit of
                        // datalen. For example, datalen 2 needs four tokens such as "11 22 33 44";
                        // on a mismatch only a message is printed.
                        if (strvalue.length != i * 2) {
                            System.out.println("长度不一致");

                        } else {
                            strarray[8] = (String) parameter.get("writedata");
                            // The length counts every payload byte, write data included. The read
                            // example's fields plus four data bytes give 16, encoded "10 00".
                            String tmp = strarray[3] + " " + strarray[4] + " " + strarray[5] + " " + strarray[6] + " " + strarray[7] + " " + strarray[8];
                            String stmp[] = tmp.split(" ");
                            String tmpl = Integer.toHexString(stmp.length);
                            if (tmpl.length() < 2) {
                                tmpl = "0" + tmpl;
                            }
                            strarray[1] = tmpl + " 00";
                            strarray[2] = StringtoHex.getfinaljym(tmp);
                        }
                    }
                    String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5]
                            + strarray[6] + strarray[7] + strarray[8];
                    System.out.println("准备写卡的命令:" + finalstr);
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 4://"绑定标签到天线");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[4];
                    String tmpttg = "";
                    // The length field is fixed inside this header literal. The payload is the
                    // antenna number followed by the power as two bytes.
                    strarray[0] = "73 00 01 00 00 00 0A 00 04 00 ";
                    strarray[2] = (String) parameter.get("anntno");
                    // An empty atnpower writes nothing but still returns true.
                    if ("".equals((String) parameter.get("atnpower"))) {
                        //功率为空时不发送命令
                    } else {
                        int tglv = Integer.parseInt((String) parameter.get("atnpower"));
                        // Power is multiplied by ten before encoding, so "30" becomes 300.
                        tglv *= 10;
                        String ttglv = Integer.toHexString(tglv);
                        // Left-pads to four hex digits: 300 is "12c", which becomes "012c".
                        if (ttglv.length() == 1) {
                            ttglv = "000" + ttglv;
                        } else if (ttglv.length() == 2) {
                            ttglv = "00" + ttglv;
                        } else if (ttglv.length() == 3) {
                            ttglv = "0" + ttglv;
                        }
                        // Low byte first, then high byte, so "012c" is sent as "2c 01".
                        tmpttg += ttglv.substring(2, 4) + " ";
                        tmpttg += ttglv.substring(0, 2);
                        strarray[3] = tmpttg;
                        // getfinaljym gets the antenna number and the power concatenated directly,
                        // with no space between them.
                        strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3]);
                        String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3];
                        byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                        mOutputStream.write(msg);
                        mOutputStream.flush();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 5://开始操作天线");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[3];
                    // The antenna number alone forms the payload, preceded by its getfinaljym
                    // value. The length field is fixed in the header literal.
                    strarray[0] = "73 00 00 00 00 00 0A 00 02 00 ";
                    strarray[2] = (String) parameter.get("anntno");
                    strarray[1] = StringtoHex.getfinaljym(strarray[2]);
                    String finalstr = strarray[0] + strarray[1] + strarray[2];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 6:// "单天线");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    // These short bodies are wrapped by StringtoHex.getconnm instead of a literal
                    // header. Cases 6 to 9 differ only in these four bytes.
                    String Address = "09 00 01 00";
                    byte[] msg = StringtoHex.toByteArray(StringtoHex.getconnm(Address)
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 7:// "多天线");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String Address = "09 00 00 00";
                    byte[] msg = StringtoHex.toByteArray(StringtoHex.getconnm(Address)
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 8:// "顺序");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String Address = "0a 00 01 00";
                    byte[] msg = StringtoHex.toByteArray(StringtoHex.getconnm(Address)
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 9:// "非顺序");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String Address = "0a 00 00 00";
                    byte[] msg = StringtoHex.toByteArray(StringtoHex.getconnm(Address)
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 10://("重启");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    // Cases 10, 12 to 15, 17, 21, 24, 32, 34, 36, 38, 40, 48, 53 and 55 each send
                    // one fixed twelve-byte frame and ignore parameter.
                    String mAddress = "73 00 00 00 00 00 05 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 11: {//":添加一个EPC白名单"
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    // Slots: header, length field, getfinaljym value, EPCLENGTH followed by three
                    // zero bytes, and the EPC itself.
                    String[] strarray = new String[5];
                    strarray[0] = "73 00 01 00 00 00 21 00 ";
                    strarray[3] = (String) parameter.get("EPCLENGTH") + " 00 00 00";
                    strarray[4] = (String) parameter.get("EPC_REG");
                    // Here the check value is computed before the length. The order does not
                    // matter because neither value depends on the other.
                    strarray[2] = StringtoHex.getfinaljym(strarray[3] + strarray[4]);
                    // The length is counted from hex digits, not tokens. EPCLENGTH "0c" with a
                    // 12-byte EPC gives 8 + 24 = 32 digits, so 16 bytes, encoded "10 00".
                    int len = (strarray[3] + strarray[4]).replace(" ", "").length() / 2;
                    String tmplen = Integer.toHexString(len);
                    if (tmplen.length() == 1) {
                        tmplen = "0" + tmplen;
                    }
                    strarray[1] = tmplen + " 00";
                    String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 12://"系统读卡器信息配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 01 00 00 00 03 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 13://"系统天线信息配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 01 00 00 00 04 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 14://"系统日期配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 06 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 15://"系统MAC配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 07 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 16: {//"协议版本号")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String serialNo = (String) parameter.get("serialno");
                    String finalstr = "";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 17://"系统USB端口设为USBHIDorComport")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 09 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            // Types 18 and 19 share one body and build the same frame from anntno.
            case 18:
            case 19:
                try {//("删除一个天线");
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[3];
                    strarray[0] = "73 00 00 00 00 00 0C 00 02 00 ";
                    strarray[2] = (String) parameter.get("anntno");
                    strarray[1] = StringtoHex.getfinaljym(strarray[2]);
                    String finalstr = strarray[0] + strarray[1] + strarray[2];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 20: {//("系统天线盘存时间配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[0x04];
                    // This header has no trailing space. The spaced fields that follow still line
                    // up because spaces are removed before conversion.
                    strarray[0] = "73 00 01 00 00 00 0C 00 04 00";
                    strarray[2] = (String) parameter.get("anntno");
                    // anntinvtime is parsed as decimal and sent as a two-byte value, low byte
                    // first. "1000" gives "3e8", which is padded to "03e8" and sent as "e8 03".
                    String hextime = Integer.toHexString(Integer.parseInt((String) parameter.get("anntinvtime"), 10));
                    if (hextime.length() == 3) {
                        hextime = "0" + hextime;
                    } else if (hextime.length() == 2) {
                        hextime = "00" + hextime;
                    } else if (hextime.length() == 1) {
                        hextime = "000" + hextime;
                    }
                    strarray[3] = hextime.substring(0x02, 0x04) + " " + hextime.substring(0, 0x02);
                    // The check value covers the antenna number and the time bytes, joined without
                    // a space.
                    strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3]);
                    String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 21://"恢复出厂值"
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 0D 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 22: {//("系统inv模式配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    String invmodType = (String) parameter.get("invmodtype");
                    // Only invmodtype 0 or 1 selects a preset frame. A non-numeric value throws
                    // inside parseInt, and the method returns false.
                    switch (Integer.parseInt(invmodType)) {
                        case 0:
                            finalstr = "73 00 01 00 00 00 0D 00 02 00 00 00 00 00";
                            break;
                        case 1:
                            finalstr = "73 00 01 00 00 00 0D 00 02 00 01 90 01 00";
                            break;
                        default:
                            break;
                    }
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 23: {//("系统国家代码配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[3];
                    strarray[0] = "73 00 01 00 00 00 11 00 02 00 ";
                    String lowpowermod = (String) parameter.get("lowpowermod");
                    // lowpowermod gets a zero byte and a trailing space, and getfinaljym receives
                    // that same padded string.
                    strarray[2] = lowpowermod + " 00 ";
                    strarray[1] = StringtoHex.getfinaljym(strarray[2]);
                    String finalstr = strarray[0] + strarray[1] + strarray[2];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 24://("获取休眠时间")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 12 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 25:    //("设置休眠时间")

                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[3];
                    strarray[0] = "73 00 01 00 00 00 12 00 02 00 ";
                    // StringtoHex.strtohexbytime turns sleepConfigTime into the payload hex. No
                    // length is computed at run time here, unlike the read and write cases.
                    strarray[2] = StringtoHex.strtohexbytime((String) parameter.get("sleepConfigTime"));
                    strarray[1] = StringtoHex.getfinaljym(strarray[2]);//计算校验码
                    String finalstr = strarray[0] + strarray[1] + strarray[2];//拼接字段
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));//转换输出
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 32://("RFiD波特率配置");
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 14 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 33: {// ("RFID波特率配置")

                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    String tagRssifilter = (String) parameter.get("tagRssifilter");
                    // tagRssifilter is compared as text, so only exactly "0" or "1" selects a
                    // frame. A missing key throws on equals, and the method returns false.
                    if (tagRssifilter.equals("0")) {
                        finalstr = "73 00 01 00 00 00 14 00 02 00 00 00 00 00";
                    } else if (tagRssifilter.equals("1")) {
                        finalstr = "73 00 01 00 00 00 14 00 02 00 01 90 01 00";
                    }
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 34://("获取GPIO状态")

                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String mAddress = "73 00 00 00 00 00 18 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(mAddress
                            .replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 35:    //("设置QMODE  参数配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    // Each Q value is parsed as decimal and written as "0" plus its hex digit,
                    // then a zero byte. For example, qvalue 4 gives "04 00 ".
                    String qmod = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qmod"))) + " 00 ";
                    String qvalue = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qvalue"))) + " 00 ";

                    String qmin = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qmin"))) + " 00 ";
                    String qmax = "0" + Integer.toHexString(Integer.parseInt((String) parameter.get("qmax"))) + " 00";
                    String[] strarray = new String[6];
                    strarray[0] = "73 00 01 00 00 00 18 00 08 00";
                    strarray[2] = qmod;
                    strarray[3] = qvalue;
                    strarray[4] = qmin;
                    strarray[5] = qmax;
                    //发送顺序为 qmod、qvalue、qmax、qmin
                    strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3] + strarray[5] + strarray[4]);
                    // The frame uses the same qmod, qvalue, qmax, qmin order as the check value
                    // above, so the two stay consistent.
                    finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[5] + strarray[4];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 36:    //("获取QMODE参数配置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 00 00 00 00 50 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 37: {//("获取寻找以及贴回标签的配置数值")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    // tagstatus "0" and "1" choose preset frames. The second comparison runs only
                    // when the first fails.
                    boolean status = "0".equals((String) parameter.get("tagstatus"));
                    if (status) {    //关
                        finalstr = "73 00 01 00 00 00 50 00 01 00 00 00 00";
                    } else {    //开
                        status = "1".equals((String) parameter.get("tagstatus"));
                        if (status) {
                            finalstr = "73 00 01 00 00 00 50 00 01 00 C1 C0 01";
                        }
                    }
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 38://("设置寻找以及贴回标签的配置数值")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 00 00 00 00 51 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 39: {//("获取寻找以及贴回的标签配置数值")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    boolean status = "0".equals((String) parameter.get("tagstatuschange"));
                    if (status) {    //全部
                        finalstr = "73 00 01 00 00 00 51 00 01 00 00 00 00";
                    } else {    //变化
                        // tagstatuschange uses the same 0/1 scheme as tagstatus in case 37.
                        status = "1".equals((String) parameter.get("tagstatuschange"));
                        if (status) {
                            finalstr = "73 00 01 00 00 00 51 00 01 00 C1 C0 01";
                        }
                    }
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 40://("获取设置的session的值")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 00 00 00 00 52 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 41: {//("设置Session")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    // tagsession values "0" to "3" each map to one preset frame, tested in that
                    // order.
                    boolean status = "0".equals((String) parameter.get("tagsession"));
                    if (status) {
                        finalstr = "73 00 01 00 00 00 52 00 01 00 00 00 00";
                    } else {
                        status = "1".equals((String) parameter.get("tagsession"));
                        if (status) {
                            finalstr = "73 00 01 00 00 00 52 00 01 00 C1 C0 01";
                        } else {
                            status = "2".equals((String) parameter.get("tagsession"));
                            if (status) {
                                finalstr = "73 00 01 00 00 00 52 00 01 00 81 C1 02";
                            } else {
                                status = "3".equals((String) parameter.get("tagsession"));
                                if (status) {
                                    finalstr = "73 00 01 00 00 00 52 00 01 00 40 01 03";
                                }
                            }
                        }
                    }
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 48://("获取COSINE设置")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 00 00 00 00 56 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 49: {// ("设置COSINE")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    String strarray[] = new String[3];
                    strarray[0] = "73 00 01 00 00 00 56 00 02 00 ";
                    // patxontime goes through the same strtohexbytime helper used for the sleep
                    // time in case 25.
                    strarray[2] = StringtoHex.strtohexbytime((String) parameter.get("patxontime"));
                    strarray[1] = StringtoHex.getfinaljym(strarray[2]);
                    finalstr = strarray[0] + strarray[1] + strarray[2];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 50: {// ("6C")
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[8];
                    strarray[0] = "73 00 01 00 00 00 57 00 ";
                    // Spacing is built into these fields: matchlen ends with a space, and bank,
                    // epcaddr and cnt each start with one. Plain concatenation therefore keeps one
                    // space between bytes.
                    strarray[3] = (String) parameter.get("matchlen") + " 00 ";
                    strarray[4] = (String) parameter.get("password");
                    strarray[5] = " " + (String) parameter.get("bank") + " 00";
                    // epcaddr and cnt are decimal and get "0" prefixed to their hex. For example,
                    // epcaddr 2 gives " 02 00".
                    strarray[6] = " 0" + Integer.toHexString(Integer.parseInt((String) parameter.get("epcaddr"))) + " 00";
                    strarray[7] = " 0" + Integer.toHexString(Integer.parseInt((String) parameter.get("cnt"))) + " 00";
                    String tmplen = "";
                    String finalstr = "";
                    String tmp = strarray[3] + strarray[4] + strarray[5] + strarray[6] + strarray[7];
                    // The length is the token count. matchlen "01", password "00 00 00 00", bank
                    // "01", epcaddr 2 and cnt 6 give 2+4+2+2+2 = 12, encoded "0c 00".
                    String tmpp[] = tmp.split(" ");
                    tmplen = Integer.toHexString(tmpp.length);
                    if (tmplen.length() == 1) {
                        tmplen = "0" + tmplen;
                    }
                    strarray[1] = tmplen + " 00";
                    strarray[2] = StringtoHex.getfinaljym(strarray[3] + strarray[4] + strarray[5] + strarray[6] + strarray[7]);
                    finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3] + strarray[4] + strarray[5] + strarray[6] + strarray[7];
                    System.out.println(finalstr);
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 51:
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String[] strarray = new String[4];
                    strarray[0] = "73 00 01 00 00 00 20 00 02 00 ";
                    // ctid gets a trailing space so it stays separate from cmatch, both in the
                    // check-value input and in the frame.
                    strarray[2] = (String) parameter.get("ctid") + " ";
                    strarray[3] = (String) parameter.get("cmatch");
                    strarray[1] = StringtoHex.getfinaljym(strarray[2] + strarray[3]);
                    String finalstr = strarray[0] + strarray[1] + strarray[2] + strarray[3];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 52:
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 01 00 00 00 20 00 01 00 00 00 00";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 53:
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 00 00 00 00 62 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 54: {//数据包开启心跳
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "";
                    String isheartpacket = (String) parameter.get("isheartpacket");
                    // isheartpacket 0 and 1 map to preset frames. A parse failure is caught, and
                    // the method returns false.
                    switch (Integer.parseInt(isheartpacket)) {
                        case 0:
                            finalstr = "73 00 01 00 00 00 62 00 04 00 00 00 00 00 00 00";
                            break;
                        case 1:
                            finalstr = "73 00 01 00 00 00 62 00 04 00 01 FC 01 00 00 00";
                            break;
                        default:
                            break;
                    }
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 55:
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String finalstr = "73 00 00 00 00 00 59 00 00 00 FF FF";
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 56:
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String setbibimodel = (String) parameter.get("setbibimodel");
                    String[] strarray = new String[3];

                    strarray[0] = "73 00 01 00 00 00 59 00 03 00 ";
                    // setbibimodel is passed through unchanged, both as the check-value input and
                    // as the payload.
                    strarray[1] = StringtoHex.getfinaljym(setbibimodel);
                    strarray[2] = setbibimodel;
                    String finalstr = strarray[0] + strarray[1] + strarray[2];
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 57: {
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String gpioaddress = (String) parameter.get("gpioaddress");
                    String[] strarray = new String[3];
                    String finalstr = "";
                    // gpioaddress alone forms the payload here. Cases 64 to 66 follow the same
                    // pattern, with 64 and 66 appending a second value.
                    strarray[0] = "73 00 00 00 00 00 0E 00 02 00 ";
                    strarray[1] = StringtoHex.getfinaljym(gpioaddress);
                    strarray[2] = gpioaddress;
                    finalstr = strarray[0] + strarray[1] + strarray[2];
                    System.out.println(finalstr);

                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 64: {
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String gpioaddress = (String) parameter.get("gpioaddress");
                    String gpioaddresstype = (String) parameter.get("gpioaddresstype");

                    String[] strarray = new String[3];
                    String finalstr = "";
                    strarray[0] = "73 00 01 00 00 00 0E 00 04 00 ";
                    // gpioaddress and gpioaddresstype are joined without a space. Each must carry
                    // whole hex byte pairs for the bytes to line up once spaces are removed.
                    strarray[1] = StringtoHex.getfinaljym(gpioaddress + gpioaddresstype);
                    strarray[2] = gpioaddress + gpioaddresstype;
                    finalstr = strarray[0] + strarray[1] + strarray[2];
                    System.out.println(finalstr);

                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 65: {
                try {
                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String gpioaddress = (String) parameter.get("gpioaddress");
                    String[] strarray = new String[3];
                    String finalstr = "";
                    strarray[0] = "73 00 00 00 00 00 0F 00 02 00 ";
                    strarray[1] = StringtoHex.getfinaljym(gpioaddress);
                    strarray[2] = gpioaddress;
                    finalstr = strarray[0] + strarray[1] + strarray[2];
                    System.out.println(finalstr);
                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 66: {//"电平高低设置");
                try {

                    OutputStream mOutputStream = mSocket.getOutputStream();
                    String gpioaddress = (String) parameter.get("gpioaddress");
                    String gpiosctype = (String) parameter.get("gpiosctype");
                    String[] strarray = new String[3];
                    String finalstr = "";
                    strarray[0] = "73 00 01 00 00 00 0F 00 04 00 ";
                    strarray[1] = StringtoHex.getfinaljym(gpioaddress + gpiosctype);
                    strarray[2] = gpioaddress + gpiosctype;
                    finalstr = strarray[0] + strarray[1] + strarray[2];
                    System.out.println(finalstr);

                    byte[] msg = StringtoHex.toByteArray(finalstr.replace(" ", ""));
                    mOutputStream.write(msg);
                    mOutputStream.flush();

                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // Any MethodType not listed, such as 26 to 31, 42 to 47 or 58 to 63, sends nothing and
            // returns false.
            default:
                return false;
        }

    }

    //-----------------------初始化子线程---------------------//
    public int initReturnBySocketPort(InputStream in, int portNo, String devAddress) {
        // Interrupts any previous read thread, then starts a new ReadThread on in with the given
        // port number and device address. Returns 0 on success and -1 if construction or start
        // throws. interrupt does not wait for the old thread to end, so the two threads may
        // overlap briefly.
        try {
            if (mReadThread != null) {
                mReadThread.interrupt();
            }
            // The field is reassigned only after the old thread has been interrupted, so it always
            // refers to the newest thread.
            mReadThread = new ReadThread(in,portNo, devAddress);
            mReadThread.start();

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
