/*
 * Shows group pictures in a two-column waterfall. loadData asks GroupPicLoader for the first page
 * when online, or rebuilds items from cached JSON when offline, then signals PullHandler with
 * message 2 when there is data or 3 when there is none. initColumns builds the per-column state
 * and column views and adds page 0. loadPage turns items into GroupPicItemView rows, and addItem
 * places each in the currently shortest column. ScrollListener reads and moves the per-column
 * counters to load and recycle images.
 */
package com.drabetro.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.GroupPicInfo;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterPullActivity extends BtBaseActivity implements View.OnClickListener{
    /**
     * Every per-column array and the layout loop are sized from this; ScrollListener's fixed loops
     * also assume two columns.
     */
    private final int columnCount = 2;
    int pageSize = 10;
    /**
     * Per column, the index of the lowest row ScrollListener may recycle next; starts at 0.
     */
    int[] bottomRows;
    private LinearLayout columnContainer;
    ArrayList columns;
    /**
     * Half the display width, set in initColumns.
     */
    private int columnWidth;
    /**
     * Running count of added items; it serves as each FlowView id and decides the row number.
     */
    private int itemCount = 0;
    /**
     * Accumulated height per column, used to choose where the next item goes.
     */
    private int[] columnHeights;
    private Display display;
    private HashMap flowViewsById;
    private Context context;
    boolean requesting = false;
    boolean pending = false;
    /**
     * Index of the local page most recently added from items.
     */
    int pageNumber = 0;
    /**
     * Tells ScrollListener to fetch from the server instead of paging locally.
     */
    boolean reachedEnd = false;
    private HashMap itemsById;
    ScrollListener scrollListener;
    /**
     * Index of the last row in each column; starts at -1 so the first row is 0.
     */
    int[] rowCounts;
    /**
     * Per column, maps a row index to the column's accumulated height after that row.
     */
    HashMap[] rowHeightsPerColumn = null;
    /**
     * Per column, the row ScrollListener may reload next; addItem sets it to the newest row.
     */
    int[] topRows;
    List items = new ArrayList();
    Handler handler = new PullHandler(this);
    LazyScrollView scrollView;
    ProgressBar progressBar;
    ImageView retryImage;
    /**
     * Scroll view height, refreshed by ScrollListener on every scroll.
     */
    int viewHeight;
    public static boolean loading = false;
    private HashMap titlesById;
    /**
     * Time of the last back press that showed the exit toast.
     */
    private long lastBackPressTime =0L;
    boolean isTab = false;

    // 返回高度最小的一列
    private int indexOfMinimum(int[] heights) {
        // Returns the first index holding the smallest value, because only a strictly smaller
        // height moves it: {300, 300} gives 0 and {500, 200} gives 1; an empty array gives 0.
        int i = heights.length;
        int j = 0;
        for (int k = 0;; k++) {
            if (k >= i)
                return j;
            if (heights[k] < heights[j])
                j = k;
        }
    }

    final void loadPage(int page, int pageSize) {
        // Adds items from index page*pageSize up to, but not including, (page+1)*pageSize,
        // stopping at the end of items; for example, page 1 with pageSize 10 and 15 items adds
        // indexes 10 to 14.
        int i = page * pageSize;
        int j = items.size();
        for (int k = i; (k < (page + 1) * pageSize) && (k < j); k++) {
            itemCount += 1;
            addItem((GroupPicInfo)items.get(k),
                (int) Math.ceil(itemCount / 2.0D), itemCount);
            // The last iteration always meets one of these bounds, so any call that adds an item
            // leaves reachedEnd and requesting true; a call with nothing in range changes neither.
            if ((k != -1 + (page + 1) * pageSize) && (k != j - 1))
                reachedEnd = false;
            else {
                reachedEnd = true;
                requesting = true;
            }
        }
    }

    private void addItem(GroupPicInfo item, int row, int id) {
        FlowView flowView = new FlowView(context);
        flowView.setRowIndex(row);
        flowView.setId(id);
        FlowTag flowTag = new FlowTag();
        flowTag.setFlowId(id);
        flowTag.setImageUrl(item.getImageUrl());
        flowTag.setInfo(item);
        flowTag.setItemWidth(columnWidth);
        flowView.setFlowTag(flowTag);
        int startH = item.getHeight();
        int startW = item.getWidth();

        // A missing width or height falls back to a 140 by 105 ratio, which also keeps the
        // division below from dividing by zero.
        if(startW == 0 || startH == 0){
            startW = 140;
            startH = 105;
        }
        ViewGroup.LayoutParams params = flowView.getLayoutParams();
        // Scales to the column width and keeps the aspect ratio: a column width of 360 with a 600
        // by 400 image gives a height of 240.
        int reHeight = flowView.getFlowTag().getItemWidth()*startH/startW;
        if (params == null) {
            params = new ViewGroup.LayoutParams(flowView.getFlowTag().getItemWidth(), reHeight);
        }else{
            // 重新设置布局
            params.height = reHeight;
            params.width = flowView.getFlowTag().getItemWidth();
        }
        flowView.setAdjustViewBounds(true);
        flowView.setLayoutParams(params);
        String title = flowView.getFlowTag().getTitle();
        // Picks the shortest column, then adds the unscaled image height and the cell's measured
        // height to that column.
        int i = indexOfMinimum(columnHeights);
        flowView.setColumnIndex(i);
        columnHeights[i] += startH;
        GroupPicItemView itemView = new GroupPicItemView(this);
        FlowTag itemTag = new FlowTag();
        itemTag.setFlowId(itemCount);
        itemTag.setImageUrl(item.getImageUrl());
        itemTag.setInfo(item);
        itemTag.setItemWidth(columnWidth);
        itemView.setFlowTag(itemTag);
        itemView.setText_company(item.getTitle());
        itemView.setLogo(flowView);
        // Keyed by content id as text; a repeated id replaces the earlier cell in this map while
        // both cells stay in the layout.
        itemsById.put(item.getContentId()+"", itemView);
        columnHeights[i] += itemView.getMeasuredHeight();
        ((LinearLayout)columns.get(i)).addView(itemView);
        titlesById.put(flowView.getId(), title);
        flowViewsById.put(flowView.getId(), flowView);

        rowCounts[i] += 1;
        // Records the cumulative height for the new row index, which ScrollListener compares with
        // the scroll position.
        rowHeightsPerColumn[i].put(rowCounts[i], columnHeights[i]);
        topRows[i] =rowCounts[i] ;
        flowView.loadImage();
    }

    final void loadData() {
        // Clears the flag and starts a new map of cells before each load.
        requesting = false;
        scrollView.getView();
        itemsById = new HashMap();
        if (AppUtils.isNetworkAvailable(this)){
            // 网络可用时，从第一页开始加载
            GroupPicLoader gp = new GroupPicLoader(this, handler, 1);
            gp.start();
        }else{
            // 当网络不可用的时候，取缓存
            try {
                String jsonData = AppUtils.getFirstPageInfo(this,
                        "first_page_group_info");
                // The cached JSON must hold a "time" string and a "data" array, and each array
                // element becomes a GroupPicInfo that shares that time.
                if(!AppUtils.isBlank(jsonData)){
                    JSONObject json = new JSONObject(jsonData);
                    String time = json.getString("time");
                    JSONArray array = json.getJSONArray("data");
                    items.clear();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = array.getJSONObject(i);
                        items.add(new GroupPicInfo(item,time));
                    }
                    if (items.size() > 0) {
                        retryImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        // Message 2 is sent when cached items exist; an empty array or a blank
                        // cache shows the retry image and sends message 3.
                        AppUtils.sendHandlerMessage(handler, 2);
                    }else{
                        stopProgressDialog();
                        retryImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        AppUtils.sendHandlerMessage(handler, 3);
                    }
                }else{
                    stopProgressDialog();
                    retryImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    AppUtils.sendHandlerMessage(handler, 3);
                }
            } catch (Exception e) {
                // A parse error only prints the trace and leaves the views as they were.
                e.printStackTrace();
            }
        }

    }

    final void initColumns() {
        // Must run before loadPage or addItem, which index the arrays created here.
        display = getWindowManager().getDefaultDisplay();
        columnWidth = display.getWidth() / 2;
        columnHeights = new int[columnCount];
        context = this;
        flowViewsById = new HashMap();
        titlesById = new HashMap();
        rowHeightsPerColumn = new HashMap[columnCount];
        rowCounts = new int[columnCount];
        topRows = new int[columnCount];
        bottomRows = new int[columnCount];
        for(int j = 0; j < columnCount; j++){
            rowCounts[j] = -1;
            topRows[j] = -1;
            rowHeightsPerColumn[j] = new HashMap();
        }
        initLayout();
    }

    private void initLayout() {
        columnContainer = (LinearLayout) findViewById(R.id.column_container);
        columns = new ArrayList();
        int i = 0;
        while (true) {
            if (i >= columnCount) {
                // Once every column exists, adds page 0 of items.
                loadPage(pageNumber, pageSize);
                return;
            }
            LinearLayout column = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each column is vertical and half the screen wide, with 2-pixel padding.
            column.setPadding(2, 2, 2, 2);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setLayoutParams(params);
            columns.add(column);
            columnContainer.addView(column);
            i++;
        }
    }

    public void handleBack() {
        // A first press, or one more than two seconds after the last toast, only warns; a second
        // press within two seconds finishes the activity.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(this, getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_left acts here; btn_right clicks fall to the default case.
        switch(v.getId()){
        case R.id.btn_left:
            if (isTab) {
                DrabeTro.getSlidingMenu().showMenu();
            } else {
                finish();
            }
            break;
        default :
            break;
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_pic_pull);
        startProgressDialog("正在加载...", true, null);
        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(getString(R.string.group_pic));
        TextView btnRight = (TextView)findViewById(R.id.btn_right);
        TextView btnLeft = (TextView)findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ThemeHelper.applyTitleBarColor(this);
        // Tab mode comes from the "isTab" intent extra and decides the visible buttons, the
        // left-button action and the back behavior.
        isTab = this.getIntent().getBooleanExtra("isTab", false);
        if (isTab) {
            btnRight.setVisibility(View.VISIBLE);
            ThemeHelper.setIconText(this, btnLeft, R.string.icon_menu_bold);
            ThemeHelper.setIconText(this, btnRight, R.string.icon_search);
        } else {
            ((MyRelativeLayout)findViewById(R.id.main_layout)).setActivity(this);
            btnRight.setVisibility(View.GONE);
            ThemeHelper.setIconText(this, btnLeft, R.string.icon_menu_bold);
        }
        scrollListener = new ScrollListener(this);
        scrollView = (LazyScrollView) this.findViewById(R.id.scrollView);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        retryImage = (ImageView) this.findViewById(R.id.retryImageView);
        // The views are looked up before loadData, which sets their visibility.
        progressBar.setVisibility(View.VISIBLE);
        retryImage.setVisibility(View.VISIBLE);
        retryImage.setOnClickListener(new RetryClickListener(this));
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; only tab mode requires the double press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTab) {
                handleBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
