/*
 * Answers the app's campus CMS calls on a local JDK HttpServer, using a JSON seed loaded at start.
 * It routes each controller/action pair to a handler that replies in a state/data or state/message
 * envelope. Comments, votes, sign-ups, uploads, sessions and the other things clients send live
 * only in this instance's memory, so a new instance starts again from the seed. Requests with no
 * controller may instead match paths of the Sina and Tencent Weibo open platforms, whose tokens
 * and posts also stay in this process.
 */
package com.drabetro.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园 CMS 服务端的替身（stands in for the campus CMS server that ApiClient talks to).
 * JDK HttpServer on 127.0.0.1: http://127.0.0.1:PORT/ANY/PATH?app=mobile&controller=C&action=A,
 * parameters from the query string, a url-encoded POST body or a multipart/form-data body.
 * Seeded from data.json (beside this class, on the class path or under stubs/ of the project dir);
 * what clients send is kept in memory and shows in later reads. "{host}" in the data becomes the
 * server's own base URL; uploaded and seeded files are served under /file/NAME.
 */
public class CmsServer implements HttpHandler
{
	static final String DATA_PATH = "stubs/com/drabetro/stub/server/data.json";

	private final String dataSource;
	private HttpServer server;
	private JSONObject data;
	private int pageSize;
	private int nextId;
	// userauth 令牌 → 用户
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	// 上传的文件 名称 → 内容
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	// 收到的提交：feedback, tips, uploads, answers, signups, votes, supports, reports, comments, users
	private final Map<String, JSONArray> records = new HashMap<String, JSONArray>();
	// 微博开放平台替身发出的 access_token → 微博用户 uid
	private final Map<String, String> weiboTokens = new HashMap<String, String>();

	public CmsServer()
	{
		this(null);
	}

	/** @param dataPath data file to seed from; null = data.json on the class path, else stubs/ under the working dir */
	public CmsServer(String dataPath)
	{
		this.dataSource = dataPath;
	}

	public synchronized void start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		load();
		server.start();
	}

	public void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT */
	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	/** What clients sent under a name (feedback, tips, uploads, answers, signups, votes, supports, reports, comments, users). */
	public synchronized JSONArray getRecords(String name)
	{
		return record(name);
	}

	public static void main(String[] args) throws IOException
	{
		CmsServer s = new CmsServer(args.length > 1 ? args[1] : null);
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("CMS stand-in on " + s.getBaseUrl() + "/mobile/index.php");
	}

	private void load() throws IOException
	{
		String text;
		InputStream in = dataSource == null ? CmsServer.class.getResourceAsStream("data.json") : null;
		if (in != null)
			text = new String(readAll(in), StandardCharsets.UTF_8);
		else
			text = new String(Files.readAllBytes(new File(dataSource != null ? dataSource : DATA_PATH).toPath()),
					StandardCharsets.UTF_8);
		try
		{
			data = new JSONObject(text.replace("{host}", getBaseUrl()));
			pageSize = data.optInt("pagesize", 10);
			nextId = 1000;
			JSONObject seeded = data.optJSONObject("files");
			if (seeded != null)
				for (Iterator<String> it = seeded.keys(); it.hasNext();)
				{
					String name = it.next();
					files.put(name, Base64.getDecoder().decode(seeded.getString(name)));
				}
		}
		catch (JSONException e)
		{
			throw new IOException("bad data file: " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/offline/"))
			{
				byte[] zip;
				synchronized (this)
				{
					zip = offlinePackage(num(path.substring(9).replace(".zip", "")));
				}
				send(ex, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
				return;
			}
			if (path.startsWith("/file/"))
			{
				byte[] body;
				synchronized (this)
				{
					body = files.get(path.substring(6));
				}
				send(ex, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, parts);
			else
				parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
			if (p.get("controller") == null && weiboApi(ex, path, p))
				return;
			if (p.get("controller") == null)
			{
				// 根路径：可达性检查
				send(ex, 200, "text/plain; charset=utf-8", "campus CMS stand-in".getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject answer;
			synchronized (this)
			{
				answer = dispatch(p.get("controller") + "/" + p.get("action"), p, parts);
			}
			send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> p) throws IOException
	{
		if (s == null || s.length() == 0)
			return;
		for (String pair : s.split("&"))
		{
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	// multipart/form-data：文本字段进 p，文件字段进 parts（另记文件名为 p[name]）
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> parts)
	{
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary)))
		{
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			String name = headerValue(head, "name");
			String fileName = headerValue(head, "filename");
			if (name == null)
				continue;
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (fileName != null)
			{
				parts.put(name, bytes);
				p.put(name, fileName);
			}
			else
				p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String headerValue(String head, String key)
	{
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	// ---------------------------------------------------------------- 接口

	private JSONObject dispatch(String route, Map<String, String> p, Map<String, byte[]> parts) throws JSONException
	{
		String id = p.get("contentid");
		if ("weather/index".equals(route))
			return ok(data.getJSONArray("provinces"));
		if ("weather/weather".equals(route))
			return weather(p.get("weatherid"), p.get("cityname"));
		if ("index/app".equals(route))
			return ok(data.getJSONArray("apps"));
		if ("index/splash".equals(route))
			return ok(data.getJSONObject("config"));
		if ("index/feedback".equals(route))
			return feedback(p);
		if ("content/category".equals(route))
			return ok(data.getJSONArray("categories"));
		if ("content/slide".equals(route))
			return slides(-1, num(p.get("catid")));
		if ("content/index".equals(route))
			return contentList(num(p.get("catid")), p);
		if ("article/content".equals(route) || "link/content".equals(route) || "picture/content".equals(route)
				|| "video/content".equals(route) || "live/content".equals(route) || "activity/content".equals(route))
			return contentDetail(id);
		if ("picture/index".equals(route))
			return modelList(2, p);
		if ("video/index".equals(route))
			return modelList(4, p);
		if ("live/index".equals(route))
			return modelList(5, p);
		if ("activity/index".equals(route))
			return modelList(7, p);
		if ("vote/index".equals(route))
			return modelList(8, p);
		if ("survey/index".equals(route))
			return modelList(9, p);
		if ("special/index".equals(route))
			return modelList(10, p);
		if ("special/slide".equals(route))
			return slides(10, 0);
		if ("special/content".equals(route))
			return special(id);
		if ("comment/index".equals(route))
			return comments(num(p.get("topicid")), p);
		if ("comment/comment".equals(route))
			return postComment(p);
		if ("comment/support".equals(route))
			return markComment(p, "supports", "您已经顶过了", "顶成功");
		if ("comment/report".equals(route))
			return markComment(p, "reports", "您已经举报过了", "举报成功");
		if ("member/login".equals(route))
			return login(p);
		if ("member/register".equals(route))
			return register(p);
		if ("member/getpassword".equals(route))
			return getPassword(p);
		if ("member/avatar".equals(route))
			return avatar(p, parts);
		if ("upload/upload".equals(route))
			return upload(p, parts);
		if ("baoliao/baoliao".equals(route))
			return tip(p);
		if ("vote/content".equals(route))
			return voteDetail(id);
		if ("vote/vote".equals(route))
			return vote(p);
		if ("survey/content".equals(route))
			return contentDetail(id);
		if ("survey/answer".equals(route))
			return answer(p, "answers", "survey");
		if ("activity/signup".equals(route))
			return contentDetail(id);
		if ("activity/add".equals(route))
			return answer(p, "signups", "activity");
		if ("weibo/index".equals(route))
			return weiboList(p);
		if ("weibo/content".equals(route))
			return weiboDetail(p.get("id"));
		if ("weibo/comments".equals(route))
			return weiboComments(p);
		return fail("未知接口 " + route);
	}

	// ---- 信封
	private static JSONObject ok(Object payload) throws JSONException
	{
		return new JSONObject().put("state", true).put("data", payload);
	}

	private static JSONObject fail(String message) throws JSONException
	{
		return new JSONObject().put("state", false).put("message", message);
	}

	private static JSONObject done(String message) throws JSONException
	{
		return new JSONObject().put("state", true).put("message", message);
	}

	private static long now()
	{
		return System.currentTimeMillis() / 1000;
	}

	private static int num(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	private static boolean blank(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	private JSONArray record(String name)
	{
		JSONArray a = records.get(name);
		if (a == null)
			records.put(name, a = new JSONArray());
		return a;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException
	{
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private static JSONObject copy(JSONObject o) throws JSONException
	{
		return new JSONObject(o.toString());
	}

	// 分页：按 key 倒序；第 2 页起只取不晚于第 1 页 time 的条目
	private JSONObject page(List<JSONObject> items, String key, Map<String, String> p, boolean contents)
			throws JSONException
	{
		final String k = key;
		Collections.sort(items, new java.util.Comparator<JSONObject>()
		{
			public int compare(JSONObject a, JSONObject b)
			{
				return Long.compare(b.optLong(k), a.optLong(k));
			}
		});
		int page = Math.max(1, num(p.get("page")));
		long time = page > 1 && !blank(p.get("time")) ? num(p.get("time")) : 0;
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject o : items)
			if (time == 0 || o.optLong(k) <= time)
				kept.add(o);
		JSONArray out = new JSONArray();
		int from = (page - 1) * pageSize;
		for (int i = from; i < kept.size() && i < from + pageSize; i++)
			out.put(contents ? summary(kept.get(i)) : copy(kept.get(i)));
		return ok(out).put("more", from + pageSize < kept.size())
				.put("time", String.valueOf(time == 0 ? now() : time));
	}

	// ---- 内容
	private JSONObject content(String id) throws JSONException
	{
		for (JSONObject o : list(data.getJSONArray("contents")))
			if (o.optString("contentid").equals(id))
				return o;
		return null;
	}

	private int commentCount(int topicId) throws JSONException
	{
		int n = 0;
		for (JSONObject c : list(data.getJSONArray("comments")))
			if (c.getInt("topicid") == topicId)
				n++;
		return n;
	}

	// 列表条目：去掉正文，带上算出的评论数
	private JSONObject summary(JSONObject o) throws JSONException
	{
		JSONObject s = copy(o);
		s.remove("content");
		if (s.has("topicid"))
			s.put("comments", commentCount(s.getInt("topicid")));
		return s;
	}

	private JSONObject contentList(int catId, Map<String, String> p) throws JSONException
	{
		String keyword = p.get("keyword");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject o : list(data.getJSONArray("contents")))
		{
			if (catId != 0 && o.optInt("catid") != catId)
				continue;
			if (!blank(keyword) && !(o.optString("title").contains(keyword.trim())
					|| o.optString("description").contains(keyword.trim())))
				continue;
			hits.add(o);
		}
		return page(hits, "sorttime", p, true);
	}

	// 栏目离线包 /offline/CATID.zip：list.json（栏目第一页）、slide.json（幻灯）和每条内容的 content_ID.json，
	// 与在线接口的回答相同；列表项的 url 指向包里的内容文件
	private byte[] offlinePackage(int catId) throws JSONException, IOException
	{
		boolean known = false;
		for (JSONObject c : list(data.getJSONArray("categories")))
			known |= c.getInt("catid") == catId;
		if (!known)
			return null;
		JSONObject list = contentList(catId, new HashMap<String, String>());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
		JSONArray items = list.getJSONArray("data");
		for (int i = 0; i < items.length(); i++)
		{
			String name = "content_" + items.getJSONObject(i).getString("contentid") + ".json";
			items.getJSONObject(i).put("url", "offline/" + catId + "/" + name);
			zipEntry(zip, name, contentDetail(items.getJSONObject(i).getString("contentid")));
		}
		zipEntry(zip, "list.json", list);
		zipEntry(zip, "slide.json", slides(-1, catId));
		zip.close();
		return bytes.toByteArray();
	}

	private static void zipEntry(java.util.zip.ZipOutputStream zip, String name, JSONObject json) throws IOException
	{
		zip.putNextEntry(new java.util.zip.ZipEntry(name));
		zip.write(json.toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	private JSONObject modelList(int modelId, Map<String, String> p) throws JSONException
	{
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject o : list(data.getJSONArray("contents")))
			if (o.optInt("modelid") == modelId)
				hits.add(o);
		return page(hits, "sorttime", p, true);
	}

	// 头条幻灯：modelId -1 = 某栏目（catid 0 为全部），否则某模型
	private JSONObject slides(int modelId, int catId) throws JSONException
	{
		JSONArray out = new JSONArray();
		for (JSONObject o : list(data.getJSONArray("contents")))
			if (o.optInt("slide") == 1 && (modelId < 0 ? catId == 0 || o.optInt("catid") == catId
					: o.optInt("modelid") == modelId))
				out.put(summary(o));
		return ok(out).put("count", out.length()).put("time", String.valueOf(now()));
	}

	private JSONObject contentDetail(String id) throws JSONException
	{
		JSONObject o = content(id);
		if (o == null)
			return fail("内容不存在");
		JSONObject d = copy(o);
		if (d.has("topicid"))
			d.put("comments", commentCount(d.getInt("topicid")));
		int modelId = d.optInt("modelid");
		if (modelId == 1)
			d.put("content", articlePage(d));
		if (modelId == 5)
			d.put("available", d.optLong("endtime") == 0 || d.optLong("endtime") > now() ? 1 : 0);
		if (modelId == 7)
		{
			int signed = 0;
			JSONArray s = record("signups");
			for (int i = 0; i < s.length(); i++)
				if (s.getJSONObject(i).optString("contentid").equals(id))
					signed++;
			d.put("signups", d.optInt("signups") + signed);
		}
		if (modelId == 9)
			d.put("total", d.optInt("total") + countFor(record("answers"), id));
		return ok(d);
	}

	// 文章页：标题、来源、发布时间和正文，图片包在 pic: 链接里（点开看大图）；$.controlFontSize 按客户端的字号设置改正文字号
	private static String articlePage(JSONObject a)
	{
		String size = "function(px){return function(){document.body.style.fontSize=px;};}";
		return "<html><head><meta charset=\"utf-8\"><script>var f=" + size + ",$={controlFontSize:{small:f('14px'),"
				+ "normal:f('16px'),big:f('20px')}};</script></head><body><h2 id=\"title\">" + a.optString("title")
				+ "</h2><p id=\"info\">" + a.optString("source") + " "
				+ new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(a.optLong("published") * 1000))
				+ "</p>" + a.optString("content").replaceAll("<img src=\"([^\"]+)\"[^>]*>", "<a href=\"pic:$1\">$0</a>")
				+ "</body></html>";
	}

	private static int countFor(JSONArray a, String contentId) throws JSONException
	{
		int n = 0;
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString("contentid").equals(contentId))
				n++;
		return n;
	}

	private JSONObject special(String id) throws JSONException
	{
		JSONObject o = content(id);
		if (o == null || o.optInt("modelid") != 10)
			return fail("专题不存在");
		JSONObject d = copy(o);
		JSONArray groups = new JSONArray();
		for (JSONObject g : list(o.optJSONArray("groups")))
		{
			JSONArray items = new JSONArray();
			JSONArray ids = g.getJSONArray("contentids");
			for (int i = 0; i < ids.length(); i++)
			{
				JSONObject c = content(ids.getString(i));
				if (c != null)
					items.put(summary(c));
			}
			groups.put(new JSONObject().put("name", g.getString("name")).put("list", items));
		}
		d.put("groups", groups);
		return ok(d);
	}

	// ---- 评论
	private JSONObject comment(int commentId) throws JSONException
	{
		for (JSONObject c : list(data.getJSONArray("comments")))
			if (c.getInt("commentid") == commentId)
				return c;
		return null;
	}

	private JSONObject comments(int topicId, Map<String, String> p) throws JSONException
	{
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject c : list(data.getJSONArray("comments")))
			if (c.getInt("topicid") == topicId)
				hits.add(c);
		JSONObject answer = page(hits, "created", p, false);
		// 盖楼：每条带上它所回复的评论链（最早的在前）；title 为发表时间，source 为地区
		JSONArray rows = answer.getJSONArray("data");
		for (int i = 0; i < rows.length(); i++)
		{
			JSONObject row = rows.getJSONObject(i);
			JSONArray floors = new JSONArray();
			List<JSONObject> chain = new ArrayList<JSONObject>();
			JSONObject parent = comment(row.optInt("followid"));
			while (parent != null && parent.getInt("topicid") == topicId && chain.size() < 20)
			{
				chain.add(0, parent);
				parent = comment(parent.optInt("followid"));
			}
			for (JSONObject c : chain)
				floors.put(labelled(copy(c)));
			labelled(row).put("replies", floors);
		}
		return answer;
	}

	private static JSONObject labelled(JSONObject c) throws JSONException
	{
		return c.put("title", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(c.getLong("created") * 1000)))
				.put("source", c.optString("location"));
	}

	private JSONObject postComment(Map<String, String> p) throws JSONException
	{
		JSONObject user = sessions.get(p.get("userauth"));
		if (user == null && data.getJSONObject("config").optInt("isCommentLogin") == 1)
			return fail("请先登录");
		if (blank(p.get("content")))
			return fail("评论内容不能为空");
		int topicId = num(p.get("topicid"));
		JSONObject target = null;
		for (JSONObject o : list(data.getJSONArray("contents")))
			if (o.optInt("topicid") == topicId)
				target = o;
		if (target == null)
			return fail("评论的内容不存在");
		if (target.optInt("allowcomment", 1) == 0)
			return fail("该内容不允许评论");
		boolean anonymous = num(p.get("anonymous")) == 1 || user == null;
		JSONObject c = new JSONObject().put("commentid", ++nextId).put("topicid", topicId)
				.put("followid", num(p.get("followid"))).put("content", p.get("content").trim())
				.put("userid", user == null ? 0 : user.getInt("userid"))
				.put("nickname", anonymous ? data.getJSONObject("config").optString("anonymous_name", "网友")
						: user.getString("nickname"))
				.put("anonymous", anonymous ? 1 : 0).put("location", "本地")
				.put("created", now()).put("supports", 0).put("reports", 0);
		data.getJSONArray("comments").put(c);
		record("comments").put(c);
		return done("评论成功");
	}

	// 顶 / 举报：每个用户每条评论一次
	private JSONObject markComment(Map<String, String> p, String key, String twice, String message) throws JSONException
	{
		JSONObject user = sessions.get(p.get("userauth"));
		if (user == null)
			return fail("请先登录");
		JSONObject c = comment(num(p.get("commentid")));
		if (c == null)
			return fail("评论不存在");
		JSONArray done = record(key);
		for (int i = 0; i < done.length(); i++)
			if (done.getJSONObject(i).getInt("commentid") == c.getInt("commentid")
					&& done.getJSONObject(i).getInt("userid") == user.getInt("userid"))
				return fail(twice);
		done.put(new JSONObject().put("commentid", c.getInt("commentid")).put("userid", user.getInt("userid")));
		c.put(key, c.optInt(key) + 1);
		return ok(new JSONObject().put("commentid", c.getInt("commentid")).put(key, c.getInt(key)).put("message", message));
	}

	// ---- 会员
	private JSONObject user(String name) throws JSONException
	{
		for (JSONObject u : list(data.getJSONArray("users")))
			if (u.getString("username").equals(name))
				return u;
		return null;
	}

	// 登录成功的回答：用户资料（不含密码）加上新发的 userauth
	private JSONObject session(JSONObject u) throws JSONException
	{
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		JSONObject d = copy(u);
		d.remove("password");
		return ok(d.put("userauth", token));
	}

	private JSONObject login(Map<String, String> p) throws JSONException
	{
		JSONObject u = user(p.get("username"));
		if (u == null || !u.getString("password").equals(p.get("password")))
			return fail("用户名或密码错误");
		return session(u);
	}

	private JSONObject register(Map<String, String> p) throws JSONException
	{
		String name = p.get("username");
		String email = p.get("email");
		if (blank(name) || blank(p.get("password")))
			return fail("用户名和密码不能为空");
		if (blank(email) || !email.contains("@"))
			return fail("邮箱格式不正确");
		if (user(name.trim()) != null)
			return fail("用户名已存在");
		int max = 0;
		for (JSONObject u : list(data.getJSONArray("users")))
			max = Math.max(max, u.getInt("userid"));
		JSONObject u = new JSONObject().put("userid", max + 1).put("username", name.trim())
				.put("nickname", name.trim()).put("email", email.trim()).put("password", p.get("password"))
				.put("avatar", "").put("thumb", "").put("url", "");
		data.getJSONArray("users").put(u);
		record("users").put(u);
		return session(u);
	}

	private JSONObject getPassword(Map<String, String> p) throws JSONException
	{
		JSONObject u = user(p.get("username"));
		if (u == null || !u.getString("email").equalsIgnoreCase(String.valueOf(p.get("email")).trim()))
			return fail("用户名与邮箱不匹配");
		record("mails").put(new JSONObject().put("email", u.getString("email")).put("username", u.getString("username")));
		return done("密码已发送到 " + u.getString("email"));
	}

	// ---- 上传
	private JSONObject store(String field, Map<String, String> p, Map<String, byte[]> parts) throws JSONException
	{
		byte[] bytes = parts.get(field);
		if (bytes == null)
			return null;
		int fileId = ++nextId;
		String name = fileId + "-" + p.get(field).replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(name, bytes);
		JSONObject f = new JSONObject().put("id", fileId).put("filename", p.get(field))
				.put("size", bytes.length).put("url", getBaseUrl() + "/file/" + name);
		record("uploads").put(f);
		return f;
	}

	private JSONObject upload(Map<String, String> p, Map<String, byte[]> parts) throws JSONException
	{
		JSONObject f = store("file1", p, parts);
		if (f == null)
			return fail("没有收到文件");
		return ok(f);
	}

	private JSONObject avatar(Map<String, String> p, Map<String, byte[]> parts) throws JSONException
	{
		JSONObject u = sessions.get(p.get("userauth"));
		if (u == null)
			return fail("请先登录");
		JSONObject f = store("avatar", p, parts);
		if (f == null)
			return fail("没有收到头像");
		u.put("avatar", f.getString("url")).put("thumb", f.getString("url"));
		JSONObject d = copy(u);
		d.remove("password");
		return ok(d.put("userauth", p.get("userauth")));
	}

	// ---- 提交
	private JSONObject feedback(Map<String, String> p) throws JSONException
	{
		if (blank(p.get("content")))
			return fail("反馈内容不能为空");
		JSONObject u = sessions.get(p.get("userauth"));
		record("feedback").put(new JSONObject().put("userid", u == null ? 0 : u.getInt("userid"))
				.put("content", p.get("content")).put("email", p.get("email"))
				.put("app_version", p.get("app_version")).put("system_version", p.get("system_version"))
				.put("created", now()));
		return done("感谢您的反馈");
	}

	private JSONObject tip(Map<String, String> p) throws JSONException
	{
		if (blank(p.get("title")) || blank(p.get("content")))
			return fail("标题和内容不能为空");
		record("tips").put(new JSONObject().put("title", p.get("title")).put("content", p.get("content"))
				.put("name", p.get("name")).put("email", p.get("email")).put("phone", p.get("phone"))
				.put("image", p.get("image")).put("video", p.get("video")).put("created", now()));
		return done("爆料成功，感谢您的参与");
	}

	// 问卷回答 / 活动报名：按表单字段 name 收值，检查必填、时间、名额与重复
	private JSONObject answer(Map<String, String> p, String kind, String what) throws JSONException
	{
		JSONObject u = sessions.get(p.get("userauth"));
		if (u == null)
			return fail("请先登录");
		JSONObject o = content(p.get("contentid"));
		if (o == null || !o.has("fields"))
			return fail("内容不存在");
		long start = o.optLong("starttime"), end = o.optLong("endtime");
		if (start > now())
			return fail("尚未开始");
		if (end != 0 && end < now())
			return fail("已经结束");
		JSONArray done = record(kind);
		for (int i = 0; i < done.length(); i++)
			if (done.getJSONObject(i).optString("contentid").equals(o.optString("contentid"))
					&& done.getJSONObject(i).getInt("userid") == u.getInt("userid"))
				return fail("activity".equals(what) ? "您已经报名过了" : "您已经参与过了");
		if ("activity".equals(what) && o.optInt("total") > 0
				&& countFor(done, o.optString("contentid")) + o.optInt("signups") >= o.optInt("total"))
			return fail("名额已满");
		JSONObject values = new JSONObject();
		for (JSONObject f : list(o.getJSONArray("fields")))
		{
			String v = p.get(f.getString("name"));
			if (f.optInt("required") == 1 && blank(v))
				return fail("请填写" + f.getString("title"));
			if (!blank(v))
				values.put(f.getString("name"), v);
			for (JSONObject opt : list(f.optJSONArray("options")))
			{
				String other = opt.has("extra") ? opt.getJSONObject("extra").optString("id") : null;
				if (!blank(other) && !blank(p.get(other)))
					values.put(other, p.get(other));
			}
		}
		done.put(new JSONObject().put("contentid", o.optString("contentid")).put("userid", u.getInt("userid"))
				.put("values", values).put("created", now()));
		return done("activity".equals(what) ? "报名成功" : "提交成功，感谢您的参与");
	}

	// ---- 投票
	private JSONObject voteResult(JSONObject o) throws JSONException
	{
		JSONObject d = copy(o);
		int total = 0;
		for (JSONObject opt : list(d.getJSONArray("options")))
			total += opt.optInt("votes");
		for (JSONObject opt : list(d.getJSONArray("options")))
			opt.put("percent", total == 0 ? 0 : Math.round(opt.optInt("votes") * 100f / total));
		return d.put("total", total).put("comments", commentCount(d.optInt("topicid")));
	}

	private JSONObject voteDetail(String id) throws JSONException
	{
		JSONObject o = content(id);
		if (o == null || !o.has("options"))
			return fail("投票不存在");
		return ok(voteResult(o));
	}

	private JSONObject vote(Map<String, String> p) throws JSONException
	{
		JSONObject u = sessions.get(p.get("userauth"));
		if (u == null)
			return fail("请先登录");
		JSONObject o = content(p.get("contentid"));
		if (o == null || !o.has("options"))
			return fail("投票不存在");
		if (o.optLong("starttime") > now())
			return fail("投票尚未开始");
		if (o.optLong("endtime") != 0 && o.optLong("endtime") < now())
			return fail("投票已经结束");
		JSONArray votes = record("votes");
		for (int i = 0; i < votes.length(); i++)
			if (votes.getJSONObject(i).optString("contentid").equals(o.optString("contentid"))
					&& votes.getJSONObject(i).getInt("userid") == u.getInt("userid"))
				return fail("您已经投过票了");
		String raw = String.valueOf(p.get("optionid")).replace("[", "").replace("]", "").trim();
		Set<String> chosen = new HashSet<String>();
		for (String s : raw.split(","))
			if (!blank(s))
				chosen.add(s.trim());
		if (chosen.isEmpty())
			return fail("请选择投票选项");
		if (o.optInt("maxchoices") > 0 && chosen.size() > o.optInt("maxchoices"))
			return fail("最多选择 " + o.optInt("maxchoices") + " 项");
		List<JSONObject> picked = new ArrayList<JSONObject>();
		for (JSONObject opt : list(o.getJSONArray("options")))
			if (chosen.contains(opt.optString("optionid")))
				picked.add(opt);
		if (picked.size() != chosen.size())
			return fail("投票选项不存在");
		for (JSONObject opt : picked)
			opt.put("votes", opt.optInt("votes") + 1);
		votes.put(new JSONObject().put("contentid", o.optString("contentid")).put("userid", u.getInt("userid"))
				.put("optionid", raw));
		return ok(voteResult(o).put("voted", true)).put("message", "投票成功");
	}

	// ---- 天气
	private JSONObject weather(String weatherId, String cityName) throws JSONException
	{
		JSONObject all = data.getJSONObject("weather");
		if (blank(weatherId) || !all.has(weatherId))
		{
			weatherId = null;
			for (JSONObject prov : list(data.getJSONArray("provinces")))
				for (JSONObject city : list(prov.getJSONArray("cities")))
					if (city.getString("name").equals(cityName))
						weatherId = city.getString("weatherid");
		}
		if (weatherId == null || !all.has(weatherId))
			return fail("暂无该城市的天气");
		return ok(copy(all.getJSONObject(weatherId)).put("weatherid", weatherId));
	}

	// ---- 官方微博
	private JSONObject weiboPage(List<JSONObject> items, Map<String, String> p) throws JSONException
	{
		Collections.sort(items, new java.util.Comparator<JSONObject>()
		{
			public int compare(JSONObject a, JSONObject b)
			{
				return Long.compare(b.optLong("id"), a.optLong("id"));
			}
		});
		long lastId = blank(p.get("lastid")) ? Long.MAX_VALUE : Long.parseLong(p.get("lastid").trim());
		JSONArray out = new JSONArray();
		int left = 0;
		for (JSONObject o : items)
			if (o.optLong("id") < lastId)
			{
				if (out.length() < pageSize)
					out.put(copy(o));
				else
					left++;
			}
		JSONObject last = out.length() == 0 ? null : out.getJSONObject(out.length() - 1);
		return ok(out).put("more", left > 0).put("lastid", last == null ? "" : last.optString("id"))
				.put("lasttime", last == null ? "" : last.optString("created_at"));
	}

	private int weiboCommentCount(String id) throws JSONException
	{
		int n = 0;
		for (JSONObject c : list(data.getJSONObject("weibo").getJSONArray("comments")))
			if (c.optString("weiboid").equals(id))
				n++;
		return n;
	}

	// 评论数与取评论用的 id
	private JSONObject weiboCounted(JSONObject o) throws JSONException
	{
		return o.put("comments", weiboCommentCount(o.optString("id"))).put("commentid", o.optString("id"));
	}

	private JSONObject weiboList(Map<String, String> p) throws JSONException
	{
		JSONObject w = data.getJSONObject("weibo");
		JSONObject answer = weiboPage(list(w.getJSONArray("posts")), p);
		JSONArray rows = answer.getJSONArray("data");
		for (int i = 0; i < rows.length(); i++)
			weiboCounted(rows.getJSONObject(i));
		return answer.put("user", w.getJSONObject("user"));
	}

	private JSONObject weiboDetail(String id) throws JSONException
	{
		for (JSONObject o : list(data.getJSONObject("weibo").getJSONArray("posts")))
			if (o.optString("id").equals(id))
				return ok(weiboCounted(copy(o)));
		return fail("微博不存在");
	}

	private JSONObject weiboComments(Map<String, String> p) throws JSONException
	{
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject c : list(data.getJSONObject("weibo").getJSONArray("comments")))
			if (c.optString("weiboid").equals(p.get("id")))
				hits.add(c);
		return weiboPage(hits, p);
	}

	// ---- 新浪、腾讯微博开放平台（客户端的 ShareUtils.API_URLS 指向本服务时）

	private String shareKey(String platform) throws JSONException
	{
		for (JSONObject a : list(new JSONArray(data.getJSONObject("config").optString("shareApi", "[]"))))
			if (platform.equals(a.optString("platform")))
				return a.optString("key");
		return null;
	}

	// 授权页与发微博、转发、评论、关注的路径；别的路径返回 false
	private boolean weiboApi(HttpExchange ex, String path, Map<String, String> p) throws IOException, JSONException
	{
		String answer;
		synchronized (this)
		{
			// The real Sina authorize page asks the user to log in and approve. This one redirects
			// at once: if client_id matches the seeded SinaWeibo key, the redirect carries a fresh
			// token and a uid taken from nextId after the #. Otherwise it carries an
			// invalid_client error in the query.
			if ("/oauth2/authorize".equals(path))
			{
				// 新浪 OAuth2（token 方式）：用户同意后转回 redirect_uri，令牌在 # 之后
				String back = "?error=invalid_client&error_description=" + java.net.URLEncoder.encode("应用不存在", "UTF-8");
				if (!blank(p.get("client_id")) && p.get("client_id").equals(shareKey("SinaWeibo")))
				{
					String token = UUID.randomUUID().toString().replace("-", "");
					weiboTokens.put(token, String.valueOf(++nextId));
					back = "#access_token=" + token + "&expires_in=86400&uid=" + weiboTokens.get(token);
				}
				ex.getResponseHeaders().set("Location", p.get("redirect_uri") + back);
				send(ex, 302, "text/plain", new byte[0]);
				return true;
			}
			// There is no login step here, unlike the real Tencent page. Any non-blank oauth_token
			// is approved, and the page shows a verifier computed from the token's hash code.
			if ("/cgi-bin/authorize".equals(path))
			{
				// 腾讯 OAuth1 授权页：不回调，授权码显示在页面上
				String html = blank(p.get("oauth_token")) ? "<p>授权失败</p>"
						: "<p>授权成功，授权码 oauth_verifier=" + Math.abs(p.get("oauth_token").hashCode()) + "</p>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return true;
			}
			String[] sina = { "/2/statuses/update.json", "/2/statuses/repost.json", "/2/comments/create.json",
					"/2/friendships/create.json" };
			String[] qq = { "/api/t/add", "/api/t/re_add", "/api/t/comment", "/api/friends/add" };
			int kind = java.util.Arrays.asList(sina).indexOf(path);
			int qqKind = java.util.Arrays.asList(qq).indexOf(path);
			// Nothing is published to Sina. weiboPost only changes the seeded weibo data and
			// records the call. An unknown access_token gets the fixed error_code 20000, whatever
			// the request was.
			if (kind >= 0)
			{
				String uid = weiboTokens.get(p.get("access_token"));
				String text = kind == 2 ? p.get("comment") : p.get("status");
				Object r = uid == null ? "access_token 无效" : weiboPost("sina", kind, uid, text, p.get("id"),
						blank(p.get("screen_name")) ? p.get("uid") : p.get("screen_name"));
				answer = (r instanceof String ? new JSONObject().put("error", r).put("error_code", 20000) : r).toString();
			}
			else if (qqKind >= 0)
			{
				// Only the presence of token and signature, plus a consumer key that equals the
				// seeded TencentWeibo key, is checked. The real Tencent API also verifies the
				// OAuth1 signature itself, which this code never does.
				boolean signed = !blank(p.get("oauth_token")) && !blank(p.get("oauth_signature"))
						&& String.valueOf(p.get("oauth_consumer_key")).equals(shareKey("TencentWeibo"));
				Object r = !signed ? "check sign error" : weiboPost("qq", qqKind, p.get("oauth_token"), p.get("content"),
						p.get("reid"), p.get("name"));
				answer = (r instanceof String ? new JSONObject().put("ret", 3).put("msg", r).put("errcode", 1)
						: new JSONObject().put("ret", 0).put("msg", "ok").put("errcode", 0).put("data",
								new JSONObject().put("id", ((JSONObject) r).get("id")).put("time", now()))).toString();
			}
			else
				return false;
		}
		send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	// 0 发微博 1 转发 2 评论 3 关注；记在 records["weibo"]，转发计入原微博的转发数，评论进原微博的评论列表。出错时返回原因
	private Object weiboPost(String platform, int kind, String uid, String text, String id, String name)
			throws JSONException
	{
		JSONObject target = null;
		for (JSONObject o : list(data.getJSONObject("weibo").getJSONArray("posts")))
			if (o.optString("id").equals(id))
				target = o;
		if ((kind == 1 || kind == 2) && target == null)
			return "微博不存在";
		if (kind == 3 ? blank(name) : blank(text))
			return kind == 3 ? "用户不存在" : "内容不能为空";
		JSONObject user = new JSONObject().put("uid", uid).put("name", "微博用户" + uid).put("avatar", "")
				.put("verified_type", 0);
		JSONObject post = new JSONObject().put("id", String.valueOf(++nextId)).put("text", text)
				.put("created_at", now()).put("user", user);
		if (kind == 1)
		{
			target.put("reposts", target.optInt("reposts") + 1);
			post.put("retweeted", copy(target));
		}
		if (kind == 2)
			data.getJSONObject("weibo").getJSONArray("comments").put(copy(post).put("weiboid", id));
		record("weibo").put(new JSONObject().put("platform", platform)
				.put("kind", new String[] { "update", "repost", "comment", "follow" }[kind]).put("id", id)
				.put("text", text).put("name", name));
		return post;
	}
}
