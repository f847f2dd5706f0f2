/*
 * Turns taps on its popup's keys into edits of one EditText's text. The constructor inflates the
 * keyboard layout, wires every key to a small static listener that holds this PopKeyBoard, and
 * installs a focus listener on the EditText. Gaining focus then hides the system keyboard,
 * re-reads the Editable and shows the popup. Digit, delete and clear keys write through the shared
 * editable field, while the cursor keys act on the EditText's selection, so both must refer to the
 * same field. Nothing here dismisses the popup except the close key.
 */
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

    /**
     * Both kinds of key act on this field: the cursor keys read and set its selection, and every
     * text key takes its insert or delete position from its selection start.
     */
    final EditText editText;
    final View anchorView;
    /**
     * This is the buffer the text keys edit. It is set from editText in the constructor and again
     * in prepareShow before every show, because setText on the EditText can put a new Editable in
     * place, and edits to an old one would not appear.
     */
    Editable editable;
    /**
     * Only the digit buttons are kept, because their listeners read the inserted text from the
     * button label at each tap; the other keys need just a listener.
     */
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
        // The popup spans the screen width and is as tall as its content. The layout is inflated
        // with no parent, so the layout params on its root element are not applied.
        super(LayoutInflater.from(context).inflate(com.telvovan.zalbelor.R.layout.old_pop_keyboard, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.editText = editText;
        this.anchorView = anchorView;
        this.editable = editText.getText();
        View view = getContentView();
        // Each key id must exist in old_pop_keyboard: key casts the looked-up view and calls
        // setOnClickListener on it, so a missing id fails here with a NullPointerException.
        button0 = key(view, com.telvovan.zalbelor.R.id.btn_Key0, new Key0Listener(this));
        button1 = key(view, com.telvovan.zalbelor.R.id.btn_Key1, new Key1Listener(this));
        button2 = key(view, com.telvovan.zalbelor.R.id.btn_Key2, new Key2Listener(this));
        button3 = key(view, com.telvovan.zalbelor.R.id.btn_Key3, new Key3Listener(this));
        button4 = key(view, com.telvovan.zalbelor.R.id.btn_Key4, new Key4Listener(this));
        button5 = key(view, com.telvovan.zalbelor.R.id.btn_Key5, new Key5Listener(this));
        button6 = key(view, com.telvovan.zalbelor.R.id.btn_Key6, new Key6Listener(this));
        button7 = key(view, com.telvovan.zalbelor.R.id.btn_Key7, new Key7Listener(this));
        button8 = key(view, com.telvovan.zalbelor.R.id.btn_Key8, new Key8Listener(this));
        button9 = key(view, com.telvovan.zalbelor.R.id.btn_Key9, new Key9Listener(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyDelete, new DeleteKeyListener(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyLeft, new LeftKeyListener(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyRight, new RightKeyListener(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyClear, new ClearKeyListener(this));
        key(view, com.telvovan.zalbelor.R.id.btn_KeyClose, new CloseKeyListener(this));
        // This replaces any focus listener already set on editText, and it is the only path that
        // shows the popup.
        editText.setOnFocusChangeListener(new FocusListener(this));
    }

    /**
     * It returns the button so the digit keys can be stored; the return value is dropped for the
     * other keys.
     */
    private static Button key(View view, int id, View.OnClickListener listener) {
        Button button = (Button) view.findViewById(id);
        button.setOnClickListener(listener);
        return button;
    }

    /** Hides the system keyboard and takes the EditText's current text before showing. */
    void prepareShow() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any system keyboard shown for editText's window is hidden, so only the popup takes
        // input; flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editable = editText.getText();
    }

    /**
     * Each key has its own static listener class holding the keyboard reference; the ten digit
     * classes differ only in which button's label they read.
     */
    static class Key0Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key0Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button0's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button0.getText().toString();
            // For text "12" with the cursor at 1, a tap inserts the label between the two digits,
            // so a "0" label gives "102".
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key1Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key1Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button1's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button1.getText().toString();
            // The label is read at each tap, so changing button1's text in the layout or at
            // runtime changes what this key types.
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key2Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key2Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button2's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button2.getText().toString();
            // With the cursor at the end of the text, selectionStart equals the length and the
            // label is appended.
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key3Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key3Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button3's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button3.getText().toString();
            // A label longer than one character is inserted whole at the same position.
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key4Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key4Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button4's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button4.getText().toString();
            // No length or content check is made here before inserting.
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key5Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key5Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button5's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button5.getText().toString();
            // The cursor is read at tap time, so a cursor moved with the left and right keys
            // decides where the digit goes.
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key6Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key6Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button6's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button6.getText().toString();
            // In an empty field the selection start is 0, and the label becomes the whole text.
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key7Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key7Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button7's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button7.getText().toString();
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key8Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key8Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button8's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button8.getText().toString();
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class Key9Listener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        Key9Listener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Inserts button9's label into editable at editText's selection start; a selected range is
            // not replaced.
            int selectionStart = this.keyboard.editText.getSelectionStart();
            String text = this.keyboard.button9.getText().toString();
            this.keyboard.editable.insert(selectionStart, text);
        }
    }

    static class DeleteKeyListener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        DeleteKeyListener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            try {
                // Deletes the character before the cursor. At position 0 the delete throws, and the
                // exception is only printed.
                int selectionStart = this.keyboard.editText.getSelectionStart();
                // For text "abc" with the cursor at 3, this deletes the range 2 to 3 and leaves
                // "ab". With a range selected, only the character before its start goes. When the
                // EditText has no cursor, getSelectionStart gives -1, and the delete throws into
                // the same catch.
                this.keyboard.editable.delete(selectionStart - 1, selectionStart);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    static class LeftKeyListener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        LeftKeyListener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Moves the cursor one step left, clamped at 0 so setSelection never gets a negative
            // index.
            int position = this.keyboard.editText.getSelectionStart() - 1;
            if (position < 0) {
                position = 0;
            }

            // A cursor at 0 gives -1, which becomes 0, so the cursor stays put. A selected range
            // collapses to a cursor one place left of its start.
            this.keyboard.editText.setSelection(position);
        }
    }

    static class RightKeyListener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        RightKeyListener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Moves the cursor one step right, clamped to the text length, which is the last valid
            // cursor position.
            int position = this.keyboard.editText.getSelectionStart() + 1;
            // For text "123" with the cursor at 3, the step gives 4, which is clamped back to 3.
            // With a range selected, the cursor lands one place right of the range's start, not
            // its end.
            if (position > this.keyboard.editText.getText().toString().length()) {
                position = this.keyboard.editText.getText().toString().length();
            }

            this.keyboard.editText.setSelection(position);
        }
    }

    static class ClearKeyListener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        ClearKeyListener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Clears all of editable at once, whatever the cursor or selection.
            this.keyboard.editable.clear();
        }
    }

    static class CloseKeyListener implements View.OnClickListener {
        final PopKeyBoard keyboard;

        CloseKeyListener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onClick(View view) {
            // Only dismisses this PopKeyBoard; no text is changed here.
            this.keyboard.dismiss();
        }
    }

    /**
     * Losing focus does nothing here, so the popup stays up until the close key is pressed.
     */
    static class FocusListener implements View.OnFocusChangeListener {
        final PopKeyBoard keyboard;

        FocusListener(PopKeyBoard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The keyboard opens only on gaining focus. Gravity 81 is BOTTOM | CENTER_HORIZONTAL,
            // which pins it to the bottom center.
            if (hasFocus) {
                // prepareShow must run first, so the keys edit the buffer shown at this moment and
                // the system keyboard is out of the way.
                this.keyboard.prepareShow();
                // anchorView supplies only the window token; with offsets 0,0 the popup sits at
                // the bottom edge of that window wherever anchorView is.
                this.keyboard.showAtLocation(this.keyboard.anchorView, 81, 0, 0);
                this.keyboard.update();
            }

        }
    }
}
