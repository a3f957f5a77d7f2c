/*
 * Runs on the UI thread and turns the numbered messages sent by LoadDetailThread, WeiboLoadTask
 * and DetailRefreshListener into updates of the DrabeTroWeiboDetail screen. Message 1 fills the
 * header from the loaded weibo: styled body text, an optional video preview, the picture grids and
 * an optional retweeted block. It then installs the comment adapter and starts a pull refresh.
 * Messages 2 and 3 refresh the list after a pull-down or pull-up load, while 4, 6 and 7 cover a
 * load failure, an empty detail and no network. All state lives in fields of the shared detail
 * activity, so message 1 must arrive before 3, which relies on the adapter that 1 creates.
 */
package com.drabetro.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabetro.adapter.PictureListAdapter;
import com.drabetro.adapter.WeiboListAdapter;
import com.drabetro.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WeiboDetailHandler extends Handler
{
  /**
   * Activity whose views and loaded data every branch reads and writes; the handler keeps no state
   * of its own.
   */
  final DrabeTroWeiboDetail detail;

  WeiboDetailHandler(DrabeTroWeiboDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Every message hides the refresh button first and only message 4 shows it again, so the
    // button stays visible only until the next message arrives.
    this.detail.refreshButton.setVisibility(View.GONE);
    switch (msg.what)
    {
    // Detail loaded: LoadDetailThread sends this only after weibo was set to a non-empty value.
    case 1:
      AppUtils.displayNetworkImage(AppUtils.getImageLoader(), this.detail.weibo.getUser().getAvatarUrl(), this.detail.avatarView, AppUtils.buildImageOptions(2130837838));
      this.detail.nameText.setText(this.detail.weibo.getUser().getName());
      // genderText and locationText receive fansCount and followCount, each followed by a fixed
      // suffix.
      this.detail.genderText.setText(this.detail.fansCount + "听众");
      this.detail.locationText.setText(this.detail.followCount + "收听");
      // Verified type 1 gets a badge background; any other type clears the background with
      // resource 0.
      if (this.detail.weibo.getUser().getVerifiedType() == 1)
        this.detail.backgroundImage.setBackgroundResource(2130837853);
      else
        this.detail.backgroundImage.setBackgroundResource(0);
      try
      {
        // links become clickable spans, #topics# and @mentions are coloured
        Matcher matcher = Pattern.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)").matcher(this.detail.weibo.getContent());
        SpannableString spannable = new SpannableString(this.detail.weibo.getContent());
        // Each match is exactly one alternative of the pattern: a URL, a #topic# pair or an @name.
        // Only the URL alternative normally contains "http", so that test picks the clickable span
        // and everything else gets the colour span.
        while (matcher.find())
        {
          String match = spannable.toString().substring(matcher.start(), matcher.end());
          if (match.contains("http"))
          {
            // The flag makes the span exclusive at both ends, so text added right next to it is not
            // styled.
            spannable.setSpan(new WeiboLinkSpan(match, this.detail.activity), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            continue;
          }
          spannable.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 108, 142)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.detail.timeText.setText(spannable);
        Linkify.addLinks(this.detail.timeText, Linkify.WEB_URLS);
      }
      catch (Exception e)
      {
        // Any failure while building the spans falls back to the plain text, so the body still
        // shows.
        this.detail.timeText.setText(this.detail.weibo.getContent());
      }
      // A pure repost with blank own text shows a fixed label in place of the body; otherwise the
      // view is made visible. The retweet is tested with isEmpty because it can be absent.
      if ((AppUtils.isBlank(this.detail.weibo.getContent())) && (!AppUtils.isEmpty(this.detail.weibo.getRetweeted())))
        this.detail.timeText.setText("转发微博");
      else
        this.detail.timeText.setVisibility(View.VISIBLE);
      // The video preview appears only when a video image URL exists, and a click on it opens the
      // weibo's own video URL through WeiboLinkClickListener.
      if (!AppUtils.isBlank(this.detail.weibo.getVideoThumb()))
      {
        this.detail.headerLayout.setVisibility(View.VISIBLE);
        this.detail.headerLayout.setOnClickListener(new WeiboLinkClickListener(this));
        AppUtils.displayNetworkImage(AppUtils.getImageLoader(), this.detail.weibo.getVideoThumb(), this.detail.avatarImage, AppUtils.buildImageOptions(2130837850));
      }
      else
      {
        this.detail.headerLayout.setVisibility(View.GONE);
      }
      try
      {
        if (this.detail.weibo.getPictures().size() > 0)
        {
          this.detail.picGrid.setVisibility(View.VISIBLE);
          this.detail.picGrid.setStretchMode(GridView.NO_STRETCH);
          // Grid width grows with the picture count: each cell is 120 wide plus 6 spacing, so 3
          // pictures give 3 × 126 = 378, and one column per picture keeps them in a single row.
          // Height wraps the content.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.detail.weibo.getPictures().size() * 126, LinearLayout.LayoutParams.WRAP_CONTENT);
          this.detail.picGrid.setLayoutParams(params);
          this.detail.picGrid.setColumnWidth(120);
          this.detail.picGrid.setHorizontalSpacing(6);
          this.detail.picGrid.setNumColumns(this.detail.weibo.getPictures().size());
          this.detail.picGrid.setAdapter(new PictureListAdapter(this.detail.activity, this.detail.weibo.getPictures()));
        }
        else
        {
          this.detail.picGrid.setVisibility(View.GONE);
        }
      }
      catch (Exception e)
      {
        // Any exception while reading the pictures hides the grid instead of aborting the rest of
        // the update.
        this.detail.picGrid.setVisibility(View.GONE);
      }
      // The retweeted block appears only when a retweet exists and has non-blank text; a retweet
      // with pictures but blank text is hidden entirely.
      if ((!AppUtils.isEmpty(this.detail.weibo.getRetweeted())) && (!AppUtils.isBlank(this.detail.weibo.getRetweeted().getContent())))
      {
        this.detail.statsLayout.setVisibility(View.VISIBLE);
        // The author is prefixed as a mention. For example, name "abc" and text "hi" give
        // "@abc:hi", so the same pattern colours the leading name.
        String retweetText = "@" + this.detail.weibo.getRetweeted().getUser().getName() + ":" + this.detail.weibo.getRetweeted().getContent();
        try
        {
          Matcher matcher = Pattern.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)").matcher(retweetText);
          SpannableString spannable = new SpannableString(retweetText);
          while (matcher.find())
          {
            String match = spannable.toString().substring(matcher.start(), matcher.end());
            if (match.contains("http"))
            {
              spannable.setSpan(new WeiboLinkSpan(match, this.detail.activity), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              continue;
            }
            spannable.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 108, 142)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          this.detail.bioText.setText(spannable);
          Linkify.addLinks(this.detail.bioText, Linkify.WEB_URLS);
        }
        catch (Exception e)
        {
          this.detail.bioText.setText(retweetText);
        }
        // The retweet gets the same video and picture handling as the weibo itself, using
        // followLayout, followerGrid and RepostLinkClickListener.
        if (!AppUtils.isBlank(this.detail.weibo.getRetweeted().getVideoThumb()))
        {
          this.detail.followLayout.setVisibility(View.VISIBLE);
          this.detail.followLayout.setOnClickListener(new RepostLinkClickListener(this));
          AppUtils.displayNetworkImage(AppUtils.getImageLoader(), this.detail.weibo.getRetweeted().getVideoThumb(), this.detail.followImage, AppUtils.buildImageOptions(2130837850));
        }
        else
        {
          this.detail.followLayout.setVisibility(View.GONE);
        }
        try
        {
          if (this.detail.weibo.getRetweeted().getPictures().size() > 0)
          {
            this.detail.followerGrid.setVisibility(View.VISIBLE);
            this.detail.followerGrid.setStretchMode(GridView.NO_STRETCH);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.detail.weibo.getRetweeted().getPictures().size() * 126, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.detail.followerGrid.setLayoutParams(params);
            this.detail.followerGrid.setColumnWidth(120);
            this.detail.followerGrid.setHorizontalSpacing(6);
            this.detail.followerGrid.setNumColumns(this.detail.weibo.getRetweeted().getPictures().size());
            this.detail.followerGrid.setAdapter(new PictureListAdapter(this.detail.activity, this.detail.weibo.getRetweeted().getPictures()));
          }
          else
          {
            this.detail.followerGrid.setVisibility(View.GONE);
          }
        }
        catch (Exception e)
        {
          this.detail.followerGrid.setVisibility(View.GONE);
        }
        // Concatenating with a string passes text to setText, since an int argument would be read
        // as a resource id.
        this.detail.followersCountText.setText("来自" + this.detail.weibo.getRetweeted().getSource());
        this.detail.followingCountText.setText("" + this.detail.weibo.getRetweeted().getRepostCount());
        this.detail.weiboCountText.setText("" + this.detail.weibo.getRetweeted().getCommentCount());
      }
      else
      {
        this.detail.statsLayout.setVisibility(View.GONE);
      }
      this.detail.contentText.setText("来自" + this.detail.weibo.getSource());
      this.detail.repostText.setText("" + this.detail.weibo.getRepostCount());
      this.detail.sourceText.setText("" + this.detail.weibo.getCommentCount());
      // A fresh adapter over the comment list and the shared weiboList is installed on every
      // detail load; case 3 later depends on this adapter existing.
      this.detail.adapter = new WeiboListAdapter(this.detail.weibo.getCommentList(), this.detail.activity, this.detail.weiboList);
      this.detail.listView.setAdapter(this.detail.adapter);
      this.detail.adapter.notifyDataSetChanged();
      // Triggers the list's pull refresh with a 50 ms delay, leaving item loading to the refresh
      // path.
      this.detail.pullRefreshList.doPullRefreshing(true, 50L);
      break;
    // After a pull-down load: marks loading as done and rebuilds the adapter, because
    // WeiboLoadTask cleared and refilled weiboList.
    case 2:
      this.detail.loadFinished = true;
      this.detail.progressBar.setVisibility(View.GONE);
      this.detail.adapter = new WeiboListAdapter(this.detail.weibo.getCommentList(), this.detail.activity, this.detail.weiboList);
      this.detail.listView.setAdapter(this.detail.adapter);
      this.detail.adapter.notifyDataSetChanged();
      break;
    // After a pull-up load, or when loadLatest threw: any items were appended to weiboList in
    // place, so notifying the existing adapter is enough.
    case 3:
      this.detail.progressBar.setVisibility(View.GONE);
      this.detail.adapter.notifyDataSetChanged();
      break;
    // Load failure: the refresh button becomes visible again and a short toast shows a string
    // resource.
    case 4:
      this.detail.progressBar.setVisibility(View.GONE);
      this.detail.refreshButton.setVisibility(View.VISIBLE);
      Toast.makeText(this.detail.activity, this.detail.getString(2131099802), Toast.LENGTH_SHORT).show();
      break;
    // Detail came back empty: only the progress bar is cleared, and the header stays unfilled.
    case 6:
      this.detail.progressBar.setVisibility(View.GONE);
      this.detail.loadFinished = true;
      break;
    // No network on a pull gesture: both pull indicators are completed so neither stays in its
    // refreshing state, and the refresh time is updated anyway.
    case 7:
      AppUtils.showToastText(this.detail.activity, this.detail.activity.getString(2131099802));
      this.detail.pullRefreshList.onPullDownRefreshComplete();
      this.detail.pullRefreshList.onPullUpRefreshComplete();
      this.detail.updateRefreshTime();
      break;
    default:
      break;
    }
  }
}
