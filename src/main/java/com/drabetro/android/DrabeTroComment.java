/*
 * Shows the comment list for one topic and lets the user post a new comment to it. onCreate wires
 * the views and reads the topic id from the launching intent. With a topic it starts a pull
 * refresh; with none it sends message 13 to the handler. Refresh, list clicks and popup clicks go
 * to listener and handler objects built with this activity, which can reach its package-private
 * fields. Posting checks the login rule and blank text, then hands the text to
 * CommentSubmitRunnable on a new thread.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.NewsListAdapter;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.CommentPopupMenu;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.FooterLoadingLayout;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroComment extends DrabeTroAbscractActivity implements View.OnClickListener {
    /**
     * userType is set to 0 only when posting needs no login; when login is required and the user
     * is logged in, it keeps its value.
     */
    int userType = 0;
    boolean hasMore = true;
    boolean isLoading = true;
    ImageButton submitButton;
    ImageButton clearButton;
    EditText commentInput;
    ListView listView;
    NewsListAdapter commentAdapter;
    Activity activity;
    int topicId= 0;
    int pageIndex = 0;
    ProgressBar progressBar;
    ImageView emptyImage;
    PullToRefreshListView refreshList;
    /**
     * The handler and listener are built in field initializers with this activity, so they exist
     * before onCreate runs and startRefresh can already send to the handler.
     */
    Handler handler = new CommentHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(this);

    CommentPopupMenu popupMenu;
    Toast toast;
    /**
     * Filled by showFirstPage and read by updateEmptyView and updateFooter to pick the visible
     * view; it is created in onCreate, so those methods must not run before then.
     */
    List comments;

    private EditText editText;

    /**
     * onCreate stores commentInput here, so getEditText returns the comment input once the
     * activity is created.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Stamps the pull-to-refresh header with the current time as formatted by DateUtils; onCreate
     * calls it once before any load.
     */
    final void updateRefreshTime() {
        String text = DateUtils.formatDateTime(System.currentTimeMillis());
        refreshList.setLastUpdatedLabel(text);
    }
    private void startRefresh(){
        // Without a network the refresh is not started: message 22 goes to the handler instead,
        // and the progress bar keeps its current state.
        if (AppUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            refreshList.doPullRefreshing(true, 50);
        } else
            AppUtils.sendHandlerMessage(handler, 22);
    }

    /** 在主线程里换上第一页，以免列表在后台被改 */
    final void showFirstPage(final List page) {
        handler.post(new Runnable() {
            public void run() {
                comments.clear();
                comments.addAll(page);
            }
        });
    }

    /**
     * An empty list shows the empty image, otherwise it is hidden; both paths stop the progress
     * bar and hide clearButton.
     */
    final void updateEmptyView() {
        clearButton.setVisibility(View.GONE);
        if (comments.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Unlike updateEmptyView, an empty list here shows clearButton instead of the empty image, and
     * the footer hint is blanked to a single space.
     */
    final void updateFooter() {
        if (comments.size() > 0) {
            clearButton.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // 清空footer的提示文字
            FooterLoadingLayout layout = refreshList.getFooterLoadingLayout();
            TextView msgView = layout.getmHintView();
            clearButton.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            msgView.setText(" ");
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.content_comment_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty image retries: it swaps the image for the progress bar and then
            // calls startRefresh, which still sends message 22 when offline.
            case R.id.cmstopcommentlist_emptyview: {
                    emptyImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    this.startRefresh();
                    break;
                }
            case R.id.cmstopcomment_emoji: {
                    // The input gets focus only when online; offline, message 2 is sent and
                    // nothing else happens.
                    if (!AppUtils.isNetworkAvailable(activity)) {
                        AppUtils.sendHandlerMessage(handler, 2);
                        break;
                    }
                    commentInput.requestFocus();
                    AppUtils.sendHandlerMessage(handler, 15);
                    break;
                }
            case R.id.cmstopcomment_feedback: {
                    // When the splash data requires login and the stored user id is 0, the user
                    // goes to the login screen instead of posting. The activity's own intent is
                    // reused, so its extras, such as topicid, travel with isRegistActivity set to
                    // 0.
                    if (AppUtils.getSplashData(activity).getLoginRequired() == 1){
                        if (AppUtils.getUserInfo(activity).getUserId() == 0) {
                            Intent intent = getIntent();
                            intent.setClass(activity, DrabeTroLoginActivity.class);
                            intent.putExtra("isRegistActivity", 0);
                            activity.startActivity(intent);
                            ActivityTransition.applyTransition(activity, 0);
                            break;
                        }
                    }else
                        userType = 0;

                    // Text that AppUtils.isBlank rejects is not posted: message 15 is sent and the
                    // input takes focus again.
                    String comment = commentInput.getText().toString();
                    if (AppUtils.isBlank(comment)) {
                        AppUtils.sendHandlerMessage(handler, 15);
                        commentInput.requestFocus();
                        break;
                    }
                    // The progress bar is shown on the UI thread before the submit starts; the
                    // submit runs on its own thread, so the click handler returns at once.
                    progressBar.setVisibility(View.VISIBLE);
                    Thread thread = new Thread(new CommentSubmitRunnable(this, comment));
                    thread.start();
                    break;
                }
            // Closing hides the keyboard first, using the input's window token, then finishes with
            // transition 1, the same exit the back key uses.
            case R.id.mainwindow_setting: {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    activity.finish();
                    ActivityTransition.applyTransition(activity, 1);

                    break;
                }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, and the views are looked up
        // right after super.onCreate, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = this;
        ThemeHelper.applyTitleBarColor(activity);
        // Screen metrics are read only to size the popup at three quarters of the width. For
        // example, a 1080 px wide screen gives 1080 * 3 / 4 = 810 px, and integer division drops
        // any fraction.
        DisplayMetrics showDisplay = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(showDisplay);

        // The matching removal from ActivityTracker is in onDestroy.
        ActivityTracker.addActivity(this);
        // One Toast with empty text is made up front and kept in a field.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        popupMenu = new CommentPopupMenu(activity, showDisplay.widthPixels * 3 / 4);
        popupMenu.setItems(new String[]{"顶", "回复", "举报"});
        popupMenu.setOnItemClickListener(itemClickListener);
        commentInput = (EditText)findViewById(R.id.cmstopcomment_input);
        commentInput.setOnClickListener(this);
        setEditText(commentInput);
        submitButton = (ImageButton) findViewById(R.id.cmstopcomment_feedback);
        submitButton.setOnClickListener(this);
        MyRelativeLayout myLayout = (MyRelativeLayout) findViewById(R.id.commentContentLy);
        myLayout.setActivity(activity);
        myLayout.setEditText(commentInput);
        // clearButton is the view with the emoji id. It starts hidden, and within this class only
        // updateFooter shows it again, when the list is empty.
        clearButton = (ImageButton) findViewById(R.id.cmstopcomment_emoji);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getString(R.string.title_your_comment));
        TextView mainset = (TextView) findViewById(R.id.setting);
        TextView mainwindow = (TextView) findViewById(R.id.mainwindow_setting);
        mainset.setVisibility(View.GONE);
        ThemeHelper.setIconText(activity, mainwindow, R.string.comment_down);
        mainwindow.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.load_progress);
        emptyImage = (ImageView) findViewById(R.id.cmstopcommentlist_emptyview);
        emptyImage.setOnClickListener(this);
        // Pull-up loading is off and scroll loading is on, so more rows are asked for by scrolling
        // to the bottom, not by pulling up.
        refreshList = (PullToRefreshListView) findViewById(R.id.cmstopcommentlist_listview);
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true);
        listView = refreshList.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        refreshList.setOnRefreshListener(new CommentRefreshListener(this));
        updateRefreshTime();
        listView.setOnItemClickListener(new CommentListItemClickListener(this));

		// A missing topicid extra reads as 0, which the check below treats as no topic.
		topicId= getIntent().getIntExtra("topicid",0);

        // The list is created before the adapter, which receives it together with topicId.
        comments = new ArrayList();
        commentAdapter = new NewsListAdapter(activity,activity,comments,topicId);
        listView.setAdapter(commentAdapter);
        if(topicId != 0)
            startRefresh();
        else
            AppUtils.sendHandlerMessage(handler, 13);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        // After the activity is unregistered, System.gc only asks the runtime for a collection;
        // the runtime may ignore the request.
        System.gc();

        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
        }
        // Back is always consumed, returning true after the finish and exit transition; every
        // other key goes to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
