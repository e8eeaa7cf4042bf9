/*
 * Edits the comment of the order currently being composed in the application manager's map state.
 * The field opens with the stored comment and the cursor at its end. The Done action, the Enter
 * key and the OK button all lead to saveComment. saveComment writes the trimmed text back and
 * leaves the screen. The keyboard is shown on resume and hidden on pause.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import lime.taxi.saturn.R;

public class frmOrderComment extends AbstractBaseFragment {

    @BindView(R.id.edComment)
    EditText edComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmordercomment, container, false);
        ButterKnife.bind(this, view);

        edComment.setText(getService().getApplicationManager().mapState.getComposingOrder().getComment());
        // Putting the selection at the text length places the cursor after the existing comment.
        edComment.setSelection(edComment.getText().length());

        //listeners
        edComment.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Returning true consumes the Done action so the keyboard does not apply its own default
        // handling as well.
        edComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveComment();
                return true;
            }
            return false;
        });

        edComment.setOnKeyListener((v, keyCode, event) -> {
            // Consumes both key down and key up for Enter, but saves only on key down so
            // saveComment is called once per key press.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveComment();
                }
                return true;
            }
            return false;
        });

        // The OK button has no bound field; it is looked up directly because it only needs a
        // listener.
        view.findViewById(R.id.btnOK).setOnClickListener(v -> saveComment());
        return view;
    }


    @Override
    public String getAppName() {
        return getString(R.string.frmordercomment_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the request until the view is attached and laid out, when the soft
        // keyboard can take focus.
        edComment.post(() -> showKeyboard(edComment));
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(edComment);
    }

    private void saveComment() {
        // The text is trimmed, so input made only of spaces is saved as an empty comment.
        getService().getApplicationManager().mapState.getComposingOrder().setComment(edComment.getText().toString().trim());
        popBackStack();
    }

}
