/*
 * Applies vote detail results to the screen on its handler thread. Messages 0 and 4 show the
 * refresh button and hide the content with an error toast, 1 fills the screen from a fetched vote,
 * 2 shows results after a submitted vote, and 6 toasts the server's message. It reads voteInfo and
 * lastMessage, which VoteDetailFetchThread and VoteDetailLoader set before posting, and writes
 * canVote, voted and the list adapters back onto the screen.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.drabetro.adapter.CheckableListAdapter;
import com.drabetro.adapter.ProgressListAdapter;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateUtils;

import java.util.Date;

class VoteDetailHandler extends Handler
{
  final DrabeTroVoteDetail voteDetail;

  VoteDetailHandler(DrabeTroVoteDetail drabeTroVoteDetail)
  {
    voteDetail = drabeTroVoteDetail;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      voteDetail.refreshButton.setVisibility(View.VISIBLE);
      voteDetail.progressBar.setVisibility(View.GONE);
      voteDetail.contentLayout.setVisibility(View.GONE);
      AppUtils.showToastText(voteDetail.activity, voteDetail.getString(2131099807));
      break;
    case 1:
    {
      voteDetail.refreshButton.setVisibility(View.GONE);
      voteDetail.progressBar.setVisibility(View.GONE);
      voteDetail.contentLayout.setVisibility(View.VISIBLE);
      // This case only ever turns canVote false (the assignment to true below runs only when it is
      // already true), so the end-time branches depend on the value the screen held before.
      long l1 = voteDetail.voteInfo.getStartTime();
      long l2 = voteDetail.voteInfo.getEndTime();
      long l3 = System.currentTimeMillis() / 1000L;
      // Times are in seconds; a zero start or end time means no limit
      if ((l1 != 0L) && (l3 < l1))
      {
        // Example: start 1000 and now 900 give the not-started text and canVote false, which also
        // skips the three end-time branches below.
        voteDetail.canVote = false;
        voteDetail.countView.setText(voteDetail.getString(2131099936));
        voteDetail.secondCountView.setText(voteDetail.getString(2131099936));
      }
      // With canVote still true, exactly one of the next three branches applies: no end time, now
      // at or before the end, or now past the end.
      if ((voteDetail.canVote) && (l2 == 0L))
      {
        voteDetail.countView.setText(" ");
        voteDetail.secondCountView.setText(" ");
      }
      if ((voteDetail.canVote) && (l3 <= l2) && (l2 != 0L))
      {
        // Date takes milliseconds, so the end time in seconds is scaled by 1000 before formatting.
        voteDetail.countView.setText(DateUtils.formatDate(new Date(1000L * l2)) + voteDetail.getString(2131099974));
        voteDetail.secondCountView.setText(DateUtils.formatDate(new Date(1000L * l2)) + voteDetail.getString(2131099974));
        voteDetail.canVote = true;
        voteDetail.voted = false;
      }
      // Past the end, voted becomes true and is later passed to the option adapter, while canVote
      // stays true.
      if ((voteDetail.canVote) && (l3 > l2) && (l2 != 0L))
      {
        voteDetail.countView.setText(voteDetail.getString(2131099937));
        voteDetail.secondCountView.setText(voteDetail.getString(2131099937));
        voteDetail.voted = true;
      }
      voteDetail.titleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.secondTitleView.setText(voteDetail.voteInfo.getTitle());
      // Each primary view and its second copy receive the same values.
      voteDetail.dateView.setText(String.valueOf(voteDetail.voteInfo.getTotalCount()));
      voteDetail.secondDateView.setText(String.valueOf(voteDetail.voteInfo.getTotalCount()));
      voteDetail.timeView.setText(voteDetail.voteInfo.getTimeText());
      voteDetail.secondTimeView.setText(voteDetail.voteInfo.getTimeText());
      voteDetail.titleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.secondTitleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.optionList = voteDetail.voteInfo.getOptions();
      // A vote the user already cast shows the ProgressListAdapter results and hides the vote
      // button and option list; the break leaves the option adapter untouched.
      if (voteDetail.voteInfo.isVoted())
      {
        voteDetail.voteButton.setVisibility(View.GONE);
        voteDetail.resultListView.setVisibility(View.VISIBLE);
        voteDetail.optionListView.setVisibility(View.GONE);
        voteDetail.resultAdapter = new ProgressListAdapter(voteDetail.optionList, voteDetail.activity);
        voteDetail.resultListView.setAdapter(voteDetail.resultAdapter);
        break;
      }
      voteDetail.voteButton.setVisibility(View.VISIBLE);
      voteDetail.resultListView.setVisibility(View.GONE);
      voteDetail.optionListView.setVisibility(View.VISIBLE);
      // A limit of zero allows choosing every option
      if (voteDetail.voteInfo.getMaxChoices() == 0)
        voteDetail.optionAdapter = new CheckableListAdapter(voteDetail.optionList, voteDetail.activity, voteDetail.optionList.size(), voteDetail.voted);
      else
        voteDetail.optionAdapter = new CheckableListAdapter(voteDetail.optionList, voteDetail.activity, voteDetail.voteInfo.getMaxChoices(), voteDetail.voted);
      // Example: maxChoices 0 with 4 options gives the adapter a limit of 4, while maxChoices 2
      // gives 2; voted from the time checks above is passed along too.
      voteDetail.optionListView.setAdapter(voteDetail.optionAdapter);
      break;
    }
    // After a successful submit, VoteDetailLoader has stored the returned vote in voteInfo. This
    // case refreshes the texts from it, disables and hides the vote button, and switches to
    // results.
    case 2:
      AppUtils.showToastText(voteDetail.activity, voteDetail.getString(2131099935));
      voteDetail.titleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.secondTitleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.dateView.setText(String.valueOf(voteDetail.voteInfo.getTotalCount()));
      voteDetail.secondDateView.setText(String.valueOf(voteDetail.voteInfo.getTotalCount()));
      voteDetail.timeView.setText(voteDetail.voteInfo.getTimeText());
      voteDetail.secondTimeView.setText(voteDetail.voteInfo.getTimeText());
      voteDetail.titleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.secondTitleView.setText(voteDetail.voteInfo.getTitle());
      voteDetail.voteButton.setClickable(false);
      voteDetail.voteButton.setVisibility(View.GONE);
      voteDetail.optionList = voteDetail.voteInfo.getOptions();
      // With an empty option list, the option views keep their previous visibility and adapters.
      if (!AppUtils.isEmpty(voteDetail.optionList))
      {
        voteDetail.resultListView.setVisibility(View.VISIBLE);
        voteDetail.optionListView.setVisibility(View.GONE);
        voteDetail.resultAdapter = new ProgressListAdapter(voteDetail.optionList, voteDetail.activity);
        voteDetail.resultListView.setAdapter(voteDetail.resultAdapter);
      }
      break;
    // Same hidden-content state as case 0, but with a different message string shown through Toast
    // directly.
    case 4:
      voteDetail.refreshButton.setVisibility(View.VISIBLE);
      voteDetail.progressBar.setVisibility(View.GONE);
      voteDetail.contentLayout.setVisibility(View.GONE);
      Toast.makeText(voteDetail.activity, voteDetail.getString(2131099802), Toast.LENGTH_SHORT).show();
      break;
    // lastMessage is the server's text, set by VoteDetailLoader when state is false and the
    // message is not blank.
    case 6:
      Toast.makeText(voteDetail.activity, voteDetail.lastMessage, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
