package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$1 implements View.OnClickListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$1(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onClick(View view) {
        // Inserts button0's label into editable at editText's selection start; a selected range is
        // not replaced.
        int selectionStart = this.this$0.editText.getSelectionStart();
        String text = this.this$0.button0.getText().toString();
        this.this$0.editable.insert(selectionStart, text);
    }
}
