package com.tormedex.activity.reader;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.tormedex.reader.model.AkDocInfo;
import com.qmmfxs.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * The reader: shows the chapter of the document it was opened with.
 */
public class ReaderActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        AkDocInfo doc = (AkDocInfo) getIntent().getSerializableExtra("docInfo");
        ((TextView) findViewById(R.id.textview_title)).setText(doc.bookName + " - " + doc.chapterName);
        ((TextView) findViewById(R.id.textview_content)).setText(readText(doc.path));
    }

    private static String readText(String path) {
        try {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
