/*
 * Renders a feed of weibo posts. Each row shows the author's avatar, VIP badge and time; the post
 * text with links, topics and mentions colored; the counts; an optional video thumbnail; and up to
 * three picture thumbnails. A retweeted post, when present, gets its own text, video, pictures and
 * counts. Each page result from the API is wrapped in a one-element list. The first page is
 * requested with an empty id and time, and each next page with the last id and time carried by the
 * request, which must be a WeiboInfo. Click listeners are created on every bind so that recycled
 * rows act on the post currently shown.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.PageRequest;
import com.drabetro.model.PictureItem;
import com.drabetro.model.WeiboUser;
import com.drabetro.model.WeiboInfo;
import com.drabetro.model.WeiboPost;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboListAdapter2 extends PagedAdapter {

	Activity activity;
	boolean enabled = true;
	/**
	 * Follower and following counts fixed at construction and forwarded by
	 * WeiboDetailClickListener to the detail screen.
	 */
	int followers;
	int following;
	ApiClient drabeTro;
	private List items;

	public WeiboListAdapter2(Activity context, List items, int followers, int following) {
		this.items = items;
		this.activity = context;
		this.drabeTro = DrabeTro.getApiClient();
		this.followers = followers;
		this.following = following;
	}

	public WeiboPost getWeibo(int position) {
		return (WeiboPost) items.get(position);
	}

	@Override
	public List loadFirstPage(PageRequest request) {
		// The list holds the single object returned by getWeiboList, not the posts spread out as
		// separate elements.
		List results = new ArrayList();
		results.add(drabeTro.getWeiboList("", ""));
		return results;
	}

	@Override
	public List loadNextPage(PageRequest request) {
		// The cast requires the request to be a WeiboInfo; any other PageRequest throws a
		// ClassCastException here.
		WeiboInfo weiboInfo = (WeiboInfo) request;
		List results = new ArrayList();
		results.add(drabeTro.getWeiboList(weiboInfo.getLastId(),
				weiboInfo.getLastTime()));
		return results;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getWeibo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WeiboViewHolder holder;
		WeiboPost weibo = (WeiboPost) items.get(position);
		WeiboUser user = weibo.getUser();
		// All view lookups happen once per inflated row and are cached in the holder, which is
		// kept as the row's tag.
		if (convertView == null) {
			holder = new WeiboViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.weibo_item2, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.date_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.repostsView = (TextView) convertView.findViewById(R.id.beimiao);
			holder.commentsView = (TextView) convertView.findViewById(R.id.pinglun);
			holder.likesView = (TextView) convertView.findViewById(R.id.praised);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.vipBadgeView = (ImageView) convertView.findViewById(R.id.imgV);

			holder.picsContainer = (LinearLayout) convertView.findViewById(R.id.pics_container);
			holder.videoThumbView = (ImageView) convertView.findViewById(R.id.video_thumb);
			holder.videoContainer = (RelativeLayout) convertView.findViewById(R.id.video_container);

			// retweeted content
			holder.retweetLayout = (LinearLayout) convertView.findViewById(R.id.retweet_layout);
			holder.retweetContentView = (TextView) convertView.findViewById(R.id.retweet_content);
			holder.retweetVideoContainer = (RelativeLayout) convertView.findViewById(R.id.retweet_video_container);
			holder.retweetVideoThumbView = (ImageView) convertView.findViewById(R.id.retweet_video_thumb);
			holder.retweetPicsContainer = (LinearLayout) convertView.findViewById(R.id.retweet_pics_container);
			holder.retweetRepostsView = (TextView) convertView.findViewById(R.id.beimiao_retweet);
			holder.retweetCommentsView = (TextView) convertView.findViewById(R.id.pinglun_retweet);
			holder.retweetLikesView = (TextView) convertView.findViewById(R.id.praised_retweet);

			holder.picView1 = (ImageView) convertView.findViewById(R.id.pic_view1);
			holder.picView2 = (ImageView) convertView.findViewById(R.id.pic_view2);
			holder.picView3 = (ImageView) convertView.findViewById(R.id.pic_view3);

			holder.retweetPicView1 = (ImageView) convertView.findViewById(R.id.retweet_pic_view1);
			holder.retweetPicView2 = (ImageView) convertView.findViewById(R.id.retweet_pic_view2);
			holder.retweetPicView3 = (ImageView) convertView.findViewById(R.id.retweet_pic_view3);

			convertView.setTag(holder);
		} else {
			holder = (WeiboViewHolder) convertView.getTag();
		}

		// Rebound on every call so that a tap on a recycled row opens the post now shown in it.
		convertView.setOnClickListener(new WeiboDetailClickListener(this, weibo));

		// set data
		AppUtils.displayNetworkImage(AppUtils.getImageLoader(), user.getAvatarUrl(), holder.avatarView, AppUtils.buildImageOptions(R.drawable.defult_user_icon));
		// Only a vip value of 1 shows the badge. Any other value clears the background with
		// resource 0, because a recycled row may still be showing the badge from an earlier post.
		if (user.getVip() == 1) {
			holder.vipBadgeView
					.setBackgroundResource(R.drawable.user_console_icon_vip);
		} else {
			holder.vipBadgeView.setBackgroundResource(0);
		}

		holder.nameView.setText(user.getName());
		// If formatting throws, the time view keeps whatever text it already had.
		try {
			holder.timeView.setText(DateUtils.formatTimestamp(weibo.getCreatedAt()));
		} catch (Exception e) {
		}

		// 微博内容设置带有链接、话题、内链的颜色文本
		try {
			Pattern p = Pattern
					.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
			Matcher m = p.matcher(weibo.getContent());

			SpannableString ss = new SpannableString(weibo.getContent());
			while (m.find()) {
				String str = ss.toString().substring(m.start(), m.end());
				// Matches containing "http" become clickable LinkClickableSpans and all others are
				// only colored. A topic such as "#http#" would therefore also become a link span.
				if (str.contains("http")) {
					ss.setSpan(
							new LinkClickableSpan(str, activity),
							m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ss.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 108, 142)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			holder.contentView.setText(ss);
			// Linkify also marks web URLs found by the platform's own matcher in the spanned text.
			Linkify.addLinks(holder.contentView, Linkify.WEB_URLS);
		} catch (Exception e) {
			holder.contentView.setText(weibo.getContent());
		}
		// An empty post that carries a retweet shows the localized repost label instead of blank
		// text.
		if ((AppUtils.isBlank(weibo.getContent())) && (!AppUtils.isEmpty(weibo.getRetweeted()))) {
			holder.contentView.setText(activity.getString(R.string.weibo_repost));
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
		}
		// The repost label is followed directly by the count, with nothing in between.
		holder.repostsView.setText(activity.getString(R.string.reposts) + weibo.getRepostCount());
		holder.commentsView.setText(weibo.getCommentCount() + "");
		holder.likesView.setText(weibo.getPraiseCount() + "");

		// display video
		if (!AppUtils.isBlank(weibo.getVideoThumb())) {
			holder.videoContainer.setVisibility(View.VISIBLE);
			holder.videoThumbView.setOnClickListener(new VideoClickListener(this, weibo));
			AppUtils.displayNetworkImage(AppUtils.getImageLoader(), weibo.getVideoThumb(), holder.videoThumbView, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
		} else {
			holder.videoContainer.setVisibility(View.GONE);
		}

		// display pictures
		try {
			// With 1 picture only the first view is shown; with 2, the first two; with 3 or more,
			// the first three, and any further pictures are ignored. An empty list, a null list or
			// any thrown exception hides the whole container.
			if (weibo.getPictures().size() > 0) {
				holder.picsContainer.setVisibility(View.VISIBLE);
				switch (weibo.getPictures().size()) {
					case 1:
						holder.picView1.setVisibility(View.VISIBLE);
						AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getPictures().get(0)).getThumbnailUrl(), holder.picView1, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
						holder.picView2.setVisibility(View.GONE);
						holder.picView3.setVisibility(View.GONE);
						break;
					case 2:
						holder.picView1.setVisibility(View.VISIBLE);
						AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getPictures().get(0)).getThumbnailUrl(), holder.picView1, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
						holder.picView2.setVisibility(View.VISIBLE);
						AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getPictures().get(1)).getThumbnailUrl(), holder.picView2, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
						holder.picView3.setVisibility(View.GONE);
						break;
					default:
						holder.picView1.setVisibility(View.VISIBLE);
						AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getPictures().get(0)).getThumbnailUrl(), holder.picView1, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
						holder.picView2.setVisibility(View.VISIBLE);
						AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getPictures().get(1)).getThumbnailUrl(), holder.picView2, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
						holder.picView3.setVisibility(View.VISIBLE);
						AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getPictures().get(2)).getThumbnailUrl(), holder.picView3, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
						break;
				}
			} else {
				holder.picsContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.picsContainer.setVisibility(View.GONE);
		}

		// forwarded content
		if (!AppUtils.isEmpty(weibo.getRetweeted()) && !AppUtils.isBlank(weibo.getRetweeted().getContent())) {

			holder.retweetLayout.setVisibility(View.VISIBLE);
			// The "@name:" prefix lets the mention pattern color the author. For example,
			// "@alice:hello #t#" colors both "@alice" and "#t#".
			String retweetStr = "@" + weibo.getRetweeted().getUser().getName() + ":" + weibo.getRetweeted().getContent();

			// display forwarded text
			try {
				// Uses the same pattern and span rules as the main text, applied to the prefixed
				// retweet string.
				Pattern p = Pattern
						.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
				Matcher m = p.matcher(retweetStr);

				SpannableString ss = new SpannableString(retweetStr);
				while (m.find()) {
					String str = ss.toString()
							.substring(m.start(), m.end());
					if (str.contains("http")) {
						ss.setSpan(
								new LinkClickableSpan(str, activity),
								m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						ss.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 108, 142)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				holder.retweetContentView.setText(ss);
				Linkify.addLinks(holder.retweetContentView, Linkify.WEB_URLS);
			} catch (Exception e) {
				holder.retweetContentView.setText(retweetStr);
			}

			// display video
			if (!AppUtils.isBlank(weibo.getRetweeted().getVideoThumb())) {
				holder.retweetVideoContainer.setVisibility(View.VISIBLE);
				holder.retweetVideoThumbView.setOnClickListener(new ForwardVideoClickListener(this, weibo));
				AppUtils.displayNetworkImage(AppUtils.getImageLoader(), weibo.getRetweeted().getVideoThumb(), holder.retweetVideoThumbView, AppUtils.buildImageOptions(R.drawable.defult_user_icon));
			} else {
				holder.retweetVideoContainer.setVisibility(View.GONE);
			}

			// display pictures

			try {
				// Uses the same 1, 2 or 3-and-more picture rules as the main post, again hiding
				// the container when there are none or when an exception is thrown.
				if (weibo.getRetweeted().getPictures().size() > 0) {

					holder.retweetPicsContainer.setVisibility(View.VISIBLE);
					switch (weibo.getRetweeted().getPictures().size()) {
						case 1:
							holder.retweetPicView1.setVisibility(View.VISIBLE);
							AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getRetweeted().getPictures().get(0)).getThumbnailUrl(), holder.retweetPicView1, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
							holder.retweetPicView2.setVisibility(View.GONE);
							holder.retweetPicView3.setVisibility(View.GONE);
							break;
						case 2:
							holder.retweetPicView1.setVisibility(View.VISIBLE);
							AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getRetweeted().getPictures().get(0)).getThumbnailUrl(), holder.retweetPicView1, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
							holder.retweetPicView2.setVisibility(View.VISIBLE);
							AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getRetweeted().getPictures().get(1)).getThumbnailUrl(), holder.retweetPicView2, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
							holder.retweetPicView3.setVisibility(View.GONE);
							break;
						default:
							holder.retweetPicView1.setVisibility(View.VISIBLE);
							AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getRetweeted().getPictures().get(0)).getThumbnailUrl(), holder.retweetPicView1, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
							holder.retweetPicView2.setVisibility(View.VISIBLE);
							AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getRetweeted().getPictures().get(1)).getThumbnailUrl(), holder.retweetPicView2, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
							holder.retweetPicView3.setVisibility(View.VISIBLE);
							AppUtils.displayNetworkImage(AppUtils.getImageLoader(), ((PictureItem) weibo.getRetweeted().getPictures().get(2)).getThumbnailUrl(), holder.retweetPicView3, AppUtils.buildImageOptions(R.drawable.defult_drabetro_icon));
							break;
					}

				} else {
					holder.retweetPicsContainer.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				holder.retweetPicsContainer.setVisibility(View.GONE);
			}

			// The retweet counts come from the retweeted post, not from the post that forwarded
			// it.
			holder.retweetRepostsView.setText(activity.getString(R.string.reposts) + weibo.getRetweeted().getRepostCount());
			holder.retweetCommentsView.setText(weibo.getRetweeted().getCommentCount() + "");
			holder.retweetLikesView.setText(weibo.getRetweeted().getPraiseCount() + "");

		} else {
			// Hidden explicitly because a recycled row may still show the retweet block of an
			// earlier post.
			holder.retweetLayout.setVisibility(View.GONE);
		}

		return convertView;

	}

}
