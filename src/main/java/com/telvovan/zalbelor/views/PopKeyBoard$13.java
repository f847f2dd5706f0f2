package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$13 implements View.OnClickListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$13(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onClick(View view) {
        // Moves the cursor one step right, clamped to the text length, which is the last valid
        // cursor position.
        int position = this.this$0.editText.getSelectionStart() + 1;
        if (position > this.this$0.editText.getText().toString().length()) {
            position = this.this$0.editText.getText().toString().length();
        }
        
        this.this$0.editText.setSelection(position);
    }
}
