package com.comm.callbackimp;

/**
 * Receives the reader's parsed replies. The SDK's caller implements it and sets it on
 * MacCmd.callBack or MacCmd.callBackSet; GetTagsConsole picks the method by port.
 */
public interface CallBack {
    /**
     * Port 0: data, command number, and the device address joined with the frame's ADDR.
     */
    void execute(String[] data);

    /**
     * Port 1: data alone.
     */
    void execute2(String[] data);

    /**
     * Port 2: the raw chunk as hex, with no framing.
     */
    void execute3(String[] data);
}
