/*
 * One short example of the SDK: sets the callbacks, starts the reader thread on a socket, sends
 * three commands and prints the replies. Start it with
 * java -cp target/classes examples/ReaderExample.java HOST PORT
 */
import com.comm.ModelControl;
import com.comm.callbackimp.CallBack;
import com.ntzzDecode.MacCmd;

import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReaderExample {
    public static void main(String[] args) throws Exception {
        CallBack print = new CallBack() {
            public void execute(String[] data) {
                System.out.println("execute " + Arrays.toString(data));
            }

            public void execute2(String[] data) {
                System.out.println("execute2 " + Arrays.toString(data));
            }

            public void execute3(String[] data) {
                System.out.println("execute3 " + Arrays.toString(data));
            }
        };
        // Both fields get the same printer, so tag reports, query replies and set replies all
        // print; they are static and have to be set before the reader thread starts delivering.
        MacCmd.callBack = print;
        MacCmd.callBackSet = print;

        Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
        // The socket's input goes to a reader thread on port 0 with the host as the device name,
        // so each framed reply prints through execute with its data, its command number and that
        // name joined with the frame's address.
        new ModelControl().initReturnBySocketPort(socket.getInputStream(), 0, args[0]);

        // One map serves all three commands, so keys put for an earlier call are still in it for
        // the later ones.
        Map<String, String> p = new HashMap<String, String>();
        p.put("invmodtype", "1");
        System.out.println("set inventory mode: " + ModelControl.MethodCalled(socket, 0, 22, p));
        p.put("anntno", "01 00");
        p.put("atnpower", "30");
        System.out.println("set antenna power: " + ModelControl.MethodCalled(socket, 0, 4, p));
        p.put("match", "01");
        p.put("pwd", "00 00 00 00");
        p.put("bank", "03");
        p.put("head", "2");
        p.put("datalen", "4");
        System.out.println("read tag memory: " + ModelControl.MethodCalled(socket, 0, 2, p));

        // Replies arrive on the reader thread; the pause gives them time to print before
        // System.exit ends the process.
        Thread.sleep(1000);
        System.exit(0);
    }
}
