// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview): a TextView that shows HTML text with working links.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void setHtml(String html) {
        // Plain Html.fromHtml here; the library's own tag handler also renders lists.
        setText(html == null ? "" : Html.fromHtml(html));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
