// Stand-in for the app's server, which can't be had: a plain JDK HTTP server on 127.0.0.1, written
// from the app's callers of app.http.HttpRequest. It answers POST Svr/Svr.ashx, Svr/SvrToken.ashx
// (header "token", HTTP 700 when it is not valid) and Svr/SvrFile.ashx (multipart files file0,
// file1, ...) with ?fun=NAME, a JSON body and a JSON answer {result_code, message, ...}; the
// commands and their state are in Commands. It serves the stored uploads back under upFile/, and
// any other file kept in its folder (such as video/ID.h246 for the video download).
// Alone:  java -cp <test class path> stubserver.AppServer [port [fileDir]]
// (the port defaults to the one in the app's setting src/main/res/values/server.xml).
// Tests:  AppServer.ensureStarted() starts it once per JVM on that port.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppServer
{
    public static final String SETTING = "src/main/res/values/server.xml";
    static AppServer running;

    final HttpServer http;
    final File fileDir;
    final Commands commands;

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        File dir = args.length > 1 ? new File(args[1]) : defaultDir(port);
        running = new AppServer(port, dir);
        System.out.println("Server replacement at http://127.0.0.1:" + port + "/ (files in " + dir + ")");
    }

    /**
     * Starts the server once per JVM on the port of the app's setting. The flag is a system
     * property, since Robolectric loads this class again in each of its sandboxes. While another
     * run on this machine holds the port, its server (with the same folder) answers, and each
     * later call tries to take the port again.
     */
    public static synchronized void ensureStarted()
    {
        if (System.getProperty("stubserver.started") != null) return;
        int port = configuredPort();
        try
        {
            running = new AppServer(port, defaultDir(port));
            System.setProperty("stubserver.started", "" + port);
        }
        catch (BindException e)
        {
            System.err.println("stubserver: port " + port + " is taken, using the server already there");
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Where uploads are kept (under upFile/); any file written under it is served at base + its path. */
    public static File fileDir()
    {
        return defaultDir(configuredPort());
    }

    static File defaultDir(int port)
    {
        return new File(System.getProperty("java.io.tmpdir"), "hly-server-" + port);
    }

    static int configuredPort()
    {
        try
        {
            String xml = new String(Files.readAllBytes(new File(SETTING).toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("//127\\.0\\.0\\.1:(\\d+)/").matcher(xml);
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        catch (IOException e)
        {
        }
        throw new IllegalStateException("no http://127.0.0.1:PORT/ in " + SETTING + " (run from the project's root)");
    }

    AppServer(int port, File fileDir) throws IOException
    {
        this.fileDir = fileDir;
        this.commands = new Commands(fileDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // Several threads, so that a command may fetch a page that this server serves.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    void handle(HttpExchange ex) throws IOException
    {
        try
        {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The path is read from the raw request text, without its query or fragment; repeated
            // slashes count as one.
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
            if (path.matches("/Svr/Svr(Token|File)?\\.ashx")) answer(ex, body, path.endsWith("File.ashx"));
            else serveFile(ex, path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail(ex, 500, e.toString());
        }
        finally
        {
            ex.close();
        }
    }

    /** Answers a command; only the file endpoint reads a multipart body, the others want JSON. */
    void answer(HttpExchange ex, byte[] body, boolean fileEndpoint) throws IOException
    {
        Commands.Req r = new Commands.Req();
        r.query = query(ex.getRequestURI().toString().replaceFirst("^[^?]*\\??", ""));
        r.token = ex.getRequestHeaders().getFirst("token");
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String type = "" + ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("multipart/form-data;\\s*boundary=(.+)").matcher(type);
        if (fileEndpoint && boundary.find())
        {
            r.files = multipart(body, boundary.group(1).trim());
            r.body = new JSONObject();
        }
        else
        {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try
            {
                r.body = new JSONObject(text.isEmpty() ? "{}" : text);
            }
            catch (Exception e)
            {
                r.body = null;
            }
        }
        String json;
        try
        {
            json = commands.run(r);
        }
        catch (Commands.Expired e)
        {
            ex.sendResponseHeaders(700, -1);
            return;
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(out);
        }
    }

    void serveFile(HttpExchange ex, String path) throws IOException
    {
        File f = new File(fileDir, URLDecoder.decode(path, "UTF-8").substring(1));
        if (path.contains("..") || !f.isFile())
        {
            fail(ex, 404, "no such file: " + path);
            return;
        }
        String type = Files.probeContentType(f.toPath());
        if (type != null && type.startsWith("text/")) type += "; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody())
        {
            Files.copy(f.toPath(), os);
        }
    }

    /** An HTTP error whose text goes in the "_err_" header, where the app reads it. */
    static void fail(HttpExchange ex, int status, String err) throws IOException
    {
        ex.getResponseHeaders().set("_err_", err.replaceAll("[^\\x20-\\x7e]", "?"));
        ex.sendResponseHeaders(status, -1);
    }

    static Map<String, String> query(String raw) throws IOException
    {
        Map<String, String> q = new HashMap<>();
        for (String pair : ("" + raw).split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** The file parts of a multipart body, in their order: {name, filename, bytes}. */
    static List<Object[]> multipart(byte[] body, String boundary)
    {
        List<Object[]> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0)
        {
            int start = at + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next)
            {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                int end = next - 2; // the CRLF before the delimiter
                if (file.find() && end >= headEnd + 4)
                {
                    byte[] data = new byte[end - headEnd - 4];
                    System.arraycopy(body, headEnd + 4, data, 0, data.length);
                    parts.add(new Object[]{name.find() ? name.group(1) : "", file.group(1), data});
                }
            }
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from)
    {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++)
        {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
