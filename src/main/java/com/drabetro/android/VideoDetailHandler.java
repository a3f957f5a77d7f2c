/*
 * Updates the video detail screen from the codes posted to it. Code 1 fills date, source, comment
 * count, title, author and cover image from the shared videoDetail loaded by VideoDetailThread.
 * Code 2 reports missing content through the screen's toast. Code 0 shows a bitmap decoded from
 * the local path of the video field.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.model.PhotoItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;

import java.util.Date;

class VideoDetailHandler extends Handler {

    final DrabeTroVideosDetail detail;

    VideoDetailHandler(DrabeTroVideosDetail detail) {
        this.detail = detail;
    }

    private PhotoItem video;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // An inSampleSize of 1 decodes the file at full resolution. Any exception is
                // printed, and the image view keeps its current bitmap.
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    Bitmap bitmap = BitmapFactory.decodeFile(video.getLocalPath(),
                            options);
                    detail.imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                // Date and source are concatenated, so this block runs when either one is
                // non-blank; when both are blank, dateView is hidden.
                if (!AppUtils.isBlank(detail.videoDetail.getDate() +
                        detail.videoDetail.getSource())) {
                    int commentCount = detail.videoDetail
                            .getCommentCount();

                    // A count of zero or less leaves the text as it was. Counts from 1 to 99 show
                    // the number, and anything above, for example 150, shows 99+.
                    if (commentCount > 0) {
                        if (commentCount > 99) {
                            detail.commentCountView.setText("99+");
                        } else {
                            detail.commentCountView.setText(commentCount + "");
                        }
                    }

                    detail.dateView.setVisibility(View.VISIBLE);

                    try {
                        // The date is a string of seconds since the epoch, multiplied by 1000 for
                        // Date and followed by three spaces and the source. A non-numeric date
                        // throws an exception that is printed, and dateView stays visible with its
                        // old text.
                        if (!AppUtils.isBlank(detail.videoDetail.getDate())) {
                            detail.dateView.setText(DateUtils.formatDateTime(new Date(Long
                                    .parseLong(detail.videoDetail.getDate()) * 1000))
                                    + "   " + detail.videoDetail.getSource());
                        } else {
                            if (!AppUtils.isBlank(detail.videoDetail.getSource())) {
                                detail.dateView.setText(detail.videoDetail
                                        .getSource());
                            } else {
                                detail.dateView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    detail.dateView.setVisibility(View.GONE);
                }

                // Title and author each hide their view when blank instead of showing empty text.
                if (AppUtils.isBlank(detail.videoDetail.getTitle())) {
                    detail.titleView.setVisibility(View.GONE);
                } else {
                    detail.titleView.setVisibility(View.VISIBLE);
                    detail.titleView.setText((detail.videoDetail.getTitle()));
                }

                if (AppUtils.isBlank(detail.videoDetail.getAuthor())) {
                    detail.authorView.setVisibility(View.GONE);
                } else {
                    detail.authorView.setVisibility(View.VISIBLE);
                    detail.authorView.setText((detail.videoDetail.getAuthor()));
                }

                // The cover always loads from the network URL, with default_player passed through
                // buildImageOptions.
                AppUtils.displayNetworkImage(AppUtils.getImageLoader(), detail.videoDetail.getImageUrl(),
                        detail.imageView, AppUtils.buildImageOptions(R.drawable.default_player));
                break;
            case 2:
                detail.toast.setText(R.string.error_topic);
                detail.toast.show();
                break;
            default:
                break;
        }
    }
}
