/*
 * Stands in for the UHF RFID reader device, which can't be had here. It listens on 127.0.0.1,
 * takes connections one after another, and answers each command frame with a frame of the same
 * header fields and payload, its check value computed anew. Start it with
 * java -cp target/classes stubs/ReaderStandIn.java PORT
 */
import com.ntzzDecode.StringtoHex;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class ReaderStandIn {
    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
                InetAddress.getByName("127.0.0.1"));
        System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                byte[] head = new byte[12];
                while (true) {
                    try {
                        in.readFully(head);
                    } catch (EOFException e) {
                        break;
                    }
                    // Datalength: bytes 8-9, low byte first.
                    int len = (head[8] & 0xff) | (head[9] & 0xff) << 8;
                    byte[] frame = Arrays.copyOf(head, 12 + len);
                    in.readFully(frame, 12, len);
                    System.out.println("got " + StringtoHex.byte2hexno(frame, frame.length));
                    short crc = StringtoHex.getjiaoyanmaNEW(Arrays.copyOfRange(frame, 12, frame.length), len);
                    frame[10] = (byte) crc;
                    frame[11] = (byte) (crc >> 8);
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                System.out.println(e);
            }
        }
    }
}
