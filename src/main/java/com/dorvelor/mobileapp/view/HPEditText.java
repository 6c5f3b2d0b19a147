/*
 * EditText that regroups its characters into blocks of four separated by spaces after each change
 * and cuts the text to mMaxLenth characters. The watcher's own setText fires onTextChanged again,
 * so isRun flips so that this nested call is skipped and the flag is reset.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class HPEditText extends EditText {
     private boolean isRun = false;
    private String formattedText = "";
    /**
     * The limit counts spaces, so 18 characters hold 15 digits: "1234 5678 9012 345".
     */
    int mMaxLenth=18;
    public HPEditText(Context context) {
        super(context);
        setBankCardTypeOn();
    }

    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBankCardTypeOn();
    }

    public HPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBankCardTypeOn();
    }

    private void setBankCardTypeOn() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isRun) {
                    isRun = false;
                } else {
                    isRun = true;
                    formattedText = "";
                    String str = s.toString().replace(" ", "");

                    // 4位空格式
                    int i = 0;
                    // The loop stops while four or fewer characters remain, so the last group has
                    // 1 to 4 characters and no trailing space: "123456789" becomes "1234 5678 9".
                    // Empty text skips the loop, and substring gives "".
                    for (i = 0; i + 4 < str.length(); i = i + 4) {
                        formattedText = formattedText + str.substring(i, i + 4) + " ";
                    }

                    formattedText = formattedText + str.substring(i, str.length());


                    // The cursor is read before setText moves it.
                    int selectionStart = HPEditText.this.getSelectionStart();
                    HPEditText.this.setText(formattedText);
                    try {
                        // Typing the fifth digit after "1234" leaves the cursor at 5; 5 % 5 is 0
                        // and before is 0, so the cursor moves to 6 in "1234 5", just after the
                        // new digit.
                        if (selectionStart % 5 == 0 && before == 0) {  //光标位于分隔位且059处按的某个数字，则让光标跳过一个分隔位。059处：指的是银行卡XXXX分隔位。
                            if (selectionStart + 1 <= formattedText.length()) {
                                HPEditText.this.setSelection(selectionStart + 1);
                            } else {
                                HPEditText.this.setSelection(formattedText.length());
                            }
                        } else if (before == 1 && selectionStart < formattedText.length()) { //按删除,并且是删除的某个数字(非分隔位)
                            HPEditText.this.setSelection(selectionStart);
                        } else if (before == 0 && selectionStart < formattedText.length()) { //输入的某个数字(非分隔位)
                            HPEditText.this.setSelection(selectionStart);
                        } else {
                            HPEditText.this.setSelection(formattedText.length());
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the extra characters changes the text again and runs the watcher once
                // more.
                if(s.toString().length() > mMaxLenth){
                    s.delete(mMaxLenth, s.toString().length());
                }

            }
        });
    }

    /**
     * Inserts mText into the given field at this view's cursor position.
     */
    private void insertText(EditText editText, String mText) {
        Editable edit = editText.getText();
        int offset = this.getSelectionStart();
        edit.insert(offset, mText);
    }
}
