// Stand-in for the WiFi-to-Bluetooth-mesh gateway device that the app talks to over TCP port 50000.
// No real gateway or lights are involved: it simulates a few Bluetooth-mesh lights and keeps all of
// its state (provisioned nodes, groups, light values, alarms, clock, uploaded backup) in memory.
// Run it from /work/main with:   java stubs/gateway/Gateway.java [lights]     (lights defaults to 3)
// It listens on 127.0.0.1:50000 and logs every command it receives. Tests may also use it in-process:
//   Gateway g = new Gateway(3); g.start(); ... g.log ...; g.close();
// Protocol: see "Gateway protocol" in /work/shared/DESIGN.md.
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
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
import java.util.regex.Pattern;

public class Gateway {

    public static final int PORT = 50000;
    private static final byte[] HEAD = "SYNIOT".getBytes(StandardCharsets.US_ASCII);
    private static final int MAX_BODY = 16 * 1024 * 1024;
    private static final int MAX_UPLOAD = 64 * 1024 * 1024;
    private static final int HEAD_BLOCK = 512;
    private static final int CMD_PING_END = 0x12;
    private static final int CMD_SET_TIME = 0xa0;
    private static final int CMD_SET_ALARM = 0xa1;
    private static final int CMD_UPLOAD = 0xfe;
    private static final int CMD_DOWNLOAD = 0xff;
    private static final Set<String> WORDS = Set.of(
            "dis", "pbadvcon", "prov", "aka", "mab", "msa", "msd", "lrs", "lrg", "tping", "nr");
    private static final Pattern HEX10 = Pattern.compile("0[xX][0-9a-fA-F]{1,10}");
    private static final Pattern TIME = Pattern.compile(
            "\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}( .*)?");

    /** Every command received, one short line each (also printed to System.out). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    // ---- simulated device state (guarded by "this") ----
    private final List<Light> lights = new ArrayList<>();
    private int nextUnicast = 0x0002;
    private Light linked;
    private final List<Alarm> alarms = new ArrayList<>();
    private String backup = "{}";
    private String clock;
    private long clockSetAt;

    // ---- networking ----
    private ServerSocket server;
    private Thread acceptThread;
    private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean closed;

    /** One simulated light in range of the gateway. */
    private static final class Light {
        final int index;
        final long btAddr;       // 48 bits
        final String uuid;       // 32 hex digits
        final int rssi;          // negative dBm
        final int type;
        int unicast;             // 0 = unprovisioned
        String value = "0x0000000000";
        final Set<Integer> groups = new TreeSet<>();
        boolean appKey, bound;

        Light(int index, long btAddr, String uuid, int rssi, int type) {
            this.index = index;
            this.btAddr = btAddr;
            this.uuid = uuid;
            this.rssi = rssi;
            this.type = type;
        }
    }

    /** One alarm as the app sends it: address, repeat mask, hour, minute, CWRGB value. */
    private static final class Alarm {
        String a, t, h, m, c;

        static Alarm of(Map<String, Object> j) {
            Alarm al = new Alarm();
            al.a = str(j.get("A"));
            al.t = str(j.get("T"));
            al.h = str(j.get("H"));
            al.m = str(j.get("M"));
            al.c = str(j.get("C"));
            return al;
        }

        boolean sameSlot(Alarm o) {
            return sameAddr(a, o.a) && sameNum(h, o.h) && sameNum(m, o.m);
        }

        @Override
        public String toString() {
            return "A=" + a + " T=" + t + " H=" + h + " M=" + m + " C=" + c;
        }
    }

    public Gateway(int lights) {
        if (lights < 0) throw new IllegalArgumentException("lights < 0");
        Random rnd = new Random(0x6A7E3E5EEDL);      // fixed seed: every run has the same lights
        Set<Long> addrs = new HashSet<>();
        Set<String> uuids = new HashSet<>();
        for (int i = 0; i < lights; i++) {
            long addr;
            do {
                addr = rnd.nextLong() & 0xFFFFFFFFFFFFL;
            } while (addr == 0 || !addrs.add(addr));
            String uuid;
            do {
                uuid = String.format("%016x%016x", rnd.nextLong(), rnd.nextLong());
            } while (!uuids.add(uuid));
            int rssi = -(35 + (i * 13) % 60);        // distinct for the first 60 lights
            this.lights.add(new Light(i, addr, uuid, rssi, 0));
        }
    }

    /** Binds 127.0.0.1:50000 and accepts clients on a background daemon thread. */
    public synchronized void start() throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        try {
            ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        } catch (IOException e) {
            ss.close();
            throw e;
        }
        server = ss;
        out("listening on 127.0.0.1:" + PORT + " with " + lights.size() + " simulated light(s)");
        for (Light l : lights) {
            out(String.format("  light %d bt_addr=0x%012x udb=%s rssi=%d", l.index, l.btAddr, l.uuid, l.rssi));
        }
        acceptThread = new Thread(this::acceptLoop, "gateway-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Closes the server socket and every connected client. */
    public void close() {
        closed = true;
        ServerSocket ss;
        Thread accepting;
        synchronized (this) {
            ss = server;
            accepting = acceptThread;
        }
        if (ss != null) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        // The port is only free once the thread blocked in accept() has left it.
        if (accepting != null && accepting != Thread.currentThread()) {
            try {
                accepting.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        List<Socket> copy;
        synchronized (clients) {
            copy = new ArrayList<>(clients);
            clients.clear();
        }
        for (Socket s : copy) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int n = args.length > 0 ? Integer.parseInt(args[0].trim()) : 3;
        Gateway g = new Gateway(n);
        g.start();
        Runtime.getRuntime().addShutdownHook(new Thread(g::close));
        g.acceptThread.join();
    }

    // ------------------------------------------------------------------ networking

    private void acceptLoop() {
        ServerSocket ss = server;
        int id = 0;
        while (!closed) {
            Socket s;
            try {
                s = ss.accept();
            } catch (IOException e) {
                if (!closed) out("accept failed: " + e);
                break;
            }
            if (closed) {
                closeQuietly(s);
                break;
            }
            clients.add(s);
            final int cid = ++id;
            Thread t = new Thread(() -> serve(s, cid), "gateway-client-" + cid);
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s, int cid) {
        out("client " + cid + " connected from " + s.getRemoteSocketAddress());
        try {
            s.setTcpNoDelay(true);
            InputStream in = s.getInputStream();
            OutputStream os = s.getOutputStream();
            while (!closed) {
                byte[] body = readFrame(in, cid);
                if (body == null) break;
                handleFrame(body, in, os);
            }
        } catch (EOFException | SocketException e) {
            // client went away or we were closed
        } catch (IOException e) {
            if (!closed) out("client " + cid + " error: " + e);
        } finally {
            clients.remove(s);
            closeQuietly(s);
            out("client " + cid + " disconnected");
        }
    }

    /**
     * Reads one app frame: "SYNIOT", 4-byte little-endian length, body. Bytes before a head are
     * skipped (resynchronising). Returns null at a clean end of stream.
     */
    private byte[] readFrame(InputStream in, int cid) throws IOException {
        int matched = 0;
        long skipped = 0;
        while (matched < HEAD.length) {
            int b = in.read();
            if (b < 0) {
                if (matched + skipped > 0) out("client " + cid + ": stream ended inside a frame head");
                return null;
            }
            if (b == (HEAD[matched] & 0xff)) {
                matched++;
            } else {
                skipped += matched;
                matched = (b == (HEAD[0] & 0xff)) ? 1 : 0;
                if (matched == 0) skipped++;
            }
        }
        if (skipped > 0) out("client " + cid + ": skipped " + skipped + " byte(s) that were not a frame");
        byte[] lenBytes = readN(in, 4);
        int len = (lenBytes[0] & 0xff) | (lenBytes[1] & 0xff) << 8 | (lenBytes[2] & 0xff) << 16
                | (lenBytes[3] & 0xff) << 24;
        if (len < 0 || len > MAX_BODY) {
            out("client " + cid + ": bad body length " + len + ", looking for the next head");
            return new byte[0];
        }
        return readN(in, len);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) throw new EOFException("stream ended after " + off + " of " + n + " bytes");
            off += r;
        }
        return buf;
    }

    private static void send(OutputStream os, List<String> replies) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (String r : replies) {
            byte[] b = r.getBytes(StandardCharsets.UTF_8);
            bos.write(b.length & 0xff);
            bos.write((b.length >>> 8) & 0xff);
            bos.write((b.length >>> 16) & 0xff);
            bos.write((b.length >>> 24) & 0xff);
            bos.write(b);
            out("  -> " + shorten(r));
        }
        synchronized (os) {
            os.write(bos.toByteArray());
            os.flush();
        }
    }

    // ------------------------------------------------------------------ commands

    private void handleFrame(byte[] bodyBytes, InputStream in, OutputStream os) throws IOException {
        String body = new String(bodyBytes, StandardCharsets.UTF_8);
        int cmd;
        String msg;
        try {
            Object parsed = new Json(body).parseTop();
            if (!(parsed instanceof Map)) throw new IllegalArgumentException("body is not an object");
            Map<?, ?> m = (Map<?, ?>) parsed;
            Object c = m.get("cmd");
            cmd = c instanceof Number ? ((Number) c).intValue() : -1;
            msg = m.get("msg") == null ? "" : String.valueOf(m.get("msg"));
        } catch (RuntimeException e) {
            record("bad body " + shorten(body));
            send(os, List.of("error"));
            return;
        }
        String text = msg.trim();
        String word = text.isEmpty() ? "" : text.split("\\s+")[0];
        boolean byCmd = !WORDS.contains(word)
                && (cmd == CMD_PING_END || cmd == CMD_SET_TIME || cmd == CMD_SET_ALARM
                || cmd == CMD_UPLOAD || cmd == CMD_DOWNLOAD);

        if (byCmd && cmd == CMD_UPLOAD) {
            handleUpload(text, in, os);
            return;
        }
        List<String> replies;
        synchronized (this) {
            if (byCmd) {
                replies = byCommandCode(cmd, text);
            } else {
                record("cmd=" + cmd + " " + oneLine(text));
                replies = byWord(text.split("\\s+"));
            }
        }
        send(os, replies);
    }

    private List<String> byCommandCode(int cmd, String text) {
        switch (cmd) {
            case CMD_PING_END:
                record("cmd=" + cmd + " ping end");
                return List.of("ok");
            case CMD_DOWNLOAD:
                record("cmd=" + cmd + " download " + backup.getBytes(StandardCharsets.UTF_8).length + " bytes");
                return List.of(backup);
            case CMD_SET_TIME:
                record("cmd=" + cmd + " time " + oneLine(text));
                if (!TIME.matcher(text).matches()) return List.of("error");
                clock = text;
                clockSetAt = System.currentTimeMillis();
                return List.of("ok");
            case CMD_SET_ALARM:
                record("cmd=" + cmd + " alarm " + oneLine(text));
                return List.of(alarm(text));
            default:
                return List.of("error");
        }
    }

    private String alarm(String text) {
        Map<String, Object> j;
        try {
            j = object(text);
        } catch (RuntimeException e) {
            return "error";
        }
        Alarm al = Alarm.of(j);
        Object dObj = j.get("D");
        int d = dObj == null ? 0 : dObj instanceof Number ? ((Number) dObj).intValue() : -1;
        if (al.a == null || al.h == null || al.m == null) return "error";
        int at = indexOfSlot(al);
        switch (d) {
            case 0:
                if (at >= 0) alarms.set(at, al);
                else alarms.add(al);
                out("  alarm added (" + al + "), " + alarms.size() + " alarm(s)");
                return "ok";
            case 1:
                if (at < 0) {
                    out("  no alarm at A=" + al.a + " H=" + al.h + " M=" + al.m + " to change");
                    return "ok";
                }
                Alarm old = alarms.get(at);
                if (al.t != null) old.t = al.t;
                if (al.c != null) old.c = al.c;
                out("  alarm changed (" + old + ")");
                return "ok";
            case 2:
                if (at >= 0) alarms.remove(at);
                out("  alarm " + (at >= 0 ? "deleted" : "not found") + ", " + alarms.size() + " alarm(s)");
                return "ok";
            default:
                return "error";
        }
    }

    private int indexOfSlot(Alarm al) {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).sameSlot(al)) return i;
        }
        return -1;
    }

    /** cmd 0xfe: msg holds the length, then that many raw bytes follow on the stream. */
    private void handleUpload(String text, InputStream in, OutputStream os) throws IOException {
        int len;
        try {
            len = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            len = -1;
        }
        if (len < 0 || len > MAX_UPLOAD) {
            record("cmd=" + CMD_UPLOAD + " upload with bad length '" + oneLine(text) + "'");
            send(os, List.of("error"));
            return;
        }
        byte[] data;
        try {
            data = readN(in, len);
        } catch (EOFException e) {
            record("cmd=" + CMD_UPLOAD + " upload " + len + " bytes (incomplete: " + e.getMessage() + ")");
            throw e;
        }
        String reply;
        synchronized (this) {
            record("cmd=" + CMD_UPLOAD + " upload " + len + " bytes");
            reply = storeUpload(data);
        }
        send(os, List.of(reply));
    }

    /** Parses head block, alarm lines and backup; state changes only if all of it is valid. */
    private String storeUpload(byte[] data) {
        try {
            if (data.length < HEAD_BLOCK) throw new IllegalArgumentException("shorter than the 512-byte head");
            int headEnd = 0;
            while (headEnd < HEAD_BLOCK && data[headEnd] != 0 && data[headEnd] != '\r' && data[headEnd] != '\n') {
                headEnd++;
            }
            Map<String, Object> head = object(new String(data, 0, headEnd, StandardCharsets.UTF_8));
            int aCnt = intOf(head.get("aCnt"));
            if (aCnt < 0) throw new IllegalArgumentException("aCnt " + aCnt);
            List<Alarm> newAlarms = new ArrayList<>();
            int pos = HEAD_BLOCK;
            for (int i = 0; i < aCnt; i++) {
                int end = indexOfCrlf(data, pos);
                if (end < 0) throw new IllegalArgumentException("alarm line " + (i + 1) + " has no CRLF");
                Map<String, Object> j = object(new String(data, pos, end - pos, StandardCharsets.UTF_8));
                newAlarms.add(Alarm.of(j));
                pos = end + 2;
            }
            String db = new String(data, pos, data.length - pos, StandardCharsets.UTF_8).trim();
            db = stripZeros(db);
            if (db.isEmpty()) db = "{}";
            object(db); // must be a JSON object
            alarms.clear();
            alarms.addAll(newAlarms);
            backup = db;
            out("  upload kept: head " + head + ", " + alarms.size() + " alarm(s), backup "
                    + db.getBytes(StandardCharsets.UTF_8).length + " bytes");
            return "ok";
        } catch (RuntimeException e) {
            out("  upload rejected: " + e.getMessage());
            return "error";
        }
    }

    private static String stripZeros(String s) {
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == 0 || Character.isWhitespace(s.charAt(end - 1)))) end--;
        return s.substring(0, end);
    }

    private static int indexOfCrlf(byte[] d, int from) {
        for (int i = from; i + 1 < d.length; i++) {
            if (d[i] == '\r' && d[i + 1] == '\n') return i;
        }
        return -1;
    }

    private List<String> byWord(String[] w) {
        try {
            switch (w[0]) {
                case "dis":
                    return dis(w);
                case "pbadvcon":
                    return List.of(pbadvcon(w));
                case "prov":
                    return List.of(prov());
                case "aka":
                    return List.of(aka(w));
                case "mab":
                    return List.of(mab(w));
                case "msa":
                case "msd":
                    return List.of(groupMembership(w));
                case "lrs":
                    return List.of(lrs(w));
                case "lrg":
                    return List.of(lrg(w));
                case "tping":
                    return List.of(tping(w));
                case "nr":
                    return List.of(nr(w));
                default:
                    return List.of("error");
            }
        } catch (RuntimeException e) {
            out("  " + e);
            return List.of("error");
        }
    }

    private List<String> dis(String[] w) {
        if (w.length < 2) return List.of("error");
        if (w[1].equals("0")) return List.of("ok");
        if (!w[1].equals("1")) return List.of("error");
        List<String> r = new ArrayList<>();
        for (Light l : lights) {
            if (l.unicast == 0) {
                r.add(String.format("bt_addr=0x%012x type=%d rssi=%d udb=%s", l.btAddr, l.type, l.rssi, l.uuid));
            }
        }
        if (r.isEmpty()) out("  no unprovisioned light in range");
        return r;
    }

    private String pbadvcon(String[] w) {
        if (w.length < 2) return "link Failed";
        for (Light l : lights) {
            if (l.unicast == 0 && l.uuid.equalsIgnoreCase(w[1])) {
                linked = l;
                return "link Opened";
            }
        }
        return "link Failed";
    }

    private String prov() {
        if (linked == null || linked.unicast != 0) return "error";
        Light l = linked;
        linked = null;
        l.unicast = nextUnicast++;
        l.value = "0x0000000000";
        l.groups.clear();
        l.appKey = false;
        l.bound = false;
        return String.format("provisioned 0x%04x ", l.unicast);
    }

    private String aka(String[] w) {
        Light l = node(w, 1);
        if (l == null) return "error";
        l.appKey = true;
        return "opcode = 0x8003";
    }

    private String mab(String[] w) {
        Light l = node(w, 1);
        if (l == null) return "error";
        l.bound = true;
        return "opcode = 0x803e";
    }

    private String groupMembership(String[] w) {
        if (w.length < 5) return "error";
        Light l = node(w, 1);
        int group = addr(w[4]);
        if (l == null || !isGroup(group) || group == 0xffff) return "error";
        if (w[0].equals("msa")) l.groups.add(group);
        else l.groups.remove(group);
        return String.format("cfg_client_receive %d 0x%04x", l.unicast, group);
    }

    private String lrs(String[] w) {
        if (w.length < 3 || !HEX10.matcher(w[2]).matches()) return "error";
        String value = String.format("0x%010x", Long.parseLong(w[2].substring(2), 16));
        int a = addr(w[1]);
        if (isGroup(a)) {
            int n = 0;
            for (Light l : lights) {
                if (l.unicast != 0 && (a == 0xffff || l.groups.contains(a))) {
                    l.value = value;
                    n++;
                }
            }
            out("  " + value + " stored on " + n + " node(s) of group " + String.format("0x%04x", a));
            return "ok";
        }
        Light l = byUnicast(a);
        if (l == null) return "error";
        l.value = value;
        return "ok";
    }

    private String lrg(String[] w) {
        Light l = node(w, 1);
        return l == null ? "error" : l.value;
    }

    private String tping(String[] w) {
        int a = w.length < 2 ? 0xffff : addr(w[1]);
        StringBuilder sb = new StringBuilder();
        for (Light l : sortedNodes()) {
            boolean hit = a == 0xffff || l.unicast == a || (isGroup(a) && l.groups.contains(a));
            if (hit) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(l.unicast);
            }
        }
        return sb.toString();
    }

    private String nr(String[] w) {
        Light l = node(w, 1);
        if (l == null) return "error";
        l.unicast = 0;
        l.groups.clear();
        l.value = "0x0000000000";
        l.appKey = false;
        l.bound = false;
        if (linked == l) linked = null;
        return "ok";
    }

    private List<Light> sortedNodes() {
        List<Light> r = new ArrayList<>();
        for (Light l : lights) if (l.unicast != 0) r.add(l);
        r.sort((x, y) -> Integer.compare(x.unicast, y.unicast));
        return r;
    }

    /** The provisioned node whose unicast address is w[i], or null. */
    private Light node(String[] w, int i) {
        if (w.length <= i) return null;
        return byUnicast(addr(w[i]));
    }

    private Light byUnicast(int a) {
        if (a <= 0 || isGroup(a)) return null;
        for (Light l : lights) if (l.unicast == a) return l;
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

    private static boolean sameAddr(String x, String y) {
        if (x == null || y == null) return x == y;
        int a = addr(x.trim()), b = addr(y.trim());
        return (a >= 0 && b >= 0) ? a == b : x.trim().equalsIgnoreCase(y.trim());
    }

    private static boolean sameNum(String x, String y) {
        if (x == null || y == null) return x == y;
        try {
            return Integer.parseInt(x.trim()) == Integer.parseInt(y.trim());
        } catch (NumberFormatException e) {
            return x.trim().equals(y.trim());
        }
    }

    private static int intOf(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof String) return Integer.parseInt(((String) o).trim());
        throw new IllegalArgumentException("not a number: " + o);
    }

    private static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    // ------------------------------------------------------------------ log helpers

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

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String text) {
        Object o = new Json(text).parseTop();
        if (!(o instanceof Map)) throw new IllegalArgumentException("not a JSON object");
        return (Map<String, Object>) o;
    }

    // ------------------------------------------------------------------ tiny JSON reader

    /** Minimal JSON reader: objects, arrays, strings (all escapes), numbers, true/false/null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parseTop() {
            Object v = value();
            ws();
            if (i != s.length()) throw err("trailing text");
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw err("unexpected end");
            char c = s.charAt(i);
            switch (c) {
                case '{':
                    return obj();
                case '[':
                    return arr();
                case '"':
                    return string();
                case 't':
                    return lit("true", Boolean.TRUE);
                case 'f':
                    return lit("false", Boolean.FALSE);
                case 'n':
                    return lit("null", null);
                default:
                    if (c == '-' || (c >= '0' && c <= '9')) return number();
                    throw err("unexpected '" + c + "'");
            }
        }

        private Map<String, Object> obj() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            ws();
            if (peek() == '}') {
                i++;
                return m;
            }
            while (true) {
                ws();
                if (peek() != '"') throw err("expected a key");
                String k = string();
                ws();
                if (peek() != ':') throw err("expected ':'");
                i++;
                m.put(k, value());
                ws();
                char c = peek();
                i++;
                if (c == '}') return m;
                if (c != ',') throw err("expected ',' or '}'");
            }
        }

        private List<Object> arr() {
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (peek() == ']') {
                i++;
                return l;
            }
            while (true) {
                l.add(value());
                ws();
                char c = peek();
                i++;
                if (c == ']') return l;
                if (c != ',') throw err("expected ',' or ']'");
            }
        }

        private String string() {
            i++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw err("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                if (i >= s.length()) throw err("bad escape");
                char e = s.charAt(i++);
                switch (e) {
                    case '"': sb.append('"'); break;
                    case '\\': sb.append('\\'); break;
                    case '/': sb.append('/'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw err("bad \\u escape");
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default:
                        throw err("bad escape \\" + e);
                }
            }
        }

        private Object number() {
            int st = i;
            if (peek() == '-') i++;
            while (i < s.length() && "0123456789.eE+-".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(st, i);
            try {
                if (t.matches("-?\\d+")) return Long.parseLong(t);
                return Double.parseDouble(t);
            } catch (NumberFormatException e) {
                throw err("bad number " + t);
            }
        }

        private Object lit(String word, Object v) {
            if (!s.startsWith(word, i)) throw err("bad literal");
            i += word.length();
            return v;
        }

        private char peek() {
            if (i >= s.length()) throw err("unexpected end");
            return s.charAt(i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException err(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }
    }
}
