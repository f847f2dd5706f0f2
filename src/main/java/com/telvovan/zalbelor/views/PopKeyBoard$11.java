package com.telvovan.zalbelor.views;

import android.view.View;

class PopKeyBoard$11 implements View.OnClickListener {
    final PopKeyBoard this$0;
    
    PopKeyBoard$11(PopKeyBoard keyboard) {
        this.this$0 = keyboard;
    }
    
    @Override
    public void onClick(View view) {
        try {
            // Deletes the character before the cursor. At position 0 the delete throws, and the
            // exception is only printed.
            int selectionStart = this.this$0.editText.getSelectionStart();
            this.this$0.editable.delete(selectionStart - 1, selectionStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
