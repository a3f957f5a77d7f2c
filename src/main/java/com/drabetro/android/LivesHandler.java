/*
 * Maps messages to UI changes on DrabeTroLives, and every message first hides the progress bar.
 * Messages 0, 2 and 4 toast the same string resource. Message 2 also ends both pull indicators
 * and updates the refresh time, and message 4 forwards to message 3. Message 3 shows the reload
 * button only when lives.lives is empty. Message 5 hides it and redraws the list, message 6 shows
 * it, and message 11 starts a pull-down refresh.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class LivesHandler extends Handler
{
    final DrabeTroLives lives;

    LivesHandler(DrabeTroLives lives)
    {
        this.lives = lives;
    }

    public void handleMessage(Message msg)
    {
        // 结束刷新
        lives.progressBar.setVisibility(View.GONE);
        switch (msg.what)
        {
            case 0:
            {
                AppUtils.showToastText(lives.activity, lives.activity.getString(2131099802));
                break;
            }
            case 2:
            {
                AppUtils.showToastText(lives.activity, lives.activity.getString(2131099802));
                lives.refreshListView.onPullDownRefreshComplete();
                lives.refreshListView.onPullUpRefreshComplete();
                lives.updateRefreshTime();
                break;
            }
            case 3:
            {
                // With any loaded items the reload button is hidden; with none it is shown.
                if (lives.lives.size() > 0)
                {
                    lives.progressBar.setVisibility(View.GONE);
                    lives.reloadButton.setVisibility(View.GONE);
                }
                else
                {
                    lives.progressBar.setVisibility(View.GONE);
                    lives.reloadButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4:
            {
                AppUtils.showToastText(lives.activity, lives.activity.getString(2131099802));
                // Sent as its own message rather than handled inline, so the reload-button check
                // runs after this one.
                AppUtils.sendHandlerMessage(lives.handler, 3);
                break;
            }
            case 5:
            {
                lives.progressBar.setVisibility(View.GONE);
                lives.reloadButton.setVisibility(View.GONE);
                lives.adapter.notifyDataSetChanged();
                break;
            }
            case 6:
            {
                lives.progressBar.setVisibility(View.GONE);
                lives.reloadButton.setVisibility(View.VISIBLE);
                break;
            }
            case 11:
            {
                lives.refreshListView.doPullRefreshing(true, 50L);
                break;
            }
            default:
                break;
        }
    }
}
