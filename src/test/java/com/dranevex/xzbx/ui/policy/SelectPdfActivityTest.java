/*
 * Tests SelectPdfActivity, which scans external storage for PDF files, and PdfWebActivity's title.
 * The first test writes three files but expects a list of one row, so the text file and the
 * upper-case ".PDF" file are both left out. Tapping that row finishes with RESULT_OK and a
 * PdfInfoBean giving the file's path and name. The second test checks that the caller's "title"
 * extra becomes the page title.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PdfInfoBean;
import com.dranevex.xzbx.ui.activity.PdfWebActivity;
import com.dranevex.xzbx.ui.activity.SelectPdfActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelectPdfActivityTest {

    @Test
    public void findsPdfFilesInStorageAndReturnsTheTappedOne() throws Exception {
        // mkdirs() also succeeds in effect when the folder already exists, since later writes only
        // need it present.
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/保单");
        dir.mkdirs();
        File pdf = new File(dir, "家庭保单.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // These two files must not be listed: one has the wrong extension, and the other has it in
        // upper case.
        Files.write(new File(dir, "说明.txt").toPath(), "x".getBytes());
        Files.write(new File(dir, "扫描.PDF").toPath(), "x".getBytes());
        SelectPdfActivity activity = Robolectric.setupActivity(SelectPdfActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_select_pdf_list);
        // The scan fills the list after the screen opens, so the test waits until it holds exactly
        // the one file.
        Policies.await(() -> list.getAdapter().getItemCount() == 1);

        Policies.tap(Agent.shownRow(list, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra "bean" carries the tapped file's absolute path and display name.
        PdfInfoBean bean = (PdfInfoBean) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals(pdf.getAbsolutePath(), bean.getPath());
        assertEquals("家庭保单.pdf", bean.getName());
    }

    @Test
    public void pdfPageIsTitledFromTheCaller() {
        PdfWebActivity activity = Robolectric.buildActivity(PdfWebActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), PdfWebActivity.class)
                        .putExtra("title", "保单条款").putExtra("url", "http://127.0.0.1/clause.pdf")).setup().get();
        assertEquals("保单条款", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }
}
