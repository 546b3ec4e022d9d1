/* Stand-in for the app's keep-alive socket server, whose address /keep/jkapi/v1/keepScheduler/getServerUrl
 * hands out (seed "keepServer"). Reads the app's frames (msgType 1 byte, cmd 1 byte, body length 2 bytes,
 * seqNo 2 bytes, body) and answers each with the 8-byte receipt the app matches against its message key:
 * msgType, client type 8, flag 2 (2 bytes), seqNo (2 bytes), cmd, result 0. */
package backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class KeepServer {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private KeepServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        Thread t = new Thread(this::accept, "keep-server");
        t.setDaemon(true);
        t.start();
    }

    static KeepServer start(int port) throws IOException {
        return new KeepServer(port);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "keep-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (DataInputStream in = new DataInputStream(s.getInputStream());
             DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
            while (true) {
                int msgType = in.readUnsignedByte();
                int cmd = in.readUnsignedByte();
                byte[] body = new byte[in.readUnsignedShort()];
                int seqNo = in.readUnsignedShort();
                in.readFully(body);
                System.out.println("[keep] cmd " + cmd + " seq " + seqNo + " from uid "
                        + (body.length >= 8 ? new DataInputStream(new java.io.ByteArrayInputStream(body)).readLong() : -1));
                out.write(new byte[]{(byte) msgType, 8, 0, 2, (byte) (seqNo >> 8), (byte) seqNo, (byte) cmd, 0});
                out.flush();
            }
        } catch (IOException e) {
            clients.remove(s);
        }
    }

    void stop() {
        try {
            server.close();
            for (Socket s : clients) {
                s.close();
            }
        } catch (IOException ignored) {
        }
    }
}
