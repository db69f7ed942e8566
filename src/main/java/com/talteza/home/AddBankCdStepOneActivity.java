/*
 * Handles the first step of adding a bank card. As the user types the card number, MyWatcher
 * regroups it into blocks of four separated by spaces and keeps the cursor in place. The confirm
 * button strips the spaces, checks the digits with PromptUtil.checkBankCard and hands them to
 * AdddBankCdStepTwoActivity as the "card_id" extra.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talteza.home.utils.PromptUtil;

public class AddBankCdStepOneActivity extends BaseActivity {
    private EditText et_cardid;
    private Intent i;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_addbank_step_1);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.add_bank_step1_btn).setOnClickListener(this);
        setTitle("添加银行卡");
        setRightButtonGone();
        InitView();
    }

    private void InitView() {
        et_cardid = (EditText) findViewById(R.id.card_id_et);
        et_cardid = (EditText) findViewById(R.id.card_id_et);
        MyWatcher myWatcher = new MyWatcher();
        et_cardid.addTextChangedListener(myWatcher);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_bank_step1_btn:
                // The spaces added by MyWatcher are removed so that only the digits are validated
                // and passed on. This screen then finishes, so going back from step two does not
                // return here.
                String card_id_1 = et_cardid.getText().toString().trim().replace(" ", "");
                String name = card_id_1.toString().trim();

                if (!TextUtils.isEmpty(name) && PromptUtil.checkBankCard(name)) {
                    i = new Intent(this, AdddBankCdStepTwoActivity.class);
                    i.putExtra("card_id", name);
                    startActivity(i);
                    finish();
                } else {
                    PromptUtil.showToast(this, "请输入一个正确的银行卡卡号");
                }
        }
    }

    /**
     * The three callbacks share state. beforeTextChanged records the old length and space count
     * and clears buffer, onTextChanged copies the new text into buffer and decides whether to
     * reformat, and afterTextChanged rewrites the text.
     */
    class MyWatcher implements TextWatcher {
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;

        int location = 0;// 记录光标的位置
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // Skips texts of up to three characters and unchanged lengths. isChanged also acts as
            // a reentry guard: the setText in afterTextChanged calls back in while it is true, so
            // this branch clears it and the nested afterTextChanged does nothing.
            if (onTextLength == beforeTextLength || onTextLength <= 3
                    || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ')
                    konggeNumberB++;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (isChanged) {
                location = et_cardid.getSelectionEnd();
                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }

                }

                index = 0;
                int konggeNumberC = 0;
                // Inserts a space at every fifth position, e.g. the digits 123456789 become "1234
                // 5678 9". No trailing space follows a full group, because the loop stops at the
                // end of the buffer.
                while (index < buffer.length()) {
                    if ((index + 1) % 5 == 0) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // The cursor moves right by the number of spaces gained. For example, typing a
                // fifth digit after 1234 adds one space, so the cursor goes from 5 to 6 and stays
                // after the new digit.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Clamped to the new length so that setSelection always gets a valid index.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                et_cardid.setText(str);
                Editable etable = et_cardid.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }

        }

    }
}
