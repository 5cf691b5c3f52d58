// Stand-in for the WiFi-to-Bluetooth-mesh gateway device that the app talks to over TCP port 50000.
// It simulates a few Bluetooth-mesh lights and keeps all its state in memory; no real device is used.
// Run it from the repository root with:   java stubs/gateway/Gateway.java [lights]     (lights defaults to 3)
// It listens on 127.0.0.1:50000 and logs every command it receives. Tests may also use it in-process:
//   Gateway g = new Gateway(3); g.start(); ... g.log ...; g.close();
// Protocol: each request is one frame (see serve); handle() holds every command and its reply.
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class Gateway {

    public static final int PORT = 50000;
    private static final Set<String> WORDS = Set.of(
            "dis", "pbadvcon", "prov", "aka", "mab", "msa", "msd", "lrs", "lrg", "tping", "nr");

    /** Every command received, one short line each (also printed to System.out). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private final List<Light> lights = new ArrayList<>();
    private int nextUnicast = 0x0002;
    private Light linked;
    private final Map<String, Map<String, Object>> alarms = new LinkedHashMap<>(); // by "A H M"
    private String backup = "{}";
    private String clock;

    private ServerSocket server;
    private Thread acceptThread;
    private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean closed;

    /** One simulated light in range of the gateway; unicast 0 means unprovisioned. */
    private static final class Light {
        long btAddr;
        String uuid;
        int rssi;
        int unicast;
        String value = "0x0000000000";
        final Set<Integer> groups = new TreeSet<>();
    }

    public Gateway(int lights) {
        Random rnd = new Random(0x6A7E3E5EEDL);      // fixed seed: every run has the same lights
        for (int i = 0; i < lights; i++) {
            Light l = new Light();
            l.btAddr = rnd.nextLong() & 0xFFFFFFFFFFFFL;
            l.uuid = String.format("%016x%016x", rnd.nextLong(), rnd.nextLong());
            l.rssi = -(35 + (i * 13) % 60);
            this.lights.add(l);
        }
    }

    /** Binds 127.0.0.1:50000 and accepts clients on a background daemon thread. */
    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", PORT));
        System.out.println("[gateway] listening on 127.0.0.1:" + PORT + " with " + lights.size() + " light(s)");
        acceptThread = new Thread(this::acceptLoop, "gateway-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Closes the server socket, waits for the accept thread to leave, and closes every client. */
    public void close() {
        closed = true;
        try {
            if (server != null) server.close();
            if (acceptThread != null) acceptThread.join(2000);   // the port is free only after that
            synchronized (clients) {
                for (Socket s : clients) s.close();
                clients.clear();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        Gateway g = new Gateway(args.length > 0 ? Integer.parseInt(args[0].trim()) : 3);
        g.start();
        Runtime.getRuntime().addShutdownHook(new Thread(g::close));
        g.acceptThread.join();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "gateway-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Frames from the app: "SYNIOT", 4-byte little-endian length, body. Replies the same way minus the head. */
    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream os = s.getOutputStream();
            while (!closed) {
                byte[] head = new byte[10];
                in.readFully(head);
                int len = (head[6] & 0xff) | (head[7] & 0xff) << 8 | (head[8] & 0xff) << 16 | (head[9] & 0xff) << 24;
                byte[] body = new byte[len];
                in.readFully(body);
                List<String> replies;
                try {
                    Map<String, Object> m = object(new String(body, StandardCharsets.UTF_8));
                    int cmd = ((Number) m.get("cmd")).intValue();
                    String text = m.get("msg") == null ? "" : String.valueOf(m.get("msg")).trim();
                    byte[] upload = null;
                    if (cmd == 0xfe && !WORDS.contains(text.split("\\s+")[0])) {
                        upload = new byte[Integer.parseInt(text)];   // the raw upload follows the frame
                        in.readFully(upload);
                    }
                    replies = handle(cmd, text, upload);
                } catch (RuntimeException e) {
                    replies = List.of("error");
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                for (String r : replies) {
                    byte[] b = r.getBytes(StandardCharsets.UTF_8);
                    bos.write(new byte[]{(byte) b.length, (byte) (b.length >>> 8), (byte) (b.length >>> 16), (byte) (b.length >>> 24)});
                    bos.write(b);
                    out("  -> " + shorten(r));
                }
                os.write(bos.toByteArray());
                os.flush();
            }
        } catch (IOException e) {
            // client went away or we were closed
        } finally {
            clients.remove(s);
        }
    }

    private synchronized List<String> handle(int cmd, String text, byte[] upload) {
        String[] w = text.split("\\s+");
        if (!WORDS.contains(w[0])) {
            switch (cmd) {
                case 0x12:
                    record("cmd=" + cmd + " ping end");
                    return List.of("ok");
                case 0xff:
                    record("cmd=" + cmd + " download " + backup.getBytes(StandardCharsets.UTF_8).length + " bytes");
                    return List.of(backup);
                case 0xa0:
                    record("cmd=" + cmd + " time " + oneLine(text));
                    clock = text;
                    return List.of("ok");
                case 0xa1:
                    record("cmd=" + cmd + " alarm " + oneLine(text));
                    return List.of(alarm(object(text)));
                case 0xfe:
                    record("cmd=" + cmd + " upload " + upload.length + " bytes");
                    storeUpload(upload);
                    return List.of("ok");
                default:
            }
        }
        record("cmd=" + cmd + " " + oneLine(text));
        Light node = w.length > 1 ? byUnicast(addr(w[1])) : null;
        switch (w[0]) {
            case "dis":
                if (w.length > 1 && w[1].equals("0")) return List.of("ok");
                if (w.length < 2 || !w[1].equals("1")) return List.of("error");
                List<String> found = new ArrayList<>();
                for (Light l : lights) {
                    if (l.unicast == 0) {
                        found.add(String.format("bt_addr=0x%012x type=0 rssi=%d udb=%s", l.btAddr, l.rssi, l.uuid));
                    }
                }
                return found;
            case "pbadvcon":
                for (Light l : lights) {
                    if (l.unicast == 0 && w.length > 1 && l.uuid.equalsIgnoreCase(w[1])) {
                        linked = l;
                        return List.of("link Opened");
                    }
                }
                return List.of("link Failed");
            case "prov":
                if (linked == null) return List.of("error");
                Light p = linked;
                linked = null;
                reset(p);
                p.unicast = nextUnicast++;
                return List.of(String.format("provisioned 0x%04x ", p.unicast));
            case "aka":
                return List.of(node == null ? "error" : "opcode = 0x8003");
            case "mab":
                return List.of(node == null ? "error" : "opcode = 0x803e");
            case "msa":
            case "msd":
                int group = w.length > 4 ? addr(w[4]) : -1;
                if (node == null || !isGroup(group) || group == 0xffff) return List.of("error");
                if (w[0].equals("msa")) node.groups.add(group);
                else node.groups.remove(group);
                return List.of(String.format("cfg_client_receive %d 0x%04x", node.unicast, group));
            case "lrs":
                if (w.length < 3 || !w[2].matches("0[xX][0-9a-fA-F]{1,10}")) return List.of("error");
                String value = String.format("0x%010x", Long.parseLong(w[2].substring(2), 16));
                int a = addr(w[1]);
                if (!isGroup(a) && node == null) return List.of("error");
                for (Light l : lights) {
                    if (l == node || (isGroup(a) && l.unicast != 0 && (a == 0xffff || l.groups.contains(a)))) {
                        l.value = value;
                    }
                }
                return List.of("ok");
            case "lrg":
                return List.of(node == null ? "error" : node.value);
            case "tping":
                int to = w.length < 2 ? 0xffff : addr(w[1]);
                return List.of(lights.stream()
                        .filter(l -> l.unicast != 0 && (to == 0xffff || l.unicast == to || (isGroup(to) && l.groups.contains(to))))
                        .map(l -> l.unicast).sorted().map(String::valueOf).collect(Collectors.joining(" ")));
            case "nr":
                if (node == null) return List.of("error");
                reset(node);
                if (linked == node) linked = null;
                return List.of("ok");
            default:
                return List.of("error");
        }
    }

    /** An alarm {A, T, H, M, C, D}: D 0 adds (or replaces), 1 changes, 2 deletes the alarm at A H M. */
    private String alarm(Map<String, Object> al) {
        String slot = al.get("A") + " " + al.get("H") + " " + al.get("M");
        switch (String.valueOf(al.getOrDefault("D", 0L))) {
            case "0":
                alarms.put(slot, al);
                return "ok";
            case "1":
                if (alarms.containsKey(slot)) alarms.get(slot).putAll(al);
                return "ok";
            case "2":
                alarms.remove(slot);
                return "ok";
            default:
                return "error";
        }
    }

    /** Upload: a 512-byte block (ConfigHead JSON, CRLF, zeros), aCnt alarm lines (CRLF), the wSize bytes of the backup. */
    private void storeUpload(byte[] data) {
        String all = new String(data, StandardCharsets.ISO_8859_1);
        Map<String, Object> head = object(all.substring(0, 512).split("[\r\n\0]", 2)[0]);
        alarms.clear();
        int pos = 512;
        for (long i = ((Number) head.get("aCnt")).longValue(); i > 0; i--) {
            int end = all.indexOf("\r\n", pos);
            alarm(object(new String(data, pos, end - pos, StandardCharsets.UTF_8)));
            pos = end + 2;
        }
        String db = new String(data, pos, ((Number) head.get("wSize")).intValue(), StandardCharsets.UTF_8).trim();
        backup = db.isEmpty() ? "{}" : db;
    }

    private static void reset(Light l) {
        l.unicast = 0;
        l.value = "0x0000000000";
        l.groups.clear();
    }

    private Light byUnicast(int a) {
        for (Light l : lights) if (a > 0 && l.unicast == a) return l;
        return null;
    }

    private static boolean isGroup(int a) {
        return a >= 0xc000 && a <= 0xffff;
    }

    /** "0x..." is hex, anything else decimal; -1 when it is neither. */
    private static int addr(String s) {
        try {
            long v = s.regionMatches(true, 0, "0x", 0, 2) ? Long.parseLong(s.substring(2), 16) : Long.parseLong(s);
            return v < 0 || v > 0xffff ? -1 : (int) v;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void record(String line) {
        log.add(line);
        out(line);
    }

    private static void out(String line) {
        System.out.println("[gateway] " + line);
    }

    private static String oneLine(String s) {
        return shorten(s.replace("\r", "\\r").replace("\n", "\\n"));
    }

    private static String shorten(String s) {
        return s.length() > 200 ? s.substring(0, 200) + "...(" + s.length() + " chars)" : s;
    }

    /** Reads a flat JSON object (all this protocol uses): string keys, string or plain values. */
    private static Map<String, Object> object(String s) {
        return new Json(s).object();
    }

    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            expect('{');
            if (next('}')) return m;
            do {
                skip();
                String k = string();
                expect(':');
                m.put(k, value());
            } while (next(','));
            expect('}');
            return m;
        }

        private Object value() {
            if (skip() < s.length() && s.charAt(i) == '"') return string();
            int st = i;
            while (i < s.length() && ",}".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(st, i).trim();
            if (t.equals("null")) return null;
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : t;   // true, false, 1.5 stay text
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    int at = "bfnrt".indexOf(c);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (at >= 0) {
                        c = "\b\f\n\r\t".charAt(at);
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        private boolean next(char c) {
            if (skip() < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
        }
    }
}
