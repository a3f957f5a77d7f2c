/*
 * Wraps one HTTP API, reached at a single script path, whose calls differ only in their app,
 * controller and action query parameters, and turns its JSON replies into model objects. Each call
 * builds a URI with buildUri, puts it and its parameters on one of two shared static request
 * objects (postRequest or formRequest), and runs it through execute, which maps transport failures
 * to unchecked ApiException messages drawn from string resources. Most replies carry a boolean
 * "state": false usually yields null, and a JSON or DataException yields ApiException. The paged
 * list calls also keep paging state (current page, "more" flag, first-page time) through AppUtils
 * and DbAccess, and most also store the raw first-page response. create must run before any call,
 * because the constructors set the context, host, path and request objects that every method
 * reads.
 */
package com.drabetro.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri.Builder;
import android.os.Build;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.crash.DataException;
import com.drabetro.crash.UploadException;
import com.drabetro.crash.EmptyDataException;
import com.drabetro.crash.RequestException;
import com.drabetro.database.DbAccess;
import com.drabetro.http.FormRequest;
import com.drabetro.http.PostRequest;
import com.drabetro.http.Request;
import com.drabetro.model.ActionItem;
import com.drabetro.model.FieldState;
import com.drabetro.model.ActionRecord;
import com.drabetro.model.PageState;
import com.drabetro.model.AppConfig;
import com.drabetro.model.AppEntry;
import com.drabetro.model.Article;
import com.drabetro.model.CacheHolder;
import com.drabetro.model.ChannelInfo;
import com.drabetro.model.CityFactory;
import com.drabetro.model.CommentContext;
import com.drabetro.model.CommentResult;
import com.drabetro.model.SpecialItem;
import com.drabetro.model.DataResponse;
import com.drabetro.model.GroupPicInfo;
import com.drabetro.model.LinkInfo;
import com.drabetro.model.LiveInfo;
import com.drabetro.model.MediaItem;
import com.drabetro.model.NewsItem;
import com.drabetro.model.PicDetail;
import com.drabetro.model.SignUpInfo;
import com.drabetro.model.SpecialDetail;
import com.drabetro.model.Survey;
import com.drabetro.model.TopicQuery;
import com.drabetro.model.UploadResult;
import com.drabetro.model.UserInfo;
import com.drabetro.model.VideoContent;
import com.drabetro.model.VideoDetail;
import com.drabetro.model.VoteDetail;
import com.drabetro.model.WeatherData;
import com.drabetro.model.WeiboInfo;
import com.drabetro.model.WeiboPost;
import com.drabetro.util.AppUtils;
import com.drabetro.util.FileUploadPart;
import com.drabetro.util.HttpUtils;
import com.drabetro.util.ResponseDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求客户端
 */
@SuppressWarnings("unchecked")
public class ApiClient
{
	/**
	 * Static, and set by both constructors; methods use it to look up string resources for
	 * ApiException messages, and submitFeedback uses it for the app version.
	 */
	private static Context context;
	/**
	 * Replaced on every create call, so earlier references keep working against the same static
	 * host, path and request objects, which the new constructor overwrites.
	 */
	private static ApiClient instance;

	/**
	 * Passed to Uri.Builder.encodedAuthority, so it must already be in encoded form; it may carry
	 * a port such as "host:8080".
	 */
	private static String host;
	/**
	 * Appended with appendEncodedPath, so a value with slashes becomes several path segments and
	 * is not escaped again.
	 */
	private static String path;

	/**
	 * Shared by every POST-style call; each call sets its URI and then adds its parameters on this
	 * one object before executing it.
	 */
	private static PostRequest postRequest;
	/**
	 * Shared by every form-style call, and used the same way as postRequest: set the URI, add the
	 * parameters, execute.
	 */
	private static FormRequest formRequest;

	// app entry
	public static ApiClient create(Context ctx, boolean custom, String[] params)
	{

		// When custom is true, params must hold at least two entries, host at index 0 and path at
		// index 1; a shorter array throws ArrayIndexOutOfBoundsException. When custom is false,
		// params is never read and may be null.
		if (!custom)
			instance = new ApiClient(ctx);
		else
			instance = new ApiClient(params[0], params[1], ctx);
		return instance;
	}

	/**
	 * Returns null until create has been called once; afterwards it returns the client from the
	 * most recent create.
	 */
	public static ApiClient getInstance()
	{
		return instance;
	}

	private ApiClient(Context ctx)
	{
		ApiClient.setContext(ctx);
		ApiClient.setHost("api.campus.example");
		ApiClient.setPath("mobile/index.php");
		postRequest = new PostRequest();
		formRequest = new FormRequest();
	}

	/**
	 * Same setup as the default constructor, but the caller supplies the host and path.
	 */
	private ApiClient(String host, String path, Context ctx)
	{
		ApiClient.setContext(ctx);
		ApiClient.setHost(host);
		ApiClient.setPath(path);
		postRequest = new PostRequest();
		formRequest = new FormRequest();
	}

	public static void setHost(String host)
	{
		ApiClient.host = host;
	}

	public static String getHost()
	{
		return host;
	}

	public static void setPath(String path)
	{
		ApiClient.path = path;
	}

	public static void setContext(Context context)
	{
		ApiClient.context = context;
	}

	/**
	 * Returns whatever Request.run produced; callers cast it to String. ClientProtocolException
	 * keeps its own message, while RequestException and any other IOException get fixed resource
	 * messages. ClientProtocolException extends IOException, so it has to be caught before the
	 * IOException clause to keep its own message. ApiException is thrown without a throws clause,
	 * so it is unchecked and reaches the caller of each API method.
	 */
	static private Object execute(Request request)
	{
		try
		{
			return request.run();
		}
		catch (ClientProtocolException e)
		{
			throw new ApiException(e.getMessage());
		}
		catch (RequestException e)
		{
			throw new ApiException(context
					.getString(2131099800));
		}
		catch (IOException e)
		{
			throw new ApiException(context.getString(2131099801));
		}
	}

	private static Builder buildUri(String app, String controller, String action)
	{
		Builder uri = new Builder();
		uri.scheme("http");
		uri.encodedAuthority(host);
		uri.appendEncodedPath(path);
		uri.appendQueryParameter("app", app);
		uri.appendQueryParameter("controller", controller);
		uri.appendQueryParameter("action", action);
		return uri;
	}

	// decode the response, falling back to the raw text
	public String parseResponse(Object result)
	{
		// If ResponseDecoder.decode throws, the raw text is returned unchanged. The fallback cast
		// sits outside any try, so result must be a String or null. Among the methods here, only
		// getComments uses this.
		String response;
		try
		{
			response = ResponseDecoder.decode((String) result);
		}
		catch (Exception e)
		{
			response = (String) result;
		}
		return response;
	}

	/**
	 * Returns one CityFactory per element of "data". It returns null when state is false or a
	 * RequestException is caught, and throws ApiException for any other failure, JSON or not.
	 */
	public ArrayList getWeatherList(Activity activity)
	{
		Builder uri = buildUri("mobile", "weather", "index");
		formRequest.setUri(uri);

		ArrayList jsonArray = new ArrayList();
		try
		{
			String response = (String) execute(formRequest);
			// Runs before the JSON is parsed, so the raw reply is stored even when it turns out to
			// be unparseable or has state false.
			AppUtils.saveAllCity(activity, response);
			JSONObject result = new JSONObject(response);

			boolean state = result.getBoolean("state");

			if (state)
			{
				JSONArray data = result.getJSONArray("data");
				int length = data.length();

				for (int i = 0; i < length; i++)
				{
					CityFactory city = new CityFactory(data.getJSONObject(i));
					jsonArray.add(city);
				}
			} else
			{
				// A false state returns null here and skips the shared return at the end.
				jsonArray = null;
				return jsonArray;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			jsonArray = null;
			return jsonArray;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (Exception e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return jsonArray;
	}

	/**
	 * Sends a fixed version "2.0.0" and type "mobile" with the request. An empty "data" array
	 * gives an empty list rather than null; null comes only from state false or a
	 * RequestException.
	 */
	public ArrayList getAppList(Activity activity)
	{
		Builder uri = buildUri("mobile", "index", "app");
		formRequest.setUri(uri);

		formRequest.addParam("version", "2.0.0");
		formRequest.addParam("type", "mobile");
		ArrayList<AppEntry> list = new ArrayList<AppEntry>();

		try
		{
			String response = (String) execute(formRequest);
			JSONObject root = new JSONObject(response);
			// Runs after the JSON has parsed, so unlike the weather list only well-formed replies
			// are stored, whatever their state.
			AppUtils.saveAllApp(activity, response);
			Boolean state = root.getBoolean("state");

			if (state)
			{
				try
				{
					JSONArray data = root.getJSONArray("data");
					int len = data.length();
					// With zero entries the throw jumps straight to the inner catch, so the method
					// returns the empty list created above instead of reaching the outer
					// ApiException handlers.
					if (len == 0)
						throw new EmptyDataException();
					if (len != 0)
					{
						for (int i = 0; i < len; i++)
							list.add(new AppEntry(data.getJSONObject(i)));
					}
				} catch (Exception e)
				{
					// an empty or unreadable list keeps the entries read so far
				}
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (Exception e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return list;
	}

	/**
	 * Reads "data" with getString and parses it again with new JSONArray. This accepts both a real
	 * JSON array, whose getString gives its text, and a string holding array text. Each
	 * ChannelInfo is given its index; for example, the third entry gets position 2.
	 */
	public List getCategoryList()
	{
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		Builder uri = buildUri("mobile", "content", "category");
		postRequest.setUri(uri);

		try
		{
			String response = (String) execute(postRequest);
			JSONObject result = new JSONObject(response);
			Boolean state = result.getBoolean("state");

			if (state)
			{
				JSONArray data = new JSONArray(result.getString("data"));
				int length = data.length();

				for (int i = 0; i < length; i++)
				{
					list.add(new ChannelInfo(data.getJSONObject(i), i));
				}
				// This is the only success path; a false state falls through to the final return
				// null.
				return list;
			}
		} catch (RequestException e)
		{
			// Only logged, so the method falls through to return null, as it does for a false
			// state.
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return null;
	}

	/**
	 * Hands the whole reply root to DataResponse, together with the category id and name, instead
	 * of only the "data" part. A false state or a RequestException gives null.
	 */
	public DataResponse getArticleList(int categoryId, String catName,
			String callbackTime)
	{
		Builder uri = buildUri("mobile", "content", "slide");
		formRequest.setUri(uri);
		formRequest.addParam("catid", categoryId);
		formRequest.addParam("time", callbackTime);

		try
		{
			String response = (String) execute(formRequest);
			JSONObject result = new JSONObject(response);
			Boolean state = result.getBoolean("state");

			if (state)
			{
				return new DataResponse(result, categoryId, catName);
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * Sends the screen width and height as decimal strings, for example 1080 and 1920, along with
	 * fixed system, version and type values. Only the "data" object reaches AppConfig.
	 */
	public AppConfig getSplashScreen(int width, int height)
	{
		Builder uri = buildUri("mobile", "index", "splash");
		postRequest.setUri(uri);
		postRequest.addParam("system_name", "android");
		postRequest.addParam("screen_width", String.valueOf(width));
		postRequest.addParam("screen_height", String.valueOf(height));
		postRequest.addParam("version", "2.0.0");
		postRequest.addParam("type", "mobile");
		try
		{
			String response = (String) execute(postRequest);
			JSONObject result = new JSONObject(response);
			Boolean state = result.getBoolean("state");
			if (state)
			{
				JSONObject data = result.getJSONObject("data");
				return new AppConfig(data);
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * Does not use the shared request objects. It sends one multipart request through
	 * HttpUtils.upload, with a form map holding userauth and the file under the field "avatar". A
	 * missing file or an I/O failure becomes a checked UploadException. JSON and DataException
	 * failures are only logged, so null can mean either state false or an unparseable reply.
	 */
	public UserInfo uploadAvatar(File avatar, String auth)
			throws UploadException
	{
		Builder uri = buildUri("mobile", "member", "avatar");
		InputStream inputStream = null;
		FileUploadPart file;
		String file_id = "avatar";
		String content_type = "application/octet-stream";
		String response = null;
		try
		{
			inputStream = new FileInputStream(avatar);
			file = new FileUploadPart(inputStream, avatar.getName(), file_id,
					content_type);

			Map<String, String> entity = new HashMap<String, String>();
			entity.put("userauth", auth);
			response = HttpUtils.upload(uri.toString(), entity, file);

		} catch (FileNotFoundException e)
		{
			throw new UploadException("file not found!");
		} catch (IOException e)
		{
			throw new UploadException("file upload faild");
		}

		// Parsing is kept apart from the upload try, so parse errors end in a null return instead
		// of an UploadException.
		try
		{
			JSONObject result = new JSONObject(response);

			Boolean state = result.getBoolean("state");

			if (state)
			{
				JSONObject data = result.getJSONObject("data");
				return new UserInfo(data);
			} else
			{
				return null;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (DataException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Paging state for comments is kept per content id under the mode -6, with the id turned into
	 * a String such as 42 → "42". Only the "more" flag is updated, so the stored time and page
	 * fields are kept as loaded. The body goes through parseResponse before JSON parsing; this is
	 * the only call here that does that.
	 */
	public List getComments(Activity activity, int contentId, int page,
			String time)
	{
		Builder uri = buildUri("mobile", "comment", "index");
		formRequest.setUri(uri);
		formRequest.addParam("topicid", contentId);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);
		List<CommentContext> list = new ArrayList<CommentContext>();


		// Loaded before the request so that saving it back keeps every field except the "more"
		// flag set below.
		PageState pageState = AppUtils.loadPageStateByTime(activity,
				-6, contentId + "");
		try
		{
			String response = (String) execute(formRequest);
			JSONObject result = new JSONObject(parseResponse(response));
			Boolean state = result.getBoolean("state");

			if (state)
			{
				JSONArray data = result.getJSONArray("data");
				int length = data.length();

				for (int i = 0; i < length; i++)
				{
					list.add(new CommentContext(data.getJSONObject(i)));
				}

				boolean nextPage = result.getBoolean("more");
				pageState.setMoreNews(nextPage);

				// Saved under the same -6 mode and content-id key it was loaded with, so the next
				// call for this topic sees the updated "more" flag.
				DbAccess.saveRefreshInfoWithKey(activity,
						-6, pageState, contentId + "");

				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}

	}

	/**
	 * Returns true only when state is true. On false, the server's "message" is left in DrabeTro
	 * for the caller to show. A RequestException returns false and leaves the message empty.
	 */
	public boolean postComment(Activity activity, int contentId, String auth,
			int followId, String commentText, int anonymous)
	{
		// Cleared first so that a message from an earlier failed call is not taken for this call's
		// result.
		DrabeTro.setErrorMessage("");
		Builder uri = buildUri("mobile", "comment", "comment");
		postRequest.setUri(uri);
		postRequest.addParam("topicid", contentId);
		postRequest.addParam("followid", followId);
		postRequest.addParam("anonymous", anonymous);
		postRequest.addParam("content", commentText);
		postRequest.addParam("userauth", auth);

		try
		{
			String response = (String) execute(postRequest);
			JSONObject result = new JSONObject(response);
			Boolean state = result.getBoolean("state");

			if (state)
			{
				return true;
			} else
			{
				// "message" must be present in a false-state reply; if it is missing, getString
				// throws JSONException and the call ends in ApiException instead of false.
				DrabeTro.setErrorMessage(result.getString("message"));
				return false;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return false;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (Exception e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * The single id argument is sent as "contentid". Returns null when state is false or a
	 * RequestException is caught.
	 */
	public Article getArticle(int catId)
	{
		Builder uri = buildUri("mobile", "article", "content");
		formRequest.setUri(uri);
		formRequest.addParam("contentid", catId);

		Article article = null;

		try
		{
			String response = (String) execute(formRequest);

			JSONObject jresult = new JSONObject(response);

			Boolean state = jresult.getBoolean("state");

			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				article = new Article(data);

			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return article;
	}

	/**
	 * userId is sent as "userauth" and contact as "email". The reply root is wrapped in a
	 * CacheHolder whatever its state, so the caller has to check the outcome; null comes only from
	 * a RequestException.
	 */
	public CacheHolder submitFeedback(String userId, String feedback,
			String contact, String platform)
	{
		Builder uri = buildUri("mobile", "index", "feedback");
		postRequest.setUri(uri);
		postRequest.addParam("userauth", userId);

		postRequest.addParam("content", feedback);

		postRequest.addParam("email", contact);
		postRequest.addParam("app_version", AppUtils.getAppVersionName(context));
		// No separator is added, so a release of "4.4.2" is sent as "Android4.4.2".
		postRequest.addParam("system_version", "Android" + Build.VERSION.RELEASE);
		CacheHolder result = null;

		try
		{
			String response = (String) execute(postRequest);
			JSONObject jresult = new JSONObject(response);
			result = new CacheHolder(jresult);
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Uploads the images first and then posts the tip with their returned ids. If uploadFiles
	 * throws for any reason, such as an UploadException or a null paths list, images_id becomes
	 * null and the tip is still sent with an empty "image" value. The reply is wrapped in a
	 * CacheHolder in the same way as submitFeedback.
	 */
	public CacheHolder submitTip(String title, String content, String name,
			String tel, String email, List paths, String url_link)
	{
		StringBuilder images_id = new StringBuilder();
		try
		{
			// upload images
			List images_id_array = uploadFiles(paths);
			int size = images_id_array.size();
			for (int i = 0; i < size; ++i)
			{
				// Joins the ids with commas and no comma after the last; for example, ids [12, 15,
				// 20] give "12,15,20", and a single id 7 gives "7".
				if (i == size-1)
				{
					images_id.append(images_id_array.get(i));
				}else {
					images_id.append(images_id_array.get(i) + ",");
				}
			}
		} catch (Exception e)
		{
			images_id = null;
		}
		Builder uri = buildUri("mobile", "baoliao", "baoliao");
		postRequest.setUri(uri);

		// A blank link is still sent as an empty "video" parameter instead of being left out, so
		// the request always carries both "video" and "image".
		if (!AppUtils.isBlank(url_link))
		{
			postRequest.addParam("video", url_link);
		}else {
			postRequest.addParam("video", "");
		}
		// An empty id list gives an empty StringBuilder, so it lands in the else branch just as a
		// failed upload (null) does.
		if (images_id != null && !AppUtils.isBlank(images_id.toString()))
		{
			postRequest.addParam("image", images_id.toString());
		}else {
			postRequest.addParam("image", "");
		}
		postRequest.addParam("content", content);

		postRequest.addParam("title", title);

		postRequest.addParam("name", name);

		postRequest.addParam("email", email);

		postRequest.addParam("phone", tel);

		CacheHolder result = null;

		try
		{
			String response = (String) execute(postRequest);
			JSONObject jresult = new JSONObject(response);
			result = new CacheHolder(jresult);
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Uploads a single file under the multipart field "file1" through HttpUtils, with no state
	 * check. The whole reply root goes to UploadResult. A missing file or an I/O failure throws
	 * UploadException, and an unparseable reply returns null.
	 */
	public UploadResult uploadFile(File file) throws UploadException
	{
		Builder uri = buildUri("mobile", "upload", "upload");
		UploadResult result = null;
		InputStream inputStream = null;
		FileUploadPart fup;
		String fieldName = "file1";
		String contentType = "application/octet-stream";
		String response = null;

		try
		{
			inputStream = new FileInputStream(file);
			fup = new FileUploadPart(inputStream, file.getName(), fieldName,
					contentType);
			postRequest.setUri(uri);

			response = HttpUtils.upload(uri.toString(), fup);

		} catch (FileNotFoundException e)
		{
			throw new UploadException("file not found!");
		} catch (IOException e)
		{
			throw new UploadException("file upload faild");
		}
		// Kept apart from the upload try so that parse problems give null instead of
		// UploadException.
		try
		{
			JSONObject jresult = new JSONObject(response);
			result = new UploadResult(jresult);
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (DataException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends the id as "contentid" and builds a PicDetail from "data". Returns null on a false
	 * state or a RequestException.
	 */
	public PicDetail getPicture(int contentId)
	{
		Builder uri = buildUri("mobile", "picture", "content");
		formRequest.setUri(uri);
		formRequest.addParam("contentid", contentId);

		PicDetail result = null;

		try
		{
			String response = (String) execute(formRequest);

			JSONObject jresult = new JSONObject(response);

			Boolean state = jresult.getBoolean("state");

			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				result = new PicDetail(data);
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Pages with the last seen id and time instead of a page number. The whole reply root goes to
	 * WeiboInfo. Besides JSON errors, any other exception thrown inside, such as one from the
	 * WeiboInfo constructor, is turned into ApiException. RequestException is caught first and
	 * gives null.
	 */
	public WeiboInfo getWeiboList(String lastId, String time)
	{
		Builder uri = buildUri("mobile", "weibo", "index");
		formRequest.setUri(uri);
		formRequest.addParam("lastid", lastId);
		formRequest.addParam("lasttime", time);

		WeiboInfo result = null;

		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			Boolean state = jresult.getBoolean("state");

			if (state)
			{
				result = new WeiboInfo(jresult);
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (Exception e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Fetches one post by string id and builds a WeiboPost from "data". A false state or a
	 * RequestException gives null; any other failure becomes ApiException.
	 */
	public WeiboPost getWeibo(String id)
	{
		Builder uri = buildUri("mobile", "weibo", "content");
		formRequest.setUri(uri);
		formRequest.addParam("id", id);

		WeiboPost result = null;

		try
		{
			String response = (String) execute(formRequest);

			JSONObject jresult = new JSONObject(response);

			Boolean state = jresult.getBoolean("state");

			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				result = new WeiboPost(data);
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (Exception e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Starts from a fresh PageState, which is stored through AppUtils.saveListState under
	 * "last_request_group_pic_time" rather than through DbAccess. Page 1 takes its time from the
	 * reply and stores the raw reply when state is true. Later pages reuse the stored first-page
	 * time, so every page and item shares that time.
	 */
	public List getPictureList(Activity activity, int page, String time)
	{
		Builder uri = buildUri("mobile", "picture", "index");
		formRequest.setUri(uri);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);

		List<GroupPicInfo> list = new ArrayList<GroupPicInfo>();
		PageState pageState = new PageState();
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			// Read before "state" is checked, so a reply without "time" throws JSONException and
			// ends in ApiException even when state is false.
			String time1 = jresult.getString("time");
			if (page == 1)
			{
				pageState.setLastRequestTime(time1);
				Boolean firstPageState = jresult.getBoolean("state");
				if (firstPageState)
				{
					AppUtils.saveFirstPageInfo(activity, response,
							"first_page_group_info");
				}
			} else
			{
				// later pages keep the time of the stored list state
				pageState.setLastRequestTime(AppUtils.loadPageState(activity,
						"last_request_group_pic_time").getLastRequestTime());
			}

			Boolean state = jresult.getBoolean("state");

			if (state)
			{
				JSONArray data = jresult.getJSONArray("data");
				int length = data.length();

				for (int i = 0; i < length; i++)
				{
					list.add(new GroupPicInfo(data.getJSONObject(i), time1));

				}

				// An empty page moves the current page back one. For example, asking for page 3
				// and getting nothing stores 2, so the next load-more asks for page 3 again.
				if (list.size() > 0)
				{
					pageState.setCurrentPage(page);
				} else
				{
					pageState.setCurrentPage(page - 1);
				}
				boolean nextPage = jresult.getBoolean("more");
				pageState.setMoreNews(nextPage);
				AppUtils.saveListState(activity, pageState,
						"last_request_group_pic_time");
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return null;
	}

	/**
	 * Works like the other paged lists, with mode -1 and the "first_page_action_info" snapshot. On
	 * page 1 the time and "more" flag are set before state is checked. On a false state these
	 * in-memory changes are dropped, because saveRefreshInfo runs only on the success path.
	 */
	public List getActionList(Activity activity, int page, String callbackTime)
	{
		List<ActionRecord> list = null;
		Builder uri = buildUri("mobile", "activity", "index");
		formRequest.setUri(uri);
		formRequest.addParam("page", page);
		formRequest.addParam("time", callbackTime);
		list = new ArrayList<ActionRecord>();
		// Loaded instead of created so that pages after the first keep the lastRequestTime stored
		// by the page-1 call.
		PageState pageState = AppUtils.loadPageStateById(activity, -1);
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			String time = jresult.getString("time");
			Boolean state = jresult.getBoolean("state");
			if (page == 1)
			{
				pageState.setLastRequestTime(time);
				if (state)
				{
					AppUtils.saveFirstPageInfo(activity, response, "first_page_action_info");
				}
				Boolean nextPage = jresult.getBoolean("more");
				pageState.setMoreNews(nextPage);
			}
			if (state)
			{
				JSONArray data = jresult.getJSONArray("data");
				int length = data.length();
				for (int i = 0; i < length; i++)
				{
					list.add(new ActionRecord(data.getJSONObject(i), time));
				}
				// Read again on every successful page, so the saved "more" flag always comes from
				// this reply, including on page 1, where it repeats the value set above.
				Boolean nextPage = jresult.getBoolean("more");
				if (list.size() > 0)
				{
					pageState.setCurrentPage(page);
				} else
				{
					pageState.setCurrentPage(page - 1);
				}
				pageState.setMoreNews(nextPage);
				DbAccess.saveRefreshInfo(activity, -1, pageState);
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * Sends the id as "contentid" and builds an ActionItem from "data". A false state or a
	 * RequestException leaves the result null.
	 */
	public ActionItem getActivityDetail(int contentId)
	{
		Builder uri = buildUri("mobile", "activity", "content");
		formRequest.setUri(uri);
		formRequest.addParam("contentid", contentId);
		ActionItem result = null;
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			Boolean state = jresult.getBoolean("state");
			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				result = new ActionItem(data);
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Same flow as getActionList, but with mode -7, the "first_page_live_info" snapshot, and
	 * LiveInfo items stamped with this reply's time.
	 */
	public List getLiveList(Activity activity, int page, String time)
	{
		Builder uri = buildUri("mobile", "live", "index");
		formRequest.setUri(uri);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);

		List<LiveInfo> list = new ArrayList<LiveInfo>();
		PageState pageState = AppUtils.loadPageStateById(activity, -7);
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			String time1 = jresult.getString("time");
			Boolean state = jresult.getBoolean("state");
			if (page == 1)
			{
				pageState.setLastRequestTime(time1);
				if (state)
				{
					AppUtils.saveFirstPageInfo(activity, response, "first_page_live_info");
				}
				Boolean nextPage = jresult.getBoolean("more");
				pageState.setMoreNews(nextPage);
			}
			if (state)
			{
				JSONArray data = jresult.getJSONArray("data");
				int length = data.length();

				for (int i = 0; i < length; i++)
				{
					list.add(new LiveInfo(data.getJSONObject(i), time1));
				}

				boolean nextPage = jresult.getBoolean("more");
				if (list.size() > 0)
				{
					pageState.setCurrentPage(page);
				} else
				{
					pageState.setCurrentPage(page - 1);
				}
				pageState.setMoreNews(nextPage);
				DbAccess.saveRefreshInfo(activity, -7, pageState);
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * The live "content" action; its "data" becomes a VideoContent. Returns null on a false state
	 * or a RequestException.
	 */
	public VideoContent getLive(int contentId)
	{

		Builder uri = buildUri("mobile", "live", "content");
		formRequest.setUri(uri);
		formRequest.addParam("contentid", contentId);

		VideoContent result = null;

		try
		{
			String response = (String) execute(formRequest);

			JSONObject jresult = new JSONObject(response);

			Boolean state = jresult.getBoolean("state");

			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				result = new VideoContent(data);
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Keeps no paging state. It returns a non-null list in every non-throwing case: empty on a
	 * false state or a RequestException, and otherwise one NewsItem per entry, tagged with catId
	 * and this reply's time. "data" is parsed again from its string form, as in getCategoryList.
	 */
	public List getContentList(Activity activity, int catId, int page,
			String condition, String time)
	{
		List<NewsItem> list = new ArrayList<NewsItem>();
		Builder uri = buildUri("mobile", "content", "index");
		formRequest.setUri(uri);
		formRequest.addParam("catid", catId);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);
		formRequest.addParam("keyword", condition);

		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			Boolean state = jresult.getBoolean("state");
			// Read after "state" but before the state check, so a reply without "time" still ends
			// in ApiException.
			String time1 = jresult.getString("time");

			if (state)
			{
				JSONArray data = new JSONArray(jresult.getString("data"));
				int length = data.length();
				for (int i = 0; i < length; i++)
				{
					list.add(new NewsItem(data.getJSONObject(i), catId, time1));
				}
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return list;
	}

	/**
	 * Paging state is keyed by the category id itself; the negative ids used by the other lists
	 * stay apart from it. Unlike most methods here, a JSONException returns null instead of
	 * throwing. A RequestException also falls through to null.
	 */
	public List getContentListPaged(Activity activity, int catId, int page,
			String condition, String time, String catName)
	{
		Builder uri = buildUri("mobile", "content", "index");
		formRequest.setUri(uri);
		formRequest.addParam("catid", catId);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);
		formRequest.addParam("keyword", condition);

		List<NewsItem> list = new ArrayList<NewsItem>();
		PageState pageState = AppUtils.loadPageStateById(activity, catId);
		try
		{
			String response = (String) execute(formRequest);
			JSONObject result = new JSONObject(response);
			String time1 = result.getString("time");

			// Set before the state check, so page 1 updates the time and "more" flag in memory
			// even for a false-state reply; they are only saved on the success path.
			if (page == 1)
			{
				pageState.setLastRequestTime(time1);
				Boolean nextPage = result.getBoolean("more");
				pageState.setMoreNews(nextPage);
			}

			Boolean state = result.getBoolean("state");

			if (state)
			{
				JSONArray data = result.getJSONArray("data");
				int length = data.length();

				for (int i = 0; i < length; i++)
				{
					list.add(new NewsItem(data.getJSONObject(i), catId, time1));
				}
				if (list.size() > 0)
				{
					pageState.setCurrentPage(page);
					// Only a non-empty first page replaces the stored news list for this category
					// and name. A later page or an empty first page leaves the stored list as it
					// was.
					if (page == 1)
					{
						DbAccess.replaceNewsList(activity, list, catId, catName);
					}
				} else
				{
					pageState.setCurrentPage(page - 1);
				}
				Boolean nextPage = result.getBoolean("more");
				pageState.setMoreNews(nextPage);
				DbAccess.saveRefreshInfo(activity, catId, pageState);
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			return null;
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return null;
	}

	/**
	 * Same flow as getLiveList, but with mode -4, the "first_page_video_info" snapshot, and
	 * MediaItem entries.
	 */
	public List getVideoList(Activity activity, int page, String time)
	{
		Builder uri = buildUri("mobile", "video", "index");
		formRequest.setUri(uri);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);

		List<MediaItem> list = new ArrayList<MediaItem>();
		PageState pageState = AppUtils.loadPageStateById(activity, -4);

		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			String time1 = jresult.getString("time");
			Boolean state = jresult.getBoolean("state");
			if (page == 1)
			{
				pageState.setLastRequestTime(time1);
				if (state)
				{
					AppUtils.saveFirstPageInfo(activity, response, "first_page_video_info");
				}
				Boolean nextPage = jresult.getBoolean("more");
				pageState.setMoreNews(nextPage);
			}
			if (state)
			{
				JSONArray data = jresult.getJSONArray("data");
				int length = data.length();
				for (int i = 0; i < length; i++)
				{
					list.add(new MediaItem(data.getJSONObject(i), time1));
				}
				boolean nextPage = jresult.getBoolean("more");
				if (list.size() > 0)
				{
					pageState.setCurrentPage(page);
				} else
				{
					pageState.setCurrentPage(page - 1);
				}
				pageState.setMoreNews(nextPage);

				DbAccess.saveRefreshInfo(activity, -4, pageState);
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * Fetches one video by "contentid" and builds a VideoDetail from "data". Returns null on a
	 * false state or a RequestException.
	 */
	public VideoDetail getVideo(int contentId)
	{
		Builder uri = buildUri("mobile", "video", "content");
		formRequest.setUri(uri);
		formRequest.addParam("contentid", contentId);
		VideoDetail result = null;
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			Boolean state = jresult.getBoolean("state");
			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				result = new VideoDetail(data);
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Same flow as getVideoList, but with mode -5, the "first_page_special_info" snapshot, and
	 * SpecialItem entries.
	 */
	public List getSpecialList(Activity activity, int page, String time)
	{
		Builder uri = buildUri("mobile", "special", "index");
		formRequest.setUri(uri);
		formRequest.addParam("page", page);
		formRequest.addParam("time", time);

		List<SpecialItem> list = new ArrayList<SpecialItem>();
		PageState pageState = AppUtils.loadPageStateById(activity, -5);

		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			String time1 = jresult.getString("time");
			Boolean state = jresult.getBoolean("state");
			if (page == 1)
			{
				pageState.setLastRequestTime(time1);
				if (state)
				{
					AppUtils.saveFirstPageInfo(activity, response, "first_page_special_info");
				}
				Boolean nextPage = jresult.getBoolean("more");
				pageState.setMoreNews(nextPage);
			}
			if (state)
			{
				JSONArray data = jresult.getJSONArray("data");
				int length = data.length();
				for (int i = 0; i < length; i++)
				{
					list.add(new SpecialItem(data.getJSONObject(i), time1));
				}
				boolean nextPage = jresult.getBoolean("more");
				if (list.size() > 0)
				{
					pageState.setCurrentPage(page);
				} else
				{
					pageState.setCurrentPage(page - 1);
				}
				pageState.setMoreNews(nextPage);
				DbAccess.saveRefreshInfo(activity, -5, pageState);
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}

	/**
	 * Fetches one special by "contentid" into a SpecialDetail. Returns null on a false state or a
	 * RequestException.
	 */
	public SpecialDetail getSpecial(int contentId)
	{
		Builder uri = buildUri("mobile", "special", "content");
		formRequest.setUri(uri);
		formRequest.addParam("contentid", contentId);

		SpecialDetail result = null;
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			Boolean state = jresult.getBoolean("state");
			if (state)
			{
				JSONObject data = jresult.getJSONObject("data");
				result = new SpecialDetail(data);
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;
	}

	/**
	 * Not paged and keeps no page state. A successful reply is stored whole under
	 * "first_page_special_info_slide", and its items are built with the reply's time.
	 */
	public List getSpecialSlides(Activity activity, String time)
	{
		Builder uri = buildUri("mobile", "special", "slide");
		formRequest.setUri(uri);
		formRequest.addParam("time", time);

		List<SpecialItem> list = new ArrayList<SpecialItem>();
		
		try
		{
			String response = (String) execute(formRequest);
			JSONObject jresult = new JSONObject(response);
			String time1 = jresult.getString("time");
			Boolean state = jresult.getBoolean("state");
			if (state)
			{
				AppUtils.saveFirstPageInfo(activity, response, "first_page_special_info_slide");
				JSONArray data = jresult.getJSONArray("data");
				int length = data.length();
				for (int i = 0; i < length; i++)
				{
					list.add(new SpecialItem(data.getJSONObject(i), time1));
				}
				return list;
			} else
			{
				return null;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
			return null;
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
	}
	// 上传多张图片
	public List uploadFiles(List files)
			throws UploadException
	{
		// Uploads each File in the list, in order, through HttpUtils under the field "file1", and
		// collects each reply's file id in the same order. A missing file or an I/O failure throws
		// UploadException and the ids gathered so far are lost. A JSON or DataException stops the
		// loop but returns the ids collected before it; for example, if the second of three
		// replies is unparseable, only the first id is returned. An element that is not a File
		// throws ClassCastException.
		Builder uri = null;
		InputStream inputStream = null;
		FileUploadPart fup;
		String fieldName = "file1";
		String contentType = "application/octet-stream";
		String response = null;
		// result after uploading files
		List images_id = new ArrayList();
		try
		{
			int size = files.size();
			for (int i = 0; i < size; i++)
			{
				// Rebuilt for each file, so every upload gets its own builder.
				uri = buildUri("mobile", "upload", "upload");
				inputStream = new FileInputStream((File) files.get(i));
				fup = new FileUploadPart(inputStream,
						((File) files.get(i)).getName(), fieldName, contentType);
				postRequest.setUri(uri);
				response = HttpUtils.upload(uri.toString(), fup);
				JSONObject jresult = new JSONObject(response);
				UploadResult result_upload_heavy = new UploadResult(jresult);
				images_id.add(result_upload_heavy.getFileId());
			}
		} catch (FileNotFoundException e)
		{
			throw new UploadException("file not found!");
		} catch (IOException e)
		{
			throw new UploadException("file upload faild");
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (DataException e)
		{
			e.printStackTrace();
		}
		return images_id;
	}

	/**
	 * Posts "contentid", "userauth" and the answers. From each FieldState it adds the name/value
	 * pair when both are non-blank, and separately the extraId/extraText pair when both are
	 * non-blank, so one field can add zero, one or two parameters. The reply root is wrapped in a
	 * CacheHolder whatever its state.
	 */
	public CacheHolder submitSurvey(int contentId, String token,
			ArrayList fields)
	{

		Builder uri = buildUri("mobile", "survey", "answer");
		postRequest.setUri(uri);
		postRequest.addParam("contentid", contentId);
		postRequest.addParam("userauth", token);
		int size = fields.size();
		for (int i = 0; i < size; ++i)
		{
			if (!AppUtils.isBlank(((FieldState) fields.get(i))
					.getName())
					&& !AppUtils.isBlank(((FieldState) fields
							.get(i)).getValue()))
			{
				AppUtils.noopString("Tool.isStringDataNull(filedsParams.get(i).getValue()"
						+ AppUtils.isBlank(((FieldState) fields
								.get(i)).getValue()));
				postRequest.addParam(((FieldState) fields
						.get(i)).getName(), ((FieldState) fields
						.get(i)).getValue()
						);
			}
			if (!AppUtils.isBlank(((FieldState) fields.get(i))
					.getExtraId())
					&& !AppUtils.isBlank(((FieldState) fields
							.get(i)).getExtraText()))
			{
				postRequest.addParam(((FieldState) fields
						.get(i)).getExtraId(), ((FieldState) fields
						.get(i)).getExtraText());
			}
		}
		CacheHolder result = null;
		try
		{
			String response = (String) execute(postRequest);
			JSONObject jresult = new JSONObject(response);
			result = new CacheHolder(jresult);

		} catch (RequestException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			throw new ApiException(context.getString(2131099806));
		} catch (DataException e)
		{
			throw new ApiException(context.getString(2131099806));
		}
		return result;

	}

    /**
     * Reads the activity's "signup" action for the given contentid and builds a SignUpInfo from
     * "data". Returns null on a false state or a RequestException.
     */
    public SignUpInfo getActivity(int contentId)
    {
        Builder uri = buildUri("mobile", "activity", "signup");
        formRequest.setUri(uri);
        formRequest.addParam("contentid", contentId);

        SignUpInfo result = null;
        try
        {
            String response = (String) execute(formRequest);
            JSONObject jresult = new JSONObject(response);

            Boolean state = jresult.getBoolean("state");

            if (state)
            {
                JSONObject data = jresult.getJSONObject("data");
                result = new SignUpInfo(data);
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {

            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }

    /**
     * Fetches one vote by "contentid" into a VoteDetail. Returns null on a false state or a
     * RequestException.
     */
    public VoteDetail getVote(int contentId)
    {
        Builder uri = buildUri("mobile", "vote", "content");
        formRequest.setUri(uri);
        formRequest.addParam("contentid", contentId);

        VoteDetail result = null;
        try
        {
            String response = (String) execute(formRequest);
            JSONObject jresult = new JSONObject(response);
            Boolean state = jresult.getBoolean("state");
            if (state)
            {
                JSONObject data = jresult.getJSONObject("data");
                result = new VoteDetail(data);

            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {

            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }

    // type 0: survey list, type 1: vote list
    public List getSurveyOrVoteList(Activity activity, int page,
                                    String time, int type)
    {
        // Only types 0 and 1 match a case; for any other type, uri stays null when it is handed to
        // setUri below, and no page state is saved.
        Builder uri = null;
        switch (type)
        {
            case 0:
                uri = buildUri("mobile", "survey", "index");
                break;
            case 1:
                uri = buildUri("mobile", "vote", "index");
                break;
            default:
                break;
        }

        formRequest.setUri(uri);
        formRequest.addParam("page", page);
        formRequest.addParam("time", time);

        List<NewsItem> list = new ArrayList<NewsItem>();
        // The stored state is looked up by the type value itself, while saving below uses mode -3
        // for surveys and -2 for votes.
        PageState pageState = AppUtils.loadListStateByMode(activity, type);
        try
        {
            String response = (String) execute(formRequest);

            JSONObject jresult = new JSONObject(response);
            String time1 = jresult.getString("time");
            Boolean state = jresult.getBoolean("state");
            // Unlike the other paged lists, the page-1 "more" flag is set here only when state is
            // true; the success branch sets it again in any case.
            if (page == 1)
            {
                pageState.setLastRequestTime(time1);
                if (state)
                {
                    switch (type)
                    {
                        case 0:
                            AppUtils.saveFirstPageInfo(activity, response, "first_page_survey_info");
                            break;
                        case 1:
                            AppUtils.saveFirstPageInfo(activity, response, "first_page_vote_info");
                            break;
                        default:
                            break;
                    }
                    Boolean nextPage = jresult.getBoolean("more");
                    pageState.setMoreNews(nextPage);
                }
            }
            if (state)
            {
                JSONArray data = jresult.getJSONArray("data");
                int length = data.length();
                for (int i = 0; i < length; i++)
                {
                    // Uses the two-argument NewsItem constructor, so these items carry this
                    // reply's time but no category id.
                    list.add(new NewsItem(data.getJSONObject(i), time1));
                }
                boolean nextPage = jresult.getBoolean("more");
                if (list.size() > 0)
                {
                    pageState.setCurrentPage(page);
                } else
                {
                    pageState.setCurrentPage(page - 1);
                }
                pageState.setMoreNews(nextPage);
                switch (type)
                {
                    case 0:
                        DbAccess.saveRefreshInfo(activity, -3, pageState);
                        break;
                    case 1:
                        DbAccess.saveRefreshInfo(activity, -2, pageState);
                        break;
                    default:
                        break;
                }

                return list;
            } else
            {
                return null;
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
            return null;
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
    }

    /**
     * Fetches one survey by "contentid" into a Survey. Returns null on a false state or a
     * RequestException.
     */
    public Survey getSurvey(int contentId)
    {

        Builder uri = buildUri("mobile", "survey", "content");
        formRequest.setUri(uri);

        formRequest.addParam("contentid", contentId);

        Survey result = null;
        try
        {
            String response = (String) execute(formRequest);
            JSONObject jresult = new JSONObject(response);
            Boolean state = jresult.getBoolean("state");
            if (state)
            {
                JSONObject data = jresult.getJSONObject("data");
                result = new Survey(data);

            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {

            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }


    /**
     * Like submitSurvey, but it only adds the name/value pairs that are non-blank and ignores the
     * extra id and text. The reply root is wrapped in a CacheHolder whatever its state.
     */
    public CacheHolder addActivity(int contentId, String token,
                                   ArrayList fields)
    {

        Builder uri = buildUri("mobile", "activity", "add");
        postRequest.setUri(uri);
        postRequest.addParam("contentid", contentId);
        postRequest.addParam("userauth", token);
        int size = fields.size();
        for (int i = 0; i < size; ++i)
        {
            if (!AppUtils.isBlank(((FieldState) fields.get(i))
                    .getName())
                    && !AppUtils.isBlank(((FieldState) fields
                    .get(i)).getValue()))
            {

                postRequest.addParam(((FieldState) fields
                        .get(i)).getName(), ((FieldState) fields
                        .get(i)).getValue());
            }
        }
        CacheHolder result = null;
        try
        {
            String response = (String) execute(postRequest);
            JSONObject jresult = new JSONObject(response);
            result = new CacheHolder(jresult);

        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
        return result;

    }

    /**
     * Fetches one link by "contentid" into a LinkInfo. Returns null on a false state or a
     * RequestException.
     */
    public LinkInfo getLink(int contentId)
    {
        Builder uri = buildUri("mobile", "link", "content");
        formRequest.setUri(uri);
        formRequest.addParam("contentid", contentId);

        LinkInfo result = null;
        try
        {
            String response = (String) execute(formRequest);
            JSONObject jresult = new JSONObject(response);
            Boolean state = jresult.getBoolean("state");
            if (state)
            {
                JSONObject data = jresult.getJSONObject("data");
                result = new LinkInfo(data);
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }

    /**
     * Pages comments on a weibo post by last id and last time. The whole reply root goes to
     * TopicQuery. Any exception other than a RequestException, including one from the TopicQuery
     * constructor, becomes ApiException.
     */
    public TopicQuery getWeiboComments(String id, String lastid, String lastTime)
    {
        Builder uri = buildUri("mobile", "weibo", "comments");
        formRequest.setUri(uri);
        formRequest.addParam("id", id);
        formRequest.addParam("lastid", lastid);
        formRequest.addParam("lasttime", lastTime);

        TopicQuery result = null;

        try
        {
            String response = (String) execute(formRequest);
            JSONObject jresult = new JSONObject(response);
            Boolean state = jresult.getBoolean("state");

            if (state)
            {
                result = new TopicQuery(jresult);
            } else
            {
                return null;
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (Exception e)
        {
            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }

    /**
     * On success it stores the raw reply and the current time in milliseconds through AppUtils
     * before building WeatherData from "data". A false state or a RequestException leaves nothing
     * stored and returns null.
     */
    public WeatherData getWeather(Activity activity, String weatherId,
                                  String cityName)
    {

        Builder uri = buildUri("mobile", "weather", "weather");
        formRequest.setUri(uri);
        formRequest.addParam("weatherid", weatherId);
        formRequest.addParam("cityname", cityName);

        WeatherData result = null;
        try
        {
            String response = (String) execute(formRequest);

            JSONObject jresult = new JSONObject(response);
            boolean state = jresult.getBoolean("state");

            if (state)
            {
                AppUtils.saveWeatherInfo(activity, response);
                // Stamped with System.currentTimeMillis, so the stored value is epoch
                // milliseconds, such as 1700000000000, and not a server time.
                AppUtils.saveRefreshWeatherTime(activity, System.currentTimeMillis());
                JSONObject data = jresult.getJSONObject("data");
                result = new WeatherData(data);
                return result;
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
        catch (Exception e)
        {
            throw new ApiException(context.getString(2131099806));
        }

        return null;
    }

    /**
     * Returns the reply root as it is, without checking "state", so the caller reads the outcome
     * itself. Null comes only from a RequestException.
     */
    public JSONObject vote(int contentId, String optionId, String token)
    {
        Builder uri = buildUri("mobile", "vote", "vote");
        postRequest.setUri(uri);
        postRequest.addParam("contentid", contentId);
        postRequest.addParam("optionid", optionId);
        postRequest.addParam("userauth", token);

        try
        {
            String response = (String) execute(postRequest);
            return new JSONObject(response);
        } catch (RequestException e)
        {
            e.printStackTrace();
            return null;
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (Exception e)
        {
            throw new ApiException(context.getString(2131099806));
        }
    }

    // 注册接口
    public JSONObject register(String name, String email, String password)
    {
        // Returns the raw reply root, as vote does. Only RequestException and JSONException are
        // handled here, so any other runtime exception reaches the caller unchanged.
        Builder uri = buildUri("mobile", "member", "register");
        postRequest.setUri(uri);
        postRequest.addParam("username", name);
        postRequest.addParam("email", email);
        postRequest.addParam("password", password);

        try
        {
            String response = (String) execute(postRequest);
            return new JSONObject(response);
        } catch (RequestException e)
        {
            e.printStackTrace();
            return null;
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
    }

    /**
     * Sends the username and password and returns the parsed reply root without checking "state".
     * A RequestException gives null.
     */
    public JSONObject login(String name, String password)
    {
        Builder uri = buildUri("mobile", "member", "login");
        postRequest.setUri(uri);
        postRequest.addParam("username", name);
        postRequest.addParam("password", password);

        try
        {
            String response = (String) execute(postRequest);

            return new JSONObject(response);
        } catch (RequestException e)
        {
            e.printStackTrace();
            return null;
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
    }

    /**
     * Wraps the reply root in a CacheHolder whatever its state; null comes only from a
     * RequestException.
     */
    public CacheHolder retrievePassword(String userName, String email)
    {
        Builder uri = buildUri("mobile", "member", "getpassword");
        postRequest.setUri(uri);
        postRequest.addParam("username", userName);
        postRequest.addParam("email", email);

        CacheHolder result = null;

        try
        {
            String response = (String) execute(postRequest);

            JSONObject jresult = new JSONObject(response);
            result = new CacheHolder(jresult);
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {
            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }

    /**
     * Clears the shared error message, then posts the comment id and userauth. On success the
     * "data" object becomes a CommentResult whose success flag is copied from "state", which is
     * true in that branch. On a false state it records the server message and returns null. A
     * RequestException also returns null but leaves the message empty.
     */
    public CommentResult supportComment(Activity activity, int commentId, String userauth)
    {
        DrabeTro.setErrorMessage("");
        Builder uri = buildUri("mobile", "comment", "support");
        postRequest.setUri(uri);
        postRequest.addParam("commentid", commentId);
        postRequest.addParam("userauth", userauth);

        CommentResult result = null;

        try
        {
            String response = (String) execute(postRequest);
            JSONObject jresult = new JSONObject(response);
            Boolean state = jresult.getBoolean("state");

            if (state)
            {
                JSONObject data = jresult.getJSONObject("data");
                result = new CommentResult(data);
                result.setSuccess(jresult.getBoolean("state"));
            } else
            {
                DrabeTro.setErrorMessage(jresult.getString("message"));
                return null;
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {

            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }

    /**
     * Works the same way as supportComment, with the same message handling, but uses the comment
     * "report" action.
     */
    public CommentResult reportComment(Activity activity, int commentId, String userauth)
    {
        DrabeTro.setErrorMessage("");
        Builder uri = buildUri("mobile", "comment", "report");
        postRequest.setUri(uri);
        postRequest.addParam("commentid", commentId);
        postRequest.addParam("userauth", userauth);

        CommentResult result = null;

        try
        {
            String response = (String) execute(postRequest);
            JSONObject jresult = new JSONObject(response);
            Boolean state = jresult.getBoolean("state");

            if (state)
            {
                JSONObject data = jresult.getJSONObject("data");
                result = new CommentResult(data);
                result.setSuccess(jresult.getBoolean("state"));
            } else
            {
                DrabeTro.setErrorMessage(jresult.getString("message"));
                return null;
            }
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            throw new ApiException(context.getString(2131099806));
        } catch (DataException e)
        {

            throw new ApiException(context.getString(2131099806));
        }
        return result;
    }
}
