/*
 * Builds a dialog that shows a web page under a title bar with a close button, inside a white
 * panel filling the screen height. BaseDialog.show calls createDialog. The panel is added to the
 * overlay and also returned, so BaseDialog can stop taps inside it from closing the dialog. Links
 * are opened inside the same WebView.
 */
package fi.mivafen.ui.tablet.common;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static fi.mivafen.ui.shared.Layouts.dipToPx;
import static fi.mivafen.ui.shared.Layouts.newLayoutParams;
import static fi.mivafen.ui.shared.Layouts.newLinearLayoutParams;
import static fi.mivafen.ui.shared.Layouts.newRelativeLayoutParams;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts.RelativeLayoutParamsBuilder;
import fi.mivafen.ui.shared.VerticalLinearLayout;

public final class UrlDialog extends BaseDialog {
    
	private final String title;
	private final String url;

	public UrlDialog(final Context context, final String title, final String url) {
		super(context);
        
        this.title = title;
        this.url = url;
        
    }
    
    @Override
    public final View createDialog(final ViewGroup overlay, final Dialog dialog) {
        // The dialog field and the dialog parameter are the same instance, because BaseDialog
        // passes its own dialog in.
        VerticalLinearLayout columnLayout = new VerticalLinearLayout(this.dialog.getContext());
        columnLayout.setBackgroundColor(Color.WHITE);
        overlay.addView(columnLayout, newLayoutParams(this.dialog.getContext(), 800, FILL_PARENT));

        RelativeLayout titleLayout = new RelativeLayout(this.dialog.getContext());
        Label textView = new Label(this.dialog.getContext());
        textView.setText(title);
        textView.setTypeface(Fonts.fonts(this.dialog.getContext()).light);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Fills the title row and is indented 30 from the left. The close button below is laid
        // over its right end.
        titleLayout.addView(textView, newRelativeLayoutParams(this.dialog.getContext(), FILL_PARENT, FILL_PARENT).leftMargin(this.dialog.getContext(), 30));
        titleLayout.setBackgroundColor(Color.WHITE);
        
        Button button = new Button(this.dialog.getContext());
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing works the same way as tapping the overlay outside the panel.
                dialog.dismiss();
            }
        });
        button.setBackgroundResource(R.drawable.close_icon);
        
        // The builder converts the 42 dp width and height to pixels.
        RelativeLayoutParamsBuilder params = newRelativeLayoutParams(this.dialog.getContext(), 42, 42);
        params.rightMargin = dipToPx(this.dialog.getContext(), 10);
        // Pins the button to the right edge, 10 dp in, and centers it vertically in the 60-high
        // title row.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(button, params);
        
        columnLayout.addView(titleLayout, newLinearLayoutParams(this.dialog.getContext(), FILL_PARENT, 60));
        
        View divider = new View(this.dialog.getContext());
        divider.setBackgroundColor(Color.parseColor("#dedede"));
        // A 2-high grey line separates the title row from the page.
        columnLayout.addView(divider, newLinearLayoutParams(this.dialog.getContext(), FILL_PARENT, 2));
        
        WebView webView = new WebView(this.dialog.getContext());
        // JavaScript and the link-handling client are set right after loading starts.
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        columnLayout.addView(webView, newLinearLayoutParams(this.dialog.getContext(), FILL_PARENT, FILL_PARENT));
        
        return columnLayout;
    }

}
