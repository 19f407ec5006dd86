// Part of the stand-in for the app's server (see AppServer): fetches a web page by its URL and
// reads its title, first image, description, body and video address, for the commands that import
// a page (getWebArticle, getWebArtAndSave, getWeiXinArticle).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PageReader
{
    static final Pattern TAG = Pattern.compile("<(meta|img|video|source|iframe|embed)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    String url = "", title = "", image = "", desc = "", body = "", video = "";

    /** Reads the page at url; a pasted iframe snippet is read as it is, with no fetch. */
    static PageReader read(String url) throws IOException
    {
        PageReader p = new PageReader();
        p.url = url.trim();
        if (p.url.toLowerCase().startsWith("<iframe"))
        {
            p.video = attr(p.url, "src");
            p.body = p.url;
            return p;
        }
        p.parse(fetch(p.url));
        return p;
    }

    static String fetch(String url) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Mobile Safari/537.36");
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream())
        {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1 && out.size() < 8 << 20; ) out.write(buf, 0, n);
        }
        byte[] bytes = out.toByteArray();
        Charset cs = charset("" + c.getContentType());
        if (cs == null) cs = charset(new String(bytes, 0, Math.min(bytes.length, 2048), StandardCharsets.ISO_8859_1));
        return new String(bytes, cs == null ? StandardCharsets.UTF_8 : cs);
    }

    static Charset charset(String text)
    {
        Matcher m = Pattern.compile("charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE).matcher(text);
        try
        {
            return m.find() ? Charset.forName(m.group(1)) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    void parse(String html)
    {
        Map<String, String> meta = new HashMap<>();
        Matcher m = TAG.matcher(html);
        while (m.find())
        {
            Map<String, String> a = attrs(m.group(2));
            String tag = m.group(1).toLowerCase();
            if (tag.equals("meta"))
            {
                String key = a.containsKey("property") ? a.get("property") : a.get("name");
                if (key != null && a.containsKey("content")) meta.putIfAbsent(key.toLowerCase(), a.get("content"));
            }
            else if (video.isEmpty() && !tag.equals("img"))
            {
                video = first(a.get("src"), a.get("data-src"));
            }
        }
        String content = inner(html, "<div[^>]*\\bid=[\"']js_content[\"'][^>]*>", "div");
        if (content == null) content = inner(html, "<article\\b[^>]*>", "article");
        if (content == null) content = inner(html, "<body\\b[^>]*>", "body");
        if (content == null) content = html;
        body = clean(content);
        String text = text(body);
        title = first(meta.get("og:title"), text(group(html, "<title[^>]*>(.*?)</title>")), text(group(html, "<h1[^>]*>(.*?)</h1>")));
        desc = first(meta.get("og:description"), meta.get("description"), text.length() > 60 ? text.substring(0, 60) : text);
        image = resolve(first(meta.get("og:image"), attr(group(body, "(<img\\b[^>]*>)"), "src")));
        video = resolve(first(meta.get("og:video:url"), meta.get("og:video"), video));
    }

    /**
     * Drops scripts, styles and comments, and gives each image, frame and video an absolute src,
     * taken from data-src where the page loads it lazily.
     */
    String clean(String html)
    {
        html = html.replaceAll("(?is)<script\\b.*?</script>|<style\\b.*?</style>|<!--.*?-->", "");
        Matcher m = Pattern.compile("<(img|iframe|video|source)\\b([^>]*?)(/?)>", Pattern.CASE_INSENSITIVE).matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            Map<String, String> a = attrs(m.group(2));
            String link = resolve(first(a.get("src"), a.get("data-src")));
            String rest = m.group(2).replaceAll("(?i)\\s(data-)?src\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
            String src = link.isEmpty() ? "" : " src=\"" + link.replace("\"", "&quot;") + "\"";
            m.appendReplacement(sb, Matcher.quoteReplacement("<" + m.group(1) + rest + src + m.group(3) + ">"));
        }
        m.appendTail(sb);
        return sb.toString().trim();
    }

    /** The inner HTML of the first element whose start tag matches open, nested tags balanced. */
    static String inner(String html, String open, String tag)
    {
        Matcher m = Pattern.compile(open, Pattern.CASE_INSENSITIVE).matcher(html);
        if (!m.find()) return null;
        Matcher t = Pattern.compile("<(/?)" + tag + "\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        int depth = 1, from = m.end();
        while (t.find(from))
        {
            from = t.end();
            depth += t.group(1).isEmpty() ? 1 : -1;
            if (depth == 0) return html.substring(m.end(), t.start());
        }
        return html.substring(m.end());
    }

    String resolve(String link)
    {
        try
        {
            return link.isEmpty() || url.startsWith("<") ? link : new URL(new URL(url), link.replace("&amp;", "&")).toString();
        }
        catch (Exception e)
        {
            return link;
        }
    }

    static String group(String text, String regex)
    {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    static String attr(String tag, String name)
    {
        String v = attrs(tag).get(name);
        return v == null ? "" : v;
    }

    static Map<String, String> attrs(String text)
    {
        Map<String, String> a = new HashMap<>();
        Matcher m = ATTR.matcher(text);
        while (m.find())
            a.putIfAbsent(m.group(1).toLowerCase(), first(m.group(3), m.group(4), m.group(5)));
        return a;
    }

    static String first(String... values)
    {
        for (String v : values)
            if (v != null && !v.trim().isEmpty()) return v.trim();
        return "";
    }

    static String text(String html)
    {
        String t = html.replaceAll("(?s)<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        return t.replaceAll("\\s+", " ").trim();
    }
}
