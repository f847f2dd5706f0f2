package com.telvovan.zalbelor.views;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * A digit keyboard that pops up at the bottom of the screen when its EditText gains focus, in
 * place of the system keyboard: digits go in at the cursor, with delete, cursor left and right,
 * clear and close keys.
 */
public class PopKeyBoard extends PopupWindow {

    final EditText editText;
    final View anchorView;
    Editable editable;
    Button button0;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;

    public PopKeyBoard(Context context, EditText editText, View anchorView) {
        super(LayoutInflater.from(context).inflate(com.telvovan.zalbelor.R.layout.old_pop_keyboard, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.editText = editText;
        this.anchorView = anchorView;
        this.editable = editText.getText();
        View view = getContentView();
        button0 = key(view, com.telvovan.zalbelor.R.id.btn_Key0, new PopKeyBoard$1(this));
        button1 = key(view, com.telvovan.zalbelor.R.id.btn_Key1, new PopKeyBoard$2(this));
        button2 = key(view, com.telvovan.zalbelor.R.id.btn_Key2, new PopKeyBoard$3(this));
        button3 = key(view, com.telvovan.zalbelor.R.id.btn_Key3, new PopKeyBoard$4(this));
        button4 = key(view, com.telvovan.zalbelor.R.id.btn_Key4, new PopKeyBoard$5(this));
        button5 = key(view, com.telvovan.zalbelor.R.id.btn_Key5, new PopKeyBoard$6(this));
        button6 = key(view, com.telvovan.zalbelor.R.id.btn_Key6, new PopKeyBoard$7(this));
        button7 = key(view, com.telvovan.zalbelor.R.id.btn_Key7, new PopKeyBoard$8(this));
        button8 = key(view, com.telvovan.zalbelor.R.id.btn_Key8, new PopKeyBoard$9(this));
        button9 = key(view, com.telvovan.zalbelor.R.id.btn_Key9, new PopKeyBoard$10(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyDelete, new PopKeyBoard$11(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyLeft, new PopKeyBoard$12(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyRight, new PopKeyBoard$13(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyClear, new PopKeyBoard$14(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyClose, new PopKeyBoard$15(this));
        editText.setOnFocusChangeListener(new PopKeyBoard$16(this));
    }

    private static Button key(View view, int id, View.OnClickListener listener) {
        Button button = (Button) view.findViewById(id);
        button.setOnClickListener(listener);
        return button;
    }

    /** Hides the system keyboard and takes the EditText's current text before showing. */
    void prepareShow() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editable = editText.getText();
    }
}
