package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The live socket of the API stand-in: a socket.io server (netty-socketio, Engine.IO v4) on 127.0.0.1 on a
 * free port, started with the first live detail asked of a store; each live detail carries its URL as serverurl.
 * The detail screen of a live now connects to namespace "/app" with the query liveid and userid and joins
 * that live's room; each change of the live's discussion goes to the room as a "notice" event:
 * {"data":{"payload":{"typ":"msg","usernum":<clients>,"message":{"liveid","userid","type","dotype","ischeck",
 * "msgobj":<the post as JSON text>}}}}, dotype 1 or 2 for a host's post, 3 for a viewer's.
 */
class LiveSocket {

    private static final Map<Store, LiveSocket> RUNNING = new WeakHashMap<>();

    private final SocketIONamespace app;
    final String url;

    /** The store's live socket, started on first use. */
    static synchronized LiveSocket of(Store store) {
        LiveSocket socket = RUNNING.get(store);
        if (socket == null) {
            socket = new LiveSocket();
            RUNNING.put(store, socket);
        }
        return socket;
    }

    private LiveSocket() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        SocketIOServer server = new SocketIOServer(config);
        app = server.addNamespace("/app");
        app.addConnectListener(client -> client.joinRoom(room(client.getHandshakeData().getSingleUrlParam("liveid"))));
        server.start();
        url = "http://127.0.0.1:" + config.getPort();
    }

    /** Sends the post (msgobj) of userid to the screens watching the live. */
    void notice(String liveid, int dotype, String userid, JSONObject msgobj) {
        JSONObject message = new JSONObject(true);
        message.put("liveid", Integer.parseInt(liveid));
        message.put("userid", Integer.parseInt(userid));
        message.put("type", 1);
        message.put("dotype", dotype);
        message.put("ischeck", 1);
        message.put("msgobj", msgobj.toJSONString());
        JSONObject payload = new JSONObject(true);
        payload.put("typ", "msg");
        payload.put("usernum", app.getRoomOperations(room(liveid)).getClients().size());
        payload.put("message", message);
        JSONObject data = new JSONObject(true);
        data.put("payload", payload);
        JSONObject notice = new JSONObject(true);
        notice.put("data", data);
        app.getRoomOperations(room(liveid)).sendEvent("notice", notice);
    }

    private static String room(String liveid) {
        return "live:" + liveid;
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
