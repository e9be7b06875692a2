/*
 * Checks that a reporter can edit only their own clue from the clue list, and that the form's
 * changes reach the server. Two users each post one clue, the list shows both, and only the own
 * row offers an edit button. The form is loaded from the server, changed in title, category, body
 * and files, published, and the stored clue is then fetched again to compare field by field.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.bean.resp.ClueDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CluesEditActivityTest extends WorkTestSupport {

    /**
     * Returns the id of the clue just posted by taking the first row of the user's first list page
     * of 20, which holds only while the list is newest first.
     */
    private String postClue(String title, String files) {
        RetrofitProvider.getService().postClue(UserSession.getUserId(), UserSession.getToken(), "2", host + "cover.jpg",
                title, "<p>旧内容</p>", "钱女士", "13900000001", "城北", files).blockingGet();
        return RetrofitProvider.getService().qryClueList(UserSession.getUserId(), UserSession.getToken(), "1", "20", "1")
                .blockingGet().getData().getList().get(0).getId();
    }

    @Test
    public void editsOwnClueFromTheReporterListAndSavesIt() throws Exception {
        login("13800000002");
        // A clue from a second account gives the list a row that the signed-in user must not be
        // able to edit.
        postClue("别人的线索", "");
        login("13800000001");
        String id = postClue("桥梁检修", host + "old.jpg");
        CluesActivity clues = Robolectric.buildActivity(CluesActivity.class).setup().get();
        RecyclerView list = clues.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // The other user's clue was posted earlier, so it sits below the own clue at position 1.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_edit).getVisibility());
        View edit = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        click(edit);
        CluesEditActivity form = next(clues, CluesEditActivity.class);
        assertEquals(id, form.getIntent().getStringExtra("id"));
        waitFor(() -> text(form, R.id.et_title).equals("桥梁检修"));
        assertEquals("社会", text(form, R.id.tv_classify));
        assertEquals("钱女士", text(form, R.id.et_contact_user_name));
        WebView content = form.findViewById(R.id.web_content);
        assertEquals("<p>旧内容</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);

        setText(form, R.id.et_title, "桥梁检修进展");
        click(form.findViewById(R.id.tv_classify));
        pick("时政");
        writeContent(form, "<p>新内容</p>");
        RecyclerView files = form.findViewById(R.id.rv_pickFile);
        layout(files);
        // The form starts with the single posted file, old.jpg; removing it should leave the saved
        // clue with no files.
        click(files.getChildAt(0).findViewById(R.id.iv_remove));
        click(form.findViewById(R.id.tv_publish));
        waitFor(form::isFinishing);
        assertEquals("更新成功", latestToast());

        // Read back from the server, not the form, so the check covers what the publish request
        // actually stored.
        ClueDetailResp.DataBean clue = RetrofitProvider.getService().qryClueDetail(UserSession.getUserId(),
                UserSession.getToken(), id, "1").blockingGet().getData();
        assertEquals("桥梁检修进展", clue.getTitle());
        assertEquals("时政", clue.getType_name());
        assertEquals("<p>新内容</p>", clue.getContent());
        // The cover was never touched in the form, so it must come back unchanged.
        assertEquals(host + "cover.jpg", clue.getCover());
        assertEquals("钱女士", clue.getContact_user_name());
        assertEquals(0, clue.getFiles().size());
    }
}
