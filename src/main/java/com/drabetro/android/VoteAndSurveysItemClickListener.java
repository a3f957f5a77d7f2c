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
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = voteAndSurveys.activity.getIntent();
    localIntent.putExtra("contentid", ((NewsItem)voteAndSurveys.surveys.get(paramInt)).getContentId());
    // 0 opens a survey, 1 opens a vote
    switch (voteAndSurveys.voteType)
    {
    case 0:
      localIntent.setClass(voteAndSurveys.activity, DrabeTroSurveyDetail.class);
      break;
    case 1:
      localIntent.setClass(voteAndSurveys.activity, DrabeTroVoteDetail.class);
      break;
    default:
      break;
    }
    ColorStateList localColorStateList = voteAndSurveys.activity.getBaseContext().getResources().getColorStateList(2131296342);
    ((TextView)paramView.findViewById(2131165544)).setTextColor(localColorStateList);
    voteAndSurveys.activity.startActivity(localIntent);
    ActivityTransition.applyTransition(voteAndSurveys.activity, 0);
  }
}
