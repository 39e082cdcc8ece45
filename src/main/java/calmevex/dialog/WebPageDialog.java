/*
 * Shows a titled web page in a full-screen dialog. open dismisses any earlier instance, sets the
 * title and loads the url, then shows the dialog.
 */
package calmevex.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

// 网页（隐私政策、用户协议）：标题加 WebView
public class WebPageDialog extends LYBaseDialog {
    public static WebPageDialog instance;
    public TextView titleText;
    public WebView webView;

    public WebPageDialog(Context context) {
        // Uses the light no-title theme, centered and matching the parent on both axes, with the
        // ly_white colour resource.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, true, R.color.ly_white);
    }

    public static void open(Context context, String title, String url) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new WebPageDialog(context);
        instance.titleText.setText(title);
        // Loading starts before show, so the page can already be fetching when the dialog appears;
        // titleText and webView must exist from customPanel by this point.
        instance.webView.loadUrl(url);
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_web_page, null);
        titleText = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.web_view);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
