/*
 * Shows an input row that, when tapped, is hidden while a chat input dialog opens; when the dialog
 * closes, the row comes back showing the typed text or, if that text is blank, a tip string. The
 * dialog is built lazily on the first tap and reused after that. Its dismiss listener is the only
 * path that copies text back into inputText and sets the row's selected state.
 */
package com.pelralia.educationproject.mvp.product.polyvcloudclass;

import android.content.DialogInterface;
import android.view.View;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.widget.ChatInputDialog;
import com.pelralia.educationproject.widget.MyTextView;
import com.yst.education.R;

public class PolyvCloudClassFragment extends BaseFragment {


    private ChatInputDialog inputDialog;

    private MyTextView inputText;

    private View inputContent;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_polyv_cloud_class_layout;
    }

    @Override
    public void initView() {
        inputText = (MyTextView) findViewById(R.id.et_input);
        findViewByIdAndCheckLoginClickListener(R.id.btn_send);
        inputContent = findViewByIdAndCheckLoginClickListener(R.id.ll_input_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_input_content) {
            showInputDialog();
        }
    }

    /**
     * The dialog and its listeners are created only on the first call, so later taps reuse the
     * same instance; the isShowing check stops a second show while it is already open.
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new ChatInputDialog(mContext);
            inputDialog.setOnSendListener(new ChatInputDialog.OnSendListener() {
                @Override
                public void onSend(String text) {

                }
            });

            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String text = inputDialog.getText();
                    inputText.setText(text);
                    if (text.trim().length() == 0) {
                        inputText.setText(getResourcesString(R.string.chat_send_tips));
                    }
                    // Selected reflects whether real text exists: "  " trims to length 0, so the
                    // tip is shown and selected is false, while " hi " keeps its text and is
                    // selected.
                    inputText.setSelected(text.trim().length() != 0);
                    inputContent.setVisibility(View.VISIBLE);
                }
            });
        }
        if (!inputDialog.isShowing()) {
            // INVISIBLE, unlike GONE, keeps the row's space in the layout while the dialog is
            // open, and the dismiss listener restores VISIBLE.
            inputContent.setVisibility(View.INVISIBLE);
            inputDialog.show();
        }
    }
}
