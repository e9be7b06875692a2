/*
 * Checks the rich-text editor's round trip. The content extra fills the edit box, and confirm
 * finishes with RESULT_OK and the edited HTML under HTML_RESULT_VALUE. Back finishes without
 * setting any result intent.
 */
package com.welvozo.rongreporter.ui.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RichTextEditActivityTest extends ServerTestSupport {

    /**
     * Opens the editor with the given HTML as its content extra. Passing null means the extra is
     * present but holds no value.
     */
    private static RichTextEditActivity open(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextEditActivity.class).putExtra("content", content);
        return Robolectric.buildActivity(RichTextEditActivity.class, intent).setup().get();
    }

    @Test
    public void confirmGivesBackTheEditedHtmlAndBackGivesNothing() {
        RichTextEditActivity editor = open("<p>旧</p>");
        EditText content = editor.findViewById(R.id.et_content);
        assertEquals("<p>旧</p>", content.getText().toString());
        content.setText("<p>新的<b>正文</b></p>");
        click(editor.findViewById(R.id.tv_confirm));
        assertTrue(editor.isFinishing());
        // The caller receives the box's text unchanged, tags included.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("<p>新的<b>正文</b></p>", shadowOf(editor).getResultIntent().getStringExtra("HTML_RESULT_VALUE"));

        // A null content extra must give an empty box rather than any placeholder text. Leaving
        // through back must leave the result intent null, so the caller gets no HTML.
        RichTextEditActivity cancelled = open(null);
        assertEquals("", ((EditText) cancelled.findViewById(R.id.et_content)).getText().toString());
        click(cancelled.findViewById(R.id.iv_back));
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getResultIntent());
    }
}
