// Stand-in for the yzq zxing library's CaptureActivity (a camera QR/bar-code scanner; the library
// is served by no registry). There is no camera here: the screen takes the scanned text typed or
// pasted into it and hands it back as the "codedContent" extra with RESULT_OK, as the scanner
// does; Back cancels.
package com.yzq.zxinglibrary.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yzq.zxinglibrary.R;

public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        final EditText content = new EditText(this);
        content.setHint(R.string.zx_content_hint);
        root.addView(content);
        Button confirm = new Button(this);
        confirm.setText(R.string.zx_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
                    finish();
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
