/*
 * Drives the app under Robolectric from its main activity into the app square's poll and survey
 * lists, then votes, answers surveys and checks what the server recorded. The helpers build on
 * each other: openList starts the server, opens a link and waits for the first page; openRow
 * clicks a row of that list; openPoll and openSurvey also wait until the opened screen has its
 * options or questions. login skips the login screen: it calls the API client and saves the
 * returned user, so later votes and answers carry that user. Results are read from the latest
 * toast, the latest alert dialog, and the records AppDriver.server keeps.
 */
package com.drabetro.jobs;

import static com.drabetro.jobs.WeiboTest.row;
import static com.drabetro.jobs.WeiboTest.rows;
import static com.drabetro.jobs.WeiboTest.scrollToEnd;
import static com.drabetro.jobs.WeiboTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drabetro.AppDriver;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActivity;
import com.drabetro.android.DrabeTroLoginActivity;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.cmsview.DrabeTroListView;
import com.drabetro.cmsview.DrabeTroListViewCombinEdit;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: polls and surveys (J23-J26). */
@RunWith(RobolectricTestRunner.class)
public class PollSurveyTest {

    /** The list the app square's entry opens, with its first page loaded. */
    static ListView openList(String link, Activity[] screen) throws Exception {
        // The server is started before the main activity is built, so the list's first page
        // request has something to answer.
        AppDriver.startServer();
        // The menu list is set from an empty input before the main activity is set up, as in the
        // other test classes here.
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        // The one-slot array hands the opened activity back to the caller alongside the returned
        // list.
        screen[0] = AppDriver.openApp(Robolectric.buildActivity(DrabeTroActivity.class).setup().get(), link);
        // Only the "app:activity" link uses the pull-to-refresh list id; the vote and survey links
        // use the news list id.
        ListView list = WeiboTest.list(screen[0], "app:activity".equals(link) ? R.id.pull_refresh_action_list : R.id.cmstopnewslist);
        // Fails the test if no row arrives within the 10000 limit passed to AppDriver.until.
        assertTrue(AppDriver.until(() -> rows(list) > 0, 10000));
        return list;
    }

    /** Clicks a row of the app square's list and starts the screen it opens. */
    static Activity openRow(String link, int position) throws Exception {
        // Receives the list's activity from openList, so AppDriver.next can find the screen that
        // the row starts.
        Activity[] screen = new Activity[1];
        ListView list = openList(link, screen);
        // The position is passed as both the adapter position and the row id.
        list.performItemClick(row(list, position), position, position);
        return AppDriver.next(screen[0], 10000);
    }

    /** Logs in as the login screen does: ApiClient.login, then the user is saved. */
    static void login(Activity a, String name, String password) throws Exception {
        // The "data" object of the login answer becomes the saved UserInfo that later requests
        // use.
        JSONObject answer = DrabeTro.getApiClient().login(name, password);
        AppUtils.saveUserInfo(a, new UserInfo(answer.getJSONObject("data")));
    }

    /**
     * Reads the message of the alert dialog shown most recently, whichever screen showed it.
     */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Waits for more than three option rows, because the vote tests click children up to index 3.
     */
    static Activity openPoll(int position) throws Exception {
        Activity poll = openRow("app:vote", position);
        ListView options = (ListView) poll.findViewById(R.id.listview_vote);
        assertTrue(AppDriver.until(() -> options.getChildCount() > 3, 10000));
        return poll;
    }

    /** J23: the app square's 投票 lists the server's polls, newest first, loads more at the end; a row opens the poll. */
    @Test
    public void browsePolls() throws Exception {
        // Uses the list directly rather than openRow, because the test checks the list's title and
        // rows before opening one.
        Activity[] screen = new Activity[1];
        ListView list = openList("app:vote", screen);
        assertEquals("投票", text(screen[0], R.id.txt_drabetro_title));
        // The first page holds 5 polls, and scrolling to the end loads a sixth.
        assertEquals(5, rows(list));
        assertEquals("你最喜欢的食堂", text(row(list, 0), R.id.article_title));
        assertEquals("选出你心中的最佳食堂。", text(row(list, 0), R.id.article_summary));
        scrollToEnd(list);
        assertTrue(AppDriver.until(() -> rows(list) == 6, 10000));
        assertEquals("最受欢迎社团", text(row(list, 5), R.id.article_title));
        // Row 1 opens the poll with content id 602, whose title then loads into the poll screen.
        list.performItemClick(row(list, 1), 1, 1);
        Activity poll = AppDriver.next(screen[0], 10000);
        assertEquals(602, poll.getIntent().getIntExtra("contentid", 0));
        assertTrue(AppDriver.until(() -> "校园十佳歌手评选".equals(text(poll, R.id.txt_title)), 10000));
    }

    /** J24: two choices of at most two; the vote goes with the user's token and the results show. */
    @Test
    public void voteAndSeeResults() throws Exception {
        // Poll 1 is the open poll that allows two choices.
        Activity poll = openPoll(1);
        login(poll, "teacher", "abcdef");
        ListView options = (ListView) poll.findViewById(R.id.listview_vote);
        // While the poll runs, its count line ends with " 结束".
        assertTrue(text(poll, R.id.votecount).endsWith(" 结束"));
        options.getChildAt(1).performClick();
        options.getChildAt(3).performClick();
        // The first two clicks select options; this third click only brings up the limit dialog.
        options.getChildAt(2).performClick(); // a third is over the limit of two
        assertEquals("已达到最多可选项数", dialogMessage());
        poll.findViewById(R.id.button_vote).performClick();
        JSONArray votes = AppDriver.server.getRecords("votes");
        assertTrue(AppDriver.until(() -> poll.findViewById(R.id.listview_voteresult).isShown(), 10000));
        // The newest record is the vote just sent.
        JSONObject vote = votes.getJSONObject(votes.length() - 1);
        // Options at children 1 and 3 are ids 11 and 13, and user id 2 is the teacher who logged
        // in, so the joined string is "602 11,13 2".
        assertEquals("602 11,13 2", vote.getString("contentid") + " " + vote.getString("optionid") + " " + vote.getInt("userid"));
        ListView results = (ListView) poll.findViewById(R.id.listview_voteresult);
        // Result row 1 shows its option's name and a share of 35.0%, while row 0 holds the count
        // 17 in its time field.
        assertEquals("张同学", text(results.getChildAt(1), R.id.progress_description));
        assertEquals("35.0%", text(results.getChildAt(1), R.id.progress_status));
        assertEquals("17", text(results.getChildAt(0), R.id.txt_time));
        // Once the results show, the vote button is hidden, so the same screen cannot vote twice.
        assertEquals(View.GONE, poll.findViewById(R.id.button_vote).getVisibility());
    }

    /** J24's refusals: a poll that ended, nothing chosen, not logged in, and a second vote by the same user. */
    @Test
    public void voteRefusals() throws Exception {
        // Poll 2 has ended, so even with an option chosen the vote button refuses with a dialog.
        Activity ended = openPoll(2);
        assertEquals("投票已经结束", text(ended, R.id.votecount));
        ((ListView) ended.findViewById(R.id.listview_vote)).getChildAt(1).performClick();
        ended.findViewById(R.id.button_vote).performClick();
        assertEquals("已投票", dialogMessage());

        // The order below matters: no choice gives a toast before any login check, then a choice
        // without login, then a successful vote after logging in.
        Activity poll = openPoll(0);
        poll.findViewById(R.id.button_vote).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        ((ListView) poll.findViewById(R.id.listview_vote)).getChildAt(2).performClick();
        poll.findViewById(R.id.button_vote).performClick();
        assertTrue(AppDriver.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        login(poll, "student", "123456");
        poll.findViewById(R.id.button_vote).performClick();
        assertTrue(AppDriver.until(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Reopening the same poll as the same user makes the server refuse a second vote.
        Activity again = openPoll(0);
        ((ListView) again.findViewById(R.id.listview_vote)).getChildAt(1).performClick();
        again.findViewById(R.id.button_vote).performClick();
        assertTrue(AppDriver.until(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** J25: the app square's 调查 lists the survey and its row opens it. */
    @Test
    public void browseSurveys() throws Exception {
        // The survey list holds one survey, and its row opens a screen whose tip line shows the
        // survey's title.
        Activity[] screen = new Activity[1];
        ListView list = openList("app:survey", screen);
        assertEquals("调查", text(screen[0], R.id.txt_drabetro_title));
        assertEquals(1, rows(list));
        assertEquals("校园网络满意度调查", text(row(list, 0), R.id.article_title));
        list.performItemClick(row(list, 0), 0, 0);
        Activity survey = AppDriver.next(screen[0], 10000);
        assertTrue(AppDriver.until(() -> "校园网络满意度调查".equals(text(survey, R.id.tipInfo)), 10000));
    }

    /**
     * The three question views are the radio list, the check list with an edit field, and the text
     * field, in that order.
     */
    static Activity openSurvey() throws Exception {
        Activity survey = openRow("app:survey", 0);
        ViewGroup items = (ViewGroup) survey.findViewById(R.id.itemContainer);
        assertTrue(AppDriver.until(() -> items.getChildCount() == 3, 10000));
        return survey;
    }

    /** J26: radio, check and text answers; the required one is checked first; the server keeps them. */
    @Test
    public void answerSurvey() throws Exception {
        // The student logs in first, so the required-field check is the only thing left to refuse
        // the first submit.
        Activity survey = openSurvey();
        login(survey, "student", "123456");
        ViewGroup items = (ViewGroup) survey.findViewById(R.id.itemContainer);
        // the required first question is left open: the screen refuses before sending
        int sent = AppDriver.server.getRecords("answers").length();
        ((EditText) items.getChildAt(2).findViewById(R.id.signup_edit_multi)).setText("希望食堂也有无线网");
        // Only the text answer is filled, so the required first question is still unanswered.
        survey.findViewById(R.id.submitCmd).performClick();
        assertEquals("请完成必填项", dialogMessage());
        // Gives any background send time to happen before the record count is compared.
        AppDriver.run(500);
        // An unchanged count shows the refusal happened before sending.
        assertEquals(sent, AppDriver.server.getRecords("answers").length());
        ((DrabeTroListView) items.getChildAt(0)).getListView().getChildAt(1).performClick();
        ((DrabeTroListViewCombinEdit) items.getChildAt(1)).getListView().getChildAt(0).performClick();
        // The radio question's row 1 and the check list's row 0 are now selected.
        survey.findViewById(R.id.submitCmd).performClick();
        // A successful submit finishes the survey screen.
        assertTrue(AppDriver.until(survey::isFinishing, 10000));
        assertEquals("提交成功，感谢您的参与", ShadowToast.getTextOfLatestToast());
        JSONArray answers = AppDriver.server.getRecords("answers");
        // Row 1 of the radio list has value "2", row 0 of the check list has value "1", and the
        // text goes in unchanged as q3.
        assertEquals("{\"q1\":\"2\",\"q2\":\"1\",\"q3\":\"希望食堂也有无线网\"}",
                answers.getJSONObject(answers.length() - 1).getJSONObject("values").toString());

        // a row bound again (recycled) keeps one text watcher on its 其他 field: the check list's, and a radio list's
        ListView q2 = ((DrabeTroListViewCombinEdit) items.getChildAt(1)).getListView();
        // The last row of the check list is the 其他 row that carries the edit field.
        int last = q2.getAdapter().getCount() - 1;
        View other = q2.getAdapter().getView(last, null, q2);
        // Binds that view to row 0 and then back to the last row, as a recycled row would be.
        q2.getAdapter().getView(last, q2.getAdapter().getView(0, other, q2), q2);
        // Two bindings of the same view still leave exactly one watcher on its field.
        assertEquals(1, shadowOf((EditText) other.findViewById(R.id.edit_item_input)).getWatchers().size());
        ArrayList options = new ArrayList();
        options.add(new com.drabetro.model.ListItem(new JSONObject("{\"value\":\"1\",\"text\":\"宿舍\"}")));
        options.add(new com.drabetro.model.ListItem(new JSONObject("{\"value\":\"4\",\"text\":\"其他\",\"extra\":{\"id\":\"q2_other\"}}")));
        // Builds a standalone adapter over two hand-made options, the second of which is 其他 with
        // an extra id, to repeat the check for that adapter.
        android.widget.BaseAdapter radio = new com.drabetro.cmsview.SelectableListAdapter(options, survey, 1, new com.drabetro.model.FieldState());
        View radioOther = radio.getView(1, null, q2);
        radio.getView(1, radio.getView(0, radioOther, q2), q2);
        // The radio adapter's 其他 field is et_location, and it also keeps exactly one watcher.
        assertEquals(1, shadowOf((EditText) radioOther.findViewById(R.id.et_location)).getWatchers().size());
    }

    /** J24/J26: with the server gone, a poll or survey that fails to load or submit leaves its loading state. */
    @Test
    public void unreachableServerEndsLoadingAndSubmitting() throws Exception {
        Activity[] screen = new Activity[1];
        // The poll list loads from the running server first, so only the poll screen's own request
        // meets the broken host.
        ListView polls = openList("app:vote", screen);
        // Points the API client at port 1 on the loopback address, where no server answers.
        ApiClient.setHost("127.0.0.1:1");
        polls.performItemClick(row(polls, 0), 0, 0);
        Activity poll = AppDriver.next(screen[0], 10000);
        // The reload button showing means the poll screen left its loading state after the
        // failure.
        assertTrue(AppDriver.until(() -> poll.findViewById(R.id.button_reload).isShown(), 10000));

        ListView surveys = openList("app:survey", screen);
        // The host is broken again after the new list has loaded, so only the survey's own load
        // fails.
        ApiClient.setHost("127.0.0.1:1");
        surveys.performItemClick(row(surveys, 0), 0, 0);
        AppDriver.next(screen[0], 10000);
        assertTrue(AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // A survey that cannot load shows this dialog.
        assertEquals("暂无专题内容", dialogMessage());

        // The third case needs a survey that has already loaded its questions.
        Activity survey = openSurvey();
        login(survey, "student", "123456");
        ViewGroup items = (ViewGroup) survey.findViewById(R.id.itemContainer);
        ((DrabeTroListView) items.getChildAt(0)).getListView().getChildAt(1).performClick();
        // Breaks the host only after the required question is answered, so the submit gets as far
        // as sending.
        ApiClient.setHost("127.0.0.1:1");
        survey.findViewById(R.id.submitCmd).performClick();
        // The submit button becoming clickable again shows the submitting state ended after the
        // failure.
        assertTrue(AppDriver.until(() -> survey.findViewById(R.id.submitCmd).isClickable(), 10000));
        assertEquals("调查数据有误", dialogMessage());
    }

    /** J26: a survey that needs login asks for it and its button opens the login screen. */
    @Test
    public void surveyNeedsLogin() throws Exception {
        Activity survey = openSurvey();
        // No user is saved in this test, so submit asks for login before anything else.
        survey.findViewById(R.id.submitCmd).performClick();
        assertEquals("参与本次调查需要先登录", dialogMessage());
        // The dialog's negative button is the one that goes to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's work run before the started activity is read.
        AppDriver.run(200);
        Intent login = shadowOf(survey).getNextStartedActivity();
        assertEquals(DrabeTroLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
