/*
 * Personal-center screen with a header that shows login state and avatar, above a grid of app
 * entries. onCreateView inflates and wires the header and creates the avatar picker once.
 * onActivityCreated stores the activity, which most methods need, and starts the app refresh.
 * onResume reloads user info on a thread and redraws the header. Worker threads report back
 * through handler messages, which UserFragmentHandler applies; chosen avatar photos arrive in
 * onActivityResult, are uploaded on a worker thread and are shown scaled to 80 by 80 pixels.
 */
package com.drabetro.view.drag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroLoginActivity;
import com.drabetro.android.R;
import com.drabetro.model.AppEntry;
import com.drabetro.model.PhotoItem;
import com.drabetro.model.UserInfo;
import com.drabetro.model.WeatherData;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;
import com.drabetro.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/*
 * 个人中心页
 */
public class UserFragment extends Fragment implements android.view.View.OnClickListener {

    GridView gridView;
    ImageView avatarView;
    /**
     * Photo whose local path the handler's message 0 decodes into the avatar.
     */
    PhotoItem avatarPhoto;
    /**
     * Listener for the photo-choice dialog. It also keeps the path that onActivityResult reads
     * back for request 0.
     */
    PhotoPickDialogListener avatarPicker;
    Activity activity;
    AppGridAdapter appAdapter;
    Handler handler = new UserFragmentHandler(this);
    private View rootView;
    private TextView nameView;
    private TextView actionView;
    /**
     * Shared with appAdapter by reference. Handler message 5 clears it, and message 6 appends a
     * newly built set of entries.
     */
    ArrayList appList = new ArrayList();
    /**
     * Decides whether the photo dialog offers the delete item. It is set once a new photo is shown
     * and cleared when the header shows the logged-out state.
     */
    boolean hasAvatar = false;

    /**
     * Resolves the returned URI to a path and rejects files over 3 MB with an alert, returning
     * null for them. Otherwise it records the path when a bitmap was obtained, starts the upload
     * and returns the decoded file. For example, a 2.4 MB file is uploaded and shown, while a 3.5
     * MB file only raises the alert. With no URI the path stays empty.
     */
    private Bitmap getPhotoFromIntent(Intent data) {
        String path = "";
        Uri mUri = data.getData();
        if (mUri != null) {
            path = AppUtils.getPathFromUri(mUri, activity);
        }
        File file = new File(path);
        Bitmap photo = null;
        float fileSize = MediaUtils.getFileSizeMb(path);
        if (fileSize <= 3) {
            Bitmap cropBitmap = MediaUtils.getImageThumbnail(activity, path);
            photo = (AppUtils.isEmpty(cropBitmap)) ? MediaUtils.decodeSampledBitmap(file) : cropBitmap;
            if (photo != null) {
                avatarPicker.setPhotoPath(path);
            }
            uploadAvatar(file);
            photo = MediaUtils.decodeSampledBitmap(file);
        } else {
            AppUtils.showAlertDialog(activity, getString(R.string.default_alert_title), getString(R.string.style_tip));
        }
        return photo;
    }


    /**
     * Only the avatar, name and action views use this fragment as click listener; grid cells get
     * their own listeners from AppGridAdapter.
     */
    private void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.appicon_gridatlas);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //最上端的用户区域
        avatarView = (RoundImageView) view.findViewById(R.id.user_logo);
        avatarView.setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.my_name);
        actionView = (TextView) view.findViewById(R.id.register_login);
        nameView.setOnClickListener(this);
        actionView.setOnClickListener(this);


    }

    /**
     * The upload runs on a new thread, so the caller returns at once and the returned bitmap is
     * shown without waiting for it.
     */
    private void uploadAvatar(File f) {
        Thread uploadThread = new Thread(new AvatarUploadRunnable(this, f));
        uploadThread.start();
    }

    /**
     * The OK and cancel buttons are handled by LogoutConfirmListener and DialogCancelListener.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.default_alert_title));
        builder.setMessage(getString(R.string.drop_off_tip));
        builder.setPositiveButton(getString(R.string.default_alert_ok), new LogoutConfirmListener(this));
        builder.setNegativeButton(getString(R.string.default_alert_cancel), new DialogCancelListener(this));
        builder.create().show();
    }


    /**
     * Redraws the header from the stored user info. Logged out shows the login and register
     * prompts and clears the avatar. Logged in shows the name and a logout action, and uses the
     * local header file when it exists; otherwise it starts a download when an avatar URL is set.
     * Called from onResume and from handler messages 1 and 3.
     */
    final void refreshUserInfo() {
        UserInfo userInfo = AppUtils.getUserInfo(activity);
        if (userInfo.getUserId() == 0 || "".equals(userInfo.getUserId())) {
            nameView.setText("点击登录");
            actionView.setText("立即注册");
            hasAvatar = false;
            avatarView.setImageBitmap(null);
        } else {
            nameView.setText(userInfo.getUserName());
            actionView.setText("注销");
            if (!AppUtils.isBlank(userInfo.getLocalHeaderPath()) && new File(userInfo.getLocalHeaderPath()).exists()) {
                Bitmap originBitmap = MediaUtils.decodeSampledBitmap(new File(userInfo.getLocalHeaderPath()));
                Bitmap avatar = Bitmap.createScaledBitmap(originBitmap, 80, 80, true);
                avatarView.setImageBitmap(avatar);
            } else if (!AppUtils.isBlank(userInfo.getAvatar())) {
                new AvatarDownloadThread(this, userInfo).start();
            }
        }
    }

    /**
     * UserInfoRunnable runs on its own thread, and onResume calls refreshUserInfo straight after,
     * so the header first shows whatever user info is already stored.
     */
    private void loadUserInfo() {
        Thread thread = new Thread(new UserInfoRunnable(this));
        thread.start();
    }

    /**
     * 获取应用数据
     */
    public ArrayList buildAppList() {
        // Builds the four grid entries in fixed order: weather, favorite, search, message. The
        // weather entry starts with a default title and resource. It takes the temperature and
        // icon from the cached weather JSON only when that JSON's "state" is true, and any parse
        // failure keeps the defaults.
        ArrayList list = new ArrayList();
        AppEntry weatherEntry = new AppEntry("8-12°C", "app:weather", R.string.default_weather);
        try {
            String rawData = AppUtils.getWeatherInfo(activity);
            if (!AppUtils.isBlank(rawData)) {
                JSONObject root = new JSONObject(rawData);
                if (root.getBoolean("state")) {
                    JSONObject data = root.getJSONObject("data");
                    WeatherData weather = new WeatherData(data);
                    if (!AppUtils.isEmpty(weather)) {
                        weatherEntry.setTitle(weather.getTemperature());
                        weatherEntry.setIconRes(weather.getIconRes());
                    }
                }
            }
        } catch (Exception ex) {
            // the default weather entry is used
        }
        list.add(weatherEntry);
        AppEntry collectionEntry = new AppEntry("收藏", "app:favorite", R.string.icon_star);
        list.add(collectionEntry);
        AppEntry searchEntry = new AppEntry("搜索", "app:search", R.string.icon_search);
        list.add(searchEntry);
        AppEntry messageEntry = new AppEntry("消息", "app:message", R.string.icon_inbox);
        list.add(messageEntry);
        return list;
    }


    /**
     * With a network the refresh runs on AppsRefreshThread; without one, handler message 4 shows a
     * toast.
     */
    public void refreshAppsFromNetwork() {
        if (AppUtils.isNetworkAvailable(activity)) {
            new AppsRefreshThread(this).start();
        } else {
            AppUtils.sendHandlerMessage(handler, 4);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is first assigned here, so code that uses it must not run before
        // onActivityCreated.
        activity = getActivity();
        AppUtils.loadMenuBackground(activity, rootView);
        refreshAppsFromNetwork();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 reads the file at the path kept by avatarPicker and alerts if it is missing.
        // Request 1 reads the photo from the intent's URI. Both reject files over 3 MB, and any
        // bitmap returned is shown at 80 by 80 and sets hasAvatar.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case 0: {
                    File f = new File(avatarPicker.getPhotoPath());
                    float fileSize = MediaUtils.getFileSizeMb(avatarPicker.getPhotoPath());
                    if (fileSize <= 3) {
                        if (f.exists()) {
                            uploadAvatar(f);
                            bitmap = MediaUtils.decodeSampledBitmap(f);
                        } else {
                            AppUtils.showAlertDialog(activity, getString(R.string.default_alert_title), getString(R.string.photo_not_exists));
                        }

                    } else {
                        AppUtils.showAlertDialog(activity, getString(R.string.default_alert_title), getString(R.string.style_tip));
                    }

                }
                break;
                case 1:
                    bitmap = getPhotoFromIntent(data);
                    break;

                default:
                    break;
            }
            if (bitmap != null) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                avatarView.setImageBitmap(scaledBitmap);
                hasAvatar = true;
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // User info is read on every click, so each branch reflects the current login state.
        UserInfo user = AppUtils.getUserInfo(activity);
        switch (view.getId()) {
            case R.id.mobile_navigator:
                DrabeTro.getSlidingMenu().showContent();
                break;
            // When logged out, the avatar opens the login screen. When logged in, it opens the
            // photo dialog, whose item list includes delete only if hasAvatar is true.
            case R.id.user_logo: {
                if (user.getUserId() == 0 || "".equals(user.getUserId())) {
                    intent.setClass(activity, DrabeTroLoginActivity.class);
                    intent.putExtra("isRegistActivity", 0);
                    activity.startActivity(intent);
                } else {
                    if (hasAvatar) {
                        new AlertDialog.Builder(activity).setTitle(getString(R.string.appicon_update_photo)).setItems(R.array.photo_dialog_items, avatarPicker).show();
                    } else {
                        new AlertDialog.Builder(activity).setTitle(getString(R.string.appicon_update_photo)).setItems(R.array.photo_dialog_items_no_delete, avatarPicker).show();
                    }
                }
            }
            break;

            // The name and action views behave alike and differ only in the isRegistActivity
            // extra: 0 here and 1 for the action view.
            case R.id.my_name: {
                if (user.getUserId() == 0 || "".equals(user.getUserId())) {
                    intent.setClass(activity, DrabeTroLoginActivity.class);
                    intent.putExtra("isRegistActivity", 0);
                    activity.startActivity(intent);
                } else {
                    showLogoutDialog();
                }
            }
            break;
            case R.id.register_login: {
                if (user.getUserId() == 0 || "".equals(user.getUserId())) {
                    intent.setClass(activity, DrabeTroLoginActivity.class);
                    intent.putExtra("isRegistActivity", 1);
                    activity.startActivity(intent);
                } else {
                    showLogoutDialog();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_fragment, null);
        initViews(rootView);
        // The picker is created only once, so a re-created view keeps the same listener and its
        // stored photo path.
        if (avatarPicker == null) {
            avatarPicker = new PhotoPickDialogListener(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        refreshUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
