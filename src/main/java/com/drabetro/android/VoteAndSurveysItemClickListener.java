/*
 * Opens the detail screen for a tapped vote or survey row. It reuses the activity's own intent,
 * puts the row's content id into it, picks the target activity from voteType, recolors the row's
 * text and starts the screen with a transition.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.model.NewsItem;
import com.drabetro.util.ActivityTransition;

class VoteAndSurveysItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DrabeTroVoteAndSurveys voteAndSurveys;

  VoteAndSurveysItemClickListener(DrabeTroVoteAndSurveys drabeTroVoteAndSurveys)
  {
    voteAndSurveys = drabeTroVoteAndSurveys;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The activity's current intent is reused rather than a new one, so any extras it already
    // carries travel along with contentid.
    Intent intent = voteAndSurveys.activity.getIntent();
    // position indexes surveys directly, so the adapter's rows must match that list one for one.
    intent.putExtra("contentid", ((NewsItem)voteAndSurveys.surveys.get(position)).getContentId());
    // 0 opens a survey, 1 opens a vote
    switch (voteAndSurveys.voteType)
    {
    case 0:
      intent.setClass(voteAndSurveys.activity, DrabeTroSurveyDetail.class);
      break;
    case 1:
      intent.setClass(voteAndSurveys.activity, DrabeTroVoteDetail.class);
      break;
    // Any other voteType leaves the intent's component unchanged, so the intent is started with
    // whatever class it already names.
    default:
      break;
    }
    ColorStateList colors = voteAndSurveys.activity.getBaseContext().getResources().getColorStateList(2131296342);
    ((TextView)view.findViewById(2131165544)).setTextColor(colors);
    voteAndSurveys.activity.startActivity(intent);
    ActivityTransition.applyTransition(voteAndSurveys.activity, 0);
  }
}
