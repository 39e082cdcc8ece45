/*
 * Full-screen panel hosting a WebView for an H5 mini-game task. The constructor asks for a light
 * no-title theme, centred, filling the parent in both dimensions, with a white background.
 * customPanel inflates the layout, enables JavaScript and sets a plain WebViewClient; the public
 * url, config and rate fields are left for the caller, and this class reads none of them.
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

// H5 小游戏任务（url、配置地址与比例由调用方设置，webView 由调用方加载）
public class H5TaskDialog extends LYBaseDialog {
    public static H5TaskDialog instance;
    public String url;
    public String configUrl;
    public int firstRate;
    public int secondRate;
    public boolean usingConfigUrl;
    public WebView webView;
    public TextView titleText;

    public H5TaskDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, true, R.color.ly_white);
    }

    /**
     * Sends the dialog title into the layout's own title view, so titleText must already have been
     * set by customPanel when this is called.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_h5_task, null);
        titleText = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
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
